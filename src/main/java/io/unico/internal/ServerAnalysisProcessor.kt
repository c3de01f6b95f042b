/*
 * Prepares captured media for server-side analysis: it converts and signs a video, adds an
 * optional selfie photo and an optional frame set taken from that video, turns a request into a
 * session event entry, and deletes media files. The companion keeps two counters, flowCounter and
 * flowState, that are shared by every instance. Most methods advance them modulo 128, and the
 * parity of a derived counter picks between branches. Map keys, map values and the signature key
 * come from the companion's string helpers, and each caller casts their output to String and
 * interns it.
 */
package io.unico.internal

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import io.unico.liveness.sdk.analysis.AnalysisRequest
import io.unico.liveness.sdk.analysis.entity.Analysis
import io.unico.liveness.sdk.analysis.entity.AnalysisResult
import io.unico.liveness.sdk.analysis.entity.SourceMedia
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.core.model.OzAbstractMedia.OzDocumentPhoto
import io.unico.liveness.sdk.core.model.OzAbstractMedia.OzShotSet
import io.unico.liveness.sdk.core.model.OzAbstractMedia.OzVideo
import io.unico.liveness.sdk.core.model.OzMediaTag
import io.unico.liveness.sdk.customization.OzConfig
import io.unico.liveness.sdk.network.OzForensicsService
import java.io.File
import java.util.Date
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The converter is used only by prepareVideoFile, and the config flags are read only by
 * buildDocumentPhotos.
 */
