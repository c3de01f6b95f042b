/*
 * Builds AcessoBioConfig values from two inputs, a parsed JSON model and a data source object,
 * passing six fields in the same positional order in both methods.
 */
package io.unico.sdk.capture

import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource
import com.privora.acessobio_android.onboarding.models.AcessoBioConfig
import com.privora.acessobio_android.onboarding.models.AcessoBioConfigJson

internal object AcessoBioConfigunicoStorage2 {
        /**
         * Any null link in a nested chain, such as a null clientInfo or androidClientInfo, yields
         * an empty string, so all six fields fall back to "".
         */
        @JvmStatic
        fun fromJson(
                config: AcessoBioConfigJson
        ) = AcessoBioConfig(
                config.projectInfo?.projectNumber ?: "",
                config.projectInfo?.projectId ?: "",
                config.clientInfo?.mobilesdkAppId ?: "",
                config.clientInfo?.androidClientInfo?.packageName ?: "",
                config.hostInfo?.hostInfo ?: "",
                config.hostInfo?.hostKey ?: ""
        )

        /**
         * Only projectNumber, projectId, mobileSdkAppId and hostInfo fall back to an empty string;
         * bundleIdentifier and hostKey are passed through unchanged.
         */
        @JvmStatic
        fun fromDataSource(
                service: AcessoBioConfigDataSource
        ) = AcessoBioConfig(
            service.projectNumber ?: "",
            service.projectId ?: "",
            service.mobileSdkAppId ?: "",
            service.bundleIdentifier,
            service.hostInfo ?: "",
            service.hostKey
        )

}
