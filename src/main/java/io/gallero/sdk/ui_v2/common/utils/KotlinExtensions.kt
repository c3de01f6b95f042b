/*
 * Small helpers for the UI: a monotonic millisecond clock, reflection-based field dumping,
 * rotation conversions, localization of texts marked with '?', and a throttling operator for
 * flows. The three textValue variants resolve text the same way. Each reads the localization table
 * from the current theme composition local, so it can only be called during composition.
 */
package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * Builds milliseconds from System.nanoTime, which is monotonic and not tied to wall-clock time, so
 * the result only suits measuring intervals.
 */
internal fun currentSyncTimeMillis(): Long {
    val nanoTime = System.nanoTime()
    val divisor = 1000000L

    return nanoTime / divisor
}

@Suppress("UNCHECKED_CAST")
internal inline fun <reified T : Any> T.fieldsToMap(clazz: KClass<*>): Map<String, String> = LinkedHashMap<String, String>().apply {
    T::class.java.declaredFields.forEach { field ->
        field.isAccessible = true
        // Only fields of the given type are added; their values are expected to be strings
        if (field.type == clazz.java) {
            put(field.name, field.get(this@fieldsToMap) as String)
        }
        field.isAccessible = false
    }
}

/**
 * Converts a rotation in degrees to the corresponding image rotation enum value.
 *
 * @receiver Rotation in degrees
 * @return Image rotation enum value (NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90)
 */
internal fun Int.rotationDegreesToImageRotation(): ImageRotation = when (this) {
    0 -> ImageRotation.NONE
    90 -> ImageRotation.CLOCKWISE_90
    180 -> ImageRotation.CLOCKWISE_180
    270 -> ImageRotation.COUNTERCLOCKWISE_90
    else -> ImageRotation.NONE
}

/** The same, called with the text as argument. */
@Composable
@JvmName("textValueOf")
fun textValue(value: StyledText): String = value.textValue()

@Composable
fun StyledText.textValue(): String {
    val theme = LocalGalleroTheme.current
    // Text containing '?' is a localization key: every '?' is stripped before lookup, so "?title"
    // looks up "title".
    return if (text.contains("?")) {
        theme.localization[text.replace("?", "")]
    } else {
        text
    }
}

internal fun <T : Any> Flow<T>.throttleFirst(
    windowDuration: Long
): Flow<T> {
    // The job starts completed so the first value passes. A value is emitted only when no window
    // job is active. Emitting launches a job that lasts windowDuration ms and drops values until
    // it ends. Completion cancels any pending window.
    var job: Job = Job().apply { complete() }
    return onCompletion { job.cancel() }.run {
        flow {
            coroutineScope {
                this@run.collect { value ->
                    if (!job.isActive) {
                        emit(value)
                        job = launch { delay(windowDuration) }
                    }
                }
            }
        }
    }
}

@Composable
fun ButtonConfiguration.textValue(): String {
    val theme = LocalGalleroTheme.current
    // With no keys, remember resolves the text once and keeps it across recompositions.
    return remember {
        if (text.contains("?")) {
            theme.localization[text.replace("?", "")]
        } else {
            text
        }
    }
}

@Composable
@ReadOnlyComposable
fun String.textValue(): String {
    val theme = LocalGalleroTheme.current
    return if (this.contains("?")) {
        theme.localization[replace("?", "")]
    } else {
        this
    }
}

/**
 * Maps a count of quarter turns to degrees, for example -2 gives 180. Any unlisted count yields 0.
 */
internal fun Int.rotationTimesToDegrees(): Int {
    return when (this) {
        0 -> 0
        1 -> 270
        -1 -> 90
        2, -2 -> 180
        else -> 0
    }
}
