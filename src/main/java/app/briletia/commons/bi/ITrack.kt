/*
 * Contract for a trackable item, made of a key and the value that is reported.
 */
package app.briletia.commons.bi

interface ITrack {
    val key: String
    val value: String
}
