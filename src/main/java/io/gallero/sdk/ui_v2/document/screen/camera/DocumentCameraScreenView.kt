/*
 * Builds the document camera screen in Compose. It shows a top bar, a camera preview with a
 * detection polygon overlay and guidance hints, a bottom bar of capture controls, and a capture
 * feedback layer. When camera access is not granted, it shows a permission view instead. Most
 * state comes from view model flows that the screen collects and passes down, while taps, key
 * codes and camera callbacks go back to view model handlers. When the camera reports ready,
 * initUiOnCameraReady registers frame handlers, attaches an auto-snapping controller and builds
 * the progress polygon. Both are published through MutableState so the polygon overlay and the
 * enable effects pick them up. Small pure helpers decide, from the configured visibility and the
 * auto-capture flag, whether polygons and hints show and which status text appears.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.contourdetector.DocumentAutoSnappingController
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.ui.camera.GalleroCameraXView
import io.gallero.sdk.ui_v2.common.NavigationBarMode
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.components.ArComposeView
import io.gallero.sdk.ui_v2.common.components.GalleroCameraHint
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.safeContentArea
import io.gallero.sdk.ui_v2.common.components.galleroSystemBar
import io.gallero.sdk.ui_v2.common.components.toFinder
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.components.camera.CaptureFeedbackLayout
import io.gallero.sdk.ui_v2.document.components.camera.CheckMarkLayoutAnimation
import io.gallero.sdk.ui_v2.document.components.camera.DocumentPreviewAnimation
import io.gallero.sdk.ui_v2.document.components.camera.MockLayoutAnimation
import io.gallero.sdk.ui_v2.document.components.camera.PolygonOverlayExtension
import io.gallero.sdk.ui_v2.document.components.camera.PolygonStyle
import io.gallero.sdk.ui_v2.document.components.camera.ProgressPolygonAnimation
import io.gallero.sdk.ui_v2.document.components.camera.GalleroPolygonArOverlay
import io.gallero.sdk.ui_v2.document.configuration.CameraScreenConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentPolygonConfiguration
import io.gallero.sdk.ui_v2.document.configuration.PageSnapCheckMarkAnimation
import io.gallero.sdk.ui_v2.document.configuration.PageSnapFunnelAnimation
import io.gallero.sdk.ui_v2.document.configuration.GalleroLocalTopBar
import io.gallero.sdk.ui_v2.document.configuration.TopBar
import io.gallero.sdk.ui_v2.document.configuration.UserGuidanceVisibility
import io.gallero.sdk.ui_v2.document.configuration.registerKeyCodeHandler

/**
 * Root screen composable. It collects each view model flow once and passes plain values or State
 * objects down, so a change in one flow only recomposes the readers of that value.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun DocumentCameraScreenView(
    modifier: Modifier = Modifier,
    viewModel: DocumentCameraViewModel,
    paddingValues: PaddingValues,
    onBackClicked: () -> Unit = {},
) {
    // Kept as State rather than delegated, so UserGuidance receives the State itself and reads
    // .value inside its own scope.
    val uiSteps = viewModel.uiSteps.collectAsState()

    // Kept as State because initUiOnCameraReady captures it and its callbacks read .value later.
    // Those callbacks must see the current toggle, not the value at camera start.
    val autoSnappingEnabled = viewModel.autoSnappingEnabled.collectAsState()

    val flashButtonEnabled by viewModel.flashButtonEnabled.collectAsState()

    val flashEnabled by viewModel.flashEnabled.collectAsState()

    // While progress shows, auto-snapping is switched off, the top bar gets false, and the bottom
    // bar's flags derived from it turn off.
    val showProgressState = viewModel.showProgress.collectAsState()

    val pagesCount by viewModel.pagesCount.collectAsState()

    val lastPreviewUriToDisplay by viewModel.lastPreviewUriToDisplay.collectAsState()

    // Remembered without keys, so this reference stays fixed for the composable's lifetime.
    val configuration = remember { viewModel.config }

    val context = LocalContext.current

    // True in the IDE preview. It skips the permission flow and all camera setup.
    val isPreview = LocalInspectionMode.current

    // This scope is tied to this composable and handed to the feedback animations, so their
    // coroutines are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    val showPagePreviewCounter by viewModel.showPagePreviewCounter.collectAsState()

    // Built once without keys. Title and back button are passed as lambdas and are read when the
    // top bar renders. The intro button collects its enabled flag inside the content lambda, so
    // the flag updates without rebuilding this object.
    val topBarConfiguration = remember {
        GalleroLocalTopBar(
            title = { configuration.topBarTitle },
            backButton = { configuration.topBarBackButton },
            backgroundColor = viewModel.appearance.topBarBackgroundColor,
            content = {
                if (configuration.topBarIntroButton.visible) {
                    val introDescription = configuration.topBarIntroButton.accessibilityDescription.textValue()
                    IconButton(
                        onClick = { viewModel.onIntroIconClicked() },
                        modifier = Modifier.semantics { contentDescription = introDescription },
                        enabled = viewModel.introDialogButtonEnabled.collectAsState().value,
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_intro),
                            contentDescription = null,
                            tint = configuration.topBarIntroButton.color.colorOrPalette(),
                        )
                    }
                }
            },
        )
    }

    val pageSnapFeedbackMode = configuration.captureFeedback.snapFeedbackMode

    // Only the funnel animation carries an overlay color. Every other feedback mode gets
    // transparent, resolved through colorOrPalette like the configured colors.
    val overlayColor = (if (pageSnapFeedbackMode is PageSnapFunnelAnimation) {
        pageSnapFeedbackMode.overlayColor
    } else {
        GalleroColor(Color.Transparent)
    }).colorOrPalette()

    // Remembered without keys, so the feedback kind and the overlayColor captured at the first
    // composition stay fixed. Funnel mode gets the preview animation that also uses the contour
    // detector, and check-mark mode gets the check-mark animation. Any other mode falls back to
    // MockLayoutAnimation. All three report completion to onResultShown.
    val flashOverlay: CaptureFeedbackLayout = remember {
        when (val pageSnapMode = configuration.captureFeedback.snapFeedbackMode) {
            is PageSnapFunnelAnimation -> DocumentPreviewAnimation(
                overlayColor = overlayColor,
                contourDetector = viewModel.contourDetector,
                preview = viewModel.snapPreviewBitmap,
                coroutineScope = coroutineScope,
                onPreviewEnded = viewModel::onResultShown,
            )

            is PageSnapCheckMarkAnimation -> CheckMarkLayoutAnimation(
                coroutineScope = coroutineScope,
                config = pageSnapMode,
                preview = viewModel.snapPreviewBitmap,
                onPreviewEnded = viewModel::onResultShown,
            )

            else -> MockLayoutAnimation(
                preview = viewModel.snapPreviewBitmap,
                onPreviewEnded = viewModel::onResultShown,
            )
        }
    }

    // Root position of the camera area in pixels. The camera box's onPlaced writes it and the
    // feedback layer's offset reads it. It stays at zero until the first placement.
    val flashOverlayOffset = remember { mutableStateOf(Offset.Zero) }

    val density = LocalDensity.current

    // The registered handler sends key events for the whole column to onKeyCode. This is separate
    // from the camera view's own key-up callback, which goes to onKeyCodeDefault.
    Column(
        modifier = modifier
            .registerKeyCodeHandler("Camera Key Handler", viewModel::onKeyCode)
            .background(viewModel.config.backgroundColor.colorOrPalette()),
        verticalArrangement = Arrangement.Top,
    ) {
        // In preview mode, permission counts as granted and no permission state is created.
        val isCameraPermissionGranted = if (!isPreview) {
            val cameraPermissionState: PermissionState =
                rememberPermissionState(android.Manifest.permission.CAMERA)

            // Mirrors the grant status into the view model. Keyed on the boolean, it runs once on
            // entry and then only when the grant changes.
            LaunchedEffect(cameraPermissionState.status.isGranted) {
                viewModel.permissionEnabled.value = cameraPermissionState.status.isGranted
            }

            // Accompanist reports Denied without rationale both before the first request and after
            // a permanent denial, so this branch covers both cases. SideEffect defers the launch
            // until the composition is applied, and it runs again after each recomposition while
            // the status stays the same.
            if (cameraPermissionState.status == PermissionStatus.Denied(shouldShowRationale = false) &&
                !LocalInspectionMode.current
            ) {
                SideEffect {
                    cameraPermissionState.launchPermissionRequest()
                }
            }
            cameraPermissionState.status.isGranted
        } else {
            true
        }

        // initUiOnCameraReady fills this in once the camera is ready. Until then it is null, so
        // the effects below do nothing.
        val autoSnappingController = remember { mutableStateOf<DocumentAutoSnappingController?>(null) }

        // Auto-snapping runs only when auto-capture is on and no progress shows. Each of the two
        // effects is keyed on one flag, so a change in either re-applies the same rule. For
        // example, auto-capture on with progress showing gives false, and the controller turns on
        // again once progress hides.
        LaunchedEffect(autoSnappingEnabled.value) {
            autoSnappingController.value?.isEnabled = autoSnappingEnabled.value && !showProgressState.value
        }

        LaunchedEffect(showProgressState.value) {
            autoSnappingController.value?.isEnabled = autoSnappingEnabled.value && !showProgressState.value
        }

        // Drops the controller reference when the screen leaves composition, so no state held here
        // refers to it afterwards.
        DisposableEffect(Unit) {
            onDispose {
                autoSnappingController.value = null
            }
        }

        // Without permission, only the permission view is composed; the top bar, camera and bottom
        // bar are not.
        if (isCameraPermissionGranted) {
            TopBar(topBarConfiguration, !showProgressState.value, onBackClicked)

            // clipToBounds keeps the preview and overlays inside this area. weight(1f) gives it
            // all the height left after the top and bottom bars. onPlaced records its top-left
            // corner in root coordinates for the feedback layer.
            BoxWithConstraints(
                modifier = Modifier
                    .clipToBounds()
                    .onPlaced { layoutCoordinates ->
                        flashOverlayOffset.value = layoutCoordinates.localToRoot(Offset.Zero)
                    }
                    .fillMaxWidth()
                    .weight(1f)
                    .galleroSystemBar(
                        navigationBarDarkIcons = viewModel.appearance.navigationBarMode == NavigationBarMode.DARK,
                        statusBarDarkIcons = viewModel.appearance.statusBarMode == StatusBarMode.DARK,
                        isNavigationBarVisible = viewModel.appearance.navigationBarMode != NavigationBarMode.HIDDEN,
                        isStatusBarVisible = viewModel.appearance.statusBarMode != StatusBarMode.HIDDEN,
                    ),
            ) {
                // The auto-snap progress colors are resolved here and passed as plain Color values
                // into the non-composable camera setup below.
                val polygon = configuration.polygon
                val captureColor = polygon.autoSnapProgress.strokeColor.colorOrPalette()
                val captureFillColor = polygon.autoSnapProgress.fillColor.colorOrPalette()

                // Holds the progress animation created when the camera is ready. PolygonOverlay
                // adds it to its extensions once it is non-null.
                val progressStylePolygon = remember { mutableStateOf<ProgressPolygonAnimation?>(null) }

                // Height of the top hint. It starts at the hint's 40 dp minimum and is replaced by
                // the measured height. It serves as the finder's assistanceSize and as top padding
                // for the lower guidance hints.
                val assistanceSize = remember { mutableStateOf(40.dp) }

                val backgroundColor = configuration.backgroundColor.colorOrPalette()

                // The AR overlay is a Compose view hosted inside the camera view, so it needs its
                // own setContent. It shares the view model, the progress-animation state and the
                // feedback layout with the rest of the screen.
                val arView = ArComposeView(context).apply {
                    setContent {
                        PolygonOverlay(
                            configuration = polygon,
                            model = viewModel,
                            state = progressStylePolygon,
                            extension = flashOverlay,
                            density = density,
                        )
                    }
                }

                // cameraCallback completes the setup. Until it runs, there is no frame handling,
                // no auto-snapping controller and no progress polygon.
                GalleroComposeCamera(
                    modifier = Modifier.fillMaxSize(),
                    viewModel = viewModel,
                    cameraBackgroundColor = backgroundColor,
                    finderConfiguration = configuration.viewFinder.toFinder(
                        0.dp,
                        topPadding = assistanceSize.value,
                    ),
                    cameraArOverlayView = arView,
                    onCameraOpened = { camera ->
                        initUiOnCameraReady(
                            previewMode = isPreview,
                            viewModel = viewModel,
                            camera = camera,
                            documentAutosnappingController = autoSnappingController,
                            autoCapture = autoSnappingEnabled,
                            config = configuration,
                            progressPolygon = progressStylePolygon,
                            density = density,
                            polygons = polygon,
                            strokeCaptureColor = captureColor,
                            fillCaptureColor = captureFillColor,
                        )
                    },
                )

                // Placed after the camera inside the constraints box, so the guidance layer draws
                // above the preview.
                UserGuidance(uiSteps, configuration, viewModel, assistanceSize.value)

                Box(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The top hint's measured pixel height is converted to dp and stored in
                    // assistanceSize. For example, 112 px at density 2.0 gives 56 dp.
                    GalleroCameraHint(
                        modifier = Modifier
                            .fillMaxWidth()
                            .defaultMinSize(minHeight = 40.dp)
                            .align(Alignment.TopCenter)
                            .onPlaced { coordinates ->
                                assistanceSize.value = with(density) { coordinates.size.height.toDp() }
                            },
                        visible = configuration.topUserGuidance.visible,
                        background = configuration.topUserGuidance.background,
                        text = configuration.topUserGuidance.title,
                        shape = RoundedCornerShape(0.dp),
                    )
                }
            }

            // Only the Scanning and ShowGuidance steps count as allowing a shot; every other step
            // gives false.
            val shootingEnabled = when (uiSteps.value) {
                is Scanning,
                is ShowGuidance,
                -> true

                else -> false
            }

            // Arguments are positional. The two flags built from showProgress and shootingEnabled
            // need no progress and an allowed step. The next flag only needs no progress. Each
            // click lambda forwards to its view model handler.
            CameraBottomBar(
                Modifier
                    .fillMaxWidth()
                    .background(viewModel.appearance.bottomBarBackgroundColor.colorOrPalette())
                    .safeContentArea(false)
                    .wrapContentHeight(),
                configuration.bottomBar,
                autoSnappingEnabled.value,
                showProgressState.value,
                flashEnabled,
                !showProgressState.value && shootingEnabled,
                !showProgressState.value && shootingEnabled,
                !showProgressState.value,
                flashButtonEnabled,
                { viewModel.onImportClicked() },
                { viewModel.onSnapModeClicked() },
                { viewModel.onSnapClicked() },
                { viewModel.onTorchClicked() },
                { viewModel.onPagesPreviewClicked() },
                pagesCount,
                lastPreviewUriToDisplay,
                showPagePreviewCounter,
            )
        } else {
            // The settings action reports the denial to the view model.
            GalleroCameraPermissionView(
                modifier = Modifier.fillMaxSize(),
                permissionConfig = configuration.cameraPermission,
                onClose = { viewModel.onPermissionDeny() },
            )
        }
    }

    // Capture feedback drawn on top, shifted to the camera area's position in the root
    Box(
        modifier = Modifier
            .fillMaxSize()
            .offset(
                x = with(density) { flashOverlayOffset.value.x.toDp() },
                y = with(density) { flashOverlayOffset.value.y.toDp() },
            ),
    ) {
        // Draws the feedback layout chosen above. Its position follows flashOverlayOffset, so it
        // lines up with the camera area only after that area has been placed once.
        flashOverlay.PreviewOverlay()
    }
}

/**
 * Draws the live detection polygon inside the AR view. Each result is styled through okPolygon or
 * failedPolygon, and the progress animation and capture feedback layout are attached as overlay
 * extensions.
 */
