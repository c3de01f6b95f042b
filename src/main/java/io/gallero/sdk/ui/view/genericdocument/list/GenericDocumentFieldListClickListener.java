/*
 * Shared click listener for four GenericDocumentFieldListView controls; each instance keeps its
 * owner and an action id and forwards clicks to the matching static handler.
 */
package io.gallero.sdk.ui.view.genericdocument.list;

import android.view.View;

public final class GenericDocumentFieldListClickListener implements View.OnClickListener {
    public final int actionId;
    public final GenericDocumentFieldListView owner;

    public GenericDocumentFieldListClickListener(GenericDocumentFieldListView genericDocumentFieldListView, int i) {
        this.actionId = i;
        this.owner = genericDocumentFieldListView;
    }

    @Override
    public final void onClick(View view) {
        // Mapping: 0 is clear, 1 is submit, 2 is the confidence view, and any other id is the peek
        // arrow, so new ids need their own case before the default.
        switch (this.actionId) {
            case 0:
                GenericDocumentFieldListView.onClearButtonClick(this.owner, view);
                return;
            case 1:
                GenericDocumentFieldListView.onSubmitButtonClick(this.owner, view);
                return;
            case 2:
                GenericDocumentFieldListView.onConfidenceViewClick(this.owner, view);
                return;
            default:
                GenericDocumentFieldListView.onPeekArrowClick(this.owner, view);
                return;
        }
    }
}
