/*
 * File format of stored images in the JSON setup.
 */
package io.gallero.sdk.configuration.json

enum class JsonStorageImageFormat { JPG, PNG }
