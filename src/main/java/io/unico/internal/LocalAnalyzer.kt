/*
 * Runs on-device liveness analysis: a biometry check that compares face images pairwise, and a
 * quality check that scores frames from videos, shot archives or photos. Both public entry points
 * first check that local analysis is available and then that the license allows it, and each
 * failure throws an OzException whose message comes from decryptString. The models are lazy
 * singletons shared by both checks, and startInitThread can build them ahead of time. Every step
 * reports progress and scores through OzLivenessSDK.logger as SdkEvent records.
 */
package io.unico.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.Size
import arith.Modular
import io.unico.liveness.sdk.analysis.entity.Analysis
import io.unico.liveness.sdk.analysis.entity.AnalysisResult
import io.unico.liveness.sdk.core.OzLivenessSDK
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.core.model.OzMediaTag
import io.unico.liveness.sdk.exceptions.OzException
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Method
import java.util.zip.ZipInputStream
import kotlin.concurrent.thread

internal object LocalAnalyzer {

    /**
     * Built on first access, either by startInitThread or by the first quality analysis, and then
     * reused for every later call.
     */
    private val qualityModel: InferenceModel<Bitmap, Float> by lazy { QualityModel(OzLivenessSDK.logger) }
    private val podiumAnalyzer: PodiumAnalyzer by lazy { OzLivenessSDK.podiumAnalyzer }
    /**
     * Takes a pair of bitmaps and returns one score. reportResult passes the pass mark when that
     * score is at least 0.84.
     */
    private val defaultRequest: InferenceModel<Pair<Bitmap, Bitmap>, Float> by lazy {
        BiometryModel(OzLivenessSDK.logger)
    }
    /**
     * Shared state for the string helpers: decodeName reads cipherBytes, and decryptString reads
     * charTable and xorChar.
     */
    private var cipherBytes: ByteArray = byteArrayOf()
    private var charTable = charArrayOf()
    private var xorChar = '\u8BF8'

    /**
     * Decodes a string constant: pairs of characters are substituted through [charTable]
     * (using [xorChar] as the table width) and every character is then XOR-masked.
     */
    private fun decryptString(key: Byte, encryptedValue: String, length: Int): String {
        // Characters are decoded two at a time; a pair's output depends on where both characters
        // sit in the grid built from charTable.
        val input = encryptedValue.toCharArray()
        val state = CipherState()
        // The grid is rebuilt on each call, and every entry goes through remapChar; position = row
        // * width + column.
        val array = CharArray(charTable.size) { index -> remapChar(charTable[index]) }
        val width = remapChar(xorChar).code
        val intType: Class<*> = Int::class.javaPrimitiveType!!
        val objectType: Class<*> = Any::class.java

        val output = CharArray(length)
        var pairedLength = length
        // An odd length leaves one trailing character unpaired; it is only shifted down by key.
        // For example, length 5 pairs indices 0–3 and handles index 4 here.
        if (length % 2 != 0) {
            pairedLength = length - 1
            output[pairedLength] = (input[pairedLength].code - key).toChar()
        }
        if (pairedLength > 1) {
            state.index = 0
            while (state.index < pairedLength) {
                val position = state.index
                val first = input[position]
                state.first = first
                val second = input[position + 1]
                state.second = second
                // A pair of equal characters skips the grid; each character is only shifted down
                // by key.
                if (first == second) {
                    output[position] = (first.code - key).toChar()
                    output[position + 1] = (second.code - key).toChar()
                } else {
                    // The row and column fields that the code below reads from state are taken
                    // after this call, so it must run before them.
                    val column = invokeCipherMethod(
                        -1614362391, '\uBF59', 32, 380, 717438897, "",
                        arrayOf(
                            objectType, objectType, intType, objectType, objectType, intType,
                            objectType, objectType, intType, objectType, objectType, intType, objectType
                        ),
                        arrayOf(
                            state, state, width, state, state, width,
                            state, state, width, state, state, width, state
                        )
                    ) as Int
                    val secondColumn = state.secondColumn
                    if (column == secondColumn) {
                        // Both characters share a column.
                        val firstIndex = invokeCipherMethod(
                            535615353, '\u0000', 36, 3119, -1427562463, decodeName(0, 0, 0),
                            arrayOf(
                                objectType, objectType, intType, intType, objectType, objectType,
                                intType, intType, objectType, intType, objectType
                            ),
                            arrayOf(
                                state, state, width, width, state, state,
                                width, width, state, width, state
                            )
                        ) as Int
                        // Flattens the grid position, e.g. row 2, column 3 with width 5 gives
                        // index 13.
                        val secondIndex = state.secondRow * width + state.secondColumn
                        output[state.index] = array[firstIndex]
                        output[state.index + 1] = array[secondIndex]
                    } else {
                        val firstRow = state.firstRow
                        val secondRow = state.secondRow
                        if (firstRow == secondRow) {
                            // Both characters share a row: shift both columns.
                            val shiftedFirst = Modular.wrap(state.firstColumn, width, 1, width)
                            state.firstColumn = shiftedFirst
                            val shiftedSecond = Modular.wrap(secondColumn, width, 1, width)
                            state.secondColumn = shiftedSecond
                            output[state.index] = array[firstRow * width + shiftedFirst]
                            output[state.index + 1] = array[secondRow * width + shiftedSecond]
                        } else {
                            // Rectangle: each character takes the other one's column.
                            val firstColumn = state.firstColumn
                            output[state.index] = array[firstRow * width + secondColumn]
                            output[state.index + 1] = array[secondRow * width + firstColumn]
                        }
                    }
                }
                // Steps over the pair just written. pairedLength is even, so the loop never reads
                // past the last pair.
                state.index += 2
            }
        }
        // The mask is applied to every character, including the unpaired one and characters from
        // equal pairs.
        for (index in 0 until length) {
            output[index] = (output[index].code xor 0x359A).toChar()
        }
        return String(output)
    }

