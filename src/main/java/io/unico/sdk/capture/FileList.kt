package io.unico.sdk.capture

/**
 * The file-list component that FileListFactory hands out (registered under fileList): it turns a map of values into
 * its text form. stopService is the tree's implementation.
 */
interface FileList {
    fun AcessoBioListener(o: Any?): Any?
}
