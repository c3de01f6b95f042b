package io.unico.liveness.sdk.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.google.gson.Gson
import io.unico.liveness.sdk.core.model.OzAbstractMedia
import io.unico.liveness.sdk.core.model.OzAction
import io.unico.liveness.sdk.customization.OzConfig
import io.unico.liveness.sdk.exceptions.LicenseException
import io.unico.liveness.sdk.logging.OzLogger
import io.unico.liveness.sdk.network.OzConnection
import io.unico.liveness.sdk.network.OzForensicsService
import io.unico.liveness.sdk.security.LicenseSource
import io.unico.liveness.sdk.security.model.LicensePayload
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Entry point of the liveness SDK: settings ([config]), log ([logger]), the server connection, the licence
 * ([init]) and the liveness screen's start intent and result.
 *
 * The licence gate stays closed: a licence is read from its source, but its signature can only be checked with the
 * issuer's key, which this build does not have, so [init] reports a [LicenseException] and nothing that needs a
 * licence ([generateSignedPayload]) runs.
 */
@SuppressLint("StaticFieldLeak")
object OzLivenessSDK {

    /** Keys of the start intent, of the liveness screen's fragment result and of its activity result. */
    object Extra {
        const val ACTION_START = "io.unico.liveness.sdk.action.START"
        const val REQUEST_CODE = "io.unico.liveness.sdk.REQUEST"
        const val EXTRA_ACTIONS = "io.unico.liveness.sdk.ACTIONS"
        const val EXTRA_RESULT_CODE = "io.unico.liveness.sdk.RESULT_CODE"
        const val EXTRA_ERROR_MESSAGE = "io.unico.liveness.sdk.ERROR_MESSAGE"
        const val EXTRA_MEDIA_RESULT = "io.unico.liveness.sdk.MEDIA_RESULT"
    }

    val config = OzConfig()

    val logger = OzLogger { config.logging }

    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Identifies this run of the SDK in its events. */
    val eventSessionId: String = UUID.randomUUID().toString()

    var context: Context? = null
        private set

    val requireContext: Context
        get() = context ?: throw IllegalStateException("OzLivenessSDK.init was not called")

    /** The analysis server; its baseUrl is the one place the server's address is set. */
    var connection: OzConnection? = null

    /** Client of the analysis server, always at [connection]'s address. */
    val service = OzForensicsService({ connection })

    var environment: String? = null
        private set

    private val lastResultMedia = mutableListOf<OzAbstractMedia>()

    fun isLoggedIn(): Boolean = connection?.token != null

    /**
     * Reads the licence from the first source that can be read (asset ids first) and reports to [listener].
     * Every licence ends in onError: its signature cannot be verified without the issuer's key.
     */
    fun init(
        context: Context,
        licenseSources: List<LicenseSource>,
        environment: String,
        listener: StatusListener<LicensePayload>?
    ) {
        this.context = context.applicationContext ?: context
        this.environment = environment
        val ordered = licenseSources.sortedBy { if (it is LicenseSource.LicenseAssetId) 0 else 1 }
        val read = ordered.asSequence()
            .map { source -> runCatching { readLicense(context, source) } }
            .firstOrNull { it.isSuccess }
        val payload = read?.getOrNull()
        if (payload == null) {
            listener?.onError(LicenseException("no licence could be read"))
            return
        }
        listener?.onError(LicenseException("licence signature cannot be verified: the issuer's key is not available"))
    }

    private fun readLicense(context: Context, source: LicenseSource): LicensePayload {
        val text = when (source) {
            is LicenseSource.LicenseAssetId ->
                context.resources.openRawResource(source.id).bufferedReader().use { it.readText() }
            is LicenseSource.LicenseFilePath -> File(source.path).readText()
        }
        return Gson().fromJson(text, LicensePayload::class.java)
            ?: throw LicenseException("empty licence")
    }

    /** Intent that opens the liveness screen for [actions] (one gesture after the other). */
    fun createStartIntent(actions: List<OzAction>): Intent =
        Intent(Extra.ACTION_START)
            .setPackage(requireContext.packageName)
            .putExtra(Extra.EXTRA_ACTIONS, actions.map { it.ordinal }.toIntArray())

    /** The media the liveness screen captured, or null when the intent carries none (cancelled, failed). */
    fun getResultFromIntent(intent: Intent?): List<OzAbstractMedia>? {
        val parcels: Array<out Parcelable?> = (if (Build.VERSION.SDK_INT >= 33) {
            intent?.getParcelableArrayExtra(Extra.EXTRA_MEDIA_RESULT, Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableArrayExtra(Extra.EXTRA_MEDIA_RESULT)
        }) ?: return null
        val media = parcels.filterIsInstance<OzAbstractMedia>()
        synchronized(lastResultMedia) {
            lastResultMedia.clear()
            lastResultMedia.addAll(media)
        }
        return media
    }

    /** Deletes the gesture videos of the last capture result. */
    fun clearActionVideos() {
        val media = synchronized(lastResultMedia) {
            lastResultMedia.toList().also { lastResultMedia.clear() }
        }
        media.filterIsInstance<OzAbstractMedia.OzVideo>().forEach { it.mediaFile.delete() }
    }

    /** A payload over [mediaList] signed with the licence's key; needs a verified licence. */
    fun generateSignedPayload(mediaList: List<OzAbstractMedia>): String =
        throw LicenseException("no verified licence: ${mediaList.size} media cannot be signed")
}
