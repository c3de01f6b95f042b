/*
 * Optional mapping of scanned barcodes to the caller's own data (title, subtitle, image): the
 * mapper the caller sets, and the look of the loading and error states of a mapped item. The
 * mapper is not part of the JSON; across an activity start it travels as its class name and is
 * made again there with its no-argument constructor (mappers hold no state of their own).
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.json.JSONObject

/** Maps one scanned barcode to its data, answering through [result] (at most once). */
interface BarcodeItemMapper {
    fun mapBarcodeItem(barcodeItem: BarcodeItem, result: BarcodeMappingResult)
}

/** The answer channel of one mapping request. */
interface BarcodeMappingResult {
    fun onResult(barcodeMappedData: BarcodeMappedData)

    fun onError()
}

/** The data a mapper gives for a barcode. */
@Immutable
@Parcelize
data class BarcodeMappedData(
    val title: String,
    val subtitle: String,
    /** Image URL or Base64 image, or "BARCODE_IMAGE" for the scanned code's own image. */
    val barcodeImage: String,
) : Parcelable {
    constructor(source: Map<String, Any?>) : this(
        title = source.getValue("title") as String,
        subtitle = source.getValue("subtitle") as String,
        barcodeImage = source.getValue("barcodeImage") as String,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        put("title", title); put("subtitle", subtitle); put("barcodeImage", barcodeImage)
    }
}

/** The error state of a mapped item: texts and the retry/cancel buttons. */
@Immutable
@Parcelize
data class BarcodeItemErrorState(
    var title: StyledText = StyledText(text = "?barcodeInfoMappingErrorStateTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitle: StyledText = StyledText(text = "?barcodeInfoMappingErrorStateSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var retryButton: ButtonConfiguration = ButtonConfiguration(
        text = "?barcodeInfoMappingErrorStateRetryButtonTitle",
        background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        text = "?barcodeInfoMappingErrorStateCancelButtonTitle",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false)),
    ),
) : Parcelable {
    constructor(source: Map<String, Any?>) : this() {
        source.obj("title")?.let { title = StyledText(it) }
        source.obj("subtitle")?.let { subtitle = StyledText(it) }
        source.obj("retryButton")?.let { retryButton = ButtonConfiguration(it) }
        source.obj("cancelButton")?.let { cancelButton = ButtonConfiguration(it) }
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("title", title.toJson()); put("subtitle", subtitle.toJson())
        put("retryButton", retryButton.toJson()); put("cancelButton", cancelButton.toJson())
    }
}

/** Writes a mapper as its class name and makes it again from that name. */
internal object BarcodeItemMapperParceler : Parceler<BarcodeItemMapper?> {
    override fun create(parcel: Parcel): BarcodeItemMapper? =
        parcel.readString()?.let { Class.forName(it).getDeclaredConstructor().newInstance() as BarcodeItemMapper }

    override fun BarcodeItemMapper?.write(parcel: Parcel, flags: Int) {
        parcel.writeString(this?.javaClass?.name)
    }
}

@Immutable
@Parcelize
@TypeParceler<BarcodeItemMapper?, BarcodeItemMapperParceler>
data class BarcodeInfoMapping(
    /** Set by the caller in code; null: no mapping. */
    var barcodeItemMapper: BarcodeItemMapper? = null,
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var modalOverlayColor: GalleroColor = GalleroColor("?sbColorModalOverlay", false),
    var loadingMessage: StyledText = StyledText(text = "?barcodeInfoMappingLoadingMessage", color = GalleroColor("?sbColorPrimary", false)),
    var errorState: BarcodeItemErrorState = BarcodeItemErrorState(),
) : Parcelable {
    constructor(source: Map<String, Any?>) : this() {
        source.color("sheetColor")?.let { sheetColor = it }
        source.color("dividerColor")?.let { dividerColor = it }
        source.color("modalOverlayColor")?.let { modalOverlayColor = it }
        source.obj("loadingMessage")?.let { loadingMessage = StyledText(it) }
        source.obj("errorState")?.let { errorState = BarcodeItemErrorState(it) }
    }

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject = JSONObject().apply {
        put("sheetColor", sheetColor.toJson()); put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson()); put("loadingMessage", loadingMessage.toJson())
        put("errorState", errorState.toJson())
    }
}
