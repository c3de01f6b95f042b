package io.unico.sdk.capture

/** The texts ContextMenuPresenter builds a [Summary] from. */
interface SummarySource {
    fun primaryText(): String?
    fun secondaryText(): String?
    fun tertiaryText(): String?
    fun textList(): List<String>?

    /** The text ContextMenuPresenter reads through [call] (its name is not given: named after the caller's value). */
    fun dispatchedText(): String

    companion object {
        /** Shrinker-merged accessor: the one case ContextMenuPresenter calls (102740038 + -102740038) reads args[0]'s
         * dispatched text; [salt] does not change the choice. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun call(args: Array<Any>, first: Int, second: Int, salt: Int): Any =
            (args[0] as SummarySource).dispatchedText()
    }
}
