package io.gallero.sdk.barcode;

public final class R {
  private R() {}

  public static final class attr {
    public static int drawShadow = 0x7f0401d0;
    public static int polygonAutoSnapStrokeWidth = 0x7f0404c3;
    public static int polygonAutoSnappingProgressStrokeColor = 0x7f0404c4;
    public static int polygonFillColor = 0x7f0404c5;
    public static int polygonFillDeclinedColor = 0x7f0404c7;
    public static int polygonFillHighlightedColor = 0x7f0404c8;
    public static int polygonRoundedCornersRadius = 0x7f0404c9;
    public static int polygonStrokeColor = 0x7f0404ca;
    public static int polygonStrokeDeclinedColor = 0x7f0404cc;
    public static int polygonStrokeHighlightedColor = 0x7f0404cd;
    public static int polygonStrokeWidth = 0x7f0404ce;
    public static int textColor = 0x7f04062b;
    public static int textContainerColor = 0x7f04062e;
    public static int textContainerHighlightedColor = 0x7f04062f;
    public static int textHighlightedColor = 0x7f040633;

    private attr() {}
  }

  public static final class dimen {
    public static int barcode_polygon_text_max_width = 0x7f070056;

    private dimen() {}
  }

  public static final class drawable {
    public static int ic_gallero_checkmark = 0x7f08025b;
    public static int gallero_arrow_forward_widget = 0x7f080333;

    private drawable() {}
  }

  public static final class id {
    public static int barcodes_polygon_view = 0x7f0a00a4;
    public static int finder_overlay = 0x7f0a0212;
    public static int gallero_camera_view = 0x7f0a04f3;

    private id() {}
  }

  public static final class layout {
    public static int gallero_sdk_barcode_scan_count_view = 0x7f0d015d;
    public static int gallero_sdk_barcode_scanner_view = 0x7f0d015e;

    private layout() {}
  }

  public static final class styleable {
    public static int BarcodePolygonsStaticView_drawShadow = 0;
    public static int BarcodePolygonsStaticView_polygonAutoSnapStrokeWidth = 1;
    public static int BarcodePolygonsStaticView_polygonAutoSnappingProgressStrokeColor = 2;
    public static int BarcodePolygonsStaticView_polygonFillColor = 3;
    public static int BarcodePolygonsStaticView_polygonFillDeclinedColor = 4;
    public static int BarcodePolygonsStaticView_polygonRoundedCornersRadius = 5;
    public static int BarcodePolygonsStaticView_polygonStrokeColor = 6;
    public static int BarcodePolygonsStaticView_polygonStrokeDeclinedColor = 7;
    public static int BarcodePolygonsStaticView_polygonStrokeWidth = 8;
    public static int BarcodePolygonsView_drawShadow = 0;
    public static int BarcodePolygonsView_polygonAutoSnapStrokeWidth = 1;
    public static int BarcodePolygonsView_polygonAutoSnappingProgressStrokeColor = 2;
    public static int BarcodePolygonsView_polygonFillColor = 3;
    public static int BarcodePolygonsView_polygonFillHighlightedColor = 4;
    public static int BarcodePolygonsView_polygonRoundedCornersRadius = 5;
    public static int BarcodePolygonsView_polygonStrokeColor = 6;
    public static int BarcodePolygonsView_polygonStrokeHighlightedColor = 7;
    public static int BarcodePolygonsView_polygonStrokeWidth = 8;
    public static int BarcodePolygonsView_textColor = 9;
    public static int BarcodePolygonsView_textContainerColor = 10;
    public static int BarcodePolygonsView_textContainerHighlightedColor = 11;
    public static int BarcodePolygonsView_textHighlightedColor = 12;
    /**
     * Attributes for the custom view BarcodePolygonsStaticView.
     *
     * @see #BarcodePolygonsStaticView_drawShadow
     * @see #BarcodePolygonsStaticView_polygonAutoSnapStrokeWidth
     * @see #BarcodePolygonsStaticView_polygonAutoSnappingProgressStrokeColor
     * @see #BarcodePolygonsStaticView_polygonFillColor
     * @see #BarcodePolygonsStaticView_polygonFillDeclinedColor
     * @see #BarcodePolygonsStaticView_polygonRoundedCornersRadius
     * @see #BarcodePolygonsStaticView_polygonStrokeColor
     * @see #BarcodePolygonsStaticView_polygonStrokeDeclinedColor
     * @see #BarcodePolygonsStaticView_polygonStrokeWidth
     */
    public static int[] BarcodePolygonsStaticView = {
      0x7f0401d0, 0x7f0404c3, 0x7f0404c4, 0x7f0404c5, 0x7f0404c7, 0x7f0404c9, 0x7f0404ca,
      0x7f0404cc, 0x7f0404ce
    };
    /**
     * Attributes for the custom view BarcodePolygonsView.
     *
     * @see #BarcodePolygonsView_drawShadow
     * @see #BarcodePolygonsView_polygonAutoSnapStrokeWidth
     * @see #BarcodePolygonsView_polygonAutoSnappingProgressStrokeColor
     * @see #BarcodePolygonsView_polygonFillColor
     * @see #BarcodePolygonsView_polygonFillHighlightedColor
     * @see #BarcodePolygonsView_polygonRoundedCornersRadius
     * @see #BarcodePolygonsView_polygonStrokeColor
     * @see #BarcodePolygonsView_polygonStrokeHighlightedColor
     * @see #BarcodePolygonsView_polygonStrokeWidth
     * @see #BarcodePolygonsView_textColor
     * @see #BarcodePolygonsView_textContainerColor
     * @see #BarcodePolygonsView_textContainerHighlightedColor
     * @see #BarcodePolygonsView_textHighlightedColor
     */
    public static int[] BarcodePolygonsView = {
      0x7f0401d0, 0x7f0404c3, 0x7f0404c4, 0x7f0404c5, 0x7f0404c8, 0x7f0404c9, 0x7f0404ca,
      0x7f0404cd, 0x7f0404ce, 0x7f04062b, 0x7f04062e, 0x7f04062f, 0x7f040633
    };

    private styleable() {}
  }
}
