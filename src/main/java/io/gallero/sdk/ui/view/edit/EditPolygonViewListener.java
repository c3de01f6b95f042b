/*
 * Adapter that forwards the selection, drag-state and animation-end callbacks of
 * EditPolygonImageView to static handlers on the owning EditPolygonView.
 */
package io.gallero.sdk.ui.view.edit;

import io.gallero.sdk.ui.EditPolygonImageView;

public final class EditPolygonViewListener implements EditPolygonImageView.EditPolygonAnimationEndListener, EditPolygonImageView.EditPolygonDragListener, EditPolygonImageView.EditPolygonDragStateListener {
    public final EditPolygonView owner;

    public EditPolygonViewListener(EditPolygonView editPolygonView) {
        this.owner = editPolygonView;
    }

    @Override
    public void onPolygonSelectedStateChanged(boolean z) {
        EditPolygonView.notifySelectedPolygonStateChanged(this.owner, z);
    }

    @Override
    public void onPolygonDragStateChanged(boolean z) {
        // A drag-state change is reported to the owner as a polygon update, carrying the same
        // flag.
        EditPolygonView.notifyPolygonUpdated(this.owner, z);
    }

    @Override
    public void onAnimationEnded() {
        // Runs the rotate-button handler of the owner each time an animation ends.
        EditPolygonView.enableRotateButton(this.owner);
    }
}
