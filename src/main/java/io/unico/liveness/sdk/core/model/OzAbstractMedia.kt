package io.unico.liveness.sdk.core.model

import android.os.Parcelable
import java.io.File
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A media captured for analysis: a gesture video, a photo, or an archive of shots. [mediaFile] is the file that is
 * uploaded (its name is the media's name on the server); [imagePath] is a still image of it, where there is one.
 */
sealed class OzAbstractMedia : Parcelable {
    abstract val tag: OzMediaTag?
    abstract val mediaFile: File
    abstract val imagePath: String?
    open val losslessFramePath: String? get() = null

    val mediaName: String get() = mediaFile.name

    /** Liveness confidence found on the device for this media, sent with it to the server. */
    @IgnoredOnParcel
    var onDeviceConfidenceScore: Float? = null
        private set

    fun setOnDeviceConfidenceScore(score: Float?) {
        onDeviceConfidenceScore = score
    }

    @Parcelize
    data class OzVideo @JvmOverloads constructor(
        override val tag: OzMediaTag?,
        val videoPath: String,
        val bestShotPath: String? = null,
        val preferredMediaPath: String? = null,
        override val losslessFramePath: String? = null
    ) : OzAbstractMedia() {
        @IgnoredOnParcel
        override val mediaFile: File get() = File(videoPath)
        @IgnoredOnParcel
        override val imagePath: String? get() = bestShotPath

        /** The video's best shot as a photo of its own, where one was saved. */
        val bestShotMedia: OzDocumentPhoto?
            get() = bestShotPath?.let { OzDocumentPhoto(tag, it) }
    }

    @Parcelize
    data class OzDocumentPhoto(
        override val tag: OzMediaTag?,
        val photoPath: String
    ) : OzAbstractMedia() {
        @IgnoredOnParcel
        override val mediaFile: File get() = File(photoPath)
        @IgnoredOnParcel
        override val imagePath: String? get() = photoPath
    }

    @Parcelize
    data class OzShotSet @JvmOverloads constructor(
        override val tag: OzMediaTag?,
        val archivePath: String,
        val bestShotPath: String? = null
    ) : OzAbstractMedia() {
        @IgnoredOnParcel
        override val mediaFile: File get() = File(archivePath)
        @IgnoredOnParcel
        override val imagePath: String? get() = bestShotPath
    }
}
