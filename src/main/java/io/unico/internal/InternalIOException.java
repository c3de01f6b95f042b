/*
 * IOException subtype with no added state, so callers can catch it apart from other IOExceptions.
 */
package io.unico.internal;

import java.io.IOException;

public final class InternalIOException extends IOException {
}
