/*
 * Stand-in for androidx.compose.ui:ui-tooling-preview (not served on the Compose line the build uses):
 * the @Preview marker only, with the arguments the screens pass. Nothing reads it at run time.
 */
package androidx.compose.ui.tooling.preview

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
@Repeatable
annotation class Preview(
    val name: String = "",
    val widthDp: Int = -1,
    val heightDp: Int = -1,
    val showBackground: Boolean = false,
    val backgroundColor: Long = 0,
    val device: String = "",
)
