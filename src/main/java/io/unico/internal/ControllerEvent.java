package io.unico.internal;

// An event a DelegatingRunnable hands to a ViewController; the tree reads no member of it.
public interface ControllerEvent {
}
