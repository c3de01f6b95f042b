/*
 * Cheque standards the check recognizer tells apart.
 */
package io.gallero.check.entity

enum class RootDocumentType { USACheck, FRACheck, KWTCheck, AUSCheck, INDCheck, ISRCheck, UAECheck, CANCheck, UnknownCheck }
