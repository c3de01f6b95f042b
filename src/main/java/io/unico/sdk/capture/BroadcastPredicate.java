/*
 * Fixes Evaluator's type parameters to TaskItem and Boolean, adding no members.
 */
package io.unico.sdk.capture;

public interface BroadcastPredicate extends Evaluator<TaskItem, Boolean> {
}
