/*
 * Keeps one process-wide FirebaseCrashlytics instance and ties reports to the signed-in user. The
 * first invoke call builds and caches it, applying the user if one is given. Later calls return
 * the cached instance and ignore their argument.
 */
package delivery.borabora.bi

import android.annotation.SuppressLint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import delivery.borabora.data.model.inbound.bff.UserInfo

object CrashlyticsUtils {
    private const val dataCollectionEnabled = false

    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var instance: FirebaseCrashlytics? = null


    operator fun invoke(user: UserInfo? = null): FirebaseCrashlytics =
        instance ?: build(Firebase.crashlytics, user).also {
            instance = it
        }


    private fun build(crashlytics: FirebaseCrashlytics, user: UserInfo? = null): FirebaseCrashlytics {
        user?.run {
            crashlytics.setUserProperties(user)
        }
        return crashlytics
    }

    /**
     * A null name or email becomes an empty string in the custom keys. Assigning instance makes
     * this object the cached one.
     */
    fun FirebaseCrashlytics.setUserProperties(user: UserInfo): FirebaseCrashlytics = apply {
        val userIdentify: String = user.userId.toString()
        setUserId(userIdentify)
        setCustomKeys {
            key("identify", userIdentify)
            key("nome", user.name ?: "")
            key("email", user.email ?: "")
            key("usuarioId", userIdentify)
        }

        instance = this
    }
}
