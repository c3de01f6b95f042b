/*
 * Options of the barcode scanner: document formats parsed from barcode text, engine mode, GS1
 * handling, MSI Plessey checksums and the Australia Post customer field format.
 */
package io.gallero.sdk.barcode.entity

enum class BarcodeDocumentFormat { AAMVA, BOARDING_PASS, DE_MEDICAL_PLAN, MEDICAL_CERTIFICATE, ID_CARD_PDF_417, SEPA, SWISS_QR, GS1, VCARD }

enum class EngineMode { LegacyFast, NextGen }

enum class Gs1Handling { NONE, PARSE, VALIDATE_STRUCTURE, DECODE_STRUCTURE, VALIDATE_FULL, DECODE_FULL }

enum class MSIPlesseyChecksumAlgorithm { None, Mod10, Mod11IBM, Mod11NCR, Mod1010, Mod1110IBM, Mod1110NCR }

enum class AustraliaPostCustomerFormat { NUMERIC, ALPHA_NUMERIC }
