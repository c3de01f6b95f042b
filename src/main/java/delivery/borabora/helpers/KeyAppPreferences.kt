/*
 * Keys under which user id, access token, FCM token and last location are stored.
 */
package delivery.borabora.helpers

object KeyAppPreferences {
    /** Chaves preferencias do app*/
    const val KEY_PREF_USUARIO_ID = "usuario_id"
    const val KEY_PREF_ACCESS_TOKEN = "access_token"
    const val KEY_PREF_FCM_TOKEN = "fcm_token"
    const val KEY_PREF_LAST_LOCATION = "LAST_LOCATION"
}
