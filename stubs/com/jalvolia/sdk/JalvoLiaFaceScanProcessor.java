// Stand-in for the liveness vendor SDK's face-scan processor contract (vendor SDK not served).
package com.jalvolia.sdk;

public interface JalvoLiaFaceScanProcessor {
    void processSessionWhileJalvoLiaSDKWaits(JalvoLiaSessionResult result, JalvoLiaFaceScanResultCallback callback);
}
