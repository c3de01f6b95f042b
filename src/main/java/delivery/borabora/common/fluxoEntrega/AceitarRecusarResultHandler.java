/*
 * Wraps the response handling of an accept or refuse request as a three-argument Kotlin function
 * that takes a request, its response and the result. Either case hands the result to the stored
 * view model's processResponsePedidoAgrupado with the stored action result type, which tags it
 * Accept or Reject.
 */
package delivery.borabora.common.fluxoEntrega;

import com.github.kittinunf.result.Result;

import delivery.borabora.data.model.ActionResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class AceitarRecusarResultHandler implements Function3 {
    // 0 handles the accept response, anything else the refuse response
    public final int caseId;
    public final AceitarRecusarPedidoViewModel model;
    public final ActionResult.ActionResultType type;

    public AceitarRecusarResultHandler(AceitarRecusarPedidoViewModel aceitarRecusarPedidoViewModel, ActionResult.ActionResultType actionResultType, int i) {
        this.caseId = i;
        this.model = aceitarRecusarPedidoViewModel;
        this.type = actionResultType;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.caseId) {
            case 0:
                // Arguments must arrive in request, response, result order; only the result is used,
                // and anything but a Result in third place fails the cast.
                this.model.processResponsePedidoAgrupado(this.type, (Result) obj3);
                return Unit.INSTANCE;
            default:
                this.model.processResponsePedidoAgrupado(this.type, (Result) obj3);
                return Unit.INSTANCE;
        }
    }
}
