/*
 * Folder helpers for the SDK's storage; they create missing folders and log when that fails.
 */
package io.gallero.sdk.util

import android.content.Context
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File

object FileUtils {
    /** True when [path] names a folder that exists or could be created. */
    @JvmStatic
    fun ensureDirExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).let { it.isDirectory || it.mkdirs() }

    @JvmStatic
    fun getFilesDirOrShowError(parentPath: String, folderName: String): File =
        File(parentPath, folderName).also { if (!it.isDirectory && !it.mkdirs()) LoggerProvider.getLogger().e("FileUtils", "Cannot create $it") }

    @JvmStatic
    fun getAppFilesDirOrShowError(context: Context, folderName: String): File = getFilesDirOrShowError(context.filesDir.path, folderName)
}
