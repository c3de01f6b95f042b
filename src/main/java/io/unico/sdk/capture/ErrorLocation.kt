package io.unico.sdk.capture

/** Where an error was caught (two strings, as JalvoLiaActivity builds it): the error details an ErrorReport carries. */
typealias ErrorLocation = ErrorDetails