@Composable
internal fun PolygonOverlay(
    configuration: DocumentPolygonConfiguration,
    model: DocumentCameraViewModel,
    state: MutableState<ProgressPolygonAnimation?>,
    extension: PolygonOverlayExtension?,
    density: Density,
) {
    val notOkCorner = configuration.documentNotOk.strokeColor.colorOrPalette()

    val okCorner = configuration.documentOk.strokeColor.colorOrPalette()

    val notOkColor = configuration.documentNotOk.fillColor.colorOrPalette()

    val okColor = configuration.documentOk.fillColor.colorOrPalette()

    // Stays a State so the style lambdas read the flag's current value each time they run, not the
    // value at creation.
    val autoCapture = model.autoSnappingEnabled.collectAsState()

    val drawPolygon by model.drawPolygon.collectAsState()

    val polygon = model.config.polygon

    // Style transformers take the overlay's PolygonStyle and return a copy with the configured
    // colors, and with sizes converted from dp to px. For example, a cornerRadius of 8 at density
    // 2.5 becomes 20 px. The lambda is rebuilt only when one of the remember keys changes.
    val okPolygon = remember(polygon, autoCapture, density, configuration, okCorner, okColor) {
        { data: PolygonStyle ->
            data.copy(
                drawPolygon = getPolygonEnabled(configuration = polygon, autoSnappingEnabled = autoCapture),
                cornerRadius = with(density) { configuration.documentOk.cornerRadius.toFloat().dp.toPx() },
                strokeWidth = with(density) { configuration.documentOk.strokeWidth.toFloat().dp.toPx() },
                strokeColor = okCorner,
                fillColor = okColor,
            )
        }
    }

    // Same construction for detections that are not OK, using the documentNotOk colors and sizes.
    val failedPolygon = remember(polygon, autoCapture, density, configuration, notOkCorner, notOkColor) {
        { data: PolygonStyle ->
            data.copy(
                drawPolygon = getPolygonEnabled(configuration = polygon, autoSnappingEnabled = autoCapture),
                cornerRadius = with(density) { configuration.documentNotOk.cornerRadius.toFloat().dp.toPx() },
                strokeWidth = with(density) { configuration.documentNotOk.strokeWidth.toFloat().dp.toPx() },
                strokeColor = notOkCorner,
                fillColor = notOkColor,
            )
        }
    }

    // listOfNotNull leaves out the progress animation until the camera callback has created it,
    // and also leaves out a null extension.
    GalleroPolygonArOverlay(
        resultFlow = model.detectionResultFlow,
        frameFlow = model.frameSizeFlow,
        drawPolygon = drawPolygon,
        getOkPolygonStyle = okPolygon,
        getNotOkPolygonStyle = failedPolygon,
        polygonOverlayExtension = listOfNotNull(state.value, extension),
    )
}

