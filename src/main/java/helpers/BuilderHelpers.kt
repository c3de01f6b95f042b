/*
 * Static helpers that stand in for short, repeated call sequences. Path helpers either start a
 * PathBuilder with a move and an optional line, or append segments to one and close the subpath,
 * often returning the accumulated nodes. Composition helpers close replaceable groups and nodes on
 * the Composer, so their calls must pair with starts made elsewhere. The rest pass success or
 * camera, web-view and connection failures to callbacks, build Ktor requests, write map entries,
 * and combine hashes or integers.
 */
package helpers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import io.flutter.plugins.camerax.CameraXError
import io.flutter.plugins.webviewflutter.AndroidWebKitError
import io.flutter.plugins.webviewflutter.createConnectionError
import io.intercom.android.sdk.survey.SurveyUiColors
import io.intercom.android.sdk.survey.model.SurveyCustomization
import io.intercom.android.sdk.survey.toSurveyUiColors
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.http.Url
import io.ktor.http.takeFrom
import io.ktor.utils.io.core.prematureEndOfStream
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.sentry.ILogger
import io.sentry.ObjectWriter
import java.io.IOException
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.ranges.IntRange
import kotlin.reflect.KProperty1

object BuilderHelpers {
    @JvmStatic
    fun appendTriangle(
        builder: PathBuilder,
        startX: Float,
        startY: Float,
        secondX: Float,
        secondY: Float,
    ): List<PathNode> {
        // Both points are absolute; the first line starts from the builder's current point, and
        // close draws the third side back to the subpath start.
        builder.lineTo(startX, startY)
        builder.lineTo(secondX, secondY)
        builder.close()
        return builder.nodes
    }

    @JvmStatic
    fun appendRelativeTriangle(
        builder: PathBuilder,
        startX: Float,
        startY: Float,
        secondX: Float,
        secondY: Float,
    ): List<PathNode> {
        // Each offset is relative to the point before it, so from (0,0) the offsets (4,0) and
        // (0,3) reach (4,0) and then (4,3) before closing.
        builder.lineToRelative(startX, startY)
        builder.lineToRelative(secondX, secondY)
        builder.close()
        return builder.nodes
    }

    @JvmStatic
    fun appendVerticalTail(
        builder: PathBuilder,
        firstX: Float,
        firstY: Float,
        secondX: Float,
    ) {
        // The last argument is used as a vertical offset from firstY, not as an x value; nothing
        // is returned.
        builder.lineTo(firstX, firstY)
        builder.verticalLineToRelative(secondX)
        builder.close()
    }

    @JvmStatic
    @Composable
    fun addVerticalSpacer(height: Float, companion: Modifier.Companion) {
        Spacer(modifier = companion.height(Dp(height)))
    }

    @JvmStatic
    fun endGroups(composer: Composer) {
        // Closes in reverse order of opening: one replaceable group, the node inside the groups,
        // then two outer groups. The caller must have started exactly these, or the composer's
        // group stack goes out of balance.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }

    @JvmStatic
    fun endGroupsAndCheckTrace(composer: Composer): Boolean {
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        // Same sequence as endGroups, then reports whether Compose tracing is active.
        return isTraceInProgress()
    }

    @JvmStatic
    fun succeedWithUnit(
        value: Unit,
        callback: (Result<Unit>) -> Unit,
    ) {
        callback(Result.success(value))
    }

    @JvmStatic
    @Throws(IOException::class)
    fun Map<String, Any?>.writeMapEntry(
        sourceKey: String,
        writer: ObjectWriter,
        targetKey: String,
        logger: ILogger,
    ) {
        // let runs even when the key is absent, so the target name is always written and a null
        // value goes to writer.value.
        this[sourceKey].let { value ->
            writer.name(targetKey)
            writer.value(logger, value)
        }
    }

    @JvmStatic
    fun StyledText.combineTextHash(
        seed: Int,
        multiplier: Int,
    ): Int = (hashCode() + seed) * multiplier

    @JvmStatic
    fun <T> CameraXError.reportCameraError(
        callback: (Result<T>) -> Unit,
    ) {
        callback(Result.failure(this))
    }

    @JvmStatic
    fun <T> AndroidWebKitError.reportWebKitError(
        callback: (Result<T>) -> Unit,
    ) {
        callback(Result.failure(this))
    }

    @JvmStatic
    fun <T> failWithWebKitError(
        code: String,
        message: String?,
        details: String?,
        callback: (Result<T>) -> Unit,
    ) {
        // Builds the error from the three fields before failing the callback; failWithCameraError
        // does the same with CameraXError.
        callback(Result.failure(AndroidWebKitError(code, message, details)))
    }

    @JvmStatic
    fun <T> failWithCameraError(
        code: String,
        message: String?,
        details: String?,
        callback: (Result<T>) -> Unit,
    ) {
        callback(Result.failure(CameraXError(code, message, details)))
    }

    @JvmStatic
    fun newMovePath(
        startX: Float,
        startY: Float,
    ): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(x = startX, y = startY)
        return builder
    }

