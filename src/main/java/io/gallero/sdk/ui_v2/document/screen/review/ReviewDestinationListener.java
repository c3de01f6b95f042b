/*
 * Passes every navigation destination change, with its controller, destination and arguments, to
 * one of two functions in ReviewScreenViewKt. It also hands over the review state, page, coroutine
 * scope and rotation state captured at construction.
 */
package io.gallero.sdk.ui_v2.document.screen.review;

import android.os.Bundle;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import io.gallero.sdk.docprocessing.Page;

import kotlinx.coroutines.CoroutineScope;

public final class ReviewDestinationListener implements NavController.OnDestinationChangedListener {
    public final int mode;
    public final MutableState stateHolder;
    public final Page page;
    public final CoroutineScope scope;
    public final PageReviewRotationState rotationState;



    /**
     * Mode is the last argument here but the first field set. All captured values are final, so a
     * listener keeps acting on the page it was built for as long as it stays registered.
     */
    public ReviewDestinationListener(MutableState mutableState, Page page, CoroutineScope coroutineScope, PageReviewRotationState pageReviewRotationState, int i) {
        this.mode = i;
        this.stateHolder = mutableState;
        this.page = page;
        this.scope = coroutineScope;
        this.rotationState = pageReviewRotationState;
    }

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination navDestination, Bundle bundle) {
        // Mode 0 selects the review handler; every other value selects the page handler.
        switch (this.mode) {
            case 0:
                MutableState mutableState = this.stateHolder;
                Page page = this.page;
                ReviewScreenViewKt.onReviewDestinationChanged(mutableState, page, this.scope, this.rotationState, navController, navDestination, bundle);
                break;
            default:
                ReviewScreenViewKt.onPageDestinationChanged(this.stateHolder, this.page, this.scope, this.rotationState, navController, navDestination, bundle);
                break;
        }
    }
}
