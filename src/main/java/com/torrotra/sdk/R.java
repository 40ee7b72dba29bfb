package com.torrotra.sdk;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static int hx_icon_logo = 2131231277;
        public static int hx_icon_logo_r = 2131231278;
        public static int hx_icon_shake = 2131231279;
    }
}
