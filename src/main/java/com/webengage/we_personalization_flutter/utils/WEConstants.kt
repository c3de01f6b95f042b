/*
 * Fixed strings for the inline-view channel: its name, the method names carried over it, and the
 * keys of the maps sent as payloads. A value changed here must change identically wherever the
 * other end matches on it, because calls and keys are found by exact string.
 */
package com.webengage.we_personalization_flutter.utils

/**
 * Both ends must open the channel under exactly this name, or no calls pass between them.
 */
const val CHANNEL_INLINE_VIEW = "channel_inline_view"

// method names
const val METHOD_NAME_INIT = "init"
const val METHOD_NAME_REGISTER = "register"
const val METHOD_NAME_DEREGISTER = "deregister"
const val METHOD_NAME_SEND_CLICK = "sendClick"
const val METHOD_NAME_SEND_IMPRESSION = "sendImpression"
const val METHOD_NAME_AUTO_HANDLE_CLICK = "autoHandleClick"
const val METHOD_NAME_SEND_SHADOW_DETAILS = "sendShadowDetails"
const val METHOD_NAME_RESET_SHADOW_DETAILS = "resetShadowDetails"

// payloads keys
const val PERSONALIZATION_SDK = "flutter_personalization_sdk"
const val PAYLOAD = "payload"
const val PAYLOAD_SHADOW_DATA = "shadow_data"
const val PAYLOAD_ID = "id"
const val PAYLOAD_SCREEN_NAME = "screenName"
const val PAYLOAD_ANDROID_PROPERTY_ID = "androidPropertyId"
const val PAYLOAD_TARGET_VIEW_ID = "targetViewId"
const val PAYLOAD_VIEW_HEIGHT = "viewHeight"
const val PAYLOAD_VIEW_WIDTH = "viewWidth"
const val PAYLOAD_DATA = "data"


// methods from inline view
const val METHOD_NAME_WEG_DATA_LISTENER = "wegInlineDataListener"
const val METHOD_NAME_ON_DATA_RECEIVED = "onDataReceived"
const val PAYLOAD_CAMPAIGN_ID = "campaignID"
const val PAYLOAD_ERROR = "error"
const val PAYLOAD_ACTION_ID = "actionId"
const val PAYLOAD_DEEPLINK = "deeplink"
/**
 * Each campaign stage, from prepared through shown, clicked and failed, has its own method name,
 * so a receiver tells them apart by name alone.
 */
const val METHOD_NAME_ON_CAMPAIGN_PREPARED = "onCampaignPrepared"
const val METHOD_NAME_ON_CAMPAIGN_SHOWN = "onCampaignShown"
const val METHOD_NAME_ON_CAMPAIGN_CLICKED = "onCampaignClicked"
const val METHOD_NAME_ON_CAMPAIGN_EXCEPTION = "onCampaignException"
const val METHOD_NAME_ON_PLACEHOLDER_EXCEPTION = "onPlaceholderException"
const val METHOD_NAME_ON_RENDERED = "onRendered"
