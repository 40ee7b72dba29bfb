package com.galdavex.yiciyuan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.galdavex.yiciyuan.net.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads pictures (covers) from their URLs into image views with the platform's decoder.
 */
public class UserManager {
    private static UserManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void setImage(Context context, String url, ImageView view) {
        setImage(context, url, view, 0);
    }

    /**
     * Shows the picture with its corners rounded by radius dp; an empty URL or a failed load leaves
     * the view as it is.
     */
    public void setImage(Context context, String url, ImageView view, int radius) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        HttpUtils.client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    if (bitmap == null) {
                        return;
                    }
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                    drawable.setCornerRadius(radius * context.getResources().getDisplayMetrics().density);
                    handler.post(() -> view.setImageDrawable(drawable));
                }
            }
        });
    }
}
