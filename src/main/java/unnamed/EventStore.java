/*
 * Holds a map from EventType to lists of EventHandler and serializes itself through a proxy that
 * carries only that map. Every public method first checks CrashReporter3.isCrashing and, if so,
 * returns a neutral value (null, false or nothing). It then wraps its work in a catch-all that
 * passes any Throwable to CrashReporter3.handleThrowable and returns that same neutral value. Java
 * serialization calls writeReplace to swap in SerializationProxy, and on reading, readResolve
 * builds a fresh EventStore from the proxy's map.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class EventStore implements Serializable {

    private static final long serialVersionUID = 20160629001L;
    private HashMap<EventType, List<EventHandler>> events = new HashMap();

    public static class SerializationProxy implements Serializable {
        private static final long serialVersionUID = 20160629001L;
        private final HashMap<EventType, List<EventHandler>> proxyEvents;

        public SerializationProxy( HashMap<EventType, List<EventHandler>> hashMap) {
            this.proxyEvents = hashMap;
        }

        private Object readResolve() {
            return new EventStore(this.proxyEvents);
        }
    }

    //Object serializable
    private Object writeReplace() {
        if (CrashReporter3.isCrashing(this)) {
            return null;
        }
        try {
            return new SerializationProxy(this.events);
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, this);
            return null;
        }
    }

    //Set importted events to the Map
    public void addEvents( EventType eventType,  List<EventHandler> list) {
        if (CrashReporter3.isCrashing(this)) {
            return;
        }
        try {
            if (!this.events.containsKey(eventType)) {
                this.events.put(eventType, list);
                return;
            }
            this.events.get(eventType).addAll(list);
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, this);
        }
    }

    public boolean containsKey( EventType eventType) {
        if (CrashReporter3.isCrashing(this)) {
            return false;
        }
        try {
            return this.events.containsKey(eventType);
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, this);
            return false;
        }
    }

    public EventStore() {
    }

    /**
     * putAll copies the entries into this store's own map, so the proxy's map is not shared,
     * though the handler lists inside still are.
     */
    public EventStore(HashMap<EventType, List<EventHandler>> hashMap) {
        this.events.putAll(hashMap);
    }

    /**
     * Returns null both for a type with no entry and on the crash paths, so callers cannot tell
     * those cases apart.
     */
    public List<EventHandler> get( EventType eventType) {
        if (CrashReporter3.isCrashing(this)) {
            return null;
        }
        try {
            return this.events.get(eventType);
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, this);
            return null;
        }
    }

    /**
     * Returns the map's live key view, so removing a key through it also removes that entry from
     * the store.
     */
    public Set<EventType> keySet() {
        if (CrashReporter3.isCrashing(this)) {
            return null;
        }
        try {
            return this.events.keySet();
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, this);
            return null;
        }
    }
}