/**
 * Switches the guidance layer by scanning step with a crossfade. Guidance and delay steps show the
 * assistance overlay, and scanning shows the live detection hint. Saving, quality analysis and
 * capturing show the fixed capturing text. Any other step shows an empty box.
 */
@Composable
private fun UserGuidance(
    state: State<ScanningState>,
    configuration: CameraScreenConfiguration,
    model: DocumentCameraViewModel,
    topHintSize: Dp,
) {

    val autoCapture = model.autoSnappingEnabled.collectAsState()
    // Latest detection result. It may be null before a frame is analysed, and getStatusText maps a
    // null status to the default title.
    val detectionState = model.detectionResultFlow.collectAsState()

    AnimatedContent(
        targetState = state.value,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "user_guidance_content",
    ) { targetState ->
        when (targetState) {
            is ShowGuidance -> {
                AssistanceOverlay(
                    modifier = Modifier.fillMaxSize(),
                    showFullVersion = targetState.showFullGuidance,
                    autoSnappingEnabled = autoCapture.value,
                    configuration = configuration,
                    topHintSize = topHintSize,
                )
            }

            is Scanning -> {
                // A null result gives a null status here, not a crash.
                DetectionStatusHint(
                    status = detectionState.value?.detectionStatus,
                    customText = null,
                    autoSnappingEnabled = autoCapture.value,
                    configuration = configuration,
                    topHintSize = topHintSize,
                )
            }

            is Saving,
            is QualityAnalyze,
            is Capturing,
            -> {
                // customText overrides the status lookup, so these steps ignore detection changes.
                DetectionStatusHint(
                    status = null,
                    customText = configuration.userGuidance.statesTitles.capturing.textValue(),
                    autoSnappingEnabled = autoCapture.value,
                    configuration = configuration,
                    topHintSize = topHintSize,
                )
            }

            is Delay -> {
                AssistanceOverlay(
                    modifier = Modifier.fillMaxSize(),
                    showFullVersion = targetState.showFullGuidance,
                    autoSnappingEnabled = autoCapture.value,
                    configuration = configuration,
                    topHintSize = topHintSize,
                )
            }

            else -> {
                // The empty box still fills the area, so the previous guidance fades out rather
                // than vanishing.
                Box(modifier = Modifier.fillMaxSize()) {}
            }
        }
    }
}

