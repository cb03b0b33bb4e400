package com.melledor.lovinhouse.resources;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int google_game_app_id = 0x7f0e009d;

        private string() {
        }
    }
}
