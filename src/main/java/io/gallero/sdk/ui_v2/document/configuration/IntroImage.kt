/*
 * Models the picture shown in an intro entry as a closed set of subclasses. The companion's invoke
 * reads the "_type" string of a map and passes the whole map to the map constructor of the
 * matching subclass. The other companion helpers return each kind's default instance. Every
 * subclass names itself through _type and writes its own JSON through toJson.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import org.json.JSONObject

@Immutable
sealed class IntroImage(): Parcelable {

    companion object {
        // Builds the subclass named by the "_type" entry.
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): IntroImage = when(source["_type"]) {
            "NoIntroImage" -> NoIntroImage(source)
            "ReceiptsIntroImage" -> ReceiptsIntroImage(source)
            "MedicalCertificateIntroImage" -> MedicalCertificateIntroImage(source)
            "DocumentIntroImage" -> DocumentIntroImage(source)
            "CheckIntroImage" -> CheckIntroImage(source)
            "IdCardIntroImage" -> IdCardIntroImage(source)
            "CreditCardIntroImage" -> CreditCardIntroImage(source)
            "CustomImage" -> CustomImage(source)
            else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
        }

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun noIntroImage() = NoIntroImage.default()

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun receiptsIntroImage() = ReceiptsIntroImage.default()

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun medicalCertificateIntroImage() = MedicalCertificateIntroImage.default()

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun documentIntroImage() = DocumentIntroImage.default_()

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun checkIntroImage() = CheckIntroImage.default_()

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun idCardIntroImage() = IdCardIntroImage.default_()

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun creditCardIntroImage() = CreditCardIntroImage.default_()
    }

    /**
     * The tag that each subclass reports; it matches a name that invoke dispatches on.
     */
    abstract val _type: String

    abstract fun toJson(): JSONObject

}
