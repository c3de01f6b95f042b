/*
 * Runs the inline personalization plugin on a FlutterEngine. placeholder sends init and register
 * over channel_inline_view, creates the view from the platform view factory and shows it in an
 * activity. Each test then hands WEPersonalization a campaign JSON for that property and idles the
 * main looper. The tests check the rendered banner, the calls recorded on the engine's Dart side,
 * the analytics events for view and click, and how custom key-value data is filtered. Every test
 * destroys its engine at the end.
 */
package com.webengage.we_personalization_flutter

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.webengage.personalization.WEPersonalization
import com.webengage.sdk.android.WebEngage
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WEPersonalizationPluginTest {

    private val campaign = """{"templateData":{"pt":"camp1","config":{"ctnt":{"lt":"root","child":[
        {"lt":"View","child":[{"lt":"Text","slt":"title","text":"Hello"},
        {"lt":"Button","text":"Go","aUrl":"app://go","id":"cta1"}]}]}}}}"""

    @Test
    fun registeredPlaceholderRendersCampaignAndReportsToDart() {
        val (activity, engine, view) = placeholder(7, "home_banner")
        val dart = engine.dartExecutor.dart

        // The property id here matches the androidPropertyId that placeholder registered, which
        // ties the campaign to this view.
        WEPersonalization.get().onCampaignReceived(activity, "home_banner", campaign)
        // The banner is searched for only after idling the main looper, and the calls are read
        // only after idling again after the click, so work queued there has run.
        shadowOf(Looper.getMainLooper()).idle()
        val banner = view.findViewWithTag<View>("INLINE_PERSONALIZATION_TAG")
        assertEquals("Hello", banner.findViewById<TextView>(com.webengage.personalization.R.id.we_banner_title)!!.text.toString())
        banner.findViewById<View>(com.webengage.personalization.R.id.we_banner_btn1)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val methods = dart.calls.filter { it.channel == "channel_inline_view" }.map { it.method }
        assertEquals(
            listOf("onCampaignPrepared", "onDataReceived", "onRendered", "onCampaignShown", "onCampaignClicked"), methods
        )
        // The last recorded call on any channel must be the click, carrying the button id cta1 as
        // actionId.
        assertEquals("cta1", (dart.calls.last().arguments as Map<*, *>)["actionId"])
        val events = WebEngage.get().analytics().events.map { it.name }
        // containsAll allows other events besides the view and click ones.
        assertTrue(events.containsAll(listOf("app_personalization_view", "app_personalization_click")))
        engine.destroy()
    }

    @Test
    fun buttonWithANullActionUrlRendersAndReportsItsClick() {
        val (activity, engine, view) = placeholder(9, "home_null")
        val dart = engine.dartExecutor.dart

        WEPersonalization.get().onCampaignReceived(activity, "home_null", campaign.replace("\"app://go\"", "null"))
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewWithTag<View>("INLINE_PERSONALIZATION_TAG")
            .findViewById<View>(com.webengage.personalization.R.id.we_banner_btn1)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Only the method name of the last inline-channel call is checked here.
        assertEquals("onCampaignClicked", dart.calls.last { it.channel == "channel_inline_view" }.method)
        engine.destroy()
    }

    @Test
    fun customEntryWithoutKeyIsNotPairedWithTheKeyBefore() {
        val (activity, engine) = placeholder(8, "home_card")
        val dart = engine.dartExecutor.dart

        // The first entry is dropped for its blank value; the second has no key of its own.
        val custom = """"cstm":[{"key":"a","value":" "},{"value":"2"},{"key":"b","value":"3"}],"""
        // The cstm array is spliced into the root layout right after its lt field.
        WEPersonalization.get().onCampaignReceived(activity, "home_card", campaign.replace(""""lt":"root",""", """"lt":"root",$custom"""))
        shadowOf(Looper.getMainLooper()).idle()

        val received = dart.calls.first { it.channel == "channel_inline_view" && it.method == "onDataReceived" }
        // The data holds only b, so the keyless value 2 is neither kept nor attached to a.
        assertEquals(mapOf("b" to "3"), (received.arguments as Map<*, *>)["data"])
        engine.destroy()
    }

    /** An activity showing the inline view that Dart registered for the property, on a new engine. */
    private fun placeholder(id: Int, propertyId: String): Triple<Activity, FlutterEngine, View> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val engine = FlutterEngine(activity)
        engine.plugins.add(WEPersonalizationPlugin())
        // init goes before register on the same channel, and both run before the factory creates
        // the view.
        engine.dartExecutor.dart.invokeMethod("channel_inline_view", "init", null)
        val props = mapOf("id" to id, "screenName" to "home", "androidPropertyId" to propertyId)
        engine.dartExecutor.dart.invokeMethod("channel_inline_view", "register", props)
        // The view comes from the factory registered as layout_inlineviewwidget, built with the
        // same id and props that were registered.
        val view = engine.platformViewRegistry.getFactory("layout_inlineviewwidget").create(activity, id, props).view
        activity.setContentView(view)
        return Triple(activity, engine, view)
    }
}
