/*
 * Android side of the we_personalization_flutter plugin. Dart calls it on "channel_inline_view" (init,
 * register/deregister a placeholder, clicks, impressions, click handling, shadow details) and embeds
 * the native WEInlineView as the platform view "layout_inlineviewwidget"; events go back through
 * WEPluginCallbackHandler.
 */
package com.webengage.we_personalization_flutter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.webengage.personalization.ClickTracker
import com.webengage.personalization.PersonalizationTracker
import com.webengage.personalization.WEInlineView
import com.webengage.personalization.WEPersonalization
import com.webengage.we_personalization_flutter.handler.WEPluginCallbackHandler
import com.webengage.we_personalization_flutter.model.WEProperty
import com.webengage.we_personalization_flutter.utils.*
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class WEPersonalizationPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null

    /**
     * Opens the inline-view channel and routes its calls to onMethodCall. It also gives the same
     * channel to WEPluginCallbackHandler, whose events go back to Dart on it, and registers the
     * factory that builds inline views.
     */
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_INLINE_VIEW).also {
            it.setMethodCallHandler(this)
            WEPluginCallbackHandler.channel = it
        }
        binding.platformViewRegistry.registerViewFactory("layout_inlineviewwidget", InlineViewFactory())
    }

    /**
     * Once the handler's channel is cleared, its later sends post calls that do nothing;
     * registered properties and shadow details are kept.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        WEPluginCallbackHandler.channel = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as? Map<*, *>
        // A missing or non-numeric id becomes -1, so the lookup normally finds no property, and
        // click and impression calls then do nothing.
        val id = (args?.get(PAYLOAD_ID) as? Number)?.toInt() ?: -1
        val property = WEPluginCallbackHandler.properties[id]
        val data = property?.weCampaignData
        when (call.method) {
            // Makes the handler the campaign callback, so its onCampaignClicked decides whether
            // ClickTracker opens the link.
            METHOD_NAME_INIT -> WEPersonalization.get().registerWECampaignCallback(WEPluginCallbackHandler)
            // Kotlin turns a missing screen name or property id into the text "null" here.
            METHOD_NAME_REGISTER -> WEPluginCallbackHandler.properties[id] = WEProperty(
                id, args?.get(PAYLOAD_SCREEN_NAME).toString(), args?.get(PAYLOAD_ANDROID_PROPERTY_ID).toString()
            )
            // Removing an unknown id does nothing; otherwise the placeholder callback under its
            // Android property id is dropped too.
            METHOD_NAME_DEREGISTER -> WEPluginCallbackHandler.properties.remove(id)?.let {
                WEPersonalization.get().unregisterWEPlaceholderCallback(it.propertyID)
            }
            // The campaign comes from the data stored when the placeholder received it; a missing
            // deep link or action id becomes empty text.
            METHOD_NAME_SEND_CLICK -> if (data != null) ClickTracker.trackClick(
                data.campaignId, args?.get(PAYLOAD_DEEPLINK)?.toString() ?: "", args?.get(PAYLOAD_ACTION_ID)?.toString() ?: ""
            )
            METHOD_NAME_SEND_IMPRESSION -> if (data != null) PersonalizationTracker.trackEvent(
                "app_personalization_view", data.targetViewId, data.campaignId, data.campaignId,
                @Suppress("UNCHECKED_CAST") (args?.get(PAYLOAD_DATA) as? Map<String, Any>)
            )
            // Only a Boolean true argument enables it; with false, onCampaignClicked returns true
            // and the link is not opened.
            METHOD_NAME_AUTO_HANDLE_CLICK -> WEPluginCallbackHandler.autoHandleClick = call.arguments == true
            METHOD_NAME_SEND_SHADOW_DETAILS -> WEPluginCallbackHandler.shadowDetails[id] = args?.get(PAYLOAD_SHADOW_DATA)
            // Drops the shadow details of every view, not just the caller's.
            METHOD_NAME_RESET_SHADOW_DETAILS -> WEPluginCallbackHandler.shadowDetails.clear()
            else -> return result.notImplemented()
        }
        // Sent also when a click or impression was skipped for lack of data; unknown methods
        // returned notImplemented above.
        result.success(null)
    }

    /** Makes the inline view for a Flutter view; creation arguments carry the view id and the property id. */
    private class InlineViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
        override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
            val params = args as? Map<*, *>
            // The id from the creation arguments, or Flutter's view id when it is absent, keys the
            // placeholder callback, so its events match the id Dart registered.
            val id = (params?.get(PAYLOAD_ID) as? Number)?.toInt() ?: viewId
            val root = LayoutInflater.from(context).inflate(R.layout.layout_inlineviewwidget, null)
            root.findViewById<WEInlineView>(R.id.weinline_widget)!!.load(
                params?.get(PAYLOAD_ANDROID_PROPERTY_ID).toString(), WEPluginCallbackHandler.placeholderCallback(id)
            )
            return object : PlatformView {
                override fun getView(): View = root
                override fun dispose() {}
            }
        }
    }
}
