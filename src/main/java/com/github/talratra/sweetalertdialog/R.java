package com.github.talratra.sweetalertdialog;

public final class R {
	private R() {}	

	public static final class anim {
		private anim() {}
		public static int sweet_error_frame_in = 2130772066;
		public static int sweet_error_x_in = 2130772067;
		public static int sweet_modal_in = 2130772068;
		public static int sweet_modal_out = 2130772069;
		public static int sweet_success_bow_roate = 2130772070;
		public static int sweet_success_mask_layout = 2130772071;
	}

	public static final class attr {
		private attr() {}
		public static int progressBarColor = 2130969834;
		public static int progressBarSpinCycleTime = 2130969836;
		public static int progressBarWidth = 2130969838;
		public static int progressCircleRadius = 2130969839;
		public static int progressFillRadius = 2130969840;
		public static int progressLinearProgress = 2130969841;
		public static int progressProgressIndeterminate = 2130969842;
		public static int progressRimColor = 2130969843;
		public static int progressRimWidth = 2130969844;
		public static int progressSpinSpeed = 2130969845;
		public static int rotateFromDeg = 2130969876;
		public static int rotatePivotX = 2130969877;
		public static int rotatePivotY = 2130969878;
		public static int rotateRollType = 2130969879;
		public static int rotateToDeg = 2130969880;
	}

	public static final class color {
		private color() {}
		public static int sweet_dialog_bg_color = 2131100771;
		public static int sweet_dialog_btn_bg_blue = 2131100772;
		public static int sweet_dialog_btn_bg_disabled = 2131100773;
		public static int sweet_dialog_btn_bg_gray = 2131100774;
		public static int sweet_dialog_btn_bg_pressed_blue = 2131100775;
		public static int sweet_dialog_btn_bg_pressed_gray = 2131100776;
		public static int sweet_dialog_btn_bg_pressed_red = 2131100777;
		public static int sweet_dialog_btn_bg_red = 2131100778;
		public static int sweet_dialog_btn_text_color = 2131100779;
		public static int sweet_dialog_stroke_error = 2131100780;
		public static int sweet_dialog_stroke_success = 2131100781;
		public static int sweet_dialog_stroke_success_transparent = 2131100782;
		public static int sweet_dialog_stroke_warning = 2131100783;
		public static int sweet_dialog_text_content = 2131100784;
		public static int sweet_dialog_text_title = 2131100785;
	}

	public static final class dimen {
		private dimen() {}
		public static int alert_width = 2131165268;
		public static int common_circle_width = 2131165314;
		public static int corner_radius_m = 2131165324;
		public static int corner_radius_sm = 2131165327;
		public static int corner_radius_xm = 2131165332;
		public static int corner_radius_xs = 2131165335;
		public static int progress_circle_radius = 2131166261;
		public static int spacing_xmedium = 2131166288;
	}

	public static final class drawable {
		private drawable() {}
		public static int close = 2131230912;
		public static int sweet_button_bg_circle = 2131231556;
		public static int sweet_button_blue_background = 2131231557;
		public static int sweet_button_gray_background = 2131231558;
		public static int sweet_button_red_background = 2131231559;
		public static int sweet_dialog_background = 2131231560;
		public static int sweet_error_center_x = 2131231561;
		public static int sweet_error_circle = 2131231562;
		public static int sweet_success_background = 2131231563;
		public static int sweet_success_bow = 2131231564;
		public static int sweet_success_circle = 2131231565;
		public static int sweet_warning_circle = 2131231566;
		public static int sweet_warning_sigh = 2131231567;
	}

