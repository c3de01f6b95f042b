package io.unico.sdk.capture

/** The restriction a camera session is given (CameraSession.setRestriction, CameraFacade.setRestricted). */
interface Restriction
