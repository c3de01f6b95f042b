/*
 * Declares Retrofit calls for user endpoints: registering a push token, reading user info and
 * refreshing auth. Paths are relative to the client's base URL.
 */
package delivery.borabora.data.source.remote.services

import delivery.borabora.data.model.RefreshToken
import delivery.borabora.data.model.inbound.bff.UserInfo
import delivery.borabora.data.source.ApiResult
import delivery.borabora.data.source.remote.apis.ApiBFFUser
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BffUserApiService {
    /**
     * The token is sent as a URL query parameter, not in the request body.
     */
    @POST(ApiBFFUser.fcmToken)
    fun sendFcmToken(@Query("token") token: String): Call<ApiResult<String>>

    @GET(ApiBFFUser.info)
    fun info(): Call<ApiResult<UserInfo>>

    @POST(ApiBFFUser.Auth.refreshToken)
    fun refreshToken(): Call<ApiResult<RefreshToken>>
}
