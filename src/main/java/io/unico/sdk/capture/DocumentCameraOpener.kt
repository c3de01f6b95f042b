/*
 * Styles the three JalvoLia UI customizations used during document capture and hands them to the
 * JalvoLia SDK. At construction every customization gets a shared base style: a branding image, a
 * top-left cancel button, no vocal guidance, no frame border and a hidden upload bar. The branding
 * flag is read once, from the DocumentFailure pair. Each applyCustomization call then changes the
 * same three objects in place: the main one takes the caller's CameraColors, the low-light one a
 * fixed white theme and the dynamic-dimming one a fixed black theme. Because the objects are
 * reused, a color left at 0 in a later call keeps whatever an earlier call set.
 */
package io.unico.sdk.capture

import android.graphics.Color

import androidx.core.graphics.ColorUtils

import com.privora.acessobio_android.R
import com.jalvolia.sdk.JalvoLiaCancelButtonCustomization
import com.jalvolia.sdk.JalvoLiaCustomization
import com.jalvolia.sdk.JalvoLiaSDK
import com.jalvolia.sdk.JalvoLiaVocalGuidanceCustomization

/**
 * Receives styling requests through CustomizationListener. The three customizations passed in are
 * changed in place by this class, so any other holder of the same objects sees those changes.
 */
