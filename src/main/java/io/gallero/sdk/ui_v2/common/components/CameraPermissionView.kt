/*
 * Renders a camera-permission prompt driven by a CameraPermissionScreen config.
 * GalleroCameraPermissionView supplies a scrollable, centered, colored container, and
 * PermissionView stacks the icon, title, explanation, enable button and close button inside it,
 * drawing each one only when its visible flag is set. The enable button asks for the CAMERA
 * permission through Accompanist while the system can still show its dialog, and otherwise opens
 * the app's system settings page. The close button only calls the caller's onClose. Both previews
 * change one shared file-level config object before rendering it.
 */
@file:OptIn(com.google.accompanist.permissions.ExperimentalPermissionsApi::class)

package io.gallero.sdk.ui_v2.common.components

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

@Composable
fun GalleroCameraPermissionView(
    modifier: Modifier = Modifier,
    permissionConfig: CameraPermissionScreen,
    bottomContentPadding: Dp = 0.dp,
    onClose: () -> Unit,
) {
    // Bottom padding is applied before the background, so the padded strip keeps whatever lies
    // behind it and is not painted with the screen color. The vertical scroll lets content taller
    // than the screen, such as long text on a small device, still be reached.
    Box(
        modifier = modifier
            .padding(bottom = bottomContentPadding)
            .background(permissionConfig.background.colorOrPalette())
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        PermissionView(
            permissionConfig,
            onClose
        )
    }
}

@Composable
private fun PermissionView(
    screen: CameraPermissionScreen,
    onClickClose: () -> Unit,
) {
    // The status bar is made transparent so the screen background shows through it. DARK mode
    // selects light icons and HIDDEN removes the status bar. Navigation bar and keyboard handling
    // are turned off.
    GalleroSystemBar(
        statusBarColor = Color.Transparent,
        isNavigationBarVisible = false,
        statusBarDarkIcons = screen.statusBarMode != StatusBarMode.DARK,
        isStatusBarVisible = screen.statusBarMode != StatusBarMode.HIDDEN,
    ) {
        // Width is capped at 500dp so the content stays narrow on wide screens, and
        // safeContentPadding keeps it clear of system bars and cutouts.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .widthIn(max = 500.dp)
                .padding(horizontal = 16.dp)
                .safeContentPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each optional element owns the spacer that follows it, so hiding an element also
            // removes its gap.
            if (screen.icon.visible) {
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(
                            screen.iconBackground.colorOrPalette(),
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_permission),
                        contentDescription = null,
                        modifier = Modifier.size(45.dp),
                        tint = screen.icon.color.colorOrPalette()
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
            }

            // The title is cut to two lines with an ellipsis, and its style is the theme's h2 with
            // the element's shadow settings added by withShadow.
            if (screen.enableCameraTitle.visible) {
                val text = textValue(screen.enableCameraTitle)
                Text(
                    text = text,
                    color = screen.enableCameraTitle.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = withShadow(
                        LocalGalleroTheme.current.typography.h2,
                        screen.enableCameraTitle
                    ),
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

            // The explanation may take up to five lines before it is ellipsized.
            if (screen.enableCameraExplanation.visible) {
                val text = textValue(screen.enableCameraExplanation)
                Text(
                    text = text,
                    color = screen.enableCameraExplanation.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5,
                    style = withShadow(
                        LocalGalleroTheme.current.typography.body2,
                        screen.enableCameraExplanation
                    )
                )
                Spacer(modifier = Modifier.height(24.dp))
            }

            if (screen.enableCameraButton.visible) {

                // In inspection mode, as in an IDE preview, no permission state or context is read
                // and openSettingsClick stays null.
                val showPreview = LocalInspectionMode.current
                val openSettingsClick: (() -> Unit)? = if (!showPreview) {
                    val context = LocalContext.current.applicationContext
                    val cameraPermissionState = rememberPermissionState(
                        Manifest.permission.CAMERA
                    )
                    // remember with no keys keeps one lambda across recompositions. The lambda
                    // reads cameraPermissionState.status when it is clicked, so it always acts on
                    // the current status. The screen has already asked once when this view shows,
                    // so Denied(true), a first refusal, launches the system request dialog again.
                    // Denied(false), a permanent refusal the system no longer asks about, opens
                    // the settings page instead. Granted falls through both branches and does
                    // nothing.
                    remember {
                        {
                            when {
                                cameraPermissionState.status == PermissionStatus.Denied(true) -> cameraPermissionState.launchPermissionRequest()
                                cameraPermissionState.status == PermissionStatus.Denied(false) -> openPermissionSettings(
                                    context
                                )
                            }
                        }
                    }
                } else null

                // Inside a fixed 48dp height, fillMaxSize only stretches the button to the
                // available width.
                GalleroButton(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxSize(),
                    config = screen.enableCameraButton,
                    onClick = openSettingsClick
                        ?: {/*Do nothing when in Preview mode*/},
                )

                Spacer(modifier = Modifier.height(15.dp))
            }

            if (screen.closeButton.visible) {
               GalleroButton(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxSize(),
                    config = screen.closeButton,
                    onClick = onClickClose
                )
            }
        }
    }
}

/**
 * Builds a "package:<packageName>" URI for the app-details settings screen of the calling app.
 * FLAG_ACTIVITY_NEW_TASK is required because the caller passes the application context, which is
 * not an Activity.
 */
internal fun openPermissionSettings(context: Context) {
    val intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.packageName, null)
    )
    intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/**
 * Preview with every element visible, rendered on a Pixel 4 device frame.
 */
