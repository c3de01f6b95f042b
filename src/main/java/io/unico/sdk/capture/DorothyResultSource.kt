package io.unico.sdk.capture

import android.content.Intent

/** The liveness screen's result data and the reader for it (DorothyResultMapper maps from it). */
class DorothyResultSource(val data: Intent?, val reader: DorothyIntentReader)
