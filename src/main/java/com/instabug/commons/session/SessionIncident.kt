/*
 * A session row of the incident store: the session and the type of incident counted for it.
 */
package com.instabug.commons.session

import com.instabug.commons.models.Incident

data class SessionIncident(val sessionId: String, val incidentType: Incident.Type)
