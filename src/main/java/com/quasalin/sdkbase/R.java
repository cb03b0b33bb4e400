package com.quasalin.sdkbase;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int icon_back = 0x7f07016e;
    }

    public static final class id {
        private id() {}

        public static int bottom_container = 0x7f08013a;
        public static int bt_close = 0x7f08013c;
        public static int cancel = 0x7f080145;
        public static int center_container = 0x7f08014a;
        public static int confirm = 0x7f080153;
        public static int one_choice = 0x7f08044c;
        public static int tv_title = 0x7f0804d4;
        public static int web_View = 0x7f0804e3;
    }

    public static final class layout {
        private layout() {}

        public static int zcc_privacy_dialog = 0x7f0b0189;
        public static int zcc_view_web = 0x7f0b018a;
    }

    public static final class xml {
        private xml() {}

        public static int zcc_network_security_config = 0x7f110007;
    }
}
