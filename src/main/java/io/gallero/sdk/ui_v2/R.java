package io.gallero.sdk.ui_v2;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_camera_module_toggle = 0x7f08020f;

    public static int ic_flash_icon = 0x7f080224;

    public static int ic_flash_icon_off = 0x7f080225;

    public static int ic_permission = 0x7f08024b;

    private drawable() {}
  }
}
