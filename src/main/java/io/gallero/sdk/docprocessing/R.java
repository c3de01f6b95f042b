package io.gallero.sdk.docprocessing;

public final class R {
  private R() {}

  public static final class dimen {
    public static int document_thumbnail_size=2131165395;

    private dimen() {}
  }
}
