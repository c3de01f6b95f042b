/*
 * SignalHandler whose handle returns at once, so any signal passed to it has no effect.
 */
package app.signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalHandlerStub implements SignalHandler {
    public final void handle(Signal signal) {
    }
}
