/*
 * Hosts a native Android polygon-cropping editor inside Flutter. A FrameLayout stacks an
 * EditPolygonImageView under a MagnifierView, and a MethodChannel specific to each view instance
 * carries calls in and callbacks out. Incoming calls become EditPolyAction values emitted onto a
 * shared flow, and one collector started in initView handles them one at a time. Loading a page
 * downsamples its original image to about screen size, then runs contour detection to seed the
 * polygon and guide lines. Every coroutine runs under one Job, which dispose cancels.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.flutter.ByteArrayToBase64TypeAdapter
import io.gallero.sdk.flutter.ParametricFilterTypeAdapter
import io.gallero.sdk.flutter.camera.config.CroppingResult
import io.gallero.sdk.flutter.checkParam
import io.gallero.sdk.flutter.toCroppingViewConfig
import io.gallero.sdk.flutter.toPage
import io.gallero.sdk.flutter.utils.convertDpToPx
import io.gallero.sdk.flutter.utils.getLicenseStatusJson
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.EditPolygonImageView
import io.gallero.sdk.ui.MagnifierView
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import io.gallero.sdk.util.PolygonHelper
import io.gallero.sdk.util.log.LoggerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.singleOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Acts as a PlatformView that supplies rootView, as the channel's call handler, and as a
 * CoroutineScope so that a bare launch runs on Default under job.
 */
