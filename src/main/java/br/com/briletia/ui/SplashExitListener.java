package br.com.briletia.ui;

import android.window.SplashScreen;
import android.window.SplashScreenView;

/**
 * Forwards the splash screen exit animation callback to {@link MainActivity}.
 */
public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {

  @Override
  public final void onSplashScreenExit(SplashScreenView splashScreenView) {
    MainActivity.removeSplashScreenView(splashScreenView);
  }
}
