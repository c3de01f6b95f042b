package io.gallero.sdk.common;

public final class R {
  private R() {}

  public static final class array {
    public static int document_types=2130903043;

    private array() {}
  }

  public static final class attr {
    public static int shutterButtonAutoInnerColor=2130969970;
    public static int shutterButtonAutoOuterColor=2130969971;
    public static int shutterButtonDefaultMode=2130969972;
    public static int shutterButtonManualImage=2130969973;
    public static int shutterButtonManualInnerColor=2130969974;
    public static int shutterButtonManualOuterColor=2130969975;

    private attr() {}
  }

  public static final class drawable {
    public static int shutter_button_states=2131231551;
    public static int take_picture_bg=2131231570;
    public static int ui_scan_ico_progress_inner=2131231581;
    public static int ui_scan_ico_progress_outer=2131231582;
    public static int ui_scanning_manual=2131231588;

    private drawable() {}
  }

  public static final class id {
    public static int Auto=2131361794;
    public static int Manual=2131361803;
    public static int takePictureAutoBtn=2131363208;
    public static int takePictureManualBtn=2131363210;
    public static int take_picture_auto_inner=2131363211;
    public static int take_picture_auto_outer=2131363212;
    public static int take_picture_manual=2131363214;

    private id() {}
  }

  public static final class layout {
    public static int shutter_button=2131558781;

    private layout() {}
  }

  public static final class styleable {
    public static int ShutterButton_shutterButtonAutoInnerColor=0x0;
    public static int ShutterButton_shutterButtonAutoOuterColor=0x1;
    public static int ShutterButton_shutterButtonDefaultMode=0x2;
    public static int ShutterButton_shutterButtonManualImage=0x3;
    public static int ShutterButton_shutterButtonManualInnerColor=0x4;
    public static int ShutterButton_shutterButtonManualOuterColor=0x5;
    public static int[] ShutterButton={ 2130969970, 2130969971, 2130969972, 2130969973, 2130969974, 2130969975 };

    private styleable() {}
  }
}
