package io.unico.internal

/**
 * One SIM's carrier names in the device report's network part ([TextMessage.sims]): the network operator name and
 * the subscription's carrier name, as the report's network reader builds it (setTextAlpha.readNetworks, which names
 * this class getTextAlpha and the network entry getTextMessage). The JSON keys are the field names (none given).
 */
internal data class SimInfo(
    val networkOperatorName: String?,
    val carrierName: String?
)

internal typealias getTextAlpha = SimInfo
internal typealias getTextMessage = TextMessage
