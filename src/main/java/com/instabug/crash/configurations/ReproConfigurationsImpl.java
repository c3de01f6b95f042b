/*
 * Decides whether repro steps and repro screenshots should be captured by combining SDK-side
 * switches held in memory, the REPRO_STEPS feature availability from InstabugCore, and the
 * non-fatal reporting state from CrashReportingUtility.
 */
package com.instabug.crash.configurations;

import com.instabug.crash.utils.CrashReportingUtility;
import com.instabug.library.core.InstabugCore;

public final class ReproConfigurationsImpl implements ReproConfigurations {
    /**
     * Both SDK switches default to true, so repro capture depends only on the feature and utility
     * checks until a setter turns one off.
     */
    private boolean reproScreenShotsEnabledSdk = true;
    private boolean reproStepsEnabledSdk = true;
    private boolean reproScreenshotsAvailable = true;

    private final boolean isReproStepsFeatureAvailable() {
        return InstabugCore.isFeatureAvailable("REPRO_STEPS");
    }

    @Override
    public int getReproProxyAuthId() {
        return 5;
    }

    @Override
    public boolean isReproScreenShotsEnabledSDK() {
        return this.reproScreenShotsEnabledSdk;
    }

    @Override
    public boolean isReproScreenshotsAvailable() {
        return this.reproScreenshotsAvailable && CrashReportingUtility.isReproScreenshotsAvailable();
    }

    @Override
    public boolean isReproScreenshotsEnabled() {
        // All four checks must pass, and && short-circuits them in this order, so the feature and
        // utility lookups are skipped once the SDK switch is off; screenshots also require the
        // REPRO_STEPS feature.
        return isReproScreenShotsEnabledSDK() && isReproStepsFeatureAvailable() && isReproScreenshotsAvailable() && CrashReportingUtility.isNonFatalReportingEnabled();
    }

    @Override
    public boolean isReproStepsEnabled() {
        // The same chain as screenshots, minus the screenshot availability check.
        return isReproStepsEnabledSDK() && isReproStepsFeatureAvailable() && CrashReportingUtility.isNonFatalReportingEnabled();
    }

    @Override
    public boolean isReproStepsEnabledSDK() {
        return this.reproStepsEnabledSdk;
    }

    @Override
    public void setReproScreenShotsEnabledSDK(boolean enabled) {
        this.reproScreenShotsEnabledSdk = enabled;
    }

    @Override
    public void setReproScreenshotsAvailable(boolean available) {
        this.reproScreenshotsAvailable = available;
    }

    @Override
    public void setReproStepsEnabledSDK(boolean enabled) {
        this.reproStepsEnabledSdk = enabled;
    }
}
