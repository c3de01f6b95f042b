/*
 * Tags list or popup events as triggered by the user or automatically, and looks an entry up by
 * numeric id.
 */
package app.briletia.commons.bi

enum class EventActionBy(val value: String, val idType: Int) {
    LIST_BY_USER("list_by_user", 1),
    LIST_BY_AUTOMATIC("list_by_automatic", 1),
    POPUP_BY_USER("popup_by_user", 2),
    POPUP_BY_AUTOMATIC("popup_by_automatic", 2);

    companion object {
        private val types: MutableMap<Int, EventActionBy> = mutableMapOf()
        init {
            EventActionBy.entries.forEach {
                types[it.idType] = it
            }
        }
        /**
         * Later entries overwrite earlier ones that share an id, so byId(1) gives
         * LIST_BY_AUTOMATIC, byId(2) gives POPUP_BY_AUTOMATIC, and any other id gives
         * LIST_BY_USER.
         */
        fun byId(value: Int): EventActionBy {
            return types[value] ?: LIST_BY_USER
        }
    }
}
