/*
 * Entry points that start TIFF jobs from JSON input. Each one checks the license, then parses the
 * JSON into a params object with Gson inside SBWrapper.runFunction, and queues the work on the
 * shared thread pool. The call returns before the TIFF exists, and the caller learns the outcome
 * only through the SBResultDelegate.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import org.json.JSONObject

object SBDTiff {

    @JvmStatic
    fun createFromDocument(paramsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        // When no license info comes back, the method returns at once and nothing is parsed or
        // queued.
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val params = SBWrapper.gson.fromJson(
                paramsAsJson.toString(),
                SBDTiffFromDocumentParams::class.java
            )
            SBWrapper.threadPool.execute { CreateFromDocumentTask.launch(params, resultDelegate) }
        }
    }

    @JvmStatic
    fun write(argsAsJson: JSONObject, resultDelegate: SBResultDelegate) {
        val licenseInfo = SBDWrapper.getLicenseInfoOrReject(resultDelegate) ?: return
        SBWrapper.runFunction(licenseInfo, resultDelegate) {
            val args = SBWrapper.gson.fromJson(
                argsAsJson.toString(),
                SBDWriteTiffArguments::class.java
            )
            SBWrapper.threadPool.execute { WriteImagesTask.launch(args, resultDelegate) }
        }
    }

}
