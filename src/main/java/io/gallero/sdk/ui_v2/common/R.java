package io.gallero.sdk.ui_v2.common;

public final class R {
    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static int baseline_remove_24 = 2131230870;
        public static int ic_camera_module_toggle = 2131231247;
        public static int ic_flash_icon = 2131231268;
        public static int ic_flash_icon_off = 2131231269;
        public static int ic_permission = 2131231307;
    }

    public static final class id {

        private id() {
        }

        public static int camera_ar_overlay_view = 2131362019;
        public static int camera_overlay_view = 2131362022;
    }

    public static final class string {
        public static int acc_flash_disabled = 2131951761;
        public static int acc_flash_enabled = 2131951762;
        public static int cd_top_bar_back = 2131951874;
        public static int permission_view_activate_camera_btn = 2131953050;
        public static int permission_view_message = 2131953051;
        public static int permission_view_title = 2131953052;

        private string() {
        }
    }
}
