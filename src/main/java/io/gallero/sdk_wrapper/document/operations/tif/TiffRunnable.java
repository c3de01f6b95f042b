/*
 * Wraps one of two TIFF operations in a Runnable, chosen by taskId. 0 launches
 * SBDTiff$CreateFromDocumentTask with SBDTiffFromDocumentParams; any other value launches
 * SBDTiff$WriteImagesTask with SBDWriteTiffArguments. Both report to the delegate.
 */
package io.gallero.sdk_wrapper.document.operations.tif;

import io.gallero.sdk_wrapper.interfaces.SBResultDelegate;

public final class TiffRunnable implements Runnable {
    public final Object $arguments;
    public final SBResultDelegate delegate;
    public final int taskId;

    public TiffRunnable(Object arguments, SBResultDelegate delegate, int taskId) {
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
            SBDTiff$CreateFromDocumentTask.launch((SBDTiffFromDocumentParams) this.$arguments, this.delegate);
        } else {
            SBDTiff$WriteImagesTask.launch((SBDWriteTiffArguments) this.$arguments, this.delegate);
        }
    }
}
