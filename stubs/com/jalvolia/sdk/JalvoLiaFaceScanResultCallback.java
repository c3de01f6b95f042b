// Stand-in for the liveness vendor SDK's face-scan result callback (vendor SDK not served): the calls the tree makes.
package com.jalvolia.sdk;

public interface JalvoLiaFaceScanResultCallback {
    void proceedToNextStep(String scanResultBlob);

    void cancel();
}
