/*
 * Storage contract for sessions and their incidents: insert sessions, add typed incident counts
 * per session, find incidents by session ids and delete them by incident ids.
 */
package com.instabug.commons.session;

import com.instabug.commons.models.Incident;

import java.util.List;

public interface IncidentSessionStore {
    void insertSession(SessionIncident session);

    void addIncident(String sessionId, Incident.Type type, int count);

    void addIncidentWithDetails(String incidentId, String sessionId, Incident.Type type, int incidentsCount);

    List findIncidents(List sessionIds);

    void deleteIncidents(List incidentIds);
}
