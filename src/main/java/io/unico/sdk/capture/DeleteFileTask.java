/*
 * Task that, when injected, deletes one named file through FileCleaner using the stored Android
 * Context.
 */
package io.unico.sdk.capture;

import android.content.Context;

public final class DeleteFileTask implements Task {
    /**
     * Both fields are fixed at construction and read only when inject runs.
     */
    public final String fileName;
    public final Context context;

    public DeleteFileTask(String fileName, Context context) {
        this.fileName = fileName;
        this.context = context;
    }

    @Override
    public final void inject() {
        String fileName = this.fileName;
        FileCleaner.delete(context, fileName);
    }
}
