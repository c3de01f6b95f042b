package app.briletia.location.errors

/**
 * Interface to be implemented by callers who wish to receive location errors.
 */
interface ErrorCallback {

    /**
     * Method that is invoked when an error occurs.
     * @param errorCode the error code that caused the error to occur
     */
    fun onError(errorCode: ErrorCodes)

}
