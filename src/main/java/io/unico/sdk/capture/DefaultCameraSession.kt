package io.unico.sdk.capture

import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource

/**
 * The camera session CameraOpenerListener registers for [CameraSession], over the [document] it builds.
 * Setters keep what is pushed into the session and the queries read it back out; lifecycle calls only move the
 * session's own state (the contract enforces no order). Nothing in the tree gives a label, a code, a key set or a
 * config rule, so those queries answer null/false.
 */
internal class DefaultCameraSession(val document: CameraDocument) : CameraSession {

    private var prepared = false
    private var running = false
    private var level = 0
    private var info: String? = null
    private var status: Boolean? = null
    private var result: ResultPayload? = null
    private var state: CameraState? = null
    private val values: MutableMap<String, Any> = LinkedHashMap()
    private var handler: EventHandler? = null
    private var restriction: Restriction? = null
    private var delay: LongArray = LongArray(0)
    private var force = false
    private var source: AcessoBioConfigDataSource? = null

    override fun prepare() {
        prepared = true
    }

    override fun setLevel(level: Int) {
        this.level = level
    }

    override fun setResult(value: Boolean?, result: ResultPayload) {
        status = value
        this.result = result
    }

    override fun setInfo(level: Int, message: String) {
        this.level = level
        info = message
    }

    override fun applyState(state: CameraState) {
        this.state = state
    }

    override fun applyMap(values: Map<String, Any>) {
        this.values.putAll(values)
    }

    override fun setHandler(handler: EventHandler) {
        this.handler = handler
    }

    override fun setRestriction(restriction: Restriction) {
        this.restriction = restriction
    }

    override fun setDelay(delayMs: Long) {
        delay = longArrayOf(delayMs)
    }

    override fun setDelay(minMs: Long, maxMs: Long, stepMs: Long) {
        delay = longArrayOf(minMs, maxMs, stepMs)
    }

    override fun start() {
        running = true
    }

    override fun finish() {
        running = false
    }

    override fun setForce(force: Boolean) {
        this.force = force
    }

    override fun configure(source: AcessoBioConfigDataSource) {
        this.source = source
    }

    override fun refresh() {
        // Nothing is cached apart from what was pushed in, so there is nothing to reload.
    }

    override fun stop() {
        running = false
    }

    override fun release() {
        running = false
        prepared = false
        handler = null
    }

    override fun reset() {
        status = null
        result = null
        info = null
        values.clear()
    }

    override fun hasKey(key: KeyCheck): Boolean = false

    override fun matches(field: String, value: String): Boolean = values[field]?.toString() == value

    override fun getLabel(): String? = null

    override fun getCode(): String? = null

    override fun getStatus(): Boolean? = status

    override fun isReady(): Boolean? = prepared

    override fun checkConfig(config: CaptureConfig, key: String): Boolean? = null

    override fun getMessage(allowEmpty: Boolean, prefix: String?, context: StorageContext?): String? {
        val message = info
        if (message.isNullOrEmpty() && !allowEmpty) return null
        return (prefix ?: "") + (message ?: "")
    }
}