/**
 * Shows one centred hint below the top hint. The hint crossfades whenever the detection status
 * changes.
 */
@Composable
private fun DetectionStatusHint(
    status: DocumentDetectionStatus?,
    customText: String?,
    autoSnappingEnabled: Boolean,
    configuration: CameraScreenConfiguration,
    topHintSize: Dp,
) {
    // Visibility depends only on configuration and the auto-capture flag, not on the status being
    // animated.
    val visible = userHintEnabled(config = configuration, autoSnappingEnabled = autoSnappingEnabled)

    AnimatedContent(
        targetState = status,
        modifier = Modifier.fillMaxSize().safeContentArea(false, false),
        label = "detection_status",
    ) { detection ->
        Box(modifier = Modifier.fillMaxSize().padding(top = topHintSize)) {
            // customText wins. Otherwise the text comes from the status this animation frame
            // targets, so an outgoing frame keeps its old text while it fades.
            val text = customText ?: getStatusText(
                status = detection,
                autoSnappingEnabled = autoSnappingEnabled,
                config = configuration,
            )

            // copy keeps the configured title style and replaces only its text.
            GalleroCameraHint(
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.Center),
                visible = visible,
                background = configuration.userGuidance.background,
                text = configuration.userGuidance.title.copy(text = text),
            )
        }
    }
}

