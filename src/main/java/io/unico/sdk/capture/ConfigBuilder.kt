/*
 * Collects capture settings through ConfigCollector setters into private fields, and build()
 * assembles them into a CaptureConfig that it publishes with CaptureConfigHolder.update. Setters
 * only store values, so nothing reaches the holder until build() runs, and every setter call must
 * come before it. Fields keep their values across builds, so a setting made for one build stays in
 * effect for the next unless reset() runs in between. reset() returns each field to its starting
 * value and gives a fresh item list.
 */
package io.unico.sdk.capture

class ConfigBuilder : ConfigCollector {
    override fun setLabel(value: String) {
        label = value
    }

    override fun setThemeValue(value: Long) {
        // toInt() keeps only the low 32 bits, so a Long beyond Int range wraps; for example
        // 4294967297 becomes 1.
        themeA2 = value.toInt()
    }

    override fun setThemeValues(l: Long, l2: Long, l3: Long) {
        // The arguments land in reverse order: l goes to themeD, l2 to themeC and l3 to themeA,
        // each narrowed the same way as in setThemeValue.
        themeD = l.toInt()
        themeC = l2.toInt()
        themeA = l3.toInt()
    }

    override fun setSourceInfo(i: Int) {
        sourceInfo = SourceInfo(i.toLong())
    }

    override fun build() {
        val hostKeyName = hostKey?.name
        val sourceValue = sourceInfo?.rawValue()
        val loader = LoaderSettings(null, null)
        // ThemeValues gets themeA2, themeA, themeC, themeD in that order, and any theme field not
        // set since the last reset is passed as null.
        val theme = ThemeValues(themeA2, themeA, themeC, themeD)
        val packageSettings = PackageSettings(null, null, null)
        // Only items accepted by addItem since the last reset are in this list; it is empty after
        // reset().
        val entries = ConfigMapper.toEntries(items)
        val fragment = this.fragment
        // Resolved fragment settings stay null when setFragment has not been called since the last
        // reset.
        val resolved = if (fragment != null) ConfigMapper.toResolved(fragment) else null
        val value = CaptureConfig(
            errorSink,
            null,
            label,
            null,
            secondaryLabel,
            null,
            null,
            loader,
            packageSettings,
            null,
            started,
            theme,
            sourceValue,
            hostKeyName,
            callback,
            defaultCallback,
            entries,
            resolved,
            analyzer
        )
        // build() returns nothing, so callers read the assembled config from CaptureConfigHolder.
        CaptureConfigHolder.update(value)
    }

    override fun setHostKey(key: HostKey): Boolean {
        hostKey = key
        return true
    }

    override fun setDefaultCallback(gravity: DefaultCallback): Boolean {
        defaultCallback = gravity
        return true
    }

    override fun setCallback(uri: CaptureCallback): Boolean {
        callback = uri
        return true
    }

    override fun setAnalyzer(faceInferenceListener: CaptureConfig.Analyzer?) {
        analyzer = faceInferenceListener
    }

    override fun setFragment(config: FragmentSettings) {
        fragment = config
    }

    override fun markStarted() {
        started = true
    }

    override fun setErrorSink(context: ErrorSink) {
        errorSink = context
    }

    override fun setSecondaryLabel(sessionTkn: String) {
        secondaryLabel = sessionTkn
    }

    override fun reset() {
        secondaryLabel = null
        label = null
        themeC = null
        themeD = null
        themeA = null
        themeA2 = null
        sourceInfo = null
        // started goes back to false rather than null, matching its initial value.
        started = false
        hostKey = null
        callback = null
        fragment = null
        defaultCallback = null
        errorSink = null
        analyzer = null
        // A new list replaces the old one instead of clearing it, so the previous list object is
        // left unchanged.
        items = ArrayList()
    }

    override fun addItem(config: ConfigItem) {
        if (CaptureFeatures.isEnabled()) {
            // Items are kept only while CaptureFeatures.isEnabled() is true. Each one is stored as
            // a new ConfigItem built from the given key, type and data, and duplicates are not
            // filtered.
            items.add(ConfigItem(config.key(), config.type(), config.data()))
        }
    }

    private var themeA: Int? = null

    private var themeC: Int? = null

    private var themeD: Int? = null

    private var label: String? = null

    private var themeA2: Int? = null

    private var secondaryLabel: String? = null

    private var sourceInfo: SourceInfo? = null

    /**
     * Only markStarted sets this to true, and no method sets it to null.
     */
    private var started: Boolean? = false

    private var hostKey: HostKey? = null

    private var callback: CaptureCallback? = null

    private var fragment: FragmentSettings? = null

    private var defaultCallback: DefaultCallback? = null

    private var errorSink: ErrorSink? = null

    private var analyzer: CaptureConfig.Analyzer? = null

    private var items: MutableList<ConfigItem> = ArrayList()
}
