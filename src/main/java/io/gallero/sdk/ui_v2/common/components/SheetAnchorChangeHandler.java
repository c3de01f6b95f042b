/*
 * Forwards anchor changes to one of two handlers, chosen by which constructor built the object.
 * The bottom-sheet constructor stores the sheet state and two callbacks and sends changes to
 * GalleroScaffoldKt.onBottomSheetAnchorsChanged. The swipeable constructor stores a Function2, the
 * swipeable state and one callback and sends changes to SwipeableV2Defaults.handleAnchorsChanged.
 * The same fields hold different types for each kind, so the casts in onAnchorsChanged only hold
 * because each constructor sets kind to match what it stored.
 */
package io.gallero.sdk.ui_v2.common.components;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SheetAnchorChangeHandler implements AnchorChangeHandler {
        // 0: bottom sheet anchors, otherwise swipeable anchors
        public final int kind;
        /**
         * Holds the BottomSheetState when kind is 0 and the Function2 when kind is 1.
         */
        public final Object $this_onBottomSheetAnchorsChanged;
        public final Function1 $updateSystemUiMetrics;
        /**
         * Holds the second Function1 when kind is 0 and the SwipeableV2State when kind is 1.
         */
        public final Object extra;

        public SheetAnchorChangeHandler(BottomSheetState bottomSheetState, Function1 function1, Function1 function12) {
            this.kind = 0;
            this.$this_onBottomSheetAnchorsChanged = bottomSheetState;
            this.$updateSystemUiMetrics = function1;
            this.extra = function12;
        }

        @Override
        public final void onAnchorsChanged(Object obj, Map map, Map map2) {
            switch (kind) {
                case 0: {
                    // The new anchor value is cast to BottomSheetValue, so a kind-0 handler must
                    // only receive bottom sheet values, or the cast throws ClassCastException.
                    BottomSheetValue bottomSheetValue = (BottomSheetValue) obj;
                    GalleroScaffoldKt.onBottomSheetAnchorsChanged((BottomSheetState) this.$this_onBottomSheetAnchorsChanged, this.$updateSystemUiMetrics, (Function1) this.extra, bottomSheetValue, map, map2);
                    return;
                }
                default: {
                    Function1 function1 = this.$updateSystemUiMetrics;
                    // Argument order differs from the kind-0 call: the Function2 comes first, the
                    // state second and the callback third.
                    SwipeableV2Defaults.handleAnchorsChanged((Function2) this.$this_onBottomSheetAnchorsChanged, (SwipeableV2State) this.extra, function1, obj, map, map2);
                    return;
                }
            }
        }

        public SheetAnchorChangeHandler(SwipeableV2State swipeableState, Function2 function2, Function1 function1) {
            this.kind = 1;
            this.$this_onBottomSheetAnchorsChanged = function2;
            this.extra = swipeableState;
            this.$updateSystemUiMetrics = function1;
        }
    }
