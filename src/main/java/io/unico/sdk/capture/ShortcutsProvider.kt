package io.unico.sdk.capture

/** Factory CaptureModule registers for [ShortcutsComponent]: builds its one implementation in the tree. */
internal object ShortcutsProvider : () -> ShortcutsComponent {
    override fun invoke(): ShortcutsComponent = requestShowKeyboardShortcuts()
}
