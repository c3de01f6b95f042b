package com.jalvolia.sdk;

import androidx.annotation.DrawableRes;
import com.jalvolia.sdk.decoding.CharDecoder;

public final class JalvoLiaOverlayCustomization {
    private static byte[] byteTable = null;
    private static final int byteTableBase = 0;
    private static byte[] secondaryByteTable = null;
    private static int byteTableIndex;
    private static int stateCounter;
    private static int stateStep;
    private static int decodeCounter;
    private static int decodeStep;
    private static char[] decodedChars;
    private static long decodeKey;
    public int backgroundColor = -1;
    @DrawableRes
    public int brandingImage = 0;
    public boolean showBrandingImage = true;

    static {
        byteTableIndex = 0;
        initStaticTables();
        stateCounter = 0;
        stateStep = 1;
        initStaticState();
        decodeCounter = 0;
        decodeStep = 1;
        // Decode the embedded character table into a 1707-char buffer.
        char[] cs = new char[1707];
        CharDecoder.decodeChars("",
                "ISO-8859-1", cs, 0, 1707);
        decodedChars = cs;
        decodeKey = -8844602144228008245L;
    }
}