/**
 * The full version shows a tinted guidance image over the configured background, with the hint at
 * the bottom. The short version has a transparent background and only the hint, centred below the
 * top hint.
 */
@Composable
private fun AssistanceOverlay(
    modifier: Modifier,
    showFullVersion: Boolean,
    autoSnappingEnabled: Boolean,
    configuration: CameraScreenConfiguration,
    topHintSize: Dp,
) {
    // composed lets each modifier step choose its branch from showFullVersion while staying in one
    // chain.
    Box(
        modifier = modifier
            .composed {
                if (showFullVersion) {
                    background(configuration.scanAssistanceOverlay.backgroundColor.colorOrPalette())
                } else {
                    background(Color.Transparent)
                }
            }
            .safeContentArea(false, false)
            .padding(horizontal = 24.dp)
            .composed {
                if (showFullVersion) {
                    // The full version uses fixed padding. The short version pads by the measured
                    // top hint height so the two hints do not overlap.
                    padding(top = 40.dp, bottom = 24.dp)
                } else {
                    padding(top = topHintSize)
                }
            },
    ) {
        if (showFullVersion) {
            Image(
                painter = painterResource(id = R.drawable.user_guidance),
                contentDescription = "",
                modifier = Modifier
                    .defaultMinSize(minWidth = 228.dp)
                    .align(Alignment.Center),
                colorFilter = ColorFilter.tint(configuration.scanAssistanceOverlay.foregroundColor.colorOrPalette()),
            )
        }

        // The hint is shown only when userHintEnabled allows it; the image in the full version
        // does not depend on this.
        if (userHintEnabled(config = configuration, autoSnappingEnabled = autoSnappingEnabled)) {
            GalleroCameraHint(
                modifier = Modifier
                    .wrapContentWidth()
                    .align(if (showFullVersion) Alignment.BottomCenter else Alignment.Center),
                visible = true,
                background = configuration.userGuidance.background,
                text = configuration.userGuidance.title,
            )
        }
    }
}

