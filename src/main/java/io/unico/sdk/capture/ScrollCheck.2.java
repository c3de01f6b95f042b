package io.unico.sdk.capture;

public interface ScrollCheck {
    boolean onUserClosedCamera();
}
