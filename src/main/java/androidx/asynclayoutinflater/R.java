package androidx.asynclayoutinflater;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int alpha = 2130968635;
        public static int font = 2130969198;
        public static int fontProviderAuthority = 2130969200;
        public static int fontProviderCerts = 2130969201;
        public static int fontProviderFetchStrategy = 2130969203;
        public static int fontProviderFetchTimeout = 2130969204;
        public static int fontProviderPackage = 2130969205;
        public static int fontProviderQuery = 2130969206;
        public static int fontStyle = 2130969208;
        public static int fontVariationSettings = 2130969209;
        public static int fontWeight = 2130969210;
        public static int ttcIndex = 2130970271;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100684;
        public static int notification_icon_bg_color = 2131100685;
        public static int ripple_material_light = 2131100725;
        public static int secondary_text_default_material_light = 2131100749;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165315;
        public static int compat_button_inset_vertical_material = 2131165316;
        public static int compat_button_padding_horizontal_material = 2131165317;
        public static int compat_button_padding_vertical_material = 2131165318;
        public static int compat_control_corner_material = 2131165319;
        public static int compat_notification_large_icon_max_height = 2131165320;
        public static int compat_notification_large_icon_max_width = 2131165321;
        public static int notification_action_icon_size = 2131166229;
        public static int notification_action_text_size = 2131166230;
        public static int notification_big_circle_margin = 2131166231;
        public static int notification_content_margin_start = 2131166232;
        public static int notification_large_icon_height = 2131166233;
        public static int notification_large_icon_width = 2131166234;
        public static int notification_main_column_padding_top = 2131166235;
        public static int notification_media_narrow_margin = 2131166236;
        public static int notification_right_icon_size = 2131166237;
        public static int notification_right_side_padding_top = 2131166238;
        public static int notification_small_icon_background_padding = 2131166239;
        public static int notification_small_icon_size_as_large = 2131166240;
        public static int notification_subtext_size = 2131166241;
        public static int notification_top_pad = 2131166242;
        public static int notification_top_pad_large_text = 2131166243;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131231505;
        public static int notification_bg = 2131231506;
        public static int notification_bg_low = 2131231507;
        public static int notification_bg_low_normal = 2131231508;
        public static int notification_bg_low_pressed = 2131231509;
        public static int notification_bg_normal = 2131231510;
        public static int notification_bg_normal_pressed = 2131231511;
        public static int notification_icon_background = 2131231512;
        public static int notification_template_icon_bg = 2131231514;
        public static int notification_template_icon_low_bg = 2131231515;
        public static int notification_tile_bg = 2131231516;
        public static int notify_panel_notification_icon_bg = 2131231517;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_container = 2131361870;
        public static int action_divider = 2131361872;
        public static int action_image = 2131361875;
        public static int action_text = 2131361884;
        public static int actions = 2131361885;
        public static int async = 2131361932;
        public static int blocking = 2131361979;
        public static int chronometer = 2131362090;
        public static int forever = 2131362345;
        public static int icon = 2131362485;
        public static int icon_group = 2131362494;
        public static int info = 2131362522;
        public static int italic = 2131362723;
        public static int line1 = 2131362744;
        public static int line3 = 2131362745;
        public static int normal = 2131362885;
        public static int notification_background = 2131362891;
        public static int notification_main_column = 2131362892;
        public static int notification_main_column_container = 2131362893;
        public static int right_icon = 2131363043;
        public static int right_side = 2131363044;
        public static int tag_transition_group = 2131363204;
        public static int tag_unhandled_key_event_manager = 2131363205;
        public static int tag_unhandled_key_listeners = 2131363206;
        public static int text = 2131363217;
        public static int text2 = 2131363218;
        public static int time = 2131363264;
        public static int title = 2131363265;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427411;

        private integer() {
        }
    }

    public static final class layout {
        public static int notification_action = 2131558690;
        public static int notification_action_tombstone = 2131558691;
        public static int notification_template_custom_big = 2131558698;
        public static int notification_template_icon_group = 2131558699;
        public static int notification_template_part_chronometer = 2131558703;
        public static int notification_template_part_time = 2131558704;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131953099;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2132017851;
        public static int TextAppearance_Compat_Notification_Info = 2132017852;
        public static int TextAppearance_Compat_Notification_Line2 = 2132017854;
        public static int TextAppearance_Compat_Notification_Time = 2132017857;
        public static int TextAppearance_Compat_Notification_Title = 2132017859;
        public static int Widget_Compat_NotificationActionContainer = 2132018271;
        public static int Widget_Compat_NotificationActionText = 2132018272;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968635, 2130969453};
        public static int[] FontFamily = {2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969198, 2130969208, 2130969209, 2130969210, 2130970271};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
