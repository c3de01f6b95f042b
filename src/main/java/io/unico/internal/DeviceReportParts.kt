package io.unico.internal

/*
 * The parts of DeviceReport. setTextAlpha (out of the build) gathers them; where it builds one under another name,
 * that name is joined here. The tree gives no JSON keys for the parts, so Gson uses the field names.
 */

/** Installed RAM and storage: setTextFont(totalRam, totalStorage) ("total_ram", "total_storage"). */
internal typealias MemoryInfo = setTextFont

/** One network of the device: the Wi-Fi ssid and the SIM carriers (TextMessage, built by setTextAlpha.readNetworks). */
internal typealias NetworkInfo = TextMessage

/** Processor count and supported ABIs, as setTextAlpha.readCpuInfo reads them. */
internal data class CpuInfo(
    val availableProcessors: Int,
    val supportedAbis: List<String>,
)

/** Times (ms) of the four small benchmarks setTextAlpha runs: counting loop, empty loop, sort, random. */
internal data class PerformanceTests(
    val loopTime: Long,
    val emptyLoopTime: Long,
    val sortTime: Long,
    val randomTime: Long,
)

/** Operating-system build of the device (setTextAlpha reads Build.VERSION and the installer); no field is read. */
internal class SoftwareInfo

/** Screen density and size (setTextAlpha reads the display metrics); no field is read. */
internal class DisplayInfo

/** One integrity check result; the tree shows none of its fields. */
internal class GsCheck

/** The recording settings of the capture; the tree shows none of its fields. */
internal class RecordingInfo
