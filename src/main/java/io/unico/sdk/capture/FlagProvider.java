/*
 * Evaluator over FlagInput yielding Boolean, plus a no-argument isEnabled boolean query.
 */
package io.unico.sdk.capture;

public interface FlagProvider extends Evaluator<FlagInput, Boolean> {
    boolean isEnabled();
}
