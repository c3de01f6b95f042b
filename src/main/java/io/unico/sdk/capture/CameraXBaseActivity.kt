/*
 * Collects theme attributes into maps keyed by target key. NESTED_FLAG values go into a nested map
 * that starts with that flag set to false, and all other targets go into the main map. collect
 * stores the nested map under FLAG_GROUP and returns the live main map.
 */
package io.unico.sdk.capture

import java.util.LinkedHashMap

internal class CameraXBaseActivity : ThemeRecorder {

    private var byHuaweiPrivApis: MutableMap<String, Any> = LinkedHashMap()
    private var assistedStatistics: MutableMap<String, Any> =
        mutableMapOf<String, Any>(
            ThemeTarget.NESTED_FLAG.key() to false,
        )

    /**
     * Replaces both maps with fresh instances, so maps returned by earlier collect calls are no
     * longer changed.
     */
    override fun reset(): Boolean {
        byHuaweiPrivApis = LinkedHashMap()
        assistedStatistics = mutableMapOf<String, Any>(
            ThemeTarget.NESTED_FLAG.key() to false,
        )

        return true
    }

    /**
     * A repeated target overwrites its earlier value, and the method returns true in every case.
     */
    override fun record(payload : ThemeAttribute): Boolean {
        when (payload.target()) {
            ThemeTarget.NESTED_FLAG -> {
                assistedStatistics[payload.target().key()] = payload.value()
            }

            else -> {
                byHuaweiPrivApis[payload.target().key()] = payload.value()
            }
        }

        return true
    }

    override fun collect(): Map<String, Any> {
        // Writing FLAG_GROUP into the main map means a recorded FLAG_GROUP value is overwritten at
        // each collect.
        byHuaweiPrivApis[ThemeTarget.FLAG_GROUP.key()] = assistedStatistics

        return byHuaweiPrivApis
    }
}
