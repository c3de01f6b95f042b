package io.unico.internal

import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.security.Principal
import java.security.cert.X509Certificate

/** SHA-256 of the certificate's public key (SubjectPublicKeyInfo), the hash an SSL pin holds (base64). */
internal fun X509Certificate.publicKeyHash(): ByteString = publicKey.encoded.toByteString().sha256()

/** The principal's name as reported in telemetry. */
internal fun Principal.displayName(): String = name
