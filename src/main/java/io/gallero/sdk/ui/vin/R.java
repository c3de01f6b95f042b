package io.gallero.sdk.ui.vin;

public final class R {
  private R() {}

  public static final class id {
    public static int cameraRootLayout = 0x7f0a00df;

    public static int cameraTopToolbar = 0x7f0a00e0;

    public static int camera_permission_view = 0x7f0a00e9;

    public static int cancelView = 0x7f0a00f0;

    public static int finder_bottom_placeholder = 0x7f0a020f;

    public static int finder_description = 0x7f0a0211;

    public static int finder_overlay = 0x7f0a0212;

    public static int flashBtn = 0x7f0a021f;

    public static int flash_icon = 0x7f0a0222;

    public static int relativeLayout = 0x7f0a04cc;

    public static int gallero_camera_view = 0x7f0a04f3;

    public static int vin_scanner_camera_view = 0x7f0a0619;

    private id() {}
  }

  public static final class layout {
    public static int gallero_sdk_activity_vin_scanner = 0x7f0d0159;

    public static int gallero_sdk_vin_scanner_camera_view = 0x7f0d0177;

    public static int gallero_sdk_vin_scanner_description_view = 0x7f0d0178;

    private layout() {}
  }
}
