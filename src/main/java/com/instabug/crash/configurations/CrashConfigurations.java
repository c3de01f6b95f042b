/*
 * The crash feature's switches: what the SDK and the stored feature availability allow.
 */
package com.instabug.crash.configurations;

import java.util.List;

/**
 * Declares the crash feature's switches as setter and getter pairs: the SDK-level switch, stored
 * availability of crash reporting, the metadata callback, non-fatals and immediate metadata sync,
 * plus non-fatal filtering with its ignore list.
 */
public interface CrashConfigurations {
    void setSdkCrashEnabled(boolean enabled);

    boolean isCrashReportingAvailable();

    void setCrashReportingAvailable(boolean available);

    /**
     * Unlike the availability flag above, this enabled state has no setter here.
     */
    boolean isCrashReportingEnabled();

    boolean isCrashMetaDataCallbackEnabled();

    void setCrashMetaDataCallbackEnabled(boolean enabled);

    void setNonFatalReportingAvailable(boolean available);

    boolean isNonFatalReportingEnabled();

    boolean isMetadataImmediateSyncAvailable();

    void setMetadataImmediateSyncAvailable(boolean available);

    boolean isNonFatalFilteringEnabled();

    List getIgnoreNonFatalList();

    void setIgnoreNonFatalList(List list);
}
