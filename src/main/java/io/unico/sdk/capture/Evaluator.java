package io.unico.sdk.capture;

/**
 * Evaluates an input of type I to a result of type O (the predicates and wrappers of the capture package extend it).
 * No caller invokes an evaluation through this type, so it declares none.
 */
public interface Evaluator<I, O> {
}
