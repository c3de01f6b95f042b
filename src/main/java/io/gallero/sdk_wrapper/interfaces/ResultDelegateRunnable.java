/*
 * Pairs a JSON result with a delegate so the hand-off can be posted as a Runnable, for example to
 * another thread. taskId picks the SBResultDelegate.Companion call: 0 resolveApply, 1
 * resolvePromise, 2 rejectPromise.
 */
package io.gallero.sdk_wrapper.interfaces;

import org.json.JSONObject;

public final class ResultDelegateRunnable implements Runnable {
    public final SBResultDelegate $delegate;
    public final JSONObject $results;
    public final int taskId;

    public ResultDelegateRunnable(JSONObject results, int taskId, SBResultDelegate delegate) {
        this.taskId = taskId;
        this.$delegate = delegate;
        this.$results = results;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                SBResultDelegate.Companion.resolveApply(this.$delegate, this.$results);
                return;
            case 1:
                SBResultDelegate.Companion.resolvePromise(this.$delegate, this.$results);
                return;
            case 2:
                SBResultDelegate.Companion.rejectPromise(this.$delegate, this.$results);
                return;
            // Any other taskId, such as 3 or -1, falls back to resolveResult.
            default:
                SBResultDelegate.Companion.resolveResult(this.$delegate, this.$results);
                return;
        }
    }
}
