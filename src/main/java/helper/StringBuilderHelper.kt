package helper

/** Starts a StringBuilder with a text (PreferenceListStore). */
object StringBuilderHelper {
    @JvmStatic
    fun create(text: String): StringBuilder = StringBuilder(text)
}
