/*
 * Adapts a ViewController and a ControllerEvent to Runnable, so one class can carry any of four
 * static ViewController handlers. run passes the stored pair to the handler picked by the
 * selector, which is fixed when the instance is built.
 */
package io.unico.internal;

// Runs one of the ViewController handlers, chosen by selector.
public final class DelegatingRunnable implements Runnable {
    public final int selector;
    public final ViewController component;
    public final ControllerEvent key;

    @Override
    public final void run() {
        // Selectors 0, 1 and 2 pick fixed handlers; any other value, such as 3 or -1, reaches
        // dispatchEvent. Argument order differs per handler to match each one's parameter list.
        switch (selector) {
            case 0: {
                ViewController.applyEvent(this.key, this.component);
                break;
            }
            case 1: {
                ViewController.handleEvent(this.component, this.key);
                break;
            }
            case 2: {
                ViewController.processEvent(this.key, this.component);
                break;
            }
            default: {
                ViewController.dispatchEvent(this.component, this.key);
            }
        }
    }

    public DelegatingRunnable(ViewController component, ControllerEvent key, int selector) {
        this.selector = selector;
        this.component = component;
        this.key = key;
    }

    /**
     * Same fields as the other constructor with the first two parameters swapped, so callers may
     * pass the event first; neither constructor checks the selector range.
     */
    public DelegatingRunnable(ControllerEvent key, ViewController component, int selector) {
        this.selector = selector;
        this.key = key;
        this.component = component;
    }
}
