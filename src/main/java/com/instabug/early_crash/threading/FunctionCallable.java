/*
 * Wraps a Kotlin function as a Callable that, when called, hands the function to one of three
 * executors chosen by operationType and returns whatever result that executor gives back.
 */
package com.instabug.early_crash.threading;

import com.instabug.library.datahub.DataHubExecutor;
import com.instabug.library.visualusersteps.VisualUserStepsExecutor;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

public final class FunctionCallable implements Callable {
    // Selects which executor runs the function
    public final int operationType;
    public final Function0 function;

    public FunctionCallable(Function0 function0, int i) {
        this.operationType = i;
        this.function = function0;
    }

    @Override
    public final Object call() {
        // 0 selects OrderedCacheExecutor and 1 selects DataHubExecutor; every other value,
        // negatives included, falls through to VisualUserStepsExecutor.
        switch (this.operationType) {
            case 0:
                return OrderedCacheExecutor.executeOperationForResult(this.function);
            case 1:
                return DataHubExecutor.executeForResult(this.function);
            default:
                return VisualUserStepsExecutor.executeForResult(this.function);
        }
    }
}
