/*
 * Makes a ThumbRequest usable as a ThumbCondition by returning its evaluate() result from check().
 */
package io.unico.sdk.capture

class ThumbRequestAdapter(
    private val request: ThumbRequest
) : ThumbCondition {
    override fun check(): Boolean = request.evaluate()
}
