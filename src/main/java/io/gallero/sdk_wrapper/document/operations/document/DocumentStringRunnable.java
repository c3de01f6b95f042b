/*
 * Defers one string-keyed document operation to run, passing the stored string and result delegate
 * to the SBD operation chosen by the code fixed at construction.
 */
package io.gallero.sdk_wrapper.document.operations.document;

import io.gallero.sdk_wrapper.interfaces.SBResultDelegate;

public final class DocumentStringRunnable implements Runnable {
    public final int operation;
    public final String argument;
    public final SBResultDelegate delegate;



    public DocumentStringRunnable(String str, SBResultDelegate resultDelegate, int i) {
        this.operation = i;
        this.argument = str;
        this.delegate = resultDelegate;
    }

    @Override
    public final void run() {
        // Codes 0 to 3 open, delete, export and save; any other value closes the document, so an
        // out-of-range code still runs a close.
        switch (this.operation) {
            case 0:
                SBDDocumentOpenById.execute(this.argument, this.delegate);
                break;
            case 1:
                SBDDocumentDeleteById.execute(this.argument, this.delegate);
                break;
            case 2:
                SBDDocumentExport.execute(this.argument, this.delegate);
                break;
            case 3:
                SBDDocumentSave.execute(this.argument, this.delegate);
                break;
            default:
                SBDDocumentCloseById.execute(this.argument, this.delegate);
                break;
        }
    }
}
