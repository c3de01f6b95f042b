/*
 * Stand-in for the WebEngage SDK's HTTP method names (the SDK is served by no registry).
 */
package com.webengage.sdk.android.utils.http;

public enum RequestMethod {
    GET
}
