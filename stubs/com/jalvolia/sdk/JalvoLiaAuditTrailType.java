// Stand-in for the liveness vendor SDK's audit-trail image size enum (vendor SDK not served): constants the tree uses.
package com.jalvolia.sdk;

public enum JalvoLiaAuditTrailType {
    HEIGHT_640
}
