package br.com.briletia.ui;

import android.view.ViewTreeObserver;

/**
 * Global layout listener shared by two call sites. The {@code kind} field
 * decides whether {@code target} is a {@link MainActivity} or a
 * {@code com.webengage.personalization.c}.
 */
public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {

  /** Selects which {@code switch} branch runs in {@link #onGlobalLayout()}. */
  public final int kind;

  /** Receiver, typed as {@link Object}; the active {@code kind} branch casts it to the right target class. */
  public final Object target;

  public GlobalLayoutDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onGlobalLayout() {
    switch (kind) {
      case 0:
        MainActivity.applyWindowInsets((MainActivity) target);
        break;
      default:
        com.webengage.personalization.c.b((com.webengage.personalization.c) target);
        break;
    }
  }
}
