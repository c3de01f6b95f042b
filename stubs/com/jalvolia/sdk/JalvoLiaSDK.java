// Stand-in for the liveness vendor SDK's entry class (vendor SDK not served): the static calls the tree makes. Settings
// are kept as given. Initialisation checks the vendor licence, which needs the vendor's key: no key is made here, so it
// always completes with false (licence gate closed).
package com.jalvolia.sdk;

import android.content.Context;
import java.util.Collections;
import java.util.Map;

public final class JalvoLiaSDK {
    public interface InitializeCallback {
        void onCompletion(boolean successful);
    }

    private static JalvoLiaAuditTrailType auditTrailType;
    private static JalvoLiaAuditTrailImagesToReturn maxAuditTrailImages;
    private static Map<Integer, String> dynamicStrings = Collections.emptyMap();

    private JalvoLiaSDK() {
    }

    public static void setAuditTrailType(JalvoLiaAuditTrailType type) {
        auditTrailType = type;
    }

    public static void setMaxAuditTrailImages(JalvoLiaAuditTrailImagesToReturn count) {
        maxAuditTrailImages = count;
    }

    // The strings' shape is not given by the tree (DynamicStringsMapper is nowhere): a map of string resource id to text.
    public static void setDynamicStrings(Map<Integer, String> strings) {
        dynamicStrings = strings;
    }

    private static JalvoLiaCustomization customization;
    private static JalvoLiaCustomization lowLightCustomization;
    private static JalvoLiaCustomization dynamicDimmingCustomization;

    public static void setCustomization(JalvoLiaCustomization value) {
        customization = value;
    }

    public static void setLowLightCustomization(JalvoLiaCustomization value) {
        lowLightCustomization = value;
    }

    public static void setDynamicDimmingCustomization(JalvoLiaCustomization value) {
        dynamicDimmingCustomization = value;
    }

    // The vendor's agent format is not in the tree: the plainest one, the SDK's name and the session id.
    public static String createJalvoLiaAPIUserAgentString(String sessionId) {
        return sessionId.isEmpty() ? "JalvoLiaSDK" : "JalvoLiaSDK " + sessionId;
    }

    public static void initializeInProductionMode(Context context, String licenseText, String productTextEncrypted,
            String publicFaceScanEncryptionKey, InitializeCallback callback) {
        // The licence text can't be verified without the vendor's key: initialisation never succeeds.
        callback.onCompletion(false);
    }
}
