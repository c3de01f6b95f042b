/*
 * Defers a document operation that takes only a result delegate; code 0 clears everything, and any
 * other code runs a reset.
 */
package io.gallero.sdk_wrapper.document.operations.document;

import io.gallero.sdk_wrapper.interfaces.SBResultDelegate;

public final class DocumentDelegateRunnable implements Runnable {
    public final int operation;
    public final SBResultDelegate delegate;



    public DocumentDelegateRunnable(SBResultDelegate resultDelegate, int i) {
        this.operation = i;
        this.delegate = resultDelegate;
    }

    @Override
    public final void run() {
        switch (this.operation) {
            case 0:
                SBDDocumentClearAll.execute(this.delegate);
                break;
            default:
                SBDDocumentReset.execute(this.delegate);
                break;
        }
    }
}
