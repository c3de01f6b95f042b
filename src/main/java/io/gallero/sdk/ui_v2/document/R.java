package io.gallero.sdk.ui_v2.document;

public final class R {

    private R() {}

    public static final class drawable {
        public static int check_placeholder_img = 2131230908;

        public static int creditcards_placeholder_img = 2131230934;

        public static int documents_placeholder_img = 2131230942;

        public static int ic_camera_auto = 2131231245;

        public static int ic_camera_manual = 2131231246;

        public static int ic_cropping_detect_polygon = 2131231255;

        public static int ic_cropping_reset = 2131231256;

        public static int ic_cropping_rotate = 2131231257;

        public static int ic_done_24 = 2131231262;

        public static int ic_help_outline_24 = 2131231272;

        public static int ic_image_warning = 2131231276;

        public static int ic_import_page = 2131231277;
        public static int ic_intro = 2131231744;

        public static int ic_refresh_24 = 2131231310;

        public static int ic_reset = 2131231311;

        public static int ic_review_add_page = 2131231313;

        public static int ic_review_crop_page = 2131231314;

        public static int ic_review_delete_page = 2131231315;

        public static int ic_review_go_next_page = 2131231316;

        public static int ic_review_go_previous_page = 2131231317;

        public static int ic_review_menu_delete = 2131231318;

        public static int ic_review_menu_reorder = 2131231319;

        public static int ic_review_retake_page = 2131231320;

        public static int ic_review_rotate_page = 2131231321;

        public static int ic_review_zoom = 2131231322;

        public static int ic_torch_off = 2131231332;

        public static int ic_torch_on = 2131231333;

        public static int idcards_placeholder_img = 2131231341;

        public static int medicalcerts_placeholder_img = 2131231466;

        public static int placeholder_img = 2131231528;

        public static int receipts_placeholder_img = 2131231531;

        public static int shape_cropping_corner_handle = 2131231547;

        public static int shape_cropping_magnifier_decoration = 2131231548;

        public static int shape_cropping_side_handle = 2131231549;

        public static int user_guidance = 2131231590;

        private drawable() {}
    }

    public static final class id {
        public static int magnifier = 2131362770;

        public static int polygon_view = 2131362945;

        private id() {}
    }

    public static final class layout {
        public static int cropping_screen_view_magnifier_wrapper = 2131558451;

        private layout() {}
    }
}
