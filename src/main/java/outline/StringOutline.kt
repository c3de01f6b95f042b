package outline

// The shrinker's outlined message steps the capture files import from this package: append the last piece to the
// builder the caller filled and return the whole text (the same steps as util.MessageFormatter).
object StringOutline {
    @JvmStatic
    fun concat(text: String?, builder: StringBuilder): String = builder.append(text).toString()

    @JvmStatic
    fun appendAndFinish(builder: StringBuilder, value: Any?, end: Char): String = builder.append(value).append(end).toString()
}
