package io.unico.sdk.capture

/** The licence the backend answers for a client (ApiClient.request). */
interface LicenseResult
