/*
 * Keeps the signed-in user's session as an in-memory UserInfo plus an access token, user id and
 * FCM token stored in a private SharedPreferences file. The singleton must be built once through
 * invoke(context) before any companion call. Every read and write goes through INSTANCE, and while
 * it is unset writes do nothing and reads return null. setUserSession fills both layers; clearAll
 * empties both.
 */
package delivery.borabora.helpers

import android.content.Context
import android.content.SharedPreferences

import app.briletia.commons.ExecutorDiskIO
import app.briletia.core.extensions.SharedPreferencesExt.clear
import app.briletia.core.extensions.SharedPreferencesExt.prefsSave
import app.briletia.core.extensions.SharedPreferencesExt.remove
import app.briletia.core.extensions.isNotNullOrBlank

import delivery.borabora.data.model.inbound.bff.UserInfo

import javax.inject.Singleton

@Singleton
class SessionManager private constructor(context: Context) {

    private val prefs: SharedPreferences = build(context.applicationContext)

    companion object {
        // Exists only in memory; it is set solely by setUserSession and reset by clearAll.
        var userInfo: UserInfo? = null
            private set

        @Volatile
        private var INSTANCE: SessionManager? = null

        @Synchronized
        private fun build(context: Context): SharedPreferences {
            // The file name is the package name plus the suffix, so package "a.b" gives
            // "a.b_session_preferences".
            val suffix = context.packageName + PREFS_NAME
            return context.getSharedPreferences(suffix, Context.MODE_PRIVATE)
        }

        @Synchronized
        operator fun invoke(context: Context): SessionManager {
            // Double-checked creation, so later calls return the first instance and ignore the
            // context they pass.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SessionManager(context).also { INSTANCE = it }
            }
        }

        @Synchronized
        fun setUserSession(user: UserInfo) {
            userInfo = user
            saveToken(user.token)
            saveUserId(user.userId)
        }

        // Looks only at memory, so after a process restart this is false until setUserSession
        // runs, even when a token is stored.
        fun isUserLogged() : Boolean {
            return userInfo != null
        }

        val usuarioId: Long? get() {
            // Falls back to the stored id; once the singleton exists and no id was stored, getLong
            // yields 0 rather than null.
            return userInfo?.userId ?: fetchUserId()
        }

        val token: String? get() {
            return accessToken
        }

        val hasExistsToken: Boolean
            get() = token.isNotNullOrBlank()

        fun saveToken(value: String?) {
            // The in-memory token changes only for a non-null value while a user is set, but the
            // preferences write always runs.
            if (value != null && userInfo != null) {
               userInfo?.token = value
            }
            INSTANCE?.prefs?.prefsSave(KEY_ACCESS_TOKEN, value)
        }

        fun fetchToken(): String? {
            return INSTANCE?.prefs?.getString(KEY_ACCESS_TOKEN, null)?.run {
                // A stored blank token is reported as null, so hasExistsToken treats it as absent.
                if (isBlank()) return null else this
            }
        }

        fun removeToken() {
            INSTANCE?.prefs?.remove(KEY_ACCESS_TOKEN)
        }

        fun saveFcmToken(value: String?) {
            INSTANCE?.prefs?.prefsSave(KEY_FCM_TOKEN, value)
        }

        fun fetchFcmToken(): String? {
            return INSTANCE?.prefs?.getString(KEY_FCM_TOKEN, null)?.run {
                if (isBlank()) return null else this
            }
        }

        fun removeFcmToken() {
            INSTANCE?.prefs?.remove(KEY_FCM_TOKEN)
        }

        private val accessToken: String?
            get() = fetchToken()

        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_USER_ID = "usuario_id"
        private const val KEY_FCM_TOKEN = "fcm_token"
        private const val PREFS_NAME = "_session_preferences"

        fun fetchUserId(): Long? =
            INSTANCE?.prefs?.run { getLong(KEY_USER_ID, 0)  }

        private fun saveUserId(value: Long) {
            INSTANCE?.prefs?.prefsSave(KEY_USER_ID, value)
        }

        private fun removeUserId() {
            INSTANCE?.prefs?.remove(KEY_USER_ID)
        }

        // Single keys and userInfo are removed first, so reads made right afterwards already come
        // back empty before the full-file wipe runs.
        fun clearAll() {
            removeToken()
            removeUserId()
            removeFcmToken()
            userInfo = null
            // Wipes the whole preferences file off the main thread, unless a new session has begun
            ExecutorDiskIO.execute {
                synchronized(this) { if (userInfo == null) INSTANCE?.prefs?.clear() }
            }
        }

    }
}
