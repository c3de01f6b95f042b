/*
 * Wraps an image-filter job in a Runnable so the caller can run it on any thread or executor.
 * Which constructor is used fixes taskId. A Bitmap with an ArrayList goes to
 * SBDImageFilters$ApplyFiltersOnImageAction.applyFiltersAndSendFromList. A Page goes to
 * SBDImageFilters$ApplyFiltersOnPageAction.dispatchPageFilters. Both report through the same
 * delegate.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters;

import android.graphics.Bitmap;
import android.os.Parcelable;

import io.gallero.sdk.persistence.page.legacy.Page;
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate;

import java.util.ArrayList;
import java.util.List;

public final class ImageFilterRunnable implements Runnable {
    public final int taskId;
    public final Parcelable source;
    public final SBResultDelegate delegate;
    public final List pages;

    public ImageFilterRunnable(Page page, List pages, SBResultDelegate delegate) {
        this.taskId = 1;
        this.source = page;
        this.pages = pages;
        this.delegate = delegate;
    }

    public ImageFilterRunnable(Bitmap bitmap, SBResultDelegate delegate, ArrayList pages) {
        this.taskId = 0;
        this.source = bitmap;
        this.delegate = delegate;
        this.pages = pages;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.taskId;
        // Only the Bitmap constructor sets taskId to 0 and the fields are final, so the Bitmap and
        // ArrayList casts below always match.
        if (i == 0) {
            List list = this.pages;
            SBDImageFilters$ApplyFiltersOnImageAction.applyFiltersAndSendFromList((Bitmap) this.source, this.delegate, (ArrayList) list);
            return;
        }
        SBDImageFilters$ApplyFiltersOnPageAction.dispatchPageFilters((Page) this.source, this.pages, this.delegate);
    }
}
