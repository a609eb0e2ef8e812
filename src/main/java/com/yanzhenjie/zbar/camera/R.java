package com.yanzhenjie.zbar.camera;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int zbar_scan_back = 0x7f080254;
    }


    public static final class id {

        private id() {
        }

        public static final int capture_crop_view = 0x7f0900be;
        public static final int capture_scan_line = 0x7f0900bf;
        public static final int rb_default;
        public static final int rb_one_passage;
        public static final int rb_three_passage;
        public static final int rb_two_passage;
        public static final int rg_choice;

        static {
            rb_default = 0x7f0902f2;
            rb_one_passage = 0x7f0902fd;
            rb_three_passage = 0x7f090303;
            rb_two_passage = 0x7f090304;
            rg_choice = 0x7f090325;
        }
    }


    public static final class layout {

        private layout() {
        }

        public static final int zbar_view_scan_crop = 0x7f0c0215;
    }


    public static final class style {

        private style() {
        }

        public static final int zbar_radio_button = 0x7f120286;
    }

}
