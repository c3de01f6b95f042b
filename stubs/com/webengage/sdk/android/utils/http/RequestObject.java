/*
 * Stand-in for the WebEngage SDK's HTTP request description (the SDK is served by no registry).
 */
package com.webengage.sdk.android.utils.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class RequestObject {
    final String url;
    final RequestMethod method;
    final Map<String, String> headers;
    final int cachePolicy;

    private RequestObject(Builder b) {
        url = b.url;
        method = b.method;
        headers = b.headers;
        cachePolicy = b.cachePolicy;
    }

    public static final class Builder {
        private final String url;
        private final RequestMethod method;
        private Map<String, String> headers = new HashMap<>();
        private int cachePolicy;

        public Builder(String url, RequestMethod method, Context context) {
            this.url = url;
            this.method = method;
        }

        public Builder setHeaders(Map<String, String> headers) { this.headers = headers; return this; }
        public Builder setCachePolicy(int cachePolicy) { this.cachePolicy = cachePolicy; return this; }

        public RequestObject build() { return new RequestObject(this); }
    }
}
