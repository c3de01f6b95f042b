/*
 * Queues a file download with the platform DownloadManager into the public Downloads folder, with
 * a notification while it runs and after it completes.
 */
package br.com.briletia.helpers

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

object DownloadHelpers {
    /** The id of the queued download; 0 when it could not be queued. */
    fun downloadFile(
        context: Context,
        url: String,
        title: String,
        mimeType: String,
        destinationFileName: String,
        description: String,
    ): Long = try {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(title)
            .setDescription(description)
            .setMimeType(mimeType)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationFileName)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    } catch (e: Exception) {
        0L
    }
}
