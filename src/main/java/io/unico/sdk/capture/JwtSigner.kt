/*
 * Signs a claims map as a compact HS256 JWS using Nimbus JOSE and returns the token string, or
 * null if signing fails.
 */
package io.unico.sdk.capture

import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.MACSigner

object JwtSigner {
    @JvmStatic
    fun sign(key: String, claims: Map<String, Any?>): String? {
        // A key shorter than 256 bits makes MACSigner throw, and that exception also ends in null.
        return try {
            val jwsObject = JWSObject(JWSHeader(JWSAlgorithm.HS256), Payload(claims))
            jwsObject.sign(MACSigner(key))
            jwsObject.serialize()
        } catch (e: Exception) {
            null
        }
    }
}
