/*
 * Describes the document camera screen's settings as Parcelable data classes that nest into
 * CameraScreenConfiguration. Each class can be built from a key-value map and written back to a
 * JSONObject. Loading goes from a JSONObject through toMap into the map constructor, which builds
 * each nested part from its own sub-map the same way. toJson walks the same tree the other way,
 * writing every field under the key it is read from. Each value a read lambda receives is
 * converted by a cast or a nested constructor. A value of the wrong type makes that conversion
 * throw instead of falling back to the default.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.process.model.DocumentQuality
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.IconUserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.PolygonStyle
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.Timeouts
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import io.gallero.sdk.ui_v2.common.Vibration
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/** The shutter button: its two colours, its description, and whether it works in auto-snapping mode. */
@Immutable
@Parcelize
data class ShutterButton(
    var accessibilityDescription: String = "Take a picture",
    var outerColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var innerColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var enabledInAutoSnappingMode: Boolean = true,
) : Parcelable {
    /**
     * The results of read are passed straight in as constructor arguments. Each read is given the
     * same default as the matching property, so both constructors agree on unset values. Colour
     * strings are wrapped as GalleroColor with false as the second argument, as everywhere in this
     * file.
     */
    constructor(source: Map<String, Any?>) : this(
        accessibilityDescription = source.read("accessibilityDescription", "Take a picture") { it as String },
        outerColor = source.read("outerColor", GalleroColor("?sbColorOnPrimary", false)) { GalleroColor(it as String, false) },
        innerColor = source.read("innerColor", GalleroColor("?sbColorOnPrimary", false)) { GalleroColor(it as String, false) },
        enabledInAutoSnappingMode = source.read("enabledInAutoSnappingMode", true) { it as Boolean },
    )

    /**
     * All four fields are always written. So the output holds every key even when the source map
     * had only some of them.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("accessibilityDescription", accessibilityDescription); put("outerColor", outerColor.toJson())
        put("innerColor", innerColor.toJson()); put("enabledInAutoSnappingMode", enabledInAutoSnappingMode)
    }
}

/** The bar under the camera preview. */
@Immutable
@Parcelize
data class CameraBottomBar(
    var previewButton: PreviewButton = PagePreviewMode(),
    var shutterButton: ShutterButton = ShutterButton(),
    var importButton: BarButtonConfiguration = BarButtonConfiguration(title = StyledText(text = "Import", color = GalleroColor("?sbColorOnPrimary", false))),
    var torchOnButton: BarButtonConfiguration = BarButtonConfiguration(title = StyledText(text = "Flash", color = GalleroColor("?sbColorOnPrimary", false))),
    var torchOffButton: BarButtonConfiguration = BarButtonConfiguration(title = StyledText(text = "Flash", color = GalleroColor("?sbColorOnPrimary", false))),
    var autoSnappingModeButton: BarButtonConfiguration = BarButtonConfiguration(title = StyledText(text = "Auto", color = GalleroColor("?sbColorOnPrimary", false))),
    var manualSnappingModeButton: BarButtonConfiguration = BarButtonConfiguration(title = StyledText(text = "Manual", color = GalleroColor("?sbColorOnPrimary", false))),
) : Parcelable {
    /**
     * This constructor starts from every default via this(), then overwrites a field only when
     * read runs the lambda for that key. The Unit default and read's return value are not used. A
     * present key replaces the whole default button, including the "Import", "Flash", "Auto" and
     * "Manual" titles. The replacement is built by BarButtonConfiguration(map) from that class's
     * own defaults.
     */
    constructor(source: Map<String, Any?>) : this() {
        // The preview button is built by PreviewButton(map) rather than a fixed class. The
        // PagePreviewMode default applies only when read does not run this lambda.
        source.read("previewButton", Unit) { previewButton = PreviewButton(it.asMap()) }
        source.read("shutterButton", Unit) { shutterButton = ShutterButton(it.asMap()) }
        source.read("importButton", Unit) { importButton = BarButtonConfiguration(it.asMap()) }
        source.read("torchOnButton", Unit) { torchOnButton = BarButtonConfiguration(it.asMap()) }
        source.read("torchOffButton", Unit) { torchOffButton = BarButtonConfiguration(it.asMap()) }
        source.read("autoSnappingModeButton", Unit) { autoSnappingModeButton = BarButtonConfiguration(it.asMap()) }
        source.read("manualSnappingModeButton", Unit) { manualSnappingModeButton = BarButtonConfiguration(it.asMap()) }
    }

    /**
     * Each button writes itself through its own toJson, under the key the map constructor reads it
     * from.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("previewButton", previewButton.toJson()); put("shutterButton", shutterButton.toJson())
        put("importButton", importButton.toJson()); put("torchOnButton", torchOnButton.toJson())
        put("torchOffButton", torchOffButton.toJson()); put("autoSnappingModeButton", autoSnappingModeButton.toJson())
        put("manualSnappingModeButton", manualSnappingModeButton.toJson())
    }
}

/** The coloured hint drawn around the scanning area while looking for a document. */
@Immutable
@Parcelize
data class ScanAssistanceOverlay(
    var visible: Boolean = true,
    var foregroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceLow", false),
) : Parcelable {
    /**
     * Same pattern as ShutterButton: read results go straight into the constructor, with defaults
     * matching the properties.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = source.read("visible", true) { it as Boolean },
        foregroundColor = source.read("foregroundColor", GalleroColor("?sbColorSurface", false)) { GalleroColor(it as String, false) },
        backgroundColor = source.read("backgroundColor", GalleroColor("?sbColorSurfaceLow", false)) { GalleroColor(it as String, false) },
    )

    fun toJson(): JSONObject = JSONObject().apply {
        put("visible", visible); put("foregroundColor", foregroundColor.toJson()); put("backgroundColor", backgroundColor.toJson())
    }
}

/** The document contour drawn over the preview, for a good and a not yet good detection. */
@Immutable
@Parcelize
data class DocumentPolygonConfiguration(
    var visibility: UserGuidanceVisibility = UserGuidanceVisibility.ENABLED,
    var documentOk: PolygonStyle = PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 2.0, 0.0),
    var documentNotOk: PolygonStyle = PolygonStyle(GalleroColor("?sbColorOnPrimary", false), GalleroColor("#00000000", false), 2.0, 0.0),
    var autoSnapProgress: PolygonStyle = PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 0.0),
) : Parcelable {
    /**
     * visibility is read from a string through UserGuidanceVisibility.fromJson and written back at
     * toJson through visibility.toJson. The three PolygonStyle entries are each replaced whole
     * when their key is present.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.read("visibility", Unit) { visibility = UserGuidanceVisibility.fromJson(it as String) }
        source.read("documentOk", Unit) { documentOk = PolygonStyle(it.asMap()) }
        source.read("documentNotOk", Unit) { documentNotOk = PolygonStyle(it.asMap()) }
        source.read("autoSnapProgress", Unit) { autoSnapProgress = PolygonStyle(it.asMap()) }
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("visibility", visibility.toJson()); put("documentOk", documentOk.toJson())
        put("documentNotOk", documentNotOk.toJson()); put("autoSnapProgress", autoSnapProgress.toJson())
    }
}

/** The introduction sheet of the camera screen. */
@Immutable
@Parcelize
data class IntroductionScreenConfiguration(
    var showAutomatically: Boolean = false,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var topBarDoneButton: ButtonConfiguration = ButtonConfiguration(text = "Done"),
    var title: StyledText = StyledText(text = "How to scan", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitle: StyledText = StyledText(text = "", color = GalleroColor("?sbColorOnSurface", false)),
    var items: List<IntroListEntry> = listOf(IntroListEntry()),
) : Parcelable {
    /**
     * The suppression covers the unchecked cast of the items value to a list.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this() {
        source.read("showAutomatically", Unit) { showAutomatically = it as Boolean }
        source.read("backgroundColor", Unit) { backgroundColor = GalleroColor(it as String, false) }
        source.read("handlerColor", Unit) { handlerColor = GalleroColor(it as String, false) }
        source.read("dividerColor", Unit) { dividerColor = GalleroColor(it as String, false) }
        source.read("topBarDoneButton", Unit) { topBarDoneButton = ButtonConfiguration(it.asMap()) }
        source.read("title", Unit) { title = StyledText(it.asMap()) }
        source.read("subtitle", Unit) { subtitle = StyledText(it.asMap()) }
        // A present items value replaces the whole list, so an empty list leaves no entries at all
        // instead of the single default entry. Each element goes through asMap into its own
        // IntroListEntry, and a value that is not a List makes the cast throw.
        source.read("items", Unit) { items = (it as List<Any?>).map { e -> IntroListEntry(e.asMap()) } }
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("showAutomatically", showAutomatically); put("backgroundColor", backgroundColor.toJson())
        put("handlerColor", handlerColor.toJson()); put("dividerColor", dividerColor.toJson())
        put("topBarDoneButton", topBarDoneButton.toJson()); put("title", title.toJson()); put("subtitle", subtitle.toJson())
        // The entries are written as a JSONArray in list order, each through its own toJson.
        put("items", org.json.JSONArray(items.map { it.toJson() }))
    }
}

/** The check of a snapped page before it is kept. */
@Immutable
@Parcelize
data class AcknowledgementScreenConfiguration(
    var acknowledgementMode: AcknowledgementMode = AcknowledgementMode.NONE,
    var minimumQuality: DocumentQuality = DocumentQuality.POOR,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOnSurfaceVariant", false),
    var badImageHint: IconUserGuidanceConfiguration = IconUserGuidanceConfiguration(),
    var bottomBar: AcknowledgementBottomBar = AcknowledgementBottomBar(),
) : Parcelable {
    constructor(source: Map<String, Any?>) : this() {
        source.read("acknowledgementMode", Unit) { acknowledgementMode = AcknowledgementMode.fromJson(it as String) }
        // Enum valueOf needs the exact constant name: it is case-sensitive and throws
        // IllegalArgumentException for any unknown name. toJson writes minimumQuality.name, so a
        // written value reads back unchanged.
        source.read("minimumQuality", Unit) { minimumQuality = DocumentQuality.valueOf(it as String) }
        source.read("backgroundColor", Unit) { backgroundColor = GalleroColor(it as String, false) }
        source.read("badImageHint", Unit) { badImageHint = IconUserGuidanceConfiguration(it.asMap()) }
        source.read("bottomBar", Unit) { bottomBar = AcknowledgementBottomBar(it.asMap()) }
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("acknowledgementMode", acknowledgementMode.toJson()); put("minimumQuality", minimumQuality.name)
        put("backgroundColor", backgroundColor.toJson()); put("badImageHint", badImageHint.toJson())
        put("bottomBar", bottomBar.toJson())
    }
}

/** The document camera screen. */
@Immutable
@Parcelize
data class CameraScreenConfiguration(
    var cameraConfiguration: DocumentScannerCameraConfiguration = DocumentScannerCameraConfiguration(),
    var topBarTitle: StyledText = StyledText(visible = false, text = "Scan Document", color = GalleroColor("?sbColorOnPrimary", false)),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(text = "Cancel"),
    var topBarIntroButton: IconButton = IconButton(visible = true, color = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "Show the introduction"),
    var introduction: IntroductionScreenConfiguration = IntroductionScreenConfiguration(),
    var acknowledgement: AcknowledgementScreenConfiguration = AcknowledgementScreenConfiguration(),
    var userGuidance: DocumentScannerUserGuidance = DocumentScannerUserGuidance(),
    var topUserGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(),
    var scanAssistanceOverlay: ScanAssistanceOverlay = ScanAssistanceOverlay(),
    var polygon: DocumentPolygonConfiguration = DocumentPolygonConfiguration(),
    var bottomBar: CameraBottomBar = CameraBottomBar(),
    var captureFeedback: CaptureFeedback = CaptureFeedback(),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(visible = false),
    var timeouts: Timeouts = Timeouts(),
    var vibration: Vibration = Vibration(),
    var backgroundColor: GalleroColor = GalleroColor("#000000", false),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(),
    var limitReachedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(),
) : Parcelable {
    // Same pattern for all 18 fields. A nested key replaces the whole default object with one
    // built from that class's own defaults. For example, a topBarTitle map does not keep the
    // visible = false and "Scan Document" set here, and a viewFinder map does not keep visible =
    // false.
    constructor(source: Map<String, Any?>) : this() {
        source.read("cameraConfiguration", Unit) { cameraConfiguration = DocumentScannerCameraConfiguration(it.asMap()) }
        source.read("topBarTitle", Unit) { topBarTitle = StyledText(it.asMap()) }
        source.read("topBarBackButton", Unit) { topBarBackButton = ButtonConfiguration(it.asMap()) }
        source.read("topBarIntroButton", Unit) { topBarIntroButton = IconButton(it.asMap()) }
        source.read("introduction", Unit) { introduction = IntroductionScreenConfiguration(it.asMap()) }
        source.read("acknowledgement", Unit) { acknowledgement = AcknowledgementScreenConfiguration(it.asMap()) }
        source.read("userGuidance", Unit) { userGuidance = DocumentScannerUserGuidance(it.asMap()) }
        source.read("topUserGuidance", Unit) { topUserGuidance = UserGuidanceConfiguration(it.asMap()) }
        source.read("scanAssistanceOverlay", Unit) { scanAssistanceOverlay = ScanAssistanceOverlay(it.asMap()) }
        source.read("polygon", Unit) { polygon = DocumentPolygonConfiguration(it.asMap()) }
        source.read("bottomBar", Unit) { bottomBar = CameraBottomBar(it.asMap()) }
        source.read("captureFeedback", Unit) { captureFeedback = CaptureFeedback(it.asMap()) }
        source.read("viewFinder", Unit) { viewFinder = ViewFinderConfiguration(it.asMap()) }
        source.read("timeouts", Unit) { timeouts = Timeouts(it.asMap()) }
        source.read("vibration", Unit) { vibration = Vibration(it.asMap()) }
        // Unlike the nested parts, backgroundColor is read as a plain colour string, not a map.
        source.read("backgroundColor", Unit) { backgroundColor = GalleroColor(it as String, false) }
        source.read("cameraPermission", Unit) { cameraPermission = CameraPermissionScreen(it.asMap()) }
        source.read("limitReachedAlertDialog", Unit) { limitReachedAlertDialog = GalleroAlertDialog(it.asMap()) }
    }

    // The JSON form is first turned into a map by toMap, then follows the map path above.
    constructor(json: JSONObject) : this(json.toMap())

    // Writes all 18 fields, each through its own toJson and under the key the map constructor
    // reads. The output is therefore complete even when the source map was partial.
    fun toJson(): JSONObject = JSONObject().apply {
        put("cameraConfiguration", cameraConfiguration.toJson()); put("topBarTitle", topBarTitle.toJson())
        put("topBarBackButton", topBarBackButton.toJson()); put("topBarIntroButton", topBarIntroButton.toJson())
        put("introduction", introduction.toJson()); put("acknowledgement", acknowledgement.toJson())
        put("userGuidance", userGuidance.toJson()); put("topUserGuidance", topUserGuidance.toJson())
        put("scanAssistanceOverlay", scanAssistanceOverlay.toJson()); put("polygon", polygon.toJson())
        put("bottomBar", bottomBar.toJson()); put("captureFeedback", captureFeedback.toJson())
        put("viewFinder", viewFinder.toJson()); put("timeouts", timeouts.toJson()); put("vibration", vibration.toJson())
        put("backgroundColor", backgroundColor.toJson()); put("cameraPermission", cameraPermission.toJson())
        put("limitReachedAlertDialog", limitReachedAlertDialog.toJson())
    }
}
