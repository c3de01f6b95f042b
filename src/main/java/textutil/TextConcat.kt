package textutil

// The shrinker's outlined message step LazyCaptureListener imports from this package: append the last piece to the
// builder the caller filled and return the whole text (the same step as outline.StringOutline.concat).
object TextConcat {
    @JvmStatic
    fun concat(text: String?, builder: StringBuilder): String = builder.append(text).toString()
}
