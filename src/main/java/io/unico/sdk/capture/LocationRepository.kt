package io.unico.sdk.capture

/** The location repository HapticProviderLookup hands out. */
interface LocationRepository

/** The repository registered by default over the registered [LocationDataSource] (HapticProviderLookup). */
class DefaultLocationRepository(private val dataSource: LocationDataSource) : LocationRepository
