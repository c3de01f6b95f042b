/*
 * Captures List<Hint> as a Gson TypeToken, keeping its element type.
 */
package io.unico.internal

import com.google.gson.reflect.TypeToken

internal class HintListTypeToken : TypeToken<List<Hint>>() {
}
