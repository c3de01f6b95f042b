/*
 * Wraps a deferred call as a zero-argument function whose result depends on kind: invoke applies
 * one of four static calls to the stored arguments p1 and p2.
 */
package app.briletia.location

import android.app.Dialog
import android.content.Context

import coil.decode.ImageDecoderDecoder

import delivery.borabora.helpers.Helpers

import io.intercom.android.sdk.blocks.ConversationRatingCard

import java.util.Locale

import kotlin.jvm.internal.Ref

/** Runs one of several deferred calls, selected by [kind], on the two stored arguments. */
class DeferredCall(
    val p1: Any?,
    val p2: Any?,
    val kind: Int,
) : () -> Any?
{
    /**
     * Swaps the argument order so p1 holds the context and p2 the card; kind 3 reaches the else
     * branch.
     */
    constructor(card: ConversationRatingCard, context: Context) : this(context, card, 3)

    override fun invoke(): Any?
    {
        // Any kind other than 0, 1 or 2 falls to the else branch, and each cast throws
        // ClassCastException if the stored argument has another type.
        return when (kind)
        {
            0 ->
            {
                GeocoderManager.createGeocoder(
                    p1 as Context,
                    p2 as Locale,
                )
            }

            1 ->
            {
                ImageDecoderDecoder.a(
                    p1 as ImageDecoderDecoder,
                    p2 as Ref.BooleanRef,
                )
            }

            2 ->
            {
                val dialog = p2 as Dialog

                Helpers.stopServicesAndDismiss(
                    p1 as Context,
                    dialog,
                )
            }

            else ->
            {
                ConversationRatingCard.a(
                    p2 as ConversationRatingCard,
                    p1 as Context,
                )
            }
        }
    }

}
