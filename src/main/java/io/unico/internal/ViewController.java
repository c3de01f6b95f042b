package io.unico.internal;

import android.view.View;

// A screen controller whose click and event handlers DelegatingClickListener and DelegatingRunnable pick by selector.
// The static forms are the call shapes those delegates use; each runs the controller's own handler.
public interface ViewController {
    void onPrimaryClick(View view);

    void onSecondaryClick(View view);

    void applyEvent(ControllerEvent event);

    void handleEvent(ControllerEvent event);

    void processEvent(ControllerEvent event);

    void dispatchEvent(ControllerEvent event);

    static void onPrimaryClick(ViewController controller, View view) {
        controller.onPrimaryClick(view);
    }

    static void onSecondaryClick(ViewController controller, View view) {
        controller.onSecondaryClick(view);
    }

    static void applyEvent(ControllerEvent event, ViewController controller) {
        controller.applyEvent(event);
    }

    static void handleEvent(ViewController controller, ControllerEvent event) {
        controller.handleEvent(event);
    }

    static void processEvent(ControllerEvent event, ViewController controller) {
        controller.processEvent(event);
    }

    static void dispatchEvent(ViewController controller, ControllerEvent event) {
        controller.dispatchEvent(event);
    }
}
