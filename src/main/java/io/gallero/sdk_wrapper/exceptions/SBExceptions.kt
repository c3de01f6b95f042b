/*
 * Collects the wrapper's runtime exceptions in one namespace object. Every exception extends
 * SBWrapperBaseRuntimeException, so a caller can catch them all with one handler. Each subclass
 * builds a fixed message from its argument, and most of them fall back to default wording when the
 * argument is null.
 */
package io.gallero.sdk_wrapper.exceptions

import io.gallero.sdk_wrapper.SBWrapper

object SBExceptions {

    /**
     * The base class for Gallero Wrapper exceptions
     */
    open class SBWrapperBaseRuntimeException(message: String) : RuntimeException(message)

    /**
     * An exception class that is thrown when a required parameter does not have a valid value.
     */
    class SBWrapperTypeError(value: String? = null) :
        SBWrapperBaseRuntimeException("Unsupported type value. $value")

    /**
     * With a null message, only the fixed sentence remains.
     */
    class SBWrapperUnexpectedError(message: String? = null) :
        SBWrapperBaseRuntimeException("An unexpected error occurred. ${message ?: ""}")

    /**
     * An exception class that is thrown when a provided string cannot be converted to an URI
     */
    class SBWrapperUriParsingError(message: String? = null) :
        SBWrapperBaseRuntimeException(message ?: "Unknown error while parsing URI")

    /**
     * A null path gives "Error while processing file".
     */
    class SBWrapperFileProcessError(filePath: String? = null) :
        SBWrapperBaseRuntimeException("Error while processing ${filePath ?: "file"}")

    /**
     * The message reads SBWrapper.sdkType at the moment the exception is constructed, and uses it
     * twice.
     */
    class SBWrapperApplicationNotSet() :
        SBWrapperBaseRuntimeException("Gallero ${SBWrapper.sdkType} is not initialized. You must initialize the Gallero ${SBWrapper.sdkType} before usage.")

    class SBRepositoryResultNotFound(recognizer: String) :
        SBWrapperBaseRuntimeException("Result for $recognizer not found in SDK repository")

    class SBPageNotFound(pageID: String) :
        SBWrapperBaseRuntimeException("Cannot load the page. Page with ID: $pageID not found.")

    /**
     * The action defaults to "load", while ("7", "delete") gives "Cannot delete the document.
     * Document with ID: 7 not found."
     */
    class SBDocumentNotFound(documentID: String, action: String? = "load") :
        SBWrapperBaseRuntimeException("Cannot ${action} the document. Document with ID: $documentID not found.")
}
