package io.gallero.sdk.camera;

public final class R {
  private R() {}

  public static final class color {
    public static int gallero_sdk_ui_fab_color=2131100745;

    private color() {}
  }
}
