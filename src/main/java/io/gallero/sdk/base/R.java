package io.gallero.sdk.base;

public final class R {
  private R() {}

  public static final class attr {
    public static int drawShadow = 0x7f0401d0;
    public static int finder_view_id = 0x7f040243;
    public static int fixed_height = 0x7f040248;
    public static int fixed_width = 0x7f040249;
    public static int max_size = 0x7f040430;
    public static int min_padding = 0x7f04043f;
    public static int overlay_color = 0x7f04049c;
    public static int overlay_stroke_color = 0x7f04049d;
    public static int polygonAutoSnapStrokeWidth = 0x7f0404c3;
    public static int polygonAutoSnappingProgressStrokeColor = 0x7f0404c4;
    public static int polygonFillColor = 0x7f0404c5;
    public static int polygonFillColorOK = 0x7f0404c6;
    public static int polygonFillDeclinedColor = 0x7f0404c7;
    public static int polygonFillHighlightedColor = 0x7f0404c8;
    public static int polygonRoundedCornersRadius = 0x7f0404c9;
    public static int polygonStrokeColor = 0x7f0404ca;
    public static int polygonStrokeColorOK = 0x7f0404cb;
    public static int polygonStrokeDeclinedColor = 0x7f0404cc;
    public static int polygonStrokeHighlightedColor = 0x7f0404cd;
    public static int polygonStrokeWidth = 0x7f0404ce;
    public static int sbsdk_corner_radius = 0x7f04051e;
    public static int stroke_width = 0x7f0405b6;
    public static int textColor = 0x7f04062b;
    public static int textContainerColor = 0x7f04062e;
    public static int textContainerHighlightedColor = 0x7f04062f;
    public static int textHighlightedColor = 0x7f040633;
    public static int use_bounce_interpolator = 0x7f0406ae;

    private attr() {}
  }

  public static final class color {
    public static int default_finder_overlay_color = 0x7f060073;
    public static int default_finder_overlay_stroke_color = 0x7f060074;
    public static int ui_scanning_manual_tint = 0x7f06048a;
    public static int ui_shutterButtonColor = 0x7f06048b;

    private color() {}
  }

  public static final class dimen {
    public static int default_finder_corner_radius = 0x7f07009b;
    public static int default_finder_inner_threshold = 0x7f07009c;
    public static int default_finder_outer_threshold = 0x7f07009d;
    public static int default_finder_stroke_width = 0x7f07009e;
    public static int default_min_finder_padding = 0x7f0700a0;
    public static int document_thumbnail_size = 0x7f0700d3;
    public static int edit_polygon_handle_size = 0x7f0700d4;
    public static int finder_view_margin = 0x7f070103;
    public static int magnetic_line_treshold = 0x7f07031d;
    public static int magnifier_cross_size = 0x7f07031e;
    public static int magnifier_cross_stroke_width = 0x7f07031f;
    public static int magnifier_margin = 0x7f070320;
    public static int magnifier_raduis = 0x7f070321;
    public static int magnifier_stroke_width = 0x7f070322;
    public static int polygon_autosnap_stroke_width = 0x7f070427;
    public static int polygon_stroke_radius = 0x7f070428;
    public static int polygon_stroke_width = 0x7f070429;
    public static int take_picture_size = 0x7f07047c;
    public static int touch_focus_polygon_width = 0x7f07049e;

    private dimen() {}
  }

  public static final class id {
    public static int camera_container = 0x7f0a00e5;
    public static int camera_preview_view = 0x7f0a00ea;
    public static int finder_bottom_placeholder = 0x7f0a020f;
    public static int finder_center_placeholder = 0x7f0a0210;
    public static int finder_description = 0x7f0a0211;
    public static int finder_overlay = 0x7f0a0212;
    public static int finder_override = 0x7f0a0213;
    public static int finder_override_container = 0x7f0a0214;
    public static int finder_top_placeholder = 0x7f0a0215;
    public static int flashView = 0x7f0a0221;
    public static int frozen_preview_overlay_view = 0x7f0a0232;

    private id() {}
  }

  public static final class layout {
    public static int gallero_camerax_view = 0x7f0d014b;

    private layout() {}
  }

  public static final class raw {
    public static int bleep = 0x7f120007;

    private raw() {}
  }

  public static final class styleable {
    public static int FadeAnimationView_use_bounce_interpolator = 0;
    public static int FinderOverlayView_fixed_height = 0;
    public static int FinderOverlayView_fixed_width = 1;
    public static int FinderOverlayView_max_size = 2;
    public static int FinderOverlayView_min_padding = 3;
    public static int FinderOverlayView_overlay_color = 4;
    public static int FinderOverlayView_overlay_stroke_color = 5;
    public static int FinderOverlayView_sbsdk_corner_radius = 6;
    public static int FinderOverlayView_stroke_width = 7;
    public static int IGalleroCameraView_finder_view_id = 0;
    public static int PolygonView_drawShadow = 0;
    public static int PolygonView_polygonAutoSnapStrokeWidth = 1;
    public static int PolygonView_polygonAutoSnappingProgressStrokeColor = 2;
    public static int PolygonView_polygonFillColor = 3;
    public static int PolygonView_polygonFillColorOK = 4;
    public static int PolygonView_polygonRoundedCornersRadius = 5;
    public static int PolygonView_polygonStrokeColor = 6;
    public static int PolygonView_polygonStrokeColorOK = 7;
    public static int PolygonView_polygonStrokeWidth = 8;
    /**
     * Attributes for the custom view FadeAnimationView.
     *
     * @see #FadeAnimationView_use_bounce_interpolator
     */
    public static int[] FadeAnimationView = {
      0x7f0406ae
    };
    public static int[] FinderOverlayView = {
      0x7f040248, 0x7f040249, 0x7f040430, 0x7f04043f, 0x7f04049c, 0x7f04049d, 0x7f04051e,
      0x7f0405b6
    };
    public static int[] IGalleroCameraView = {
      0x7f040243
    };
    public static int[] PolygonView = {
      0x7f0401d0, 0x7f0404c3, 0x7f0404c4, 0x7f0404c5, 0x7f0404c6, 0x7f0404c9, 0x7f0404ca,
      0x7f0404cb, 0x7f0404ce
    };

    private styleable() {}
  }
}
