/*
 * Wraps the response handling of an accept or refuse request as a three-argument Kotlin function
 * that takes a request, its response and the result. The case id picks which view model handler
 * receives the call. Both handlers get the same stored view model and action result type, so each
 * instance is built once with the case that matches the request it will handle.
 */
package delivery.borabora.common.fluxoEntrega;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.result.Result;

import delivery.borabora.data.model.ActionResult;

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
                // Arguments must arrive in request, response, result order; any other order fails
                // the casts.
                return AceitarRecusarPedidoViewModel$aceitarPedidoAgrupamento$1.handleResponse$lambda$3(this.model, this.type, (Request) obj, (Response) obj2, (Result) obj3);
            default:
                return AceitarRecusarPedidoViewModel$recusarPedidoAgrupamento$1.handleResponse$lambda$3(this.model, this.type, (Request) obj, (Response) obj2, (Result) obj3);
        }
    }
}
