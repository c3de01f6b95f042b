package io.unico.sdk.capture

/** Checks the application info data (ApplicationInfoChecker passes each value straight to it). */
interface InfoCheckSource {
    suspend fun check(info: ApplicationInfoData): Outcome<Boolean>
}
