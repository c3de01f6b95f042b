/*
 * Factory for MessageAcknowledgementHolder: each invoke constructs a new holder directly, with no
 * lookups, counters or failure path.
 */
package io.unico.sdk.capture

import kotlin.jvm.internal.Lambda

internal class RectsRequestFactory : Lambda<MessageAcknowledgementHolder>(0), () -> MessageAcknowledgementHolder {

    companion object {
        @JvmField
        val INSTANCE = RectsRequestFactory()
    }

    override fun invoke(): MessageAcknowledgementHolder = create()

    fun create(): MessageAcknowledgementHolder = MessageAcknowledgementHolder()
}
