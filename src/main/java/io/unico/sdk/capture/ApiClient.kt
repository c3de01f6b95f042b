package io.unico.sdk.capture

/** Requests the licence for a client from the backend (LicenseRepository). */
interface ApiClient {
    suspend fun request(clientId: String, clientSecret: String, masterLicense: String): ApiResult<LicenseResult>
}
