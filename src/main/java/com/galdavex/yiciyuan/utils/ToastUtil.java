package com.galdavex.yiciyuan.utils;

import android.widget.Toast;

import com.galdavex.yiciyuan.ui.tools.MyApp;

public class ToastUtil {
    public static void showMessage(String message) {
        Toast.makeText(MyApp.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
