/*
 * Defers one document operation to run, pairing an untyped argument with the delegate that
 * receives its result. The operation code fixed at construction decides both which SBD operation
 * runs and what type the argument is cast to.
 */
package io.gallero.sdk_wrapper.document.operations.document;

import android.net.Uri;

import io.gallero.sdk_wrapper.interfaces.SBResultDelegate;

public final class DocumentParamsRunnable implements Runnable {
    public final int operation;
    public final Object argument;
    public final SBResultDelegate delegate;



    public DocumentParamsRunnable(Object obj, SBResultDelegate resultDelegate, int i) {
        this.operation = i;
        this.argument = obj;
        this.delegate = resultDelegate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Codes 0 to 5 select add, create, legacy pages, URI import, modify and move; every other
        // code removes a page. A code that does not match the argument's type throws
        // ClassCastException only when run executes.
        switch (this.operation) {
            case 0:
                SBDDocumentAddPage.execute((SBDAddPageOnDocumentParams) this.argument, this.delegate);
                break;
            case 1:
                SBDDocumentCreate.execute((SBDCreateDocumentParams) this.argument, this.delegate);
                break;
            case 2:
                SBDDocumentFromLegacyPages.execute((SBDDocumentFromLegacyPagesParams) this.argument, this.delegate);
                break;
            case 3:
                SBDDocumentImportUri.execute((Uri) this.argument, this.delegate);
                break;
            case 4:
                SBDDocumentModifyPage.execute((SBDModifyPageParams) this.argument, this.delegate);
                break;
            case 5:
                SBDDocumentMovePage.execute((SBDMovePageParams) this.argument, this.delegate);
                break;
            default:
                SBDDocumentRemovePage.execute((SBDRemovePageParams) this.argument, this.delegate);
                break;
        }
    }
}