    /**
     * Passes the character code to a cached cipher method and casts the result back to a Char.
     */
    private fun remapChar(value: Char): Char =
        invokeCipherMethod(
            -742959123, '\u0000', 28, 252, 1722982581, "",
            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
            arrayOf<Any?>(value.code)
        ) as Char

    /** Invokes a cached cipher method, loading it first if it is not cached yet. */
    private fun invokeCipherMethod(
        id: Int,
        key: Char,
        length: Int,
        offset: Int,
        hash: Int,
        name: String,
        parameterTypes: Array<Class<*>>,
        arguments: Array<Any?>
    ): Any? = try {
        // A method cached under id is used directly, and load runs only on a cache miss.
        val method = CipherMethods.lookup(id)
            ?: CipherMethods.load(key, length, offset, hash, false, name, parameterTypes)
        (method as Method).invoke(null, *arguments)
    } catch (e: Throwable) {
        // Reflection wraps failures, so rethrowing the cause lets callers see the exception that
        // the invoked method itself threw.
        throw e.cause ?: e
    }

    /**
     * Each byte after the first is the previous byte minus the next byte of cipherBytes, and bytes
     * are read as unsigned chars. With first = 0 the size is 1, so the loop returns before reading
     * cipherBytes.
     */
    private fun decodeName(first: Int, second: Int, third: Short): String {
        val size = 1 - first * 2
        var position = 3 - third * 2
        var value = 119 - second * 3
        val source = cipherBytes
        val bytes = ByteArray(size)
        var index = 0
        while (true) {
            bytes[index++] = value.toByte()
            position++
            if (index == size) {
                return String(CharArray(size) { (bytes[it].toInt() and 0xFF).toChar() })
            }
            value -= source[position]
        }
    }

    /**
     * Delegates to LicenseManager.checkFeature with the SDK's license manager and its identity
     * hash, and casts the result to Boolean.
     */
    private fun hasLicense(): Boolean {
        val licenseManager = OzLivenessSDK.licenseManager
        return LicenseManager.checkFeature(
            arrayOf<Any?>(licenseManager), 1589155338, -1589155338, System.identityHashCode(licenseManager)
        ) as Boolean
    }

