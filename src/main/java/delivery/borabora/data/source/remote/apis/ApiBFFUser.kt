/*
 * Holds relative endpoint paths for the user service, including the token refresh route.
 */
package delivery.borabora.data.source.remote.apis

object ApiBFFUser {
    const val fcmToken = "fcm-token"
    const val info = "info"

    object Auth {
        const val refreshToken = "auth/refresh-token"
    }
}
