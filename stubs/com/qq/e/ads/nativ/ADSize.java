// Stand-in for the GDT (Tencent) ad SDK: the size asked of a native express ad (the stand-in's view wraps its text).
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
