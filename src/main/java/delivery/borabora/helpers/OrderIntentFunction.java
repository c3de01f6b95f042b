/*
 * Fills an Intent with data from one stored order, exposed as a Function1 that receives the
 * Intent.
 */
package delivery.borabora.helpers;

import android.content.Intent;

import delivery.borabora.data.model.Pedido;

import kotlin.jvm.functions.Function1;

public final class OrderIntentFunction implements Function1 {
    public final int kind;
    public final Pedido pedido;

    public OrderIntentFunction(Pedido pedido, int i) {
        this.kind = i;
        this.pedido = pedido;
    }

    /**
     * Kind 0 fills a reject intent and any other value an accept intent. The argument must be an
     * Intent, otherwise ClassCastException is thrown.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return Notify.Order.fillRejectIntent(this.pedido, (Intent) obj);
            default:
                return Notify.Order.fillAcceptIntent(this.pedido, (Intent) obj);
        }
    }
}
