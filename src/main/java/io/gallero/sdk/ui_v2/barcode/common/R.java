package io.gallero.sdk.ui_v2.barcode.common;

public final class R {
  private R() {}

  public static final class drawable {
    public static int baseline_check_24 = 0x7f080094;

    public static int baseline_close_24 = 0x7f080095;

    public static int ic_bottom_sheet_toggle_icon = 0x7f080205;

    public static int ic_multiple_barcodes_empty = 0x7f080247;

    public static int ic_retry = 0x7f080250;

    public static int ic_touch_app = 0x7f080266;

    public static int ic_trash = 0x7f080267;

    private drawable() {}
  }

  public static final class raw {
    public static int bleep_modern = 0x7f120008;

    private raw() {}
  }
}
