package com.quasalin.channelhykb;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int lv_icon_origin = 2131165798;
        public static int splash_image_0 = 2131165814;

        private drawable() {
        }
    }
}
