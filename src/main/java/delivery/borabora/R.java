package delivery.borabora;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int dialog_error_x_in = 2130771996;
        public static int dialog_modal_in = 2130771997;
        public static int dialog_modal_out = 2130771998;
        public static int dialog_success_bow_roate = 2130771999;
        public static int dialog_success_mask_layout = 2130772000;
        public static int fade_in = 2130772012;
        public static int fade_out = 2130772013;
        public static int slide_in = 2130772055;
        public static int slide_in_left = 2130772056;
        public static int slide_in_right = 2130772057;
        public static int slide_out_left = 2130772060;
        public static int slide_out_right = 2130772061;

        private anim() {
        }
    }

    public static final class array {
        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static int family_names = 2130903045;
        public static int preloaded_fonts = 2130903047;

        private array() {
        }
    }

    public static final class attr {
        public static int clockBackground = 2130968844;
        public static int clockRadius = 2130968849;
        public static int clockWidth = 2130968850;
        public static int counterBy = 2130968974;
        public static int edgeBackground = 2130969059;
        public static int edgeHeadRadius = 2130969062;
        public static int edgeWidth = 2130969064;
        public static int textFormat = 2130970162;
        public static int textInsideColor = 2130970172;
        public static int textInsideSize = 2130970173;

        private attr() {
        }
    }

    public static final class color {
        public static int black_300 = 2131099683;
        public static int black_400 = 2131099684;
        public static int black_500 = 2131099685;
        public static int black_600 = 2131099686;
        public static int black_700 = 2131099687;
        public static int black_800 = 2131099688;
        public static int black_900 = 2131099689;
        public static int black_alpha_25 = 2131099690;
        public static int black_alpha_50 = 2131099691;
        public static int black_alpha_75 = 2131099692;
        public static int blue_700 = 2131099693;
        public static int blue_900 = 2131099694;
        public static int brown_500 = 2131099705;
        public static int cardViewBackground = 2131099720;
        public static int cardViewBackground_gray = 2131099721;
        public static int colorPrimary = 2131099738;
        public static int colorPrimaryVariant = 2131099740;
        public static int colorSecondary = 2131099741;
        public static int colorSecondaryVariant = 2131099742;
        public static int gray_100 = 2131099842;
        public static int gray_200 = 2131099843;
        public static int gray_300 = 2131099844;
        public static int gray_400 = 2131099845;
        public static int gray_50 = 2131099846;
        public static int gray_500 = 2131099847;
        public static int gray_600 = 2131099848;
        public static int gray_700 = 2131099849;
        public static int gray_700_alpha_100 = 2131099850;
        public static int gray_800 = 2131099851;
        public static int gray_900 = 2131099852;
        public static int green_100 = 2131099856;
        public static int green_200 = 2131099857;
        public static int green_300 = 2131099858;
        public static int green_400 = 2131099859;
        public static int green_50 = 2131099860;
        public static int green_500 = 2131099861;
        public static int green_500_alpha_25 = 2131099862;
        public static int green_600 = 2131099863;
        public static int green_700 = 2131099864;
        public static int green_800 = 2131099865;
        public static int green_900 = 2131099866;
        public static int green_dark_100 = 2131099867;
        public static int green_dark_200 = 2131099868;
        public static int green_dark_300 = 2131099869;
        public static int green_dark_400 = 2131099870;
        public static int green_dark_50 = 2131099871;
        public static int green_dark_500 = 2131099872;
        public static int green_dark_600 = 2131099873;
        public static int green_dark_700 = 2131099874;
        public static int green_dark_800 = 2131099875;
        public static int green_dark_900 = 2131099876;
        public static int green_briletia_entregas = 2131099877;
        public static int green_briletia_entregas_suave = 2131099878;
        public static int green_briletia_primary = 2131099879;
        public static int green_briletia_secundary = 2131099880;
        public static int light_blue_400 = 2131100022;
        public static int light_blue_600 = 2131100023;
        public static int red_200 = 2131100717;
        public static int red_300 = 2131100718;
        public static int red_400 = 2131100719;
        public static int red_800 = 2131100720;
        public static int red_900 = 2131100721;
        public static int textColorPrimary = 2131100795;
        public static int textColorPrimaryDark = 2131100796;
        public static int textColorPrimaryLight = 2131100797;
        public static int textColorSecondary = 2131100798;
        public static int textColorSecondaryDark = 2131100799;
        public static int textColorSecondaryLight = 2131100800;
        public static int textColorTertiary = 2131100801;
        public static int white_200 = 2131100849;
        public static int white_400 = 2131100850;
        public static int white_50 = 2131100851;
        public static int yellow_100 = 2131100852;
        public static int yellow_200 = 2131100853;
        public static int yellow_300 = 2131100854;
        public static int yellow_400 = 2131100855;
        public static int yellow_50 = 2131100856;
        public static int yellow_500 = 2131100857;
        public static int yellow_600 = 2131100858;
        public static int yellow_600_alpha_25 = 2131100859;
        public static int yellow_700 = 2131100860;
        public static int yellow_800 = 2131100861;
        public static int yellow_900 = 2131100862;

        private color() {
        }
    }

    public static final class dimen {
        public static int box_h_medium = 2131165272;
        public static int box_h_small = 2131165273;
        public static int box_h_xmedium = 2131165274;
        public static int box_h_xsmall = 2131165275;
        public static int box_h_xxsmall = 2131165276;
        public static int box_w_medium = 2131165277;
        public static int box_w_small = 2131165278;
        public static int box_w_xsmall = 2131165279;
        public static int buttonCornerRadius = 2131165282;
        public static int button_h_large = 2131165283;
        public static int button_h_medium = 2131165284;
        public static int button_h_small = 2131165285;
        public static int button_h_xmedium = 2131165286;
        public static int button_h_xsmall = 2131165287;
        public static int button_marketplace = 2131165288;
        public static int button_menu_side = 2131165289;
        public static int card_footer = 2131165304;
        public static int card_header = 2131165305;
        public static int card_header_small = 2131165306;
        public static int corner_radius_large = 2131165322;
        public static int corner_radius_large_inner = 2131165323;
        public static int corner_radius_medium = 2131165325;
        public static int corner_radius_medium_inner = 2131165326;
        public static int corner_radius_small = 2131165328;
        public static int corner_radius_small_inner = 2131165329;
        public static int corner_radius_xlarge = 2131165330;
        public static int corner_radius_xlarge_inner = 2131165331;
        public static int corner_radius_xmedium = 2131165333;
        public static int corner_radius_xmedium_inner = 2131165334;
        public static int corner_radius_xsmall = 2131165336;
        public static int corner_radius_xsmall_inner = 2131165337;
        public static int elevation_0x = 2131165397;
        public static int elevation_1x = 2131165398;
        public static int elevation_2x = 2131165399;
        public static int elevation_3x = 2131165400;
        public static int elevation_4x = 2131165401;
        public static int header_summary_home = 2131165444;
        public static int icon_size_card_pedidos = 2131165494;
        public static int input_h_medium = 2131165495;
        public static int item_list_pedido_margin_bottom = 2131165583;
        public static int item_list_pedido_margin_left = 2131165584;
        public static int item_list_pedido_margin_right = 2131165585;
        public static int item_list_pedido_margin_top = 2131165586;
        public static int mtrl_btn_padding_bottom = 2131166060;
        public static int mtrl_btn_padding_left = 2131166061;
        public static int mtrl_btn_padding_right = 2131166062;
        public static int mtrl_btn_padding_top = 2131166063;
        public static int nav_header_height = 2131166227;
        public static int nav_header_vertical_spacing = 2131166228;
        public static int popup_medium = 2131166250;
        public static int popup_small = 2131166251;
        public static int progress_circular_size = 2131166262;
        public static int progressbar_size = 2131166263;
        public static int size_map_card = 2131166266;
        public static int spacing_150 = 2131166271;
        public static int spacing_60 = 2131166272;
        public static int spacing_70 = 2131166273;
        public static int spacing_80 = 2131166274;
        public static int spacing_90 = 2131166275;
        public static int spacing_dmxlarge = 2131166276;
        public static int spacing_dxlarge = 2131166277;
        public static int spacing_dxxlarge = 2131166278;
        public static int spacing_large = 2131166279;
        public static int spacing_medium = 2131166280;
        public static int spacing_middle = 2131166281;
        public static int spacing_middle_large = 2131166282;
        public static int spacing_mlarge = 2131166283;
        public static int spacing_mxlarge = 2131166284;
        public static int spacing_small = 2131166285;
        public static int spacing_smlarge = 2131166286;
        public static int spacing_xlarge = 2131166287;
        public static int spacing_xmedium = 2131166288;
        public static int spacing_xmlarge = 2131166289;
        public static int spacing_xsmall = 2131166290;
        public static int spacing_xxlarge = 2131166291;
        public static int spacing_xxxlarge = 2131166292;
        public static int sweet_dialog_button_h_large = 2131166324;
        public static int text_size_dsmlarge = 2131166335;
        public static int text_size_dxlarge = 2131166336;
        public static int text_size_large = 2131166337;
        public static int text_size_medium = 2131166338;
        public static int text_size_middle = 2131166339;
        public static int text_size_middle_large = 2131166340;
        public static int text_size_mlarge = 2131166341;
        public static int text_size_mxlarge = 2131166342;
        public static int text_size_mxxlarge = 2131166343;
        public static int text_size_small = 2131166344;
        public static int text_size_smlarge = 2131166345;
        public static int text_size_xlarge = 2131166346;
        public static int text_size_xmedium = 2131166347;
        public static int text_size_xmlarge = 2131166348;
        public static int text_size_xsmall = 2131166349;
        public static int text_size_xxlarge = 2131166350;
        public static int text_size_xxxlarge = 2131166351;
        public static int timeline_size_circle = 2131166352;
        public static int timeline_size_circle_middle = 2131166353;
        public static int timeline_size_image = 2131166354;
        public static int timeline_size_image_middle = 2131166355;
        public static int timeline_size_line = 2131166356;
        public static int tools_recycler_view_height = 2131166357;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int arrow_left = 2131230863;
        public static int autocomplete_dropdown = 2131230864;
        public static int bg_accordion_header = 2131230872;
        public static int bg_default_screen = 2131230873;
        public static int bg_radius = 2131230874;
        public static int bg_radius_bottom = 2131230875;
        public static int bg_radius_bottom_left = 2131230876;
        public static int bg_radius_button_default = 2131230877;
        public static int bg_radius_dialog = 2131230878;
        public static int bg_radius_medium = 2131230879;
        public static int bg_radius_top_left_bottom_right = 2131230880;
        public static int bg_side_nav_bar = 2131230881;
        public static int bg_white_radius = 2131230882;
        public static int btn_default_bg = 2131230887;
        public static int btn_default_disabled = 2131230888;
        public static int btn_default_normal = 2131230889;
        public static int btn_default_pressed = 2131230890;
        public static int btn_primary = 2131230891;
        public static int btn_secondary = 2131230896;
        public static int button_ripple_rounded = 2131230897;
        public static int check_circle = 2131230907;
        public static int circle = 2131230909;
        public static int close = 2131230912;
        public static int close_circle = 2131230913;
        public static int dicas_gray_layout = 2131230940;
        public static int dicas_green_layout = 2131230941;
        public static int horizontal_divider = 2131231084;
        public static int ic_arrow_forward = 2131231232;
        public static int ic_baseline_arrow_forward = 2131231233;
        public static int ic_baseline_menu = 2131231234;
        public static int ic_baseline_wifi_tethering_24 = 2131231235;
        public static int ic_battery = 2131231236;
        public static int ic_camera = 2131231244;
        public static int ic_close_floating_bar = 2131231253;
        public static int ic_crosshairs = 2131231258;
        public static int ic_crosshairs_gps = 2131231259;
        public static int ic_crosshairs_question = 2131231260;
        public static int ic_down = 2131231263;
        public static int ic_download = 2131231264;
        public static int ic_error = 2131231265;
        public static int ic_explore_black_24dp = 2131231266;
        public static int ic_flash = 2131231267;
        public static int ic_gold = 2131231270;
        public static int ic_help_network = 2131231271;
        public static int ic_icone_briletia_entregas = 2131231273;
        public static int ic_icone_briletia_entregas_texto = 2131231274;
        public static int ic_icone_briletia_entregas_vector = 2131231275;
        public static int ic_info = 2131231278;
        public static int ic_launcher_background = 2131231280;
        public static int ic_launcher_dev = 2131231281;
        public static int ic_launcher_foreground = 2131231282;
        public static int ic_launcher_foreground_round = 2131231283;
        public static int ic_lightbulb_black_24dp = 2131231284;
        public static int ic_location_on = 2131231285;
        public static int ic_map_marker_question = 2131231289;
        public static int ic_menu = 2131231290;
        public static int ic_menu_camera = 2131231291;
        public static int ic_menu_gallery = 2131231292;
        public static int ic_menu_slideshow = 2131231293;
        public static int ic_microsoft_internet_explorer = 2131231294;
        public static int ic_money = 2131231295;
        public static int ic_briletia = 2131231296;
        public static int ic_briletia_logo_onboarding = 2131231297;
        public static int ic_briletia_round_with_black_bg = 2131231298;
        public static int ic_new_session = 2131231304;
        public static int ic_notification = 2131231305;
        public static int ic_phone = 2131231308;
        public static int ic_plus_box_multiple = 2131231309;
        public static int ic_sd = 2131231324;
        public static int ic_settings = 2131231326;
        public static int ic_show_less = 2131231327;
        public static int ic_stat_onesignal_default = 2131231328;
        public static int ic_timer = 2131231331;
        public static int ic_warning = 2131231338;
        public static int ic_web = 2131231339;
        public static int ic_wifi = 2131231340;
        public static int line = 2131231444;
        public static int outline_attach_money = 2131231518;
        public static int outline_av_timer = 2131231519;
        public static int outline_chat_bubble = 2131231520;
        public static int outline_chevron_right = 2131231521;
        public static int outline_description = 2131231522;
        public static int outline_house_24 = 2131231523;
        public static int outline_location_on = 2131231524;
        public static int outline_monetization_on = 2131231525;
        public static int outline_user = 2131231526;
        public static int popup_background = 2131231529;
        public static int rectangle = 2131231532;
        public static int rounded_10dp_green_shape = 2131231534;
        public static int rounded_10dp_shape_error = 2131231535;
        public static int separator_line = 2131231546;
        public static int shape_shimmer_layout = 2131231550;
        public static int store = 2131231554;
        public static int storefront_outline = 2131231555;
        public static int switch_thumb_selector = 2131231568;
        public static int switch_track_selector = 2131231569;

        private drawable() {
        }
    }

    public static final class font {
        public static int ubuntu = 2131296262;

        private font() {
        }
    }

    public static final class id {
        public static int ASC = 2131361793;
        public static int DATE = 2131361798;
        public static int DESC = 2131361799;
        public static int MINUTES = 2131361802;
        public static int SECONDS = 2131361805;
        public static int autoCompleteTextView = 2131361937;
        public static int btnCancel = 2131362002;
        public static int btnConfirm = 2131362003;
        public static int btnDefault = 2131362004;
        public static int content = 2131362116;
        public static int customImage = 2131362131;
        public static int dialog_message = 2131362171;
        public static int dialog_title = 2131362172;
        public static int guideHeaderTop = 2131362391;
        public static int layoutButtons = 2131362735;
        public static int navHostFragment = 2131362859;
        public static int toolbar = 2131363271;
        public static int tvContent = 2131363297;
        public static int tvTitle = 2131363300;
        public static int viewCounter = 2131363344;

        private id() {
        }
    }

    public static final class layout {
        public static int alert_window_default = 2131558440;
        public static int auto_complete_dropdown_item = 2131558441;
        public static int dialog_show_message = 2131558470;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_dev = 2131755009;
        public static int ic_launcher_round = 2131755010;
        public static int ic_launcher_round_dev = 2131755011;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int pedido_min = 2131886111;

        private raw() {
        }
    }

    public static final class string {
        public static int action_accept = 2131951767;
        public static int action_aceitar_corrida = 2131951768;
        public static int action_cancel = 2131951770;
        public static int action_clear = 2131951771;
        public static int action_close = 2131951772;
        public static int action_continue = 2131951773;
        public static int action_enable = 2131951774;
        public static int action_entendi = 2131951775;
        public static int action_go = 2131951776;
        public static int action_go_to_app = 2131951779;
        public static int action_go_to_store = 2131951780;
        public static int action_no = 2131951819;
        public static int action_ok = 2131951820;
        public static int action_order_give_up = 2131951821;
        public static int action_reject = 2131951822;
        public static int action_return = 2131951825;
        public static int action_send = 2131951827;
        public static int action_skip = 2131951829;
        public static int action_stop_service = 2131951831;
        public static int action_turn_off = 2131951832;
        public static int action_turn_on = 2131951833;
        public static int action_yes = 2131951834;
        public static int alert = 2131951838;
        public static int app_name = 2131951841;
        public static int char_space_1 = 2131951875;
        public static int char_space_2 = 2131951876;
        public static int char_space_3 = 2131951877;
        public static int date_format_out_1 = 2131951907;
        public static int date_format_out_2 = 2131951908;
        public static int date_format_out_3 = 2131951909;
        public static int date_format_out_3_ss = 2131951910;
        public static int date_format_out_4 = 2131951911;
        public static int date_format_out_4_ss = 2131951912;
        public static int date_format_out_5 = 2131951913;
        public static int date_format_out_MM = 2131951914;
        public static int date_format_out_MMM = 2131951915;
        public static int date_format_out_MMMM = 2131951916;
        public static int date_format_out_dd = 2131951917;
        public static int date_format_out_dd_MM = 2131951918;
        public static int date_format_out_dd_MM_yyyy = 2131951919;
        public static int date_format_out_yyyy = 2131951920;
        public static int deeplink_play_store = 2131951921;
        public static int delivery_pay_off_dialog_message = 2131951925;
        public static int delivery_pay_off_dialog_title = 2131951926;
        public static int delivery_pay_off_popup_button_text = 2131951927;
        public static int delivery_pay_off_return_to_collect = 2131951928;
        public static int desc_toolbar_main = 2131951930;
        public static int error_connection_airplane = 2131951943;
        public static int error_default = 2131951944;
        public static int error_default_http = 2131951945;
        public static int error_no_internet_connection = 2131951947;
        public static int error_no_internet_title = 2131951948;
        public static int error_no_internet_try_again = 2131951949;
        public static int error_timeout_connection = 2131951950;
        public static int format_pedido_bonus = 2131952053;
        public static int http_code_201 = 2131952078;
        public static int http_code_202 = 2131952079;
        public static int http_code_204 = 2131952080;
        public static int http_code_400 = 2131952081;
        public static int http_code_401 = 2131952082;
        public static int http_code_403 = 2131952083;
        public static int http_code_404 = 2131952084;
        public static int http_code_500 = 2131952085;
        public static int mask_aaaa_mm_dd = 2131952810;
        public static int mask_hh_mm = 2131952811;
        public static int msg_alert_confirmar_com_foto = 2131952837;
        public static int msg_attention = 2131952838;
        public static int msg_chame_nosso_suporte = 2131952839;
        public static int msg_dialog_briletia = 2131952840;
        public static int msg_empty_data_default = 2131952841;
        public static int msg_error_form_date_validation = 2131952842;
        public static int msg_error_form_email_validation = 2131952843;
        public static int msg_error_form_empty = 2131952844;
        public static int msg_error_form_empty_validation = 2131952845;
        public static int msg_error_form_max_length = 2131952846;
        public static int msg_error_form_min_length = 2131952847;
        public static int msg_error_form_password_length = 2131952848;
        public static int msg_error_form_regex_validation = 2131952849;
        public static int msg_error_form_select_item = 2131952850;
        public static int msg_error_geral = 2131952851;
        public static int msg_error_gps_content = 2131952852;
        public static int msg_error_gps_fake_content = 2131952853;
        public static int msg_error_gps_fake_title = 2131952854;
        public static int msg_error_gps_title = 2131952855;
        public static int msg_error_input_invalid_code = 2131952856;
        public static int msg_error_save_data = 2131952857;
        public static int msg_hello_user = 2131952858;
        public static int msg_home_conectando = 2131952859;
        public static int msg_home_offline = 2131952860;
        public static int msg_home_pedidos_disponiveis = 2131952861;
        public static int msg_inactive_user_message = 2131952862;
        public static int msg_inactive_user_title = 2131952863;
        public static int msg_let_is_deliver = 2131952864;
        public static int msg_let_is_start = 2131952865;
        public static int msg_loading_orders = 2131952866;
        public static int msg_pay_off_popup = 2131952867;
        public static int msg_pedido_cancelado = 2131952868;
        public static int msg_pedido_usuario_kickado = 2131952869;
        public static int msg_pendencias_aprovacao_ou_adesao_plano = 2131952870;
        public static int msg_pendencias_briletia_cnh = 2131952871;
        public static int msg_pendencias_briletia_dados_bancarios = 2131952872;
        public static int msg_pendencias_briletia_email_phone = 2131952873;
        public static int msg_pendencias_briletia_locacao = 2131952874;
        public static int msg_pendencias_briletia_locacao_2 = 2131952875;
        public static int msg_popup_novo_pedido_carregando = 2131952876;
        public static int msg_popup_overlay_carregando = 2131952877;
        public static int msg_remote_update_message = 2131952878;
        public static int msg_remote_update_title = 2131952879;
        public static int msg_retrieve_account = 2131952880;
        public static int msg_success = 2131952881;
        public static int msg_success_save_data = 2131952882;
        public static int msg_successfully_procedure = 2131952883;
        public static int msg_update_app = 2131952884;
        public static int msg_update_app_title = 2131952885;
        public static int msg_wait = 2131952886;
        public static int notify_battery_otimization_msg = 2131952969;
        public static int notify_battery_otimization_title = 2131952970;
        public static int notify_order_cancel = 2131952971;
        public static int notify_order_cancel_msg = 2131952972;
        public static int notify_order_collect_place = 2131952973;
        public static int notify_order_last_delivery = 2131952974;
        public static int notify_order_new_msg = 2131952975;
        public static int notify_order_new_title = 2131952976;
        public static int notify_order_total_value_delivery = 2131952977;
        public static int notify_urgent_description = 2131952978;
        public static int notify_urgent_more_info = 2131952979;
        public static int notify_urgent_title = 2131952980;
        public static int ops = 2131952990;
        public static int pedido_item_plural = 2131952997;
        public static int permission_battery = 2131952998;
        public static int permission_battery_attention = 2131952999;
        public static int permission_battery_message = 2131953000;
        public static int permission_camera = 2131953001;
        public static int permission_camera_message = 2131953002;
        public static int permission_camera_message_attention = 2131953003;
        public static int permission_conclusion_button = 2131953004;
        public static int permission_conclusion_message = 2131953005;
        public static int permission_conclusion_title = 2131953006;
        public static int permission_extra_features = 2131953007;
        public static int permission_foreground_service = 2131953008;
        public static int permission_foreground_service_message = 2131953009;
        public static int permission_foreground_service_message_attention = 2131953010;
        public static int permission_gps = 2131953011;
        public static int permission_gps_message = 2131953012;
        public static int permission_gps_message_attention = 2131953013;
        public static int permission_gps_off = 2131953014;
        public static int permission_init_button = 2131953015;
        public static int permission_init_message = 2131953016;
        public static int permission_init_title = 2131953017;
        public static int permission_location = 2131953018;
        public static int permission_location_background = 2131953019;
        public static int permission_location_background_message = 2131953020;
        public static int permission_location_background_message_attention = 2131953021;
        public static int permission_location_message = 2131953022;
        public static int permission_location_message_attention = 2131953023;
        public static int permission_message_default = 2131953024;
        public static int permission_miui = 2131953025;
        public static int permission_miui_attention = 2131953026;
        public static int permission_miui_message = 2131953027;
        public static int permission_network = 2131953028;
        public static int permission_network_message = 2131953029;
        public static int permission_network_message_attention = 2131953030;
        public static int permission_overlay = 2131953031;
        public static int permission_overlay_attention = 2131953032;
        public static int permission_overlay_message = 2131953033;
        public static int permission_phone = 2131953034;
        public static int permission_phone_message = 2131953035;
        public static int permission_phone_message_attention = 2131953036;
        public static int permission_post_notifications = 2131953037;
        public static int permission_post_notifications_attention = 2131953038;
        public static int permission_post_notifications_message = 2131953039;
        public static int permission_rationale_ask = 2131953040;
        public static int permission_rationale_ask_again = 2131953041;
        public static int permission_required = 2131953042;
        public static int permission_required_denied = 2131953043;
        public static int permission_required_granted = 2131953044;
        public static int permission_required_play_service = 2131953045;
        public static int permission_storage = 2131953046;
        public static int permission_storage_attention = 2131953047;
        public static int permission_storage_message = 2131953048;
        public static int permission_title_default = 2131953049;
        public static int screen_density = 2131953081;
        public static int texto_alert_botao_confirmar_com_foto = 2131953124;
        public static int time_format_out_00_mm_ss = 2131953125;
        public static int time_format_out_HH = 2131953126;
        public static int time_format_out_HH_mm = 2131953127;
        public static int time_format_out_HH_mm_ss = 2131953128;
        public static int time_format_out_d_hh_mm_ss = 2131953129;
        public static int time_format_out_hh_mm_ss = 2131953130;
        public static int time_format_out_mm_ss = 2131953131;
        public static int time_format_out_ss = 2131953132;
        public static int titulo_alert_confirmar_com_foto = 2131953134;
        public static int url_play_store_app_details = 2131953142;
        public static int url_whatsapp_api_phone = 2131953143;
        public static int url_whatsapp_api_phone_text = 2131953144;

        private string() {
        }
    }

    public static final class style {
        public static int AppButton_Cancel = 2132017163;
        public static int AppButton_Primary = 2132017164;
        public static int AppButton_Primary_OutlinedButton = 2132017165;
        public static int AppButton_Primary_TextButton = 2132017166;
        public static int AppButton_Secondary = 2132017167;
        public static int AppButton_Secondary_Outlined = 2132017168;
        public static int AppButton_Secondary_TextButton = 2132017169;
        public static int Base_Theme_BoraBora = 2132017251;
        public static int Base_Theme_MaterialThemeBuilder = 2132017283;
        public static int Base_Widget_BoraBora_MaterialButton = 2132017416;
        public static int Base_Widget_BoraBora_MaterialButton_OutlinedButton = 2132017417;
        public static int Base_Widget_BoraBora_MaterialButton_TextButton = 2132017418;
        public static int PermissionTheme = 2132017634;
        public static int PermissionTheme_Dark = 2132017635;
        public static int PermissionTheme_Light = 2132017636;
        public static int PullingDialog_Button = 2132017683;
        public static int PullingDialog_Button_Default = 2132017684;
        public static int PullingDialog_Button_Negative = 2132017685;
        public static int PullingDialog_Button_Positive = 2132017686;
        public static int ShapeAppearanceOverlay_BoraBora_Image = 2132017757;
        public static int ShapeAppearance_BoraBora_LargeComponent = 2132017711;
        public static int ShapeAppearance_BoraBora_MediumComponent = 2132017712;
        public static int ShapeAppearance_BoraBora_SmallComponent = 2132017713;
        public static int SweetAlert_Button = 2132017778;
        public static int SweetAlert_Button_Negative = 2132017780;
        public static int SweetAlert_Button_Positive = 2132017781;
        public static int SweetAlert_CustomImage = 2132017782;
        public static int SweetAlert_Text_Content = 2132017786;
        public static int SweetAlert_Text_Title = 2132017787;
        public static int TextAppearance_BoraBora_Badge = 2132017837;
        public static int TextAppearance_BoraBora_Body1 = 2132017838;
        public static int TextAppearance_BoraBora_Body2 = 2132017839;
        public static int TextAppearance_BoraBora_Button = 2132017840;
        public static int TextAppearance_BoraBora_Caption = 2132017841;
        public static int TextAppearance_BoraBora_Headline1 = 2132017842;
        public static int TextAppearance_BoraBora_Headline2 = 2132017843;
        public static int TextAppearance_BoraBora_Headline3 = 2132017844;
        public static int TextAppearance_BoraBora_Headline4 = 2132017845;
        public static int TextAppearance_BoraBora_Headline5 = 2132017846;
        public static int TextAppearance_BoraBora_Headline6 = 2132017847;
        public static int TextAppearance_BoraBora_Overline = 2132017848;
        public static int TextAppearance_BoraBora_Subtitle1 = 2132017849;
        public static int TextAppearance_BoraBora_Subtitle2 = 2132017850;
        public static int ThemeOverlay_BoraBora_Button_Cancel = 2132018051;
        public static int ThemeOverlay_BoraBora_Button_Primary = 2132018052;
        public static int ThemeOverlay_BoraBora_Button_Secondary = 2132018053;
        public static int ThemeOverlay_BoraBora_Button_TextButton = 2132018054;
        public static int ThemeOverlay_BoraBora_Button_Third = 2132018055;
        public static int ThemeOverlay_MaterialComponents_BottomSheetDialog = 2132018132;
        public static int Theme_BoraBora = 2132017951;
        public static int Theme_BoraBora_NoActionBar = 2132017952;
        public static int Theme_BoraBora_NoActionBar_Fullscreen = 2132017953;
        public static int Theme_BoraBora_PopUp = 2132017954;
        public static int Theme_BoraBora_PopupOverlay = 2132017955;
        public static int Widget = 2132018169;
        public static int Widget_AndroidxCardView_PopupPedidos = 2132018170;
        public static int Widget_BoraBora_BottomSheet_Modal = 2132018244;
        public static int Widget_BoraBora_Button = 2132018245;
        public static int Widget_BoraBora_Button_Cancel = 2132018246;
        public static int Widget_BoraBora_Button_OutlinedButton = 2132018247;
        public static int Widget_BoraBora_Button_Primary = 2132018248;
        public static int Widget_BoraBora_Button_Primary_OutlinedButton = 2132018249;
        public static int Widget_BoraBora_Button_Primary_TextButton = 2132018250;
        public static int Widget_BoraBora_Button_Secondary = 2132018251;
        public static int Widget_BoraBora_Button_Secondary_Negative = 2132018252;
        public static int Widget_BoraBora_Button_Secondary_OutlinedButton = 2132018253;
        public static int Widget_BoraBora_Button_Secondary_TextButton = 2132018254;
        public static int Widget_BoraBora_Button_TextButton = 2132018255;
        public static int Widget_BoraBora_DrawerArrow = 2132018256;
        public static int Widget_BoraBora_EditText_PerfilFields_AutoCompleteTextView = 2132018257;
        public static int Widget_BoraBora_EditText_PerfilFields_DropDownItemStyle = 2132018258;
        public static int Widget_BoraBora_EditText_PerfilFields_DropDownListViewStyle = 2132018259;
        public static int Widget_BoraBora_EditText_PerfilFields_NotEditable = 2132018260;
        public static int Widget_BoraBora_NavigationView = 2132018261;
        public static int Widget_BoraBora_Snackbar = 2132018262;
        public static int Widget_BoraBora_Switch = 2132018263;
        public static int Widget_BoraBora_TabLayout = 2132018264;
        public static int Widget_BoraBora_Text_Accordion = 2132018265;
        public static int Widget_BoraBora_Text_Body1 = 2132018266;
        public static int Widget_BoraBora_Text_Responsible_Width = 2132018267;
        public static int Widget_BoraBora_Text_TabItem = 2132018268;
        public static int Widget_BoraBora_Text_Title6 = 2132018269;
        public static int Widget_BoraBora_Toolbar = 2132018270;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] CircularCounter = {2130968844, 2130968849, 2130968850, 2130968974, 2130969059, 2130969062, 2130969064, 2130970162, 2130970172, 2130970173};
        public static int CircularCounter_clockBackground = 0;
        public static int CircularCounter_clockRadius = 1;
        public static int CircularCounter_clockWidth = 2;
        public static int CircularCounter_counterBy = 3;
        public static int CircularCounter_edgeBackground = 4;
        public static int CircularCounter_edgeHeadRadius = 5;
        public static int CircularCounter_edgeWidth = 6;
        public static int CircularCounter_textFormat = 7;
        public static int CircularCounter_textInsideColor = 8;
        public static int CircularCounter_textInsideSize = 9;

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rule_config = 2132148224;
        public static int file_paths = 2132148225;
        public static int network_security_config = 2132148232;

        private xml() {
        }
    }
}