class DocumentCameraOpener(
    private val mainCustomization: JalvoLiaCustomization,
    private val lowLightCustomization: JalvoLiaCustomization,
    private val dynamicDimmingCustomization: JalvoLiaCustomization,
    failed: DocumentFailure,
) :
    CustomizationListener {
    /**
     * Set once from the first element of the DocumentFailure pair and never changed afterwards.
     * When true, shouldShowBranding returns true no matter what forceBranding is.
     */
    private var userClosedCameraManually: Boolean

    /**
     * Runs before any applyCustomization call, so the base style is in place first. The theme
     * methods touch no field set by applyBaseStyle except showBrandingImage, so the branding
     * image, cancel location, vocal mode and border width persist.
     */
    init {
        // first: whether branding is always shown, second: branding image resource
        val status = failed.userClosedCameraManually()
        userClosedCameraManually = status.first
        applyBaseStyle(mainCustomization, status.second)
        applyBaseStyle(lowLightCustomization, status.second)
        applyBaseStyle(dynamicDimmingCustomization, status.second)
    }

    /**
     * Builds the low-light variant: backgrounds are forced to white, and text, borders and the
     * spinner to black. The close icon is black so it stays visible on white. Only the oval
     * stroke, the oval progress and the button colors come from the caller, and only when they are
     * nonzero.
     */
    private fun applyLightTheme(
        camera: CameraColors,
        customization: JalvoLiaCustomization,
        forceBranding: Boolean
    ): JalvoLiaCustomization {
        // A value of 0 means the caller left this color unset, so the field keeps whatever it held
        // before.
        if (camera.strokeColor() != 0) {
            customization.ovalCustomization.strokeColor = camera.strokeColor()
        }
        if (camera.progressColor() != 0) {
            customization.ovalCustomization.progressColor1 = camera.progressColor()
            // Both progress colors get the same value, so there is no difference between the two.
            customization.ovalCustomization.progressColor2 = camera.progressColor()
        }
        customization.guidanceCustomization.backgroundColors = Color.WHITE
        customization.overlayCustomization.backgroundColor = Color.WHITE
        customization.resultScreenCustomization.backgroundColors = Color.WHITE
        customization.frameCustomization.backgroundColor = Color.WHITE
        customization.resultScreenCustomization.resultAnimationForegroundColor = Color.WHITE
        customization.guidanceCustomization.foregroundColor = Color.BLACK
        customization.guidanceCustomization.retryScreenHeaderTextColor = Color.BLACK
        customization.guidanceCustomization.retryScreenSubtextTextColor = Color.BLACK
        customization.guidanceCustomization.readyScreenHeaderTextColor = Color.BLACK
        customization.guidanceCustomization.readyScreenSubtextTextColor = Color.BLACK
        customization.guidanceCustomization.retryScreenImageBorderColor = Color.BLACK
        customization.guidanceCustomization.buttonBorderColor = Color.BLACK
        customization.frameCustomization.borderColor = Color.BLACK
        customization.feedbackCustomization.textColor = Color.BLACK
        customization.resultScreenCustomization.foregroundColor = Color.BLACK
        if (camera.buttonBackgroundColor() != 0) {
            customization.guidanceCustomization.buttonBackgroundNormalColor =
                camera.buttonBackgroundColor()
            customization.guidanceCustomization.buttonBackgroundHighlightColor =
                camera.buttonBackgroundColor()
            // Alpha 77 out of 255 makes the disabled button background about 30% opaque while
            // keeping its hue; for example 0xFF2196F3 becomes 0x4D2196F3.
            customization.guidanceCustomization.buttonBackgroundDisabledColor =
                ColorUtils.setAlphaComponent(camera.buttonBackgroundColor(), 77)
        }
        if (camera.buttonTextColor() != 0) {
            // The same text color is used for the normal, highlighted and disabled states, so a
            // disabled button differs only by its faded background.
            customization.guidanceCustomization.buttonTextDisabledColor = camera.buttonTextColor()
            customization.guidanceCustomization.buttonTextHighlightColor = camera.buttonTextColor()
            customization.guidanceCustomization.buttonTextNormalColor = camera.buttonTextColor()
        }
        customization.resultScreenCustomization.activityIndicatorColor = Color.BLACK
        customization.feedbackCustomization.backgroundColors = Color.WHITE
        customization.cancelButtonCustomization.customImage = R.drawable.ic_close_black
        // Replaces the false set by applyBaseStyle; shouldShowBranding holds the rule.
        customization.overlayCustomization.showBrandingImage =
            shouldShowBranding(forceBranding)
        return customization
    }

    /**
     * Builds the dynamic-dimming variant as the mirror of applyLightTheme: black backgrounds,
     * white text, borders and spinner, and a white close icon. Unlike the light theme, it does not
     * set the feedback background, so that keeps its earlier value.
     */
    private fun applyDarkTheme(
        camera: CameraColors,
        customization: JalvoLiaCustomization,
        forceBranding: Boolean
    ): JalvoLiaCustomization {
        if (camera.strokeColor() != 0) {
            customization.ovalCustomization.strokeColor = camera.strokeColor()
        }
        if (camera.progressColor() != 0) {
            customization.ovalCustomization.progressColor1 = camera.progressColor()
            customization.ovalCustomization.progressColor2 = camera.progressColor()
        }
        customization.guidanceCustomization.backgroundColors = Color.BLACK
        customization.overlayCustomization.backgroundColor = Color.BLACK
        customization.resultScreenCustomization.backgroundColors = Color.BLACK
        customization.frameCustomization.backgroundColor = Color.BLACK
        customization.resultScreenCustomization.resultAnimationForegroundColor = Color.BLACK
        customization.guidanceCustomization.foregroundColor = Color.WHITE
        customization.guidanceCustomization.retryScreenHeaderTextColor = Color.WHITE
        customization.guidanceCustomization.retryScreenSubtextTextColor = Color.WHITE
        customization.guidanceCustomization.readyScreenHeaderTextColor = Color.WHITE
        customization.guidanceCustomization.readyScreenSubtextTextColor = Color.WHITE
        customization.guidanceCustomization.retryScreenImageBorderColor = Color.WHITE
        customization.guidanceCustomization.buttonBorderColor = Color.WHITE
        customization.frameCustomization.borderColor = Color.WHITE
        customization.feedbackCustomization.textColor = Color.WHITE
        customization.resultScreenCustomization.foregroundColor = Color.WHITE
        customization.resultScreenCustomization.activityIndicatorColor = Color.WHITE
        if (camera.buttonBackgroundColor() != 0) {
            customization.guidanceCustomization.buttonBackgroundNormalColor =
                camera.buttonBackgroundColor()
            customization.guidanceCustomization.buttonBackgroundHighlightColor =
                camera.buttonBackgroundColor()
            customization.guidanceCustomization.buttonBackgroundDisabledColor =
                ColorUtils.setAlphaComponent(camera.buttonBackgroundColor(), 77)
        }
        if (camera.buttonTextColor() != 0) {
            customization.guidanceCustomization.buttonTextDisabledColor = camera.buttonTextColor()
            customization.guidanceCustomization.buttonTextHighlightColor = camera.buttonTextColor()
            customization.guidanceCustomization.buttonTextNormalColor = camera.buttonTextColor()
        }
        customization.cancelButtonCustomization.customImage = R.drawable.ic_close_white
        customization.overlayCustomization.showBrandingImage =
            shouldShowBranding(forceBranding)
        return customization
    }

    /**
     * Sets properties that no theme method changes later, so they hold for the whole life of the
     * object. showBrandingImage starts false until the first applyCustomization decides it.
     */
    private fun applyBaseStyle(
        customization: JalvoLiaCustomization,
        brandingImage: Int
    ): JalvoLiaCustomization {
        customization.overlayCustomization.brandingImage = brandingImage
        customization.overlayCustomization.showBrandingImage = false
        customization.resultScreenCustomization.showUploadProgressBar = false
        customization.cancelButtonCustomization
            .setLocation(JalvoLiaCancelButtonCustomization.ButtonLocation.TOP_LEFT)
        customization.vocalGuidanceCustomization.mode =
            JalvoLiaVocalGuidanceCustomization.VocalGuidanceMode.NO_VOCAL_GUIDANCE
        customization.frameCustomization.borderWidth = 0
        return customization
    }

    /**
     * Branding shows if either the stored flag or the per-call request is true. For example, a
     * stored false with forceBranding null gives false, while a stored true shows branding even
     * when forceBranding is false.
     */
    private fun shouldShowBranding(forceBranding: Boolean): Boolean =
        userClosedCameraManually || forceBranding

    /**
     * Applies the caller's full palette to the main customization. The background color fills the
     * guidance, overlay, result and frame backgrounds plus the result animation foreground. The
     * foreground color fills all text, borders and the activity indicator. Each group is skipped
     * as a whole when its value is 0.
     */
    private fun applyCameraColors(
        camera: CameraColors,
        customization: JalvoLiaCustomization,
        forceBranding: Boolean
    ): JalvoLiaCustomization {
        if (camera.strokeColor() != 0) {
            customization.ovalCustomization.strokeColor = camera.strokeColor()
        }
        if (camera.progressColor() != 0) {
            customization.ovalCustomization.progressColor1 = camera.progressColor()
            customization.ovalCustomization.progressColor2 = camera.progressColor()
        }
        if (camera.backgroundColor() != 0) {
            customization.guidanceCustomization.backgroundColors = camera.backgroundColor()
            customization.overlayCustomization.backgroundColor = camera.backgroundColor()
            customization.resultScreenCustomization.backgroundColors = camera.backgroundColor()
            customization.frameCustomization.backgroundColor = camera.backgroundColor()
            customization.resultScreenCustomization.resultAnimationForegroundColor =
                camera.backgroundColor()
        }
        if (camera.foregroundColor() != 0) {
            customization.guidanceCustomization.foregroundColor = camera.foregroundColor()
            customization.guidanceCustomization.retryScreenHeaderTextColor =
                camera.foregroundColor()
            customization.guidanceCustomization.retryScreenSubtextTextColor =
                camera.foregroundColor()
            customization.guidanceCustomization.readyScreenHeaderTextColor =
                camera.foregroundColor()
            customization.guidanceCustomization.readyScreenSubtextTextColor =
                camera.foregroundColor()
            customization.guidanceCustomization.retryScreenImageBorderColor =
                camera.foregroundColor()
            customization.guidanceCustomization.buttonBorderColor = camera.foregroundColor()
            customization.frameCustomization.borderColor = camera.foregroundColor()
            customization.feedbackCustomization.textColor = camera.foregroundColor()
            customization.resultScreenCustomization.foregroundColor = camera.foregroundColor()
            customization.resultScreenCustomization.activityIndicatorColor =
                camera.foregroundColor()
        }
        if (camera.buttonBackgroundColor() != 0) {
            customization.guidanceCustomization.buttonBackgroundNormalColor =
                camera.buttonBackgroundColor()
            customization.guidanceCustomization.buttonBackgroundHighlightColor =
                camera.buttonBackgroundColor()
            customization.guidanceCustomization.buttonBackgroundDisabledColor =
                ColorUtils.setAlphaComponent(camera.buttonBackgroundColor(), 77)
        }
        if (camera.buttonTextColor() != 0) {
            customization.guidanceCustomization.buttonTextDisabledColor = camera.buttonTextColor()
            customization.guidanceCustomization.buttonTextHighlightColor = camera.buttonTextColor()
            customization.guidanceCustomization.buttonTextNormalColor = camera.buttonTextColor()
        }
        if (camera.feedbackBackgroundColor() != 0) {
            customization.feedbackCustomization.backgroundColors =
                camera.feedbackBackgroundColor()
        }
        // Unlike the two fixed themes, this uses the plain ic_close drawable rather than a black
        // or white variant.
        customization.cancelButtonCustomization.customImage = R.drawable.ic_close
        customization.overlayCustomization.showBrandingImage =
            shouldShowBranding(forceBranding)
        return customization
    }

    /**
     * A null forceBranding is treated as false. Each customization is fully styled before its
     * setter is called, so the SDK receives updated objects. Calling again restyles these same
     * objects rather than fresh ones.
     */
    override fun applyCustomization(camera: CameraColors, forceBranding: Boolean?) {
        val brand = forceBranding ?: false
        JalvoLiaSDK.setCustomization(applyCameraColors(camera, mainCustomization, brand))
        JalvoLiaSDK.setLowLightCustomization(applyLightTheme(camera, lowLightCustomization, brand))
        JalvoLiaSDK.setDynamicDimmingCustomization(
            applyDarkTheme(
                camera,
                dynamicDimmingCustomization,
                brand
            )
        )
    }
}
