/*
 * Source specialization that produces Item values and adds no members of its own.
 */
package io.unico.sdk.capture;

public interface Collector extends Source<Item> {
}
