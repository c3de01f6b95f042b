/*
 * Captures List<OzAction> as a Gson TypeToken, keeping its element type.
 */
package io.unico.internal

import com.google.gson.reflect.TypeToken
import io.unico.liveness.sdk.core.model.OzAction

internal class OzActionListTypeToken : TypeToken<List<OzAction>>() {

}