    /**
     * Runs the on-device biometry check: every pair of consecutive face images is compared
     * and the lowest similarity decides the result.
     */
    @Throws(OzException::class)
    fun reportResult(analysis: Analysis): AnalysisResult {
        // The availability check comes before the license check, so a device without local support
        // never reaches the license lookup.
        if (!LocalAnalysisSupport.isAvailable) {
            throw OzException(decryptString(122, "", 73).intern())
        }
        if (!hasLicense()) {
            throw OzException(decryptString(96, "", 41).intern())
        }

        val mediaNames = analysis.mediaList.map { it.mediaName }
        logAnalysisStart(Analysis.Type.BIOMETRY, mediaNames, defaultRequest.modelName(), false)

        // Media without an image path are dropped, so only the remaining images are compared.
        val imagePaths = analysis.mediaList.mapNotNull { it.imagePath }

        // No images fails here; a single image passes this check but fails in the else branch
        // below.
        if (imagePaths.isEmpty()) {
            throw OzException(decryptString(4, "", 14).intern())
        }

        if (imagePaths.size >= 2) {
            // zipWithNext compares neighbours only: images A, B, C give the pairs (A,B) and (B,C).
            // A failed prediction scores 0, which fails the whole check. alignFace runs outside
            // runCatching, so an unreadable image propagates its exception.
            val analysisScores = imagePaths.map { alignFace(it) }
                .zipWithNext()
                .map { (first, second) ->
                    runCatching { defaultRequest.predict(first to second) }.getOrDefault(0f)
                }

            // Holds the lowest pair score; 0 only when there are no scores.
            val avg = analysisScores.minOrNull() ?: 0f

            // The bound is inclusive: scores [0.9, 0.84] pass, while [0.9, 0.83] fail on 0.83.
            val result = avg >= 0.84

            logScore(Analysis.Type.BIOMETRY, analysisScores, avg, result, 0.84)
            // Biometry returns no per-media map, only the overall flag and score.
            return AnalysisResult(result, analysis, avg, null)
        } else {
            throw OzException(decryptString(51, "", 46).intern())
        }
    }

    /**
     * Runs the on-device quality check: each media gets the median of its frame scores and
     * the analysis passes when the worst media stays below the threshold.
     */
    @Throws(OzException::class)
    fun analyzeQuality(analysis: Analysis): AnalysisResult {
        if (!LocalAnalysisSupport.isAvailable) {
            throw OzException(decryptString(122, "", 73).intern())
        }
        if (!hasLicense()) {
            throw OzException(decryptString(96, "", 41).intern())
        }
        // When the podium rules are violated, the result is a failure with score 1.0, returned
        // before anything is logged or scored.
        if (PodiumRules.isViolated()) {
            return AnalysisResult(false, analysis, 1.0f, null)
        }

        val isHybrid = analysis.mode == Analysis.Mode.HYBRID
        logAnalysisStart(
            Analysis.Type.QUALITY,
            analysis.mediaList.map { it.mediaName },
            qualityModel.modelName(),
            isHybrid
        )
        // Lower scores are better here, so hybrid mode's 0.3 is the stricter bound.
        val threshold = if (isHybrid) 0.3 else 0.5

        val results = analysis.mediaList.associateWith { media ->
            val frameScores = frameScores(media)
            // Median of the frame scores: [0.1, 0.3, 0.9] gives 0.3, and [0.2, 0.4, 0.6, 0.8]
            // gives (0.6 + 0.4) / 2 = 0.5.
            val sorted = frameScores.sorted().takeIf { it.isNotEmpty() }
            val score = if (sorted != null) {
                val middle = sorted.size / 2
                if (sorted.size % 2 != 0) {
                    sorted[middle]
                } else {
                    (sorted[middle] + sorted[middle - 1]) / 2
                }
            } else {
                // No scores gives 1.0, which is not below either threshold, so that media fails.
                1.0f
            }
            // Strictly below passes: a score of exactly 0.5 fails outside hybrid mode.
            val isBelowThreshold = score < threshold
            logScore(Analysis.Type.QUALITY, frameScores, score, isBelowThreshold, threshold)
            isBelowThreshold to score
        }

        // The highest median is the worst media and decides the result; an empty media list gives
        // 1.0 and fails.
        val score = results.values.maxOfOrNull { it.second } ?: 1.0f
        return AnalysisResult(score < threshold, analysis, score, results)
    }

