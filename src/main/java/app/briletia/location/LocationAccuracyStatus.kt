/*
 * Accuracy label: PRECISE from fine permission, ESTIMATED from coarse permission only.
 */
package app.briletia.location

/**
 * Enumerated type used to describe the location accuracy provided by the user (precise or approximate).
 */
enum class LocationAccuracyStatus {
  ESTIMATED,
  PRECISE
}
