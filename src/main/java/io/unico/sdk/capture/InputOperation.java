/*
 * An Operation that takes an OperationInput and yields a Boolean.
 */
package io.unico.sdk.capture;

public interface InputOperation extends Operation<OperationInput, Boolean> {

}
