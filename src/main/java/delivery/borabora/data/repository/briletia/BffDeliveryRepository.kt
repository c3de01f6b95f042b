/*
 * Sends the courier's location to the delivery BFF (POST geolocation), with the origin of the
 * request; suspends until the answer and never throws.
 */
package delivery.borabora.data.repository.briletia

import androidx.annotation.Keep
import delivery.borabora.common.extensions.objectToRequestBody
import delivery.borabora.common.types.SendLocationOriginEnum
import delivery.borabora.data.base.IBaseRepository
import delivery.borabora.data.model.out.SendLocationRequest
import delivery.borabora.data.source.ApiResult
import delivery.borabora.data.source.remote.ServiceGenerator
import delivery.borabora.data.source.remote.services.BffDeliveryApiService
import delivery.borabora.helpers.DeviceHelpers
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@Keep
class BffDeliveryRepository @Inject constructor(private val serviceGenerator: ServiceGenerator) : IBaseRepository {

    private val serviceApi: BffDeliveryApiService = serviceGenerator.createService(BffDeliveryApiService::class.java)

    constructor() : this(serviceGenerator = ServiceGenerator())

    suspend fun sendLocation(latitude: Double, longitude: Double, isFakeGps: Boolean, origin: SendLocationOriginEnum): ApiResult<String> {
        val request = SendLocationRequest(latitude, longitude, isFakeGps, origin.origin, DeviceHelpers.getDeviceDateTime())
        return serviceGenerator.runAwaitResponseApiResultSafeError(serviceApi.geolocation(request.objectToRequestBody()))
    }
}
