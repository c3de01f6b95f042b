/*
 * Passes the client id, client secret and master license straight to ApiClient.request and returns
 * its ApiResult unchanged.
 */
package io.unico.sdk.capture

internal class LicenseRepository(private val apiClient: ApiClient) {

    suspend fun fetchLicense(clientId: String, clientSecret: String, masterLicense: String): ApiResult<LicenseResult> {
        return apiClient.request(clientId, clientSecret, masterLicense)
    }
}
