package com.webengage.pushtemplates;

public final class R {
	private R() {
	}

	public static final class color {
		private color() {
		}

		public static int we_black = 0x7f0604a4;
		public static int we_black_89 = 0x7f0604a5;
		public static int we_chronometer_color = 0x7f0604a6;
		public static int we_gray = 0x7f0604a7;
		public static int we_hard_black = 0x7f0604a8;
		public static int we_progress = 0x7f0604a9;
		public static int we_progress_tint = 0x7f0604aa;
		public static int we_soft_black = 0x7f0604ab;
		public static int we_transparent = 0x7f0604ac;
		public static int we_white = 0x7f0604ad;
	}

	public static final class dimen {
		private dimen() {
		}

		public static int we_big_view_margin_top = 0x7f0704a4;
		public static int we_chronometer_text_size = 0x7f0704a5;
		public static int we_cta_max_width = 0x7f0704a6;
		public static int we_large_icon_size = 0x7f0704a8;
		public static int we_message_text_size = 0x7f0704aa;
		public static int we_push_action1_padding = 0x7f0704ac;
		public static int we_push_action_list_height = 0x7f0704ae;
		public static int we_push_action_margin = 0x7f0704b0;
		public static int we_push_action_padding = 0x7f0704b1;
		public static int we_push_banner_padding = 0x7f0704b3;
		public static int we_push_content_margin = 0x7f0704b5;
		public static int we_push_content_margin_colorbg = 0x7f0704b7;
		public static int we_push_image_margin_top = 0x7f0704bc;
		public static int we_push_intercontent_margin = 0x7f0704bd;
		public static int we_push_title_bottom_margin = 0x7f0704c1;
		public static int we_small_icon_size = 0x7f0704c2;
		public static int we_time_text_size = 0x7f0704c3;
		public static int we_title_text_size = 0x7f0704c4;
	}

	public static final class drawable {
		private drawable() {
		}

		public static int ic_notification_title_divider = 0x7f08024a;
	}

	public static final class id {
		private id() {
		}

		public static int action1_adaptive = 0x7f0a003c;
		public static int action1_native = 0x7f0a003d;
		public static int action2_adaptive = 0x7f0a003e;
		public static int action2_native = 0x7f0a003f;
		public static int action3_adaptive = 0x7f0a0040;
		public static int action3_native = 0x7f0a0041;
		public static int actions = 0x7f0a005d;
		public static int actions_container = 0x7f0a005e;
		public static int app_name = 0x7f0a0079;
		public static int app_name_native = 0x7f0a007a;
		public static int custom_container = 0x7f0a0158;
		public static int custom_notification_time = 0x7f0a015d;
		public static int custom_notification_time_native = 0x7f0a015e;
		public static int custom_small_head_container = 0x7f0a015f;
		public static int custom_summary = 0x7f0a0160;
		public static int custom_summary_native = 0x7f0a0161;
		public static int push_base_container = 0x7f0a04a2;
		public static int small_icon = 0x7f0a053d;
		public static int we_notification = 0x7f0a0629;
		public static int we_notification_bottom_margin = 0x7f0a062c;
		public static int we_notification_container = 0x7f0a062e;
		public static int we_notification_description = 0x7f0a062f;
		public static int we_notification_description_native = 0x7f0a0630;
		public static int we_notification_image = 0x7f0a0634;
		public static int we_notification_progressBar = 0x7f0a0635;
		public static int we_notification_timer = 0x7f0a0636;
		public static int we_notification_title = 0x7f0a0637;
		public static int we_notification_title_native = 0x7f0a0638;
	}

	public static final class layout {
		private layout() {
		}

		public static int description = 0x7f0d0036;
		public static int layout_progressbar_template = 0x7f0d00ec;
		public static int push_actions = 0x7f0d0146;
		public static int pushbase = 0x7f0d0149;
		public static int title = 0x7f0d0188;
		public static int layout_timer_template = 0x7f0d00ee;
	}

	public static final class raw {
		private raw() {
		}

		public static int discada = 0x7f12000a;
	}

	public static final class style {
		private style() {
		}

		public static int Notification = 0x7f1401d6;
		public static int NotificationAdaptive = 0x7f1401d7;
		public static int NotificationCTA = 0x7f1401d8;
		public static int NotificationCTAAdaptive = 0x7f1401d9;
		public static int NotificationChronometer = 0x7f1401da;
		public static int NotificationChronometerAdaptive = 0x7f1401db;
		public static int NotificationInfo = 0x7f1401dc;
		public static int NotificationInfoAdaptive = 0x7f1401dd;
		public static int NotificationLine2 = 0x7f1401de;
		public static int NotificationLine2Adaptive = 0x7f1401df;
		public static int NotificationTitle = 0x7f1401e0;
		public static int NotificationTitleAdaptive = 0x7f1401e1;
		public static int ProgressBar = 0x7f140212;
		public static int Theme_Transparent = 0x7f140379;
	}
}