/**
 * ENABLED always gives true, and AUTO_CAPTURE_ONLY gives true only while auto-snapping is on. Any
 * other visibility gives false; for example, AUTO_CAPTURE_ONLY with auto-capture off gives false.
 * Taking State lets the style lambdas that call this see the current flag.
 */
private fun getPolygonEnabled(
    configuration: DocumentPolygonConfiguration,
    autoSnappingEnabled: State<Boolean>,
) = when {
    configuration.visibility == UserGuidanceVisibility.ENABLED -> true
    autoSnappingEnabled.value && configuration.visibility == UserGuidanceVisibility.AUTO_CAPTURE_ONLY -> true
    else -> false
}

/**
 * Same rule as getPolygonEnabled, applied to the guidance hint visibility with a plain Boolean.
 */
private fun userHintEnabled(
    config: CameraScreenConfiguration,
    autoSnappingEnabled: Boolean,
) = when {
    config.userGuidance.visibility == UserGuidanceVisibility.ENABLED -> true
    autoSnappingEnabled && config.userGuidance.visibility == UserGuidanceVisibility.AUTO_CAPTURE_ONLY -> true
    else -> false
}

/**
 * Maps a detection status to its configured title.
 */
private fun getStatusText(
    status: DocumentDetectionStatus?,
    autoSnappingEnabled: Boolean,
    config: CameraScreenConfiguration,
): String {
    val statusTitles = config.userGuidance.statesTitles
    return when (status) {
        // OK depends on the mode: with auto-snapping on it reads readyToCapture, and with it off
        // it reads captureManual.
        DocumentDetectionStatus.OK -> if (autoSnappingEnabled)
            statusTitles.readyToCapture
        else
            statusTitles.captureManual

        DocumentDetectionStatus.OK_BUT_TOO_SMALL -> statusTitles.tooSmall
        DocumentDetectionStatus.OK_BUT_BAD_ANGLES -> statusTitles.badAngles
        DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO -> statusTitles.badAspectRatio
        DocumentDetectionStatus.OK_BUT_OFF_CENTER -> statusTitles.textHintOffCenter
        DocumentDetectionStatus.ERROR_NOTHING_DETECTED -> statusTitles.noDocumentFound
        DocumentDetectionStatus.ERROR_TOO_DARK -> statusTitles.tooDark
        DocumentDetectionStatus.ERROR_TOO_NOISY -> statusTitles.tooNoisy
        else -> config.userGuidance.title.text
    }
}

