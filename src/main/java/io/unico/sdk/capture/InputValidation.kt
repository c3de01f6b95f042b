package io.unico.sdk.capture

/** The input validation the registry hands out (ContextProviderFactory). */
interface InputValidation
