package io.unico.sdk.capture

import android.content.Intent

/** The intent provider IntentProviderFactory hands out. */
interface IntentProvider

/** Parses the intent an [IntentProvider] is built over (IntentProviderFactory resolves it). */
interface IntentParser

/** The provider over the registered intent and [IntentParser] (IntentProviderFactory). */
class DefaultIntentProvider(private val intent: Intent, private val intentParser: IntentParser) : IntentProvider
