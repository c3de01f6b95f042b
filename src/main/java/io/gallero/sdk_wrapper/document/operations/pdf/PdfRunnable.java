/*
 * Wraps one of two PDF operations in a Runnable, chosen by taskId. 0 starts SBDPdf$CreatePdfTask
 * with SBDCreatePdfArguments; any other value starts SBDPdf$CreateFromDocumentTask with
 * SBDPdfFromDocumentParams. Both report to the delegate.
 */
package io.gallero.sdk_wrapper.document.operations.pdf;

import io.gallero.sdk_wrapper.interfaces.SBResultDelegate;

public final class PdfRunnable implements Runnable {
    public final Object $arguments;
    public final SBResultDelegate delegate;
    public final int taskId;

    public PdfRunnable(Object arguments, SBResultDelegate delegate, int taskId) {
        this.taskId = taskId;
        this.$arguments = arguments;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        // The arguments object must have the type that matches taskId, or run throws
        // ClassCastException.
        if (i == 0) {
            SBDPdf$CreatePdfTask.startCreate((SBDCreatePdfArguments) this.$arguments, this.delegate);
        } else {
            SBDPdf$CreateFromDocumentTask.startCreateFromDocument((SBDPdfFromDocumentParams) this.$arguments, this.delegate);
        }
    }
}
