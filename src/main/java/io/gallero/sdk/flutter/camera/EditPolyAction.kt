/*
 * Each action subclass carries the MethodChannel.Result, so whoever handles the action can answer
 * the Flutter call that requested it.
 */
package io.gallero.sdk.flutter.camera

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

open class EditPolyAction(val result: MethodChannel.Result) {


    class Reset(result: MethodChannel.Result) : EditPolyAction(result)
    class RotateCW(result: MethodChannel.Result) : EditPolyAction(result)
    class RotateCCW(result: MethodChannel.Result) : EditPolyAction(result)
    class Detect(result: MethodChannel.Result) : EditPolyAction(result)
    /**
     * NewPage alone keeps the whole MethodCall, since it needs arguments beyond the reply handle.
     */
    class NewPage(val methodCall: MethodCall, result: MethodChannel.Result) : EditPolyAction(result)
    class GetPolygon(result: MethodChannel.Result) : EditPolyAction(result)


}
