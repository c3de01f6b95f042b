package io.unico.internal;

/**
 * Single check telling callers whether some limit has been exceeded.
 */
public interface QualityLimit {

	boolean isExceeded();
}