/**
 * Called from the camera-ready callback. It does nothing in preview. Otherwise it registers frame
 * handlers, attaches and configures an auto-snapping controller, and publishes it through
 * documentAutosnappingController. It then builds the progress polygon bound to that controller.
 */
private fun initUiOnCameraReady(
    previewMode: Boolean,
    viewModel: DocumentCameraViewModel,
    camera: GalleroCameraXView,
    documentAutosnappingController: MutableState<DocumentAutoSnappingController?>,
    autoCapture: State<Boolean>,
    config: CameraScreenConfiguration,
    progressPolygon: MutableState<ProgressPolygonAnimation?>,
    density: Density,
    polygons: DocumentPolygonConfiguration,
    strokeCaptureColor: Color,
    fillCaptureColor: Color,
) {
    if (previewMode) return

    // Called before attach, which takes viewModel.frameHandler.
    viewModel.registerFrameHandlers(camera)

    val autoSnappingController = DocumentAutoSnappingController.attach(
        camera,
        viewModel.frameHandler,
    ).apply {
        // The callback reads autoCapture when a snap fires, not when the controller is attached.
        // Both its return value and the view model call follow that current value.
        setAutoSnappingCallback(object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                val isManualShot = !autoCapture.value
                if (isManualShot) {
                    viewModel.onAutoSnappingTriggered()
                }
                return isManualShot
            }
        })
        // The controller autofocuses before each snap and uses shake detection. Sensitivity comes
        // from the camera configuration, converted to Float.
        setForceAutofocusBeforeSnap(true)
        setShakeDetectionEnabled(true)
        setSensitivity(config.cameraConfiguration.autoSnappingSensitivity.toFloat())
        // The initial state follows auto-capture only. The two LaunchedEffects in the screen apply
        // the progress condition whenever either flag changes later.
        isEnabled = autoCapture.value
    }

    // Publishing the controller lets the screen's enable effects and its dispose handler reach it.
    documentAutosnappingController.value = autoSnappingController

    // Wraps the new controller in the progress polygon animation. Its style uses the
    // autoSnapProgress sizes converted to px and the colors resolved in the screen, and
    // getPolygonEnabled decides visibility from the current auto-capture value.
    progressPolygon.value = documentAutosnappingController.value?.let {
        ProgressPolygonAnimation(
            controller = it,
            getPolygonStyle = {
                it.copy(
                    drawPolygon = getPolygonEnabled(polygons, autoCapture),
                    cornerRadius = with(density) { polygons.autoSnapProgress.cornerRadius.toFloat().dp.toPx() },
                    strokeWidth = with(density) { polygons.autoSnapProgress.strokeWidth.toFloat().dp.toPx() },
                    strokeColor = strokeCaptureColor,
                    fillColor = fillCaptureColor,
                )
            },
            autoSnapProgressEnabled = autoCapture,
        )
    }
}
