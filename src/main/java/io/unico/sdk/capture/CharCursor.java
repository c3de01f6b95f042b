package io.unico.sdk.capture;

public class CharCursor {
    public int length;
    public int position;
    public char prefix;
    public char suffix;
}
