/*
 * Buffers an input stream but reports that mark is unsupported, so callers that check
 * markSupported avoid mark/reset.
 */
package io.unico.internal;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class NoMarkBufferedInputStream extends BufferedInputStream {

    public NoMarkBufferedInputStream(InputStream in) {
        super(in);
    }

    @Override
    public boolean markSupported() {
        return false;
    }
}