	public static final class id {
		private id() {}
		public static int autoCompleteTv = 2131361940;
		public static int btnCancel = 2131362002;
		public static int btnConfirm = 2131362003;
		public static int btnDisable = 2131362005;
		public static int closeButton = 2131362099;
		public static int customImage = 2131362131;
		public static int customView = 2131362134;
		public static int dialogContainer = 2131362169;
		public static int error = 2131362224;
		public static int errorFrame = 2131362225;
		public static int errorImg = 2131362226;
		public static int maskLeft = 2131362782;
		public static int maskRight = 2131362783;
		public static int progress = 2131362962;
		public static int progressDialog = 2131362965;
		public static int progressWheel = 2131362970;
		public static int selectDropdownInput = 2131363099;
		public static int success = 2131363176;
		public static int successFrame = 2131363177;
		public static int successTick = 2131363178;
		public static int tvContent = 2131363297;
		public static int tvTitle = 2131363300;
		public static int warning = 2131363357;
		public static int warningFrame = 2131363358;
		public static int x = 2131363404;
		public static int y = 2131363407;
		public static int z = 2131363413;
	}

	public static final class layout {
		private layout() {}
		public static int sweet_alert_dialog = 2131558788;
	}

	public static final class string {
		private string() {}
		public static int LOADING = 2131951732;
		public static int dialog_cancel = 2131951935;
		public static int dialog_default_title = 2131951936;
		public static int dialog_ok = 2131951937;
		public static int sweet_app_name = 2131953118;
		public static int sweet_autocomplete_hint = 2131953119;
	}

	public static final class style {
		private style() {}
		public static int SweetAlert_Button = 2132017778;
		public static int SweetAlert_Button_Disable = 2132017779;
		public static int SweetAlert_Button_Negative = 2132017780;
		public static int SweetAlert_Button_Positive = 2132017781;
		public static int SweetAlert_CustomImage = 2132017782;
		public static int SweetAlert_Dialog = 2132017788;
		public static int SweetAlert_ExposedDropdownMenu_OutlinedBox_MaterialThemeOverlay = 2132017783;
		public static int SweetAlert_Material_Button = 2132017784;
		public static int SweetAlert_Material_Dropdown = 2132017785;
		public static int SweetAlert_Text_Content = 2132017786;
		public static int SweetAlert_Text_Title = 2132017787;
	}

	public static final class styleable {
		private styleable() {}
		/**
		 * Attributes that can be used with a ProgressWheel.
		 * 
		 * @see #ProgressWheel_progressBarColor
		 * @see #ProgressWheel_progressBarSpinCycleTime
		 * @see #ProgressWheel_progressBarWidth
		 * @see #ProgressWheel_progressCircleRadius
		 * @see #ProgressWheel_progressFillRadius
		 * @see #ProgressWheel_progressLinearProgress
		 * @see #ProgressWheel_progressProgressIndeterminate
		 * @see #ProgressWheel_progressRimColor
		 * @see #ProgressWheel_progressRimWidth
		 * @see #ProgressWheel_progressSpinSpeed
		 */
		public static int[] ProgressWheel = {
			2130969834, 2130969836, 2130969838, 2130969839, 
			2130969840, 2130969841, 2130969842, 2130969843, 
			2130969844, 2130969845
		};
		public static int ProgressWheel_progressBarColor = 0;
		public static int ProgressWheel_progressBarSpinCycleTime = 1;
		public static int ProgressWheel_progressBarWidth = 2;
		public static int ProgressWheel_progressCircleRadius = 3;
		public static int ProgressWheel_progressFillRadius = 4;
		public static int ProgressWheel_progressLinearProgress = 5;
		public static int ProgressWheel_progressProgressIndeterminate = 6;
		public static int ProgressWheel_progressRimColor = 7;
		public static int ProgressWheel_progressRimWidth = 8;
		public static int ProgressWheel_progressSpinSpeed = 9;
		public static int[] Rotate3dAnimation = {
			2130969876, 2130969877, 2130969878, 2130969879,
			2130969880
		};
		public static int Rotate3dAnimation_rotateFromDeg = 0;
		public static int Rotate3dAnimation_rotatePivotX = 1;
		public static int Rotate3dAnimation_rotatePivotY = 2;
		public static int Rotate3dAnimation_rotateRollType = 3;
		public static int Rotate3dAnimation_rotateToDeg = 4;
	}
}
