// Stand-in for the liveness vendor SDK's audit-trail image count enum (vendor SDK not served): constants the tree uses.
package com.jalvolia.sdk;

public enum JalvoLiaAuditTrailImagesToReturn {
    UP_TO_SIX
}
