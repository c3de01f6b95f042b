/*
 * Holds crash-reporting switches: four boolean flags and an ignore list of non-fatals persisted
 * through preference delegates, plus one in-memory SDK flag that starts true with each new
 * instance. Each delegate is built in the constructor from a CrashPreferences entry and is read or
 * written by passing this object and the matching entry of properties, so a getter and its setter
 * must use the same index. The enabled checks combine flags: crash reporting needs both the SDK
 * flag and the stored availability, and non-fatal reporting also needs its own stored
 * availability.
 */
package com.instabug.crash.configurations;

import com.instabug.commons.preferences.ListPreferenceSerializer;
import com.instabug.commons.preferences.PreferencesProperty;
import com.instabug.commons.preferences.PreferencesUtils;
import com.instabug.commons.preferences.SerializablePreferencesProperty;
import com.instabug.crash.CrashPreferences;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.KProperty;

public final class PreferenceCrashConfigurations implements CrashConfigurations {
    /**
     * Not persisted: setSdkCrashEnabled changes only this instance and never touches the stored
     * crashReportingAvailable value.
     */
    private boolean sdkCrashEnabled = true;
    private final PreferencesProperty crashReportingAvailable;
    private final PreferencesProperty crashMetaDataCallbackEnabled;
    private final PreferencesProperty nonFatalReportingAvailable;
    private final PreferencesProperty metadataImmediateSyncAvailable;
    private final SerializablePreferencesProperty ignoreNonFatalList;
    // Property descriptors handed to the preference delegates
    static final KProperty[] properties = {
            androidx.compose.material3.d_2.s(PreferenceCrashConfigurations.class, "isCrashReportingAvailable", "isCrashReportingAvailable()Z", 0),
            androidx.compose.material3.d_2.s(PreferenceCrashConfigurations.class, "isCrashMetaDataCallbackEnabled", "isCrashMetaDataCallbackEnabled()Z", 0),
            androidx.compose.material3.d_2.s(PreferenceCrashConfigurations.class, "isNonFatalReportingAvailable", "isNonFatalReportingAvailable()Z", 0),
            androidx.compose.material3.d_2.s(PreferenceCrashConfigurations.class, "isMetadataImmediateSyncAvailable", "isMetadataImmediateSyncAvailable()Z", 0),
            androidx.compose.material3.d_2.s(PreferenceCrashConfigurations.class, "ignoreNonFatalList", "getIgnoreNonFatalList()Ljava/util/List;", 0)
    };

    public PreferenceCrashConfigurations() {
        CrashPreferences crashPreferences = CrashPreferences.INSTANCE;
        this.crashReportingAvailable = PreferencesUtils.preference(crashPreferences.getCrashReportingAvailability());
        this.crashMetaDataCallbackEnabled = PreferencesUtils.preference(crashPreferences.getCrashMetaDataCallbackAvailability());
        this.nonFatalReportingAvailable = PreferencesUtils.preference(crashPreferences.getNonFatalsAvailability());
        this.metadataImmediateSyncAvailable = PreferencesUtils.preference(crashPreferences.getMetadataImmediateSyncAvailability());
        // Unlike the boolean flags, the list is stored under the literal key "ignored_non_fatals"
        // and converted to and from its stored form by ListPreferenceSerializer.
        this.ignoreNonFatalList = PreferencesUtils.serializablePreference("ignored_non_fatals", new ListPreferenceSerializer());
    }

    @Override
    public void setSdkCrashEnabled(boolean z) {
        this.sdkCrashEnabled = z;
    }

    @Override
    public boolean isMetadataImmediateSyncAvailable() {
        return ((Boolean) this.metadataImmediateSyncAvailable.getValue(this, properties[3])).booleanValue();
    }

    @Override
    public void setNonFatalReportingAvailable(boolean z) {
        this.nonFatalReportingAvailable.setValue(this, properties[2], Boolean.valueOf(z));
    }

    @Override
    public void setCrashReportingAvailable(boolean z) {
        this.crashReportingAvailable.setValue(this, properties[0], Boolean.valueOf(z));
    }

    @Override
    public void setCrashMetaDataCallbackEnabled(boolean z) {
        this.crashMetaDataCallbackEnabled.setValue(this, properties[1], Boolean.valueOf(z));
    }

    @Override
    public boolean isNonFatalReportingEnabled() {
        // Uses & rather than &&, so both the stored non-fatal availability and the crash-reporting
        // check are always evaluated; for example, availability true with the SDK flag false gives
        // false.
        return isNonFatalReportingAvailable() & isCrashReportingEnabled();
    }

    @Override
    public boolean isCrashMetaDataCallbackEnabled() {
        return ((Boolean) this.crashMetaDataCallbackEnabled.getValue(this, properties[1])).booleanValue();
    }

    public boolean isSdkCrashEnabled() {
        return this.sdkCrashEnabled;
    }

    public boolean isNonFatalReportingAvailable() {
        return ((Boolean) this.nonFatalReportingAvailable.getValue(this, properties[2])).booleanValue();
    }

    @Override
    public boolean isCrashReportingAvailable() {
        return ((Boolean) this.crashReportingAvailable.getValue(this, properties[0])).booleanValue();
    }

    @Override
    public void setMetadataImmediateSyncAvailable(boolean z) {
        this.metadataImmediateSyncAvailable.setValue(this, properties[3], Boolean.valueOf(z));
    }

    @Override
    public boolean isCrashReportingEnabled() {
        // Both must be true; turning off either the runtime SDK flag or the stored availability
        // disables crash reporting without changing the other value.
        return isSdkCrashEnabled() & isCrashReportingAvailable();
    }

    @Override
    public boolean isNonFatalFilteringEnabled() {
        Collection collection = (Collection) getIgnoreNonFatalList();
        // A null or empty ignore list means no filtering whatever the other flags say; when the
        // list has entries, the result follows the stored non-fatal availability alone, not the
        // SDK flag.
        return (collection == null || collection.isEmpty()) ? false : isNonFatalReportingAvailable();
    }

    @Override
    public List getIgnoreNonFatalList() {
        // The delegate value is cast to List unchecked; callers such as isNonFatalFilteringEnabled
        // treat a null result as empty.
        return (List) this.ignoreNonFatalList.getValue(this, properties[4]);
    }

    @Override
    public void setIgnoreNonFatalList(List list) {
        this.ignoreNonFatalList.setValue(this, properties[4], list);
    }
}
