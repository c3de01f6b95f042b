/*
 * Holds one shared constant: the base string for channel names.
 */
package br.com.briletia

object Constants {

    const val CHANNEL_BASE = "app.briletia.channels"

}
