/*
 * Supplies a theme for the onboarding capture screens. Every colour getter returns null except the
 * progress bar colour, which is left to AcessoBioThemeResolver.
 */
package io.unico.sdk.capture;

import com.privora.acessobio_android.onboarding.IAcessoBioTheme;

import org.jetbrains.annotations.Nullable;

public final class AcessoBioThemeDefaults implements IAcessoBioTheme {

    @Override
    public final Object getColorProgressBar() {
        // The resolver receives this object itself rather than a colour value, so the progress bar
        // colour is whatever the resolver derives from it.
        return com.privora.acessobio_android.onboarding.AcessoBioThemeResolver.resolveThemeValue(this);
    }

    @Nullable
    @Override
    public Object getColorBackground() {
        // This getter and the ones below are marked @Nullable and return null, so any caller
        // reading these colours through the interface must handle null.
        return null;
    }

    @Nullable
    @Override
    public Object getColorBackgroundBottomDocument() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorBackgroundButtonPopupError() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorBackgroundPopupError() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorBackgroundTakePictureButton() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorBoxMessage() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorIconTakePictureButton() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorSilhouetteError() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorSilhouetteNeutral() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorSilhouetteSuccess() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorTextBottomDocument() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorTextButtonPopupError() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorTextMessage() {
        return null;
    }

    @Nullable
    @Override
    public Object getColorTextPopupError() {
        return null;
    }
}