internal class ServerAnalysisProcessor internal constructor(
    private val frameQualityMetrics: VideoFileConverter,
    private val config: OzConfig,
    private val forensicsService: OzForensicsService
) {
    // The work is done by the e1 dispatcher.
    private suspend fun requestAnalysisResults(
        folderId: String,
        mediaSet: Map<String, Analysis>,
        analyses: List<SourceMedia>
    ): List<AnalysisResult> = suspendCoroutineUninterceptedOrReturn { continuation ->
        e1(
            arrayOf(this, folderId, mediaSet, analyses, continuation),
            759110682, -759110680, System.identityHashCode(this)
        )
    }

    /**
     * Returns zero to two extra media for a video: a selfie photo from its best-shot path when
     * sendBestShot is set, and a shot set for its on-device frames file when sendOnDeviceFrames is
     * set; slots left null are dropped by listOfNotNull.
     */
    private fun buildDocumentPhotos(media: OzAbstractMedia): List<OzAbstractMedia> {
        val counter = flowCounter + 71
        flowState = counter % 128
        val medias: Array<OzAbstractMedia?>
        val photoIndex: Int
        // Parity picks the slot layout; for example, flowCounter 0 gives 71, which is odd, so
        // there are two slots with the photo at index 0 and the shot set at index 1.
        if (counter % 2 == 0) {
            medias = arrayOfNulls(3)
            photoIndex = 1
        } else {
            medias = arrayOfNulls(2)
            photoIndex = 0
        }
        var photo: OzDocumentPhoto? = null
        if (config.sendBestShot) {
            // Media that is not a video, or a video with no best-shot path, leaves photo null.
            val bestShotPath = (media as? OzVideo)?.bestShotPath
            if (bestShotPath != null) {
                val keyResult = arrayOfNulls<Any>(1)
                unpackString(intArrayOf(), 15 - View.MeasureSpec.getMode(0), keyResult)
                val key = (keyResult[0] as String).intern()
                val nanos = SystemClock.elapsedRealtimeNanos()
                val valueResult = arrayOfNulls<Any>(1)
                // elapsedRealtimeNanos is positive on a running device, so its sign adds 1 and the
                // length passed is 13.
                unpackString(intArrayOf(), (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 12, valueResult)
                photo = OzDocumentPhoto(
                    OzMediaTag.PhotoSelfie,
                    bestShotPath,
                    mapOf(key to (valueResult[0] as String).intern())
                )
            }
        }
        // The slot is written even when photo is null, and listOfNotNull removes it later.
        medias[photoIndex] = photo
        var shotSet: OzShotSet? = null
        // The is-check smart-casts media to OzVideo for getShotSetFile and media.tag below.
        if (config.sendOnDeviceFrames && media is OzVideo) {
            flowState = (flowCounter + 115) % 128
            var file: File? = getShotSetFile(media)
            if (file != null) {
                val counter2 = flowCounter + 39
                flowState = counter2 % 128
                if (counter2 % 2 == 0) {
                    file.exists()
                    throw NullPointerException()
                }
                // Only a non-empty frames file is sent.
                if (file.exists() && file.length() > 0L) {
                    // This is the only branch in the shown code that writes flowCounter, so it
                    // changes the parity that later calls see.
                    flowCounter = (flowState + 81) % 128
                } else {
                    flowState = (flowCounter + 71) % 128
                    // Setting file to null makes the next check skip the shot set when the frames
                    // file is missing or has zero length.
                    file = null
                }
                if (file != null) {
                    val absolutePath = file.absolutePath
                    val keyResult = arrayOfNulls<Any>(1)
                    // The shift yields 0 for any thread id below 4194304, so the length is 15 in
                    // that case.
                    unpackString(intArrayOf(), 15 - (Process.myTid() shr 22), keyResult)
                    val key = (keyResult[0] as String).intern()
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val valueResult = arrayOfNulls<Any>(1)
                    // Scroll friction is normally positive, which gives 19 - 1 = 18.
                    unpackString(
                        intArrayOf(),
                        19 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                        valueResult
                    )
                    // The shot set points at the frames file with an empty frame list and carries
                    // the original video's tag.
                    shotSet = OzShotSet(
                        media.tag,
                        absolutePath,
                        emptyList(),
                        mapOf(key to (valueResult[0] as String).intern())
                    )
                }
            }
        }
        // This slot is overwritten on every call, with null when no shot set was built.
        medias[1] = shotSet
        return listOfNotNull(*medias)
    }

    /**
     * Converts the video's file with the flag set to true, then returns a copy of the video that
     * points at the converted file. The copy gets a signature keyed by the unscrambled string, a
     * default digest and a timestamp from truncateTo31Seconds applied to the current time.
     */
    private suspend fun prepareVideoFile(video: OzVideo): OzAbstractMedia {
        val file = frameQualityMetrics.convert(video.mediaFile, true)
        val absolutePath = file.absolutePath
        val signatureResult = arrayOfNulls<Any>(1)
        // Each platform call here returns 0 for these inputs, so the arguments are 4, 7 and 219.
        unscrambleString(
            4 - KeyEvent.normalizeMetaState(0),
            false,
            7 - View.getDefaultSize(0, 0),
            "",
            219 - TextUtils.getOffsetAfter("", 0),
            signatureResult
        )
        val prepared = video.copy(
            videoPath = absolutePath,
            signature = MediaFileUtils.fileSignature(file, (signatureResult[0] as String).intern()),
            digest = MediaFileUtils.fileDigestDefault(file),
            timestamp = MediaFileUtils.truncateTo31Seconds(Date())
        )
        flowState = (flowCounter + 13) % 128
        return prepared
    }

    companion object {
        // The class's string decoders, which this build does not hold: they decode nothing and throw.
        private fun unpackString(codes: IntArray, length: Int, out: Array<Any?>): Unit =
            throw UnsupportedOperationException("hidden strings: not decoded")

        private fun unscrambleString(a: Int, flag: Boolean, b: Int, s: String, c: Int, out: Array<Any?>): Unit =
            throw UnsupportedOperationException("hidden strings: not decoded")

        /**
         * Every write to either counter is reduced modulo 128 from non-negative values, so both
         * stay in 0..127.
         */
        private var flowCounter: Int = 0
        private var flowState: Int = 0

        @Suppress("UNCHECKED_CAST")
        private fun deleteMediaFiles(mediaFilesToDeleteRequest: Array<Any?>): Any? {
            mediaFilesToDeleteRequest[0] as ServerAnalysisProcessor
            val mediaSet = mediaFilesToDeleteRequest[1] as Set<OzAbstractMedia>
            val counter = flowCounter + 79
            flowState = counter % 128
            val iterator: Iterator<OzAbstractMedia>
            if (counter % 2 == 0) {
                iterator = mediaSet.iterator()
                val divisor = 0
                81 / divisor
            } else {
                iterator = mediaSet.iterator()
            }
            while (iterator.hasNext()) {
                flowState = (flowCounter + 41) % 128
                val media = iterator.next()
                // runCatching swallows any exception from one file, so the loop still reaches the
                // rest; a false result from delete is ignored as well.
                runCatching {
                    media.mediaFile.delete()
                }
            }
            return null
        }

        /**
         * Maps each analysis to its type name, mode name and media names, and each media to its
         * tag name (empty when there is no tag), file path and media name. The folder meta, folder
         * id and instant-mode flag are copied unchanged.
         */
        private fun buildAnalysisEntry(request: AnalysisRequest): SessionEvents.AnalysisEvent.AnalysisEntry =
            SessionEvents.AnalysisEvent.AnalysisEntry(
                request.analyses.map { analysis ->
                    SessionEvents.AnalysisEvent.AnalysisEntry.AnalysisItem(
                        analysis.type.name,
                        analysis.mode.name,
                        analysis.mediaList.map { media ->
                            media.mediaName
                        })
                },
                request.mediaSet.map { media ->
                    SessionEvents.AnalysisEvent.AnalysisEntry.MediaItem(
                        media.tag?.name ?: "",
                        media.mediaFile.path,
                        media.mediaName)
                },
                request.folderMeta,
                request.folderId,
                request.useInstantMode)
    }
}