    /** Scores the frames of a media with the quality model; an empty list when anything fails. */
    private fun frameScores(media: OzAbstractMedia): List<Float> = runCatching {
        // Each media type yields a list of bitmaps that the quality model then scores one by one.
        val frames = when (media) {
            is OzAbstractMedia.OzVideo -> {
                val retriever = MediaMetadataRetriever()
                retriever.setDataSource(FileInputStream(media.videoPath).fd)
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // Converts the duration from milliseconds to microseconds; missing metadata gives
                // 0, so every timestamp becomes 0. For example, 4000 ms gives 0, 2,000,000 and
                // 4,000,000 µs.
                val durationUs = (duration?.toLong() ?: 0L) * 1000
                val isTurnSelfie = setOf(
                    OzMediaTag.VideoSelfieLeft,
                    OzMediaTag.VideoSelfieRight,
                    OzMediaTag.VideoSelfieHigh,
                    OzMediaTag.VideoSelfieDown
                ).contains(media.tag)
                // First and middle frame, plus the last one unless the video is a head-turn selfie.
                val timestamps = listOfNotNull(0L, durationUs / 2L, if (isTurnSelfie) null else durationUs)
                // Below API 26 only a single default frame is taken, but all planned timestamps
                // are still logged.
                val videoFrames = if (Build.VERSION.SDK_INT < 26) {
                    listOf(retriever.frameAtTime)
                } else {
                    timestamps.map { retriever.getFrameAtTime(it, MediaMetadataRetriever.OPTION_CLOSEST) }
                }
                // Released after all frames are pulled, before any scoring.
                retriever.release()
                val firstFrame = videoFrames.firstOrNull()
                val resolution = if (firstFrame != null) {
                    firstFrame.height.toString() + "" + firstFrame.width
                } else {
                    null
                }
                OzLivenessSDK.logger.log(
                    SdkEvent.Type.VIDEO_INFO,
                    SdkEvent.Data(
                        videoInfo = SdkEvent.Data.VideoInfo(
                            media.mediaName,
                            FileHasher.hash(media.mediaFile),
                            durationUs,
                            resolution ?: "",
                            media.mediaFile.length(),
                            timestamps
                        )
                    )
                )
                videoFrames
            }
            is OzAbstractMedia.OzShotSet -> runCatching {
                // Every archive entry is read fully and decoded; any read failure gives an empty
                // list, and that media then scores 1.0.
                ZipInputStream(FileInputStream(media.archivePath)).use { zipStream ->
                    generateSequence { zipStream.nextEntry }
                        .map { BitmapFactory.decodeStream(ByteArrayInputStream(zipStream.readBytes())) }
                        .toList()
                }
            }.getOrDefault(emptyList())
            is OzAbstractMedia.OzDocumentPhoto -> {
                OzLivenessSDK.logger.log(
                    SdkEvent.Type.IMAGE_INFO,
                    SdkEvent.Data(imageInfo = imageInfo(media.photoPath))
                )
                // A document photo is scored as a single frame.
                listOf(BitmapFactory.decodeFile(media.photoPath))
            }
        }
        // With no frames the quality model is never called, and the caller falls back to 1.0.
        if (frames.isEmpty()) {
            emptyList()
        } else {
            frames.map { qualityModel.predict(it) }
        }
    }.getOrDefault(emptyList())

    /** Loads both models on a background thread so the first analysis does not wait for them. */
    fun startInitThread() {
        // Reading the lazy properties forces their construction. Kotlin's default lazy is
        // synchronized, so an analysis that starts meanwhile waits instead of building a second
        // model.
        thread {
            qualityModel
            defaultRequest
        }
    }

