/*
 * Defines the configuration of the review and reorder screens, including the review bottom bar and
 * the "more" popup, and fills each from a map. Every map constructor first builds the all-defaults
 * object and then replaces only the properties whose keys are present. Nested entries are handed
 * to their own map constructors, which is how ReviewScreenConfiguration reaches
 * ReviewBottomBarConfiguration and ReviewMorePopupMenu.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.IconButton
import io.gallero.sdk.ui_v2.common.PopupMenuItem
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.UserGuidanceConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Builds a bar button whose title has the given text in the ?sbColorOnPrimary colour and leaves
 * the rest at BarButtonConfiguration's defaults. Each call makes a new object, so every default
 * instance gets its own.
 */
private fun barButton(title: String) = BarButtonConfiguration(title = StyledText(text = title, color = GalleroColor("?sbColorOnPrimary", false)))

/** The buttons under the review pager. */
@Immutable
@Parcelize
data class ReviewBottomBarConfiguration(
    var addButton: BarButtonConfiguration = barButton("Add"),
    var retakeButton: BarButtonConfiguration = barButton("Retake"),
    var cropButton: BarButtonConfiguration = barButton("Crop"),
    var rotateButton: BarButtonConfiguration = barButton("Rotate"),
    var deleteButton: BarButtonConfiguration = barButton("Delete"),
    var submitButton: ButtonConfiguration = ButtonConfiguration(text = "Submit"),
) : Parcelable {
    // A present key replaces the whole button with BarButtonConfiguration(entry), which does not
    // start from barButton. So an "addButton" entry without a title does not carry over the "Add"
    // text set here. Entries must be maps, since asMap throws on anything else.
    constructor(source: Map<String, Any?>) : this() {
        source.read("addButton", Unit) { addButton = BarButtonConfiguration(it.asMap()) }
        source.read("retakeButton", Unit) { retakeButton = BarButtonConfiguration(it.asMap()) }
        source.read("cropButton", Unit) { cropButton = BarButtonConfiguration(it.asMap()) }
        source.read("rotateButton", Unit) { rotateButton = BarButtonConfiguration(it.asMap()) }
        source.read("deleteButton", Unit) { deleteButton = BarButtonConfiguration(it.asMap()) }
        // The submit button is a plain ButtonConfiguration, not a bar button like the others.
        source.read("submitButton", Unit) { submitButton = ButtonConfiguration(it.asMap()) }
    }
}

