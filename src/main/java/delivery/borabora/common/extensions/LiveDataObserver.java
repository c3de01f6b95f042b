/*
 * Bridges a LiveData Observer to a Kotlin Function1 callback: onChanged() hands each emitted value
 * and the stored callback to one of three static handlers, chosen by the case id given at
 * construction.
 */
package delivery.borabora.common.extensions;

import androidx.lifecycle.Observer;

import io.unico.webapp.presentation.WebAppActivity;

import kotlin.jvm.functions.Function1;

public final class LiveDataObserver implements Observer {
    public final Function1 callback;
    // Selects which target onChanged() forwards to
    public final int caseId;

    public LiveDataObserver(Function1 function1, int i) {
        this.caseId = i;
        this.callback = function1;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.caseId) {
            case 0:
                LiveDataExtKt.observeCallback(obj, this.callback);
                return;
            case 1:
                LiveDataExtKt.observeForeverCallback(obj, this.callback);
                return;
            // Every case id other than 0 and 1 routes here.
            default:
                WebAppActivity.l(obj, this.callback);
                return;
        }
    }
}
