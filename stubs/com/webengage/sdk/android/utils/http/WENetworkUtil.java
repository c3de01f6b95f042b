/*
 * Stand-in for the WebEngage SDK's HTTP helper (the SDK is served by no registry): runs the request with
 * HttpURLConnection on the calling thread. The result map holds "status" and, on a 2xx answer, the body
 * stream under "data"; a failed connection gives an "error" entry instead.
 */
package com.webengage.sdk.android.utils.http;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class WENetworkUtil {
    private WENetworkUtil() {
    }

    public static Map<String, Object> makeRequest(Context context, RequestObject request, boolean followRedirects, boolean useCaches) {
        Map<String, Object> result = new HashMap<>();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setRequestMethod(request.method.name());
            conn.setInstanceFollowRedirects(followRedirects);
            conn.setUseCaches(useCaches);
            for (Map.Entry<String, String> h : request.headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            int status = conn.getResponseCode();
            result.put("status", status);
            if (status >= 200 && status < 300) result.put("data", conn.getInputStream());
        } catch (Exception e) {
            result.put("error", e);
        }
        return result;
    }
}
