package io.gallero.sdk.bundle;

public final class R {
  private R() {}

  public static final class dimen {
    public static int default_finder_corner_radius = 0x7f07009b;
    public static int default_finder_inner_threshold = 0x7f07009c;
    public static int default_finder_outer_threshold = 0x7f07009d;
    public static int default_finder_stroke_width = 0x7f07009e;
    public static int default_min_finder_padding = 0x7f0700a0;
    public static int document_thumbnail_size = 0x7f0700d3;
    public static int finder_view_margin = 0x7f070103;
    public static int magnifier_cross_size = 0x7f07031e;
    public static int magnifier_cross_stroke_width = 0x7f07031f;
    public static int magnifier_stroke_width = 0x7f070322;
    public static int take_picture_size = 0x7f07047c;
    public static int touch_focus_polygon_width = 0x7f07049e;

    private dimen() {}
  }

  public static final class id {
    public static int finder_description = 0x7f0a0211;
    public static int finder_overlay = 0x7f0a0212;

    private id() {}
  }

  public static final class string {
    public static int camera_configuration = 0x7f1300fb;
    public static int device_configuration = 0x7f13013e;
    public static int support_email_template = 0x7f1305d9;

    private string() {}
  }
}
