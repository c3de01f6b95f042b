package io.unico.sdk.capture

/** Gives the four entries ContextMenuPresenter puts in a summary's group, in order. */
interface GroupProvider {
    fun group(): Group

    interface Group {
        fun first(): Item
        fun second(): Item
        fun third(): Item
        fun fourth(): Item
    }

    /** One group entry: its primary and secondary value. */
    interface Item {
        fun primary(): String?
        fun secondary(): String?
    }
}