@Preview(device = "id:pixel_4")
@Composable
private fun PermissionViewPreview() {
    // These assignments change the shared defaultPermissionConfig object in place rather than a
    // copy.
    val modifier = Modifier.fillMaxSize()
    defaultPermissionConfig.icon.visible = true
    defaultPermissionConfig.enableCameraTitle.visible = true
    defaultPermissionConfig.enableCameraExplanation.visible = true
    defaultPermissionConfig.enableCameraButton.visible = true
    defaultPermissionConfig.closeButton.visible = true

    GalleroCameraPermissionView(
        modifier = modifier,
        permissionConfig = defaultPermissionConfig,
        onClose = {},
    )
}

/**
 * Preview with the icon, title and explanation hidden. It sets no button flags, so the buttons
 * keep whatever visibility the shared config holds when this preview runs.
 */
@Preview(device = "id:pixel_4")
@Composable
private fun PermissionViewPreviewPartial() {
    val modifier = Modifier.fillMaxSize()
    defaultPermissionConfig.icon.visible = false
    defaultPermissionConfig.enableCameraTitle.visible = false
    defaultPermissionConfig.enableCameraExplanation.visible = false

    GalleroCameraPermissionView(
        modifier = modifier,
        permissionConfig = defaultPermissionConfig,
        onClose = {},
    )
}


/**
 * Sample config used only by the previews, with fixed texts and colors set on a default
 * CameraPermissionScreen.
 */
private val defaultPermissionConfig = CameraPermissionScreen().apply {
    enableCameraTitle.text = "Enable Camera Permissions"
    enableCameraTitle.color = GalleroColor(Color.Black)
    enableCameraExplanation.text =
        "Gallero SDK needs access to your camera to scan documents."
    enableCameraExplanation.color =
        GalleroColor(Color.DarkGray)
    enableCameraButton.text =
        "Enable Permissions"
    // The enable button gets white text on a red fill with no stroke.
    enableCameraButton.foreground = ForegroundStyle().apply {
        this.color = GalleroColor(Color.White)
    }

    enableCameraButton.background =
        BackgroundStyle().apply {
            this.fillColor = GalleroColor(
                Color.Red
            )
            this.strokeWidth = 0.0
        }

    closeButton.text = "Close"

    // The close button has a transparent fill and a transparent stroke, so only its red text is
    // seen.
    closeButton.background =
        BackgroundStyle().apply {
            this.fillColor =
                GalleroColor(
                    Color.Transparent
                )
            this.strokeColor =
                GalleroColor(
                    Color.Transparent
                )
            this.strokeWidth = 0.0
        }

    closeButton.foreground =
        ForegroundStyle().apply {
            this.color =
                GalleroColor(Color.Red)
        }
}
