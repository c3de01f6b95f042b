package io.gallero.sdk.ui.mrz;

public final class R {
  private R() {
  }

  public static final class id {
    public static int cameraRootLayout = 2131362015;

    public static int cameraTopToolbar = 2131362016;

    public static int camera_permission_view = 2131362025;

    public static int cancelView = 2131362032;

    public static int finder_bottom_placeholder = 2131362319;

    public static int finder_description = 2131362321;

    public static int finder_overlay = 2131362322;

    public static int flashBtn = 2131362335;

    public static int flash_icon = 2131362338;

    public static int mrzCameraView = 2131362829;

    public static int relativeLayout = 2131363020;

    public static int gallero_camera_view = 2131363059;

    private id() {
    }
  }

  public static final class layout {
    public static int gallero_sdk_activity_mrz_camera = 2131558744;

    public static int gallero_sdk_mrz_camera_view = 2131558771;

    public static int gallero_sdk_mrz_description_view = 2131558772;

    private layout() {
    }
  }
}
