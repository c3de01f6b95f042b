/*
 * Holds one process-wide FirebaseAnalytics instance, sets the user's identity and properties on
 * it, and logs events through it. The invoke call builds and caches the instance on first use. The
 * track calls do nothing until that has happened or setUserProperties has run.
 */
package delivery.borabora.bi

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.RequiresPermission
import androidx.annotation.Size
import app.briletia.core.extensions.toBundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ConsentBuilder
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import delivery.borabora.data.model.inbound.bff.UserInfo

object AnalyticsUtils {
    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var instance: FirebaseAnalytics? = null


    /**
     * A user passed after the first call is ignored, because the cached instance is returned at
     * once. Call setUserProperties to change the user.
     */
    @RequiresPermission(allOf = [Manifest.permission.INTERNET])
    operator fun invoke(user: UserInfo? = null): FirebaseAnalytics =
        instance ?: build(Firebase.analytics, user).also {
            instance = it
        }


    private fun build(
        analytics: FirebaseAnalytics,
        user: UserInfo? = null
    ): FirebaseAnalytics {
        user?.run {
            analytics.setUserProperties(user)
        }
        return analytics
    }

    /**
     * The same user id string goes to setUserId and to both the usuarioId and identify properties.
     * Assigning instance at the end makes this object the one that track logs to.
     */
    fun FirebaseAnalytics.setUserProperties(user: UserInfo): FirebaseAnalytics = apply {
        val userIdentify: String = user.userId.toString()
        setUserId(userIdentify)
        setUserProperty("usuarioId", userIdentify)
        setUserProperty("identify", userIdentify)
        setUserProperty("name", user.name)
        setUserProperty("email", user.email)
        setUserProperty("selfieUrl", user.photoUrl)
        setConsent(
            ConsentBuilder().apply {
                // consent fields are only read here, none is set
                adStorage
                analyticsStorage
            }
                .asMap()
        )
        instance = this
    }


    /**
     * A null event falls back to VIEW_ITEM and null arguments to an empty Bundle, so an event is
     * always logged once an instance exists.
     */
    fun track(@Size(min = 1L, max = 40L) event: String? = null, arguments: Bundle? = null) {
        instance?.logEvent(event ?: FirebaseAnalytics.Event.VIEW_ITEM, arguments ?: Bundle())
    }

    fun track(@Size(min = 1L, max = 40L) event: String? = null, arguments: Map<String, String>? = null) {
        instance?.let {
            // Unlike the Bundle overload, null arguments here skip logging altogether.
            arguments?.let { params -> it.logEvent(event ?: FirebaseAnalytics.Event.VIEW_ITEM, params.toBundle()) }
        }
    }

}
