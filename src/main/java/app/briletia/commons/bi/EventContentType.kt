/*
 * Labels the kind or outcome of a tracked event, and byBoolean turns true into SUCCESS and false
 * into ERROR.
 */
package app.briletia.commons.bi

enum class EventContentType(val value: String) {
    ERROR("error"),
    SUCCESS("success"),
    SHOW("show"),
    OPEN("open");
    companion object {
        fun byBoolean(value: Boolean): EventContentType {
            return if (value) SUCCESS else ERROR
        }
    }
}