    /** Crops the image to 3:4 and aligns it by the detected face landmarks, if any. */
    private fun alignFace(strFile: String): Bitmap {
        // Landmarks are found on the cropped bitmap, so the points refer to the 3:4 image.
        val bitmap = cropToAspectRatio(strFile)
        // Uses the first landmarks result; with none, the cropped image is returned unaligned.
        val landmarks = podiumAnalyzer.analyze(bitmap).values
            .filterIsInstance<PodiumResult.Landmarks>()
            .firstOrNull()
            ?.points()
            ?: return bitmap

        // The first coordinate is scaled by 240, every other one by 320.
        val normalized = landmarks.map { point ->
            point.mapIndexed { index, value -> value.toDouble() / (if (index == 0) 240 else 320) }
                .toDoubleArray()
        }.toTypedArray()

        // Logged before alignment, with info read again from the original file.
        OzLivenessSDK.logger.log(
            SdkEvent.Type.FACE_LANDMARKS,
            SdkEvent.Data(
                landmarks = SdkEvent.Data.LandmarksInfo(imageInfo(strFile), normalized.map { it.toList() })
            )
        )
        return FaceAligner.align(bitmap, normalized)
    }

    /** Crops the image from the top left corner to a 3:4 aspect ratio. */
    private fun cropToAspectRatio(strFile: String): Bitmap {
        // A file that cannot be decoded fails at the width read below, and that exception reaches
        // the caller.
        val uniformBitmap = BitmapFactory.decodeFile(strFile)

        val uniformWidth = uniformBitmap.width
        val uniformHeight = uniformBitmap.height

        val size: Size = when {
            // Checks 3:4 by cross-multiplying integers: 600×800 gives 2400 == 2400 and is returned
            // unchanged.
            uniformWidth * 4 == uniformHeight * 3 -> {
                return uniformBitmap
            }
            // Too wide keeps the height: 1000×800 gives 4000 > 2400, so the crop is 600×800. Too
            // tall keeps the width: 600×1000 becomes 600×800.
            uniformWidth * 4 > uniformHeight * 3 -> {
                Size(
                    (uniformHeight * 0.75f).toInt(),
                    uniformHeight
                )
            }
            else -> Size(
                uniformWidth,
                (uniformWidth / 0.75f).toInt()
            )
        }

        // The origin is (0, 0), so the excess is cut from the right or the bottom edge.
        return Bitmap.createBitmap(uniformBitmap, 0, 0, size.width, size.height)
    }

    /**
     * Any failure, such as an unreadable file, yields null instead of an exception.
     */
    private fun imageInfo(path: String): SdkEvent.Data.ImageInfo? = runCatching {
        val hash = FileHasher.hash(File(path)) ?: ""
        val bitmap = BitmapFactory.decodeFile(path)
        val resolution = bitmap.height.toString() + "" + bitmap.width
        val size = File(path).length()
        // substringAfterLast returns the whole path when the separator does not occur in it.
        val fileName = path.substringAfterLast(decryptString(9, "", 1).intern())
        SdkEvent.Data.ImageInfo(path, hash, fileName, size, resolution)
    }.getOrNull()

    private fun logAnalysisStart(
        type: Analysis.Type,
        mediaNames: List<String>,
        modelName: String,
        isHybrid: Boolean
    ) {
        // Biometry always passes false, so only quality analysis can report a hybrid start.
        OzLivenessSDK.logger.log(
            if (isHybrid) SdkEvent.Type.HYBRID_ANALYSIS_STARTED else SdkEvent.Type.ANALYSIS_STARTED,
            SdkEvent.Data(analysisType = type.name, mediaNames = mediaNames, modelName = modelName)
        )
    }

    private fun logScore(
        type: Analysis.Type,
        scores: List<Float>,
        score: Float,
        passed: Boolean,
        threshold: Double
    ) {
        // Called once for biometry with all pair scores, and once per media for quality with that
        // media's frame scores.
        OzLivenessSDK.logger.log(
            SdkEvent.Type.ANALYSIS_SCORE,
            SdkEvent.Data(
                analysisType = type.name,
                scores = scores,
                score = score,
                passed = passed,
                threshold = threshold
            )
        )
    }
}