    @JvmStatic
    fun newLinePath(
        startX: Float,
        startY: Float,
        secondX: Float,
        secondY: Float,
    ): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(x = startX, y = startY)
        builder.lineTo(x = secondX, y = secondY)
        return builder
    }

    @JvmStatic
    fun newRelativeLinePath(
        startX: Float,
        startY: Float,
        secondX: Float,
        secondY: Float,
    ): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(x = startX, y = startY)
        // The end is offset from the start: (2,3) with delta (4,1) ends the line at (6,4).
        builder.lineToRelative(dx = secondX, dy = secondY)
        return builder
    }

    @JvmStatic
    @Composable
    fun createColumnPolicy(
        companion: Alignment.Companion,
        position: Arrangement.Vertical,
        groupKey: Int,
    ): MeasurePolicy {
        val policy = columnMeasurePolicy(
            verticalArrangement = position,
            horizontalAlignment = companion.Start,
        )
        // Starts a group that this method leaves open, so the caller must end it after laying out
        // the column; horizontal alignment is always Start.
        currentComposer.startReplaceableGroup(groupKey)
        return policy
    }

    @JvmStatic
    fun createSurveyColors(
        key: String,
        secondaryColor: String,
    ): SurveyUiColors {
        val config = SurveyCustomization(key, secondaryColor)
        return config.toSurveyUiColors()
    }

    @JvmStatic
    fun buildRequestWithUrl(
        urlString: String,
        applyBlock: HttpRequestBuilder.() -> Unit,
    ): HttpRequestBuilder {
        val requestBuilder = HttpRequestBuilder()
        // The URL is set before the block runs, so the block can override it.
        requestBuilder.url(urlString)
        requestBuilder.applyBlock()
        return requestBuilder
    }

    @JvmStatic
    fun buildRequest(configure: HttpRequestBuilder.() -> Unit): HttpRequestBuilder {
        val result = HttpRequestBuilder()
        result.configure()
        return result
    }

    @JvmStatic
    fun applyUrlTo(
        builder: HttpRequestBuilder,
        url: Url,
        block: HttpRequestBuilder.() -> Unit,
        target: HttpRequestBuilder,
    ) {
        // The URL goes into builder while block runs on target; they are one object only if the
        // caller passes the same builder twice.
        builder.url.takeFrom(url)
        block.invoke(target)
    }

    @JvmStatic
    fun <T> reportConnectionError(
        channelName: String,
        callback: (Result<T>) -> Unit,
    ) {
        callback(Result.failure(createConnectionError(channelName)))
    }

    @JvmStatic
    fun <K, V> LinkedHashMap<K, in ArrayList<V>>.putNewList(
        key: K,
    ): ArrayList<V> {
        // Any list already under key is replaced, and the new empty list is returned for the
        // caller to fill.
        val list = ArrayList<V>()
        this[key] = list
        return list
    }

    @JvmStatic
    fun throwPrematureEnd(index: Int): Nothing {
        throw prematureEndOfStream(index)
    }

    @JvmStatic
    fun createProperty(
        type: Class<*>,
        name: String,
        signature: String,
        flags: Int,
    ): KProperty1<*, *> {
        // Wraps the class, name, signature and flags in a property reference and passes it through
        // Reflection.property1 to get a KProperty1.
        return Reflection.property1(PropertyReference1Impl(type, name, signature, flags))
    }

    @JvmStatic
    fun addRangeEnd(
        index: Int,
        range: IntRange,
    ): Int = range.endInclusive + index

    @JvmStatic
    fun addUnsigned(
        value: UInt,
        delta: Int,
    ): UInt = value + delta.toUInt()

    @JvmStatic
    fun combineColorHash(
        color: GalleroColor,
        seed: Int,
        multiplier: Int,
    ): Int = (color.hashCode() + seed) * multiplier

    @JvmStatic
    fun appendReflectiveCurve(
        builder: PathBuilder,
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float,
    ): List<PathNode> {
        // The first control point mirrors the previous curve's last control point; x1, y1 give the
        // second control point and x2, y2 the end, both relative.
        builder.reflectiveCurveToRelative(x1, y1, x2, y2)
        builder.close()
        return builder.nodes
    }

    @JvmStatic
    fun appendStepPath(
        builder: PathBuilder,
        moveX: Float,
        moveY: Float,
        horizontalDelta: Float,
        verticalDelta: Float,
    ) {
        // Draws an L-shaped step: from (1,1) with deltas 3 and 2 it reaches (4,1) and then (4,3),
        // leaving the subpath open.
        builder.moveTo(x = moveX, y = moveY)
        builder.horizontalLineToRelative(horizontalDelta)
        builder.verticalLineToRelative(verticalDelta)
    }
}
