package io.unico.sdk.capture

/** The component ShortcutsProvider builds on each call; nothing in the tree calls a member of it. */
class requestShowKeyboardShortcuts : ShortcutsComponent
