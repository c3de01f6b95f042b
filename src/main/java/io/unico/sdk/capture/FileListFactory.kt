/*
 * Supplies a FileList, with invoke and create both returning whatever stopService produces.
 */
package io.unico.sdk.capture

internal object FileListFactory : () -> FileList {
    override fun invoke(): FileList = create()

    fun create(): FileList = stopService()
}
