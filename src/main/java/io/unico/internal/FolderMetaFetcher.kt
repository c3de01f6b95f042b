/*
 * Polls a batch source for log packages in a loop, turns each new package into a LogEvent and
 * hands the events to the reporter. A batch is deleted only after its events are delivered. Each
 * package is Base64-decoded, passed through NativeLibWrapper.decryptLogData, Base64-decoded again
 * and parsed as JSON, and its event_id is combined with a version value. That version value stays
 * fixed while fetches chain back to back. Packages from batches that could not be deleted are
 * remembered so later polls skip them, and the companion helpers build parts of the failure log
 * text at runtime through reflectively resolved methods.
 */
package io.unico.internal

import android.graphics.Color
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.Base64
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import io.unico.liveness.sdk.core.NativeLibWrapper

import java.lang.reflect.Method

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.yield

/**
 * The class keeps no mutable state of its own. All polling state lives in locals of pollLogs, so
 * each call runs an independent loop.
 */
@Suppress("NAME_SHADOWING")
internal class FolderMetaFetcher(private val folderId: LogBatchSource, private val reporter: EventReporter) {

    /**
     * Runs until the scope is cancelled, and cancellation takes effect at the suspension points
     * delay and yield. The first fetch happens only after an initial two-second wait.
     */
    suspend fun pollLogs(scope: CoroutineScope) {
        delay(2.seconds)
        // This set only grows, and only with packages of batches whose delete failed. It is never
        // cleared during one call.
        val knownPackages = mutableSetOf<String>()
        // A null value means the next non-empty batch reads currentVersion() afresh. The value is
        // kept while batches are fetched back to back, so they all share one version, and it is
        // reset whenever the loop pauses.
        var lastSeenVersion: Long? = null
        while (scope.isActive) {
            var fetchAgain = false
            // A throwing fetch becomes null and is handled like an empty batch: the loop waits 30
            // seconds and tries again.
            val response = runCatching { folderId.fetchBatch() }.getOrNull()
            if (response != null && response.packages.isNotEmpty()) {
                // For example, if currentVersion() returns 7 on the first batch, 7 is stored. A
                // chained fetch on the next iteration reuses 7 instead of calling currentVersion()
                // again.
                val versionBeforeQuery = lastSeenVersion ?: currentVersion()
                lastSeenVersion = versionBeforeQuery
                val newPackages = response.packages.filter { it !in knownPackages }
                // Because runCatching sits inside mapNotNull, a package that fails to decode or
                // parse is dropped on its own while the others are still sent.
                val events = newPackages.mapNotNull { Base64Packager ->
                    runCatching {
                        val raw = NativeLibWrapper.decryptLogData(Base64.decode(Base64Packager, Base64.DEFAULT))
                            .let { Base64.decode(it, Base64.DEFAULT) }
                            .toString(Charsets.UTF_8)

                        // Gson returns null for empty input, so copy would throw here. runCatching
                        // catches that, and the package is dropped.
                        val response = GsonProvider.getGson().fromJson(raw, LogEvent::class.java)
                        response.copy(
                            event_id = response.event_id + versionBeforeQuery,
                        )
                    }.getOrNull()
                }
                // If every package was filtered out or failed, the reporter is not called and the
                // batch still counts as delivered, so it gets deleted. If sendEvents returns
                // false, the batch is left in place and retried after the 30-second pause.
                val delivered = events.isEmpty() || reporter.sendEvents(events)
                if (delivered) {
                    val error = runCatching { folderId.deleteBatch(response.id) }.exceptionOrNull()
                    if (error != null) {
                        // The batch could not be removed, so its entries are skipped from now on
                        response.packages.forEach { knownPackages.add(it) }
                        // The prefix and separator strings are produced by decryptString from
                        // arguments computed with platform calls at each use. intern() returns the
                        // canonical instance.
                        val prefix = decryptString(
                            26 - TextUtils.indexOf("", '0'),
                            KeyEvent.normalizeMetaState(0),
                            (34911 - (Process.myPid() shr 22)).toChar()
                        ).intern()
                        val message = error.message
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val separator = decryptString(
                            21 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1),
                            27 - ((Process.getThreadPriority(0) + 20) shr 6),
                            (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1).toChar()
                        ).intern()
                        // The message is the prefix, the exception message (possibly null), the
                        // separator and the current number of skipped packages.
                        reporter.log(prefix + message + separator + knownPackages.size)
                    }
                }
                // A delivered batch with more waiting is followed by the next fetch right away
                fetchAgain = delivered && response.hasMore
            }
            // When not chaining, the version is cleared so the next batch reads a fresh one.
            if (!fetchAgain) {
                lastSeenVersion = null
                delay(30.seconds)
            }
            // Chained fetches skip the delay, so this yield is what lets other coroutines run and
            // lets cancellation be seen between those fetches.
            yield()
        }
    }

    companion object {
        /**
         * These tables and constants are read only by decryptString and methodName.
         */
        private val cipherChars = charArrayOf()
        private const val cipherKey = -332230161296502974L
        private val nameData = byteArrayOf()
        private const val nameSeed = 131

        // Decodes an obfuscated string constant through reflectively resolved helpers
        private fun decryptString(length: Int, offset: Int, key: Char): String {
            // Works in two passes. The first fills one long per output position by invoking three
            // resolved methods; the second narrows each long to a char.
            try {
                // The loop index lives in this holder and is advanced only by the step method,
                // which receives the holder twice. Both loops depend on that call to terminate.
                val counter = IndexHolder()
                val values = LongArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val index = counter.index
                    val encoded = cipherChars[offset + index]
                    // A cached method is used when present. The name is rebuilt and resolved only
                    // on a cache miss.
                    var mixMethod = ReflectionCache.lookup(-1044261828)
                    if (mixMethod == null) {
                        val nameChar = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                        val nameLength = 42 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        val nameOffset = ((Process.getThreadPriority(0) + 20) shr 6) + 1865
                        val seed = (nameSeed and 5).toByte()
                        val start = (seed - 1).toByte()
                        mixMethod = ReflectionCache.resolve(
                            nameChar, nameLength, nameOffset, 1959011172, false,
                            methodName(seed.toShort(), start.toInt(), start),
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                        )
                    }
                    // The mixed value is derived from the code of the table character at offset
                    // plus position.
                    val mixed = (mixMethod as Method).invoke(null, encoded.code) as Long
                    val position = counter.index.toLong()
                    var keyMethod = ReflectionCache.lookup(-1869248685)
                    if (keyMethod == null) {
                        val nameChar = KeyEvent.getDeadChar(0, 0).toChar()
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val nameLength = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 64
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val nameOffset = 1065 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                        val seed = nameData.size.toByte()
                        val start = (seed - 4).toByte()
                        keyMethod = ReflectionCache.resolve(
                            nameChar, nameLength, nameOffset, 630222859, false,
                            methodName(seed.toShort(), start.toInt(), start),
                            arrayOf<Class<*>?>(
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                        )
                    }
                    // Each output value combines the mixed value, its position, cipherKey and the
                    // code of the key character.
                    values[index] = (keyMethod as Method).invoke(null, mixed, position, cipherKey, key.code) as Long
                    var stepMethod = ReflectionCache.lookup(-467071883)
                    if (stepMethod == null) {
                        val nameChar = (Color.red(0) + 44418).toChar()
                        val nameLength = 35 - ExpandableListView.getPackedPositionGroup(0L)
                        val nameOffset = 1030 - TextUtils.getCapsMode("", 0, 0)
                        val seed = 0.toByte()
                        val start = seed
                        stepMethod = ReflectionCache.resolve(
                            nameChar, nameLength, nameOffset, 1361902381, false,
                            methodName(seed.toShort(), start.toInt(), start),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (stepMethod as Method).invoke(null, counter, counter)
                }
                val chars = CharArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val index = counter.index
                    // toInt().toChar() keeps only the low 16 bits of each computed long.
                    chars[index] = values[index].toInt().toChar()
                    var stepMethod = ReflectionCache.lookup(-467071883)
                    if (stepMethod == null) {
                        val nameChar = (((Process.getThreadPriority(0) + 20) shr 6) + 44418).toChar()
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val nameLength = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 34
                        val nameOffset = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1030
                        val seed = 0.toByte()
                        val start = seed
                        stepMethod = ReflectionCache.resolve(
                            nameChar, nameLength, nameOffset, 1361902381, false,
                            methodName(seed.toShort(), start.toInt(), start),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (stepMethod as Method).invoke(null, counter, counter)
                }
                return String(chars)
            } catch (e: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException. Rethrowing the cause
                // surfaces the underlying exception to the caller.
                throw e.cause ?: e
            }
        }

        // Builds the name of a reflectively resolved helper
        private fun methodName(seed: Short, count: Int, start: Byte): String {
            // Produces 1 - 4*count bytes. The first byte is 101 - seed, and each later byte
            // subtracts the next data entry from the previous value. The read position starts at 3
            // - 4*start and is incremented before each read.
            var position = 3 - start * 4
            val data = nameData
            var value = 101 - seed
            val scaled = count * 4
            val out = ByteArray(1 - scaled)
            // Because the array length is 1 - 4*count, the loop ends when index reaches -4*count.
            // With count 0, as for the step method, a single character with code 101 - seed is
            // returned without reading data.
            val last = 0 - scaled
            var index = 0
            while (true) {
                position++
                out[index] = value.toByte()
                if (index == last) {
                    // Masking with 0xff maps bytes above 127 to chars 128 to 255 instead of
                    // negative values.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                index++
                value += -data[position]
            }
        }
    }

}
