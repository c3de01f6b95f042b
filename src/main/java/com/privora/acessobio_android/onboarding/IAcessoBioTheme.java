/*
 * Declares fifteen color getters that a theme supplies to the screens: progress bar, error popup
 * and its button, three silhouette states, backgrounds, the document bottom bar, the message box
 * and the capture button. Every getter returns Object, so the concrete color type is left to the
 * implementer.
 */
package com.privora.acessobio_android.onboarding;

/**
 * Colors used by the SDK screens.
 */
public interface IAcessoBioTheme {
    Object getColorProgressBar();

    Object getColorBackgroundPopupError();

    /**
     * The silhouette has three separate colors, for error, success and neutral states, so an
     * implementer must supply all three.
     */
    Object getColorSilhouetteError();

    Object getColorSilhouetteSuccess();

    Object getColorSilhouetteNeutral();

    Object getColorTextPopupError();

    Object getColorBackgroundButtonPopupError();

    Object getColorTextButtonPopupError();

    Object getColorBackground();

    Object getColorTextBottomDocument();

    Object getColorBackgroundBottomDocument();

    Object getColorBoxMessage();

    Object getColorTextMessage();

    Object getColorBackgroundTakePictureButton();

    Object getColorIconTakePictureButton();
}
