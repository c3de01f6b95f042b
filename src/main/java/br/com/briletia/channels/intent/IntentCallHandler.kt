/*
 * Answers method-channel calls from Dart by launching external intents: a map at given
 * coordinates, a phone dialer, a chat for a phone number, another app through WebKitHelpers, and a
 * file download. onMethodCall routes each method name to a resolve function. Unknown names get
 * notImplemented, and exceptions that escape a resolver become channel errors. Activities are
 * started from MApp.appConfig.currentActivity, so a launch is skipped silently when no activity is
 * current. The download path calls success from a broadcast receiver registered after the
 * download is queued; the other paths answer once the launch has been attempted.
 */
package br.com.briletia.channels.intent

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri

import app.briletia.commons.bi.EventTrack
import app.briletia.commons.util.IntentUtils
import app.briletia.core.MApp
import app.briletia.core.extensions.isAtLeastApi33

import br.com.briletia.helpers.DownloadHelpers

import delivery.borabora.bi.AnalyticsApp
import delivery.borabora.helpers.logi
import delivery.borabora.helpers.reportException
import delivery.borabora.helpers.MaskHelpers
import delivery.borabora.helpers.WebKitHelpers

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.net.URI
import java.net.URISyntaxException

class IntentCallHandler(private val context: Context) :
    MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        logi("ChannelCall:IntentPlugin --> Method : ${call.method}", TAG)
        try {
            when (call.method) {
                METHOD_OPEN_MAP -> {
                    resolveOpenMap(call, result)
                }

                METHOD_OPEN_WHATSAPP -> {
                    resolveOpenWhatsapp(call, result)
                }

                METHOD_OPEN_DOWNLOAD_FILE -> {
                    resolveDownloadFile(call, result)
                }

                METHOD_OPEN_PHONE -> {
                    resolveOpenPhone(call, result)
                }

                METHOD_OPEN_MERCADOFLEX -> {
                    resolveOpenMercadoFlex(call, result)
                }

                else -> {
                    result.notImplemented()
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            result.error("Name not found", e.message, e)
        } catch (e: Exception) {
            result.error("Error", e.message, e)
        }
    }

    private fun resolveOpenMercadoFlex(call: MethodCall, result: MethodChannel.Result) {
        val activity = MApp.appConfig.currentActivity
        if (activity != null) {
            WebKitHelpers.openAppMercadoFlex(activity)
        }
        result.success(null)
    }

    private fun resolveOpenPhone(call: MethodCall, result: MethodChannel.Result) {
        val phone = call.argument<String>("phone")
        val code = call.argument<String>("code")
        // Without a phone argument the call does nothing. The code argument is optional.
        if (phone != null) {
            startPhoneIntent(phone, code)
        }
        result.success(null)
    }

    private fun resolveOpenWhatsapp(call: MethodCall, result: MethodChannel.Result) {
        val phone = call.argument<String>("phone")
        if (phone != null) {
            val activity = MApp.appConfig.currentActivity
            if (activity != null) {
                WebKitHelpers.openChatWhatsapp(activity, phone)
            }
        }
        result.success(null)
    }

    private fun resolveDownloadFile(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        try {
            // Missing arguments fall back to empty strings, so downloadFile always receives
            // non-null values.
            val url = call.argument<String>("url") ?: ""
            val title = call.argument<String>("title") ?: ""
            val mimeType = call.argument<String>("mimeType") ?: ""
            val destinationFileName = call.argument<String>("destinationFileName") ?: ""
            val descriptionManager = call.argument<String>("descriptionManager") ?: ""

            val downloadId = DownloadHelpers.downloadFile(
                context,
                url,
                title,
                mimeType,
                destinationFileName,
                descriptionManager
            )

            // A positive id means the download was queued, and the reply waits for its completion
            // broadcast. Zero or below is answered at once with an error.
            if (downloadId > 0) {
                setupDownloadReceiver(result, downloadId)
            } else {
                result.error("0", "Sem permissao", null)
            }
        } catch (e: Exception) {
            // Exceptions here are reported and not rethrown, so the catch in onMethodCall never
            // sees them.
            reportException(e, "ChannelCall:IntentPlugin : resolveDownloadFile")
            result.error("Error", e.message, e)
        }
    }

    private fun setupDownloadReceiver(
        result: MethodChannel.Result,
        downloadId: Long,
    ) {
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // A new receiver is made for each download and captures its own result and id. It hears
        // every download-complete broadcast, not only the one for this download.
        val onComplete = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                val extras = intent.extras
                if (extras != null && extras.containsKey(DownloadManager.EXTRA_DOWNLOAD_ID)) {
                    // The value -1 is the fallback when the extra holds no long.
                    val id = extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

                    // A completion for some other download is ignored and leaves this receiver
                    // registered.
                    if (id != downloadId) {
                        return
                    } else {
                        // The download's row is looked up by id to read its final status and local
                        // path.
                        val query = DownloadManager.Query()
                        query.setFilterById(id)
                        val c = downloadManager.query(query)

                        if (c.moveToFirst()
                        ) {
                            // Only STATUS_SUCCESSFUL can lead to true. Every other status answers
                            // false.
                            if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
                                == DownloadManager.STATUS_SUCCESSFUL
                            ) {
                                val path = c.getString(
                                    c.getColumnIndex(
                                        DownloadManager.COLUMN_LOCAL_URI
                                    )
                                )

                                if (path != null) {
                                    try {
                                        // COLUMN_LOCAL_URI holds a file URI string, so it is
                                        // parsed as a URI before a File is built from it. A
                                        // malformed string becomes a channel error.
                                        val file = File(URI(path))

                                        // The answer is true only when the finished file actually
                                        // exists on disk.
                                        if (file.exists()) {
                                            result.success(true)
                                        } else {
                                            result.success(false)
                                        }
                                    } catch (e: URISyntaxException) {
                                        e.printStackTrace()
                                        result.error("Error Download", e.message, e)
                                    }
                                } else {
                                    result.success(false)
                                }
                            } else {
                                result.success(false)
                            }
                        } else {
                            result.success(false)
                        }

                        c.close()

                        // Unregistering happens only after the matching download is handled, so
                        // the receiver stays active until then.
                        ctx.unregisterReceiver(this)
                    }
                } else {
                    result.success(false)
                }
            }
        }

        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // The receiver is exported because the download-complete broadcast comes from the system's
        // download service, outside this app's process.
        if (isAtLeastApi33()) {
            // The export flag for runtime receivers exists from API 33 on
            context.registerReceiver(onComplete, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(onComplete, filter)
        }
    }

    private fun startPhoneIntent(phone: String, code: String?) {
        val numText = StringBuilder()
        // The mask is stripped first. The optional code then follows a comma, which dialers treat
        // as a pause before the extra digits.
        numText.append(MaskHelpers.removeMask(phone))
        if (code != null) {
            numText.append(",")
            numText.append(code)
        }

        val intent = IntentUtils.openPhoneDial(numText.toString())
        val activity = MApp.appConfig.currentActivity
        if (activity != null) {
            activity.startActivity(intent)
        }
    }

    private fun resolveOpenMap(call: MethodCall, result: MethodChannel.Result) {
        try {
            // Missing coordinates default to 0.0. For example, lat -23.5 and long -46.6 give
            // geo:-23.5,-46.6?q=-23.5,-46.6, where the query repeats the point so a marker is
            // shown there.
            val lat = call.argument<Double>("lat") ?: 0.0
            val long = call.argument<Double>("long") ?: 0.0

            val gmmIntentUri =
                Uri.parse("geo:$lat,$long?q=$lat,$long")

            val mapIntent =
                Intent(
                    Intent.ACTION_VIEW,
                    gmmIntentUri
                )
            // With no target package, the system picks any installed app that handles geo URIs.
            mapIntent.setPackage(null)

            // The event is logged before the activity check, so it is recorded even when no map is
            // opened.
            AnalyticsApp.logSelectContent(
                contentName = EventTrack.OPEN_MAPS.eventName, content = "user_maps", contentType = "intent"
            )

            val activity = MApp.appConfig.currentActivity
            activity?.startActivity(mapIntent)
            result.success(null)
        } catch (e: Exception) {
            // Failures are reported and answered with a channel error.
            e.reportException()
            result.error("Error", e.message, e)
        }
    }

    companion object {
        const val TAG: String = "IntentCallHandler"

        /**
         * These method names must match the strings the Dart side sends on this channel.
         */
        const val METHOD_OPEN_MAP: String = "open_map"
        const val METHOD_OPEN_PHONE: String = "open_phone"
        const val METHOD_OPEN_WHATSAPP: String = "open_whatsapp"
        const val METHOD_OPEN_DOWNLOAD_FILE: String = "download_file"
        const val METHOD_OPEN_MERCADOFLEX: String = "open_mercadoflex"
    }
}
