package io.unico.sdk.capture

/** The attributes (host key, bundle id) AcessoBioConfigJson keeps for its error reports. */
class ReportAttributes {
    private val values = LinkedHashMap<String, Any?>()

    fun put(key: String, value: Any?) {
        values[key] = value
    }
}
