package io.gallero.sdk.flutter;

public final class R {
  private R() {}

  public static final class id {
    public static int cameraView=2131362018;
    public static int finder_overlay=2131362322;

    private id() {}
  }

  public static final class layout {
    public static int gallero_wrapper=2131558777;

    private layout() {}
  }
}
