/*
 * Hooks through which resource fetchers report each URL's request, success, or failure.
 */
package com.webengage.personalization

internal interface ResourceCallback {
    fun onResourceLoaded(url: String)
    fun onResourceRequested(url: String)
    fun onResourceFailed(url: String)
}
