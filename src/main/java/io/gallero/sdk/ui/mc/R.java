package io.gallero.sdk.ui.mc;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int gallero_sdk_mc_background = 2131231545;

    private drawable() {
    }
  }

  public static final class id {
    public static int cameraRootLayout = 2131362015;

    public static int cameraTopToolbar = 2131362016;

    public static int camera_permission_view = 2131362025;

    public static int cancelBtn = 2131362028;

    public static int fade_animation_view = 2131362289;

    public static int finder_center_placeholder = 2131362320;

    public static int finder_overlay = 2131362322;

    public static int flashBtn = 2131362335;

    public static int flash_icon = 2131362338;

    public static int hint = 2131362402;

    public static int innerFinder = 2131362523;

    public static int mcCameraView = 2131362808;

    public static int progressView = 2131362969;

    public static int gallero_camera_view = 2131363059;

    public static int gallero_sdk_view_license_plate_text = 2131363066;

    public static int gallero_sdk_view_mc_confirm_button = 2131363067;

    private id() {
    }
  }

  public static final class layout {
    public static int gallero_sdk_activity_mc_camera = 2131558743;

    public static int gallero_sdk_dialog_mc = 2131558757;

    public static int gallero_sdk_mc_camera_view = 2131558770;

    private layout() {
    }
  }

  public static final class string {
    public static int gallero_sdk_mc_capturing = 2131953074;

    public static int gallero_sdk_mc_error_button = 2131953075;

    public static int gallero_sdk_mc_error_message = 2131953076;

    public static int gallero_sdk_mc_error_title = 2131953077;

    public static int gallero_sdk_mc_processing = 2131953078;

    public static int gallero_sdk_mc_scanning = 2131953079;

    public static int gallero_sdk_mc_start_scanning = 2131953080;

    private string() {
    }
  }
}