/** The review screen's "more" menu. */
@Immutable
@Parcelize
data class ReviewMorePopupMenu(
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var reorderPages: PopupMenuItem = PopupMenuItem(title = StyledText(text = "Reorder pages", color = GalleroColor("?sbColorOnSurface", false))),
    var deleteAll: PopupMenuItem = PopupMenuItem(title = StyledText(text = "Delete all", color = GalleroColor("?sbColorNegative", false))),
) : Parcelable {
    /**
     * Follows the same pattern: the background colour is read as a string and the two items as
     * PopupMenuItem maps. A present item replaces its default title and colour entirely.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.read("backgroundColor", Unit) { backgroundColor = GalleroColor(it as String, false) }
        source.read("reorderPages", Unit) { reorderPages = PopupMenuItem(it.asMap()) }
        source.read("deleteAll", Unit) { deleteAll = PopupMenuItem(it.asMap()) }
    }
}

/** The review screen. */
@Immutable
@Parcelize
data class ReviewScreenConfiguration(
    var enabled: Boolean = true,
    var topBarTitle: StyledText = StyledText(text = "Review", color = GalleroColor("?sbColorOnPrimary", false)),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(text = "Back"),
    var topBarMoreButton: IconButton = IconButton(visible = true, color = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "More"),
    var morePopup: ReviewMorePopupMenu = ReviewMorePopupMenu(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var pageCounter: UserGuidanceConfiguration = UserGuidanceConfiguration(),
    var switchNextPageButton: IconButton = IconButton(visible = true, color = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "Next page"),
    var switchPreviousPageButton: IconButton = IconButton(visible = true, color = GalleroColor("?sbColorOnPrimary", false), accessibilityDescription = "Previous page"),
    var bottomBar: ReviewBottomBarConfiguration = ReviewBottomBarConfiguration(),
    var zoomOverlay: ZoomOverlay = ZoomOverlay(),
    var deleteAllPagesAlertDialog: GalleroAlertDialog = GalleroAlertDialog(),
    var deletePageAlertDialog: GalleroAlertDialog = GalleroAlertDialog(),
) : Parcelable {
    /**
     * When present, enabled must be a Boolean; a string such as "true" makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.read("enabled", Unit) { enabled = it as Boolean }
        source.read("topBarTitle", Unit) { topBarTitle = StyledText(it.asMap()) }
        source.read("topBarBackButton", Unit) { topBarBackButton = ButtonConfiguration(it.asMap()) }
        // The three icon buttons default to visible, in the ?sbColorOnPrimary colour, each with
        // its own accessibility text. A present entry is built from IconButton(entry) alone,
        // without those defaults.
        source.read("topBarMoreButton", Unit) { topBarMoreButton = IconButton(it.asMap()) }
        source.read("morePopup", Unit) { morePopup = ReviewMorePopupMenu(it.asMap()) }
        source.read("backgroundColor", Unit) { backgroundColor = GalleroColor(it as String, false) }
        source.read("pageCounter", Unit) { pageCounter = UserGuidanceConfiguration(it.asMap()) }
        source.read("switchNextPageButton", Unit) { switchNextPageButton = IconButton(it.asMap()) }
        source.read("switchPreviousPageButton", Unit) { switchPreviousPageButton = IconButton(it.asMap()) }
        // The entry goes to ReviewBottomBarConfiguration's map constructor, so any button it
        // leaves out keeps its barButton default there.
        source.read("bottomBar", Unit) { bottomBar = ReviewBottomBarConfiguration(it.asMap()) }
        source.read("zoomOverlay", Unit) { zoomOverlay = ZoomOverlay(it.asMap()) }
        // The two alert dialogs share one type but are set from separate keys, so each can be
        // changed alone.
        source.read("deleteAllPagesAlertDialog", Unit) { deleteAllPagesAlertDialog = GalleroAlertDialog(it.asMap()) }
        source.read("deletePageAlertDialog", Unit) { deletePageAlertDialog = GalleroAlertDialog(it.asMap()) }
    }

    /**
     * default() is the all-defaults review screen, and Java can call it statically.
     */
    companion object {
        @JvmStatic
        fun default() = ReviewScreenConfiguration()
    }
}

/** The reorder screen. */
@Immutable
@Parcelize
data class ReorderScreenConfiguration(
    var topBarTitle: StyledText = StyledText(text = "Reorder pages", color = GalleroColor("?sbColorOnPrimary", false)),
    var topBarBackButton: ButtonConfiguration = ButtonConfiguration(text = "Back"),
    var topBarConfirmButton: ButtonConfiguration = ButtonConfiguration(text = "Done"),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var guidance: UserGuidanceConfiguration = UserGuidanceConfiguration(),
) : Parcelable {
    /**
     * The reorder screen follows the same rule: only present keys replace their defaults, and
     * backgroundColor must be a string.
     */
    constructor(source: Map<String, Any?>) : this() {
        source.read("topBarTitle", Unit) { topBarTitle = StyledText(it.asMap()) }
        source.read("topBarBackButton", Unit) { topBarBackButton = ButtonConfiguration(it.asMap()) }
        source.read("topBarConfirmButton", Unit) { topBarConfirmButton = ButtonConfiguration(it.asMap()) }
        source.read("backgroundColor", Unit) { backgroundColor = GalleroColor(it as String, false) }
        source.read("guidance", Unit) { guidance = UserGuidanceConfiguration(it.asMap()) }
    }
}
