/*
 * Turns a Base64 text into its raw bytes using the Nimbus JOSE Base64 helper.
 */
package io.unico.sdk.capture

import com.nimbusds.jose.util.Base64

object Base64Decoder {

    @JvmStatic
    fun decode(value: String): ByteArray {
        val decoder = Base64(value)
        return decoder.decode()
    }
}
