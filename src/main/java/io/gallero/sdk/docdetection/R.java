package io.gallero.sdk.docdetection;

public final class R {
  private R() {}

  public static final class attr {
    public static int anchorPointColor=2130968639;
    public static int cornerImageSrc=2130968967;
    public static int edgeColor=2130969060;
    public static int edgeColorOnLine=2130969061;
    public static int edgeImageSrc=2130969063;
    public static int editPolygonHandleSize=2130969065;
    public static int editPolygonStrokeWidth=2130969066;
    public static int magneticLineTreshold=2130969581;
    public static int magnifierEnableBounding=2130969582;
    public static int magnifierImageSrc=2130969583;
    public static int magnifierMargin=2130969584;
    public static int magnifierRadius=2130969585;

    private attr() {}
  }

  public static final class color {
    public static int gallero_sdk_ui_polygonStrokeColor=2131100746;

    private color() {}
  }

  public static final class dimen {
    public static int edit_polygon_handle_size=2131165396;
    public static int magnetic_line_threshold=2131165980;
    public static int magnifier_margin=2131165984;
    public static int magnifier_raduis=2131165985;
    public static int polygon_stroke_width=2131166249;

    private dimen() {}
  }

  public static final class drawable {
    public static int ui_crop_handle_corner=2131231574;
    public static int ui_crop_handle_horizontal=2131231575;
    public static int ui_crop_handle_vertical=2131231576;
    public static int ui_crop_magnifier=2131231577;

    private drawable() {}
  }

  public static final class id {
    public static int camera_bottom_toolbar=2131362020;
    public static int finder_overlay=2131362322;
    public static int polygonView=2131362944;
    public static int gallero_camera_view=2131363059;

    private id() {}
  }

  public static final class layout {
    public static int gallero_sdk_document_scanner_view=2131558758;

    private layout() {}
  }

  public static final class styleable {
    public static int[] EditPolygonImageView={ 2130968639, 2130968967, 2130969060, 2130969061, 2130969063, 2130969065, 2130969066, 2130969581 };
    public static int EditPolygonImageView_anchorPointColor=0x0;
    public static int EditPolygonImageView_cornerImageSrc=0x1;
    public static int EditPolygonImageView_edgeColor=0x2;
    public static int EditPolygonImageView_edgeColorOnLine=0x3;
    public static int EditPolygonImageView_edgeImageSrc=0x4;
    public static int EditPolygonImageView_editPolygonHandleSize=0x5;
    public static int EditPolygonImageView_editPolygonStrokeWidth=0x6;
    public static int EditPolygonImageView_magneticLineTreshold=0x7;
    public static int MagnifierView_magnifierEnableBounding=0x0;
    public static int MagnifierView_magnifierImageSrc=0x1;
    public static int MagnifierView_magnifierMargin=0x2;
    public static int MagnifierView_magnifierRadius=0x3;
    public static int[] MagnifierView={ 2130969582, 2130969583, 2130969584, 2130969585 };

    private styleable() {}
  }
}