internal class GalleroCroppingPlatformView(
    private val context: Context,
    private val messenger: BinaryMessenger,
    private val id: Int,
    private val creationParams: HashMap<String, Any>?,
) : PlatformView, MethodChannel.MethodCallHandler, CoroutineScope {


    /**
     * Parent of every coroutine launched here, including the action collector. Cancelling it in
     * dispose stops all pending loads and actions.
     */
    private var job: Job = Job()

    /**
     * This is the view returned by getView. The image view is added before the magnifier, so the
     * magnifier draws on top.
     */
    private val rootView: FrameLayout = FrameLayout(context)

    private val editPolygonImageView = EditPolygonImageView(context, null)

    private val magnifierView = MagnifierView(context, null)

    private val galleroSDK = GalleroSDK(context)

    private val contourDetector = galleroSDK.createContourDetector()

    private val pageFileStorage = galleroSDK.createPageFileStorage()

    private val fileIOProcessor = galleroSDK.fileIOProcessor()

    /**
     * The view id in the name pairs this instance with its own Dart side. The same channel
     * receives calls and sends onLicenseError and onShowHeavyProcessing.
     */
    private var croppingViewChannel = MethodChannel(
        messenger, "gallero_sdk_cropping_$id"
    )

    /**
     * The page being edited. processPage sets it, and detectAndSetPolygon reads it.
     */
    private var currentPage: Page? = null

    private val returnContext = Dispatchers.Main

    /**
     * Has no replay or buffer. The single collector in initView takes each action only after it
     * has finished handling the previous one.
     */
    private val actions: MutableSharedFlow<EditPolyAction> = MutableSharedFlow();

    /**
     * Identity naming keeps JSON keys equal to the Kotlin field names. The same instance parses
     * creation params and pages and also serializes CroppingResult.
     */
    val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .registerTypeAdapter(ParametricFilter::class.java, ParametricFilterTypeAdapter())
        .registerTypeAdapter(ByteArray::class.java, ByteArrayToBase64TypeAdapter())
        .create()

    /**
     * Runs after every property initializer above, so the views, SDK objects and channel already
     * exist when initView uses them.
     */
    init {
        initView()
    }

    /**
     * Background work runs on Default. Each UI touch switches to Main explicitly with withContext.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    /**
     * Each config field overrides the view only when present. Colors go through Color.parseColor,
     * which throws on unrecognized strings. When borderInsets is given, missing sides become 0,
     * e.g. only left set gives top, right and bottom of 0. These values replace the 16dp padding
     * set earlier in initView.
     */
    private fun applyAppearanceConfig() {
        creationParams?.toCroppingViewConfig(gson)?.let { config ->
            config.edgeLineWidth?.let {
                editPolygonImageView.setEdgeWidth(context.convertDpToPx(it.toFloat()))
            }
            config.edgeColor?.let {
                editPolygonImageView.setEdgeColor(Color.parseColor(it))
            }
            config.anchorPointsColor?.let {
                editPolygonImageView.setAnchorPointsColor(Color.parseColor(it))
            }
            config.edgeColorOnLine?.let {
                editPolygonImageView.setEdgeColorOnLine(Color.parseColor(it))
            }
            config.borderInsets?.let {
                val left = it.left?.let { p -> context.convertDpToPx(p.toFloat()).toInt() } ?: 0
                val top = it.top?.let { p -> context.convertDpToPx(p.toFloat()).toInt() } ?: 0
                val right = it.right?.let { p -> context.convertDpToPx(p.toFloat()).toInt() } ?: 0
                val bottom = it.bottom?.let { p -> context.convertDpToPx(p.toFloat()).toInt() } ?: 0
                editPolygonImageView.setPadding(left, top, right, bottom)
            }
        }
    }

    /**
     * Re-runs contour detection on currentPage and applies the result. Without a loaded page it
     * only answers "error: no page loaded".
     */
    private suspend fun detectAndSetPolygon(result: MethodChannel.Result) {
        if (currentPage == null) {
            withContext(Dispatchers.Main) {
                result.success("error: no page loaded")
            }
            return
        }
        currentPage?.let { loadedPage ->
            withContext(Dispatchers.Main) {
                croppingViewChannel.invokeMethod("onShowHeavyProcessing", true)
            }
            val detectPolygonUseCase = DetectPolygonOnPageUseCase(contourDetector, pageFileStorage)
            val flow = detectPolygonUseCase.detectPolygonOnPage(loadedPage)
            // The heavy-processing indicator is shown before detection runs. For each detection
            // result, applies the polygon and lines, replies, then hides the indicator. Failures
            // are also answered through success, as "error: " plus the message, so Dart gets a
            // string rather than a platform exception.
            flow.onEach {
                // Falls back in order: the detected polygon when not empty, then the page's stored
                // polygon, then the full-image polygon.
                val polygon = it?.polygon?.takeIf { p -> p.isNotEmpty() } ?: currentPage?.polygon ?: PolygonHelper.getFullPolygon()

                val horizontal = it?.horizontal ?: listOf()
                val vertical = it?.vertical ?: listOf()
                withContext(Dispatchers.Main) {
                    editPolygonImageView.setPolygon(polygon)
                    editPolygonImageView.setLines(horizontal, vertical)
                    result.success("success")
                    croppingViewChannel.invokeMethod("onShowHeavyProcessing", false)
                }
            }.catch { ex ->
                withContext(Dispatchers.Main) {
                    result.success("error: " + ex.localizedMessage)
                    croppingViewChannel.invokeMethod("onShowHeavyProcessing", false)
                }
                // The exception is logged only after the indicator has been hidden and the reply
                // sent.
                LoggerProvider.getLogger().logException(ex)
            }.singleOrNull()
        }
    }

    /**
     * rotation is truncated by toInt, e.g. 1.0 becomes 1.
     */
    private fun getJsonForPolygonData(polygon: List<PointF>, rotation: Float): String {
        return gson.toJson(CroppingResult(polygon, rotation.toInt()))
    }

    /**
     * Builds the view tree, reports an invalid license, starts loading any initial page and
     * applies styling. It then starts the action collector and only after that registers the call
     * handler.
     */
    private fun initView() {
        rootView.addView(
            editPolygonImageView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )

        // Default 16dp padding on every side, which applyAppearanceConfig may later replace.
        val paddingPx = context.convertDpToPx(16f).toInt()
        editPolygonImageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        rootView.addView(
            magnifierView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )

        // The license error is sent on Main, the thread platform channels are invoked on. The view
        // is still built and usable in the layout.
        if (!galleroSDK.licenseInfo.isValid) {
            launch(returnContext) {
                croppingViewChannel.invokeMethod(
                    "onLicenseError", getLicenseStatusJson(galleroSDK.licenseInfo).toString()
                )
            }
        }

        // The page is parsed and loaded in a background coroutine so construction doesn't wait for
        // image decoding.
        creationParams?.checkParam<Map<*, *>>("page") {
            launch {
                try {
                    val newPage = it.toPage(gson)
                    currentPage = newPage
                    processPage(newPage)
                } catch (ex: Exception) {
                    LoggerProvider.getLogger().logException(ex)
                }
            }
        }

        applyAppearanceConfig()

        launch(start = CoroutineStart.UNDISPATCHED) {
            actions.onEach {
                when (it) {
                    is EditPolyAction.GetPolygon -> {
                        // Turns the view's rotation in degrees into quarter turns with the sign
                        // flipped, e.g. -90 gives 1 and 180 gives -2.
                        val rotation = editPolygonImageView.rotation / -90f
                        var polygonToReturn = editPolygonImageView.getPolygon()
                        withContext(Dispatchers.Main) {
                            it.result.success(getJsonForPolygonData(polygonToReturn, rotation))
                        }
                    }

                    is EditPolyAction.NewPage -> {
                        try {
                            // The call arguments are cast without a check and are expected to
                            // be the page's field map.
                            val createParams = it.methodCall.arguments as HashMap<String, Any>
                            val newPage = createParams.toPage(gson)
                            // The reply is sent only after processPage finishes decoding,
                            // display and detection.
                            processPage(newPage)
                            withContext(Dispatchers.Main) {
                                it.result.success("success")
                            }
                        } catch (ex: Exception) {
                            withContext(Dispatchers.Main) {
                                it.result.success("error: " + ex.localizedMessage)
                            }
                            LoggerProvider.getLogger().logException(ex)
                        }
                    }

                    is EditPolyAction.Detect -> {
                        // detectAndSetPolygon sends the reply itself, including on error.
                        detectAndSetPolygon(it.result)
                    }

                    is EditPolyAction.Reset -> {
                        // Resets the crop to the full-image polygon, and replies on Main after the
                        // view is updated.
                        withContext(Dispatchers.Main) {
                            editPolygonImageView.setPolygon(PolygonHelper.getFullPolygon())
                            it.result.success("success")
                        }
                    }

                    is EditPolyAction.RotateCCW -> {
                        // rotateCCW suspends until the rotation animation ends, so Dart is told
                        // "success" only once the rotation is finished.
                        withContext(Dispatchers.Main) {
                            rotateCCW()
                            it.result.success("success")
                        }
                    }

                    is EditPolyAction.RotateCW -> {
                        withContext(Dispatchers.Main) {
                            rotateCW()
                            it.result.success("success")
                        }
                    }

                    else -> {
                        //nop
                    }
                }

            }.collect()
        }

        // Registered last, so no call can arrive before the collector and the initial setup have
        // been started.
        croppingViewChannel.setMethodCallHandler(this)
    }

    /**
     * Updates currentPage first. If the bitmap can't be read, the page is still recorded even
     * though the view keeps its old image.
     */
    private suspend fun processPage(page: Page) {
        currentPage = page

        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        val imageURI = pageFileStorage.getImageURI(page.pageId, PageFileType.ORIGINAL)
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(imageURI.path, options)
        val metrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay?.getMetrics(metrics)
        // downsample the image to roughly the size of the screen
        val scalingFactor =
            max(options.outHeight, options.outWidth).toFloat() / max(
                metrics.heightPixels,
                metrics.widthPixels
            )

        // Example: a 4000x3000 image on a 2400x1080 screen gives 4000/2400 ≈ 1.67, which rounds to
        // 2 and halves both sides. A smaller image rounds to 0 or 1, and BitmapFactory treats both
        // as no subsampling.
        val decodeOptions = BitmapFactory.Options().apply {
            inSampleSize = scalingFactor.roundToInt()
        }

        val bitmap: Bitmap = fileIOProcessor.readImage(imageURI, decodeOptions) ?: return

        // Binding the bitmap, wiring up the magnifier and running detection all happen on Main.
        withContext(Dispatchers.Main) {
            editPolygonImageView.setImageBitmap(bitmap)
            editPolygonImageView.setMagnifier(magnifierView)
            magnifierView.setupMagnifier(editPolygonImageView)

            val detectPolygonUseCase = DetectPolygonOnPageUseCase(contourDetector, pageFileStorage)
            val flow = detectPolygonUseCase.detectPolygonOnPage(page)
            // single() requires exactly one emission from the detection flow and throws if there
            // are none or several.
            flow.onEach {
                val horizontal = it?.horizontal ?: listOf()
                val vertical = it?.vertical ?: listOf()
                editPolygonImageView.setLines(horizontal, vertical)
                val polygon = when {
                    // A stored polygon that is neither empty nor the full-image polygon is kept,
                    // so an existing crop survives reloading. Otherwise a non-empty detection
                    // result is used, then the full polygon.
                    page.polygon.isNotEmpty() && page.polygon != PolygonHelper.getFullPolygon() -> {
                        page.polygon
                    }

                    else -> {
                        it?.polygon?.takeIf { p -> p.isNotEmpty() } ?: PolygonHelper.getFullPolygon()
                    }
                }

                editPolygonImageView.setPolygon(polygon)
                // Each newly loaded page starts unrotated.
                editPolygonImageView.setRotationAnimated(0f)
            }
                .single()
        }
    }

    /**
     * Suspends until the view reports the animation has ended. The listener removes itself so a
     * later animation can't resume this finished continuation. Callers invoke it on Main.
     */
    private suspend fun rotateCCW() {
        suspendCancellableCoroutine { cont ->
            editPolygonImageView.setEditPolygonAnimationEndListener(
                object : EditPolygonImageView.EditPolygonAnimationEndListener {
                    override fun onAnimationEnded() {
                        editPolygonImageView.setEditPolygonAnimationEndListener(null)
                        cont.resume(Unit, null)
                    }
                })
            editPolygonImageView.rotateCounterClockwise()
        }
    }

    /**
     * Mirrors rotateCCW for the clockwise direction, with the same self-removing listener.
     */
    private suspend fun rotateCW() {
        suspendCancellableCoroutine { cont ->
            editPolygonImageView.setEditPolygonAnimationEndListener(
                object : EditPolygonImageView.EditPolygonAnimationEndListener {
                    override fun onAnimationEnded() {
                        editPolygonImageView.setEditPolygonAnimationEndListener(null)
                        cont.resume(Unit, null)
                    }
                })
            editPolygonImageView.rotateClockwise()
        }
    }

    /**
     * Cancelling the job stops the action collector, so later emitted actions are no longer
     * handled.
     */
    override fun dispose() {
        croppingViewChannel.setMethodCallHandler(null)
        job.cancel()
    }

    /**
     * Flutter embeds the FrameLayout holding both the editor and the magnifier.
     */
    override fun getView(): View {
        return rootView
    }

    /**
     * Each call is wrapped in its own coroutine, started at once on Main in arrival order, and
     * forwarded as an action, except "dispose", which is handled directly. Unknown method names
     * get notImplemented.
     */
    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {

        launch(returnContext, start = CoroutineStart.UNDISPATCHED) {
            when (methodCall.method) {
                "setNewPage" -> {
                    actions.emit(
                        EditPolyAction.NewPage(
                            methodCall, result
                        )
                    )
                }

                "detect" -> {
                    actions.emit(EditPolyAction.Detect(result))
                }

                "reset" -> {
                    actions.emit(EditPolyAction.Reset(result))
                }

                "rotateCW" -> {
                    actions.emit(EditPolyAction.RotateCW(result))
                }

                "rotateCCW" -> {
                    actions.emit(EditPolyAction.RotateCCW(result))
                }

                "getEditedPolygon" -> {
                    actions.emit(
                        EditPolyAction.GetPolygon(result)
                    )
                }

                "dispose" -> {
                    // dispose cancels this coroutine too, but result.success doesn't suspend, so
                    // the reply is still sent.
                    dispose()
                    result.success("success")
                }

                else -> result.notImplemented()
            }
        }
    }
}
