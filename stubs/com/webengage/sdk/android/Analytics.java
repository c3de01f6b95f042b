/*
 * Stand-in for the WebEngage SDK's event tracker (the SDK is served by no registry): events are kept in
 * memory, in order, instead of being sent to WebEngage's servers.
 */
package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Analytics {

    /** One tracked event; system events carry the SDK's own attributes apart from the caller's. */
    public static final class Event {
        public final String name;
        public final boolean system;
        public final Map<String, Object> attributes;
        public final Map<String, Object> extras;

        Event(String name, boolean system, Map<String, ?> attributes, Map<String, ?> extras) {
            this.name = name;
            this.system = system;
            this.attributes = attributes == null ? new HashMap<>() : new HashMap<>(attributes);
            this.extras = extras == null ? new HashMap<>() : new HashMap<>(extras);
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public void track(String eventName, Map<String, ?> attributes) {
        events.add(new Event(eventName, false, attributes, null));
        Logger.d("WebEngage", "track " + eventName + " " + attributes);
    }

    public void trackSystem(String eventName, Map<String, ?> systemAttributes, Map<String, ?> attributes) {
        events.add(new Event(eventName, true, systemAttributes, attributes));
        Logger.d("WebEngage", "trackSystem " + eventName + " " + systemAttributes);
    }

    public List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
