/*
 * Hands out one SubstituteLogger per name, caching them in a map, and every logger it creates
 * shares one event queue. Flag a is passed to each logger when it is created, so c() only affects
 * loggers created afterward. d() empties both the map and the queue.
 */
package org.slf4j.helpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.event.SubstituteLoggingEvent;

public class SubstituteLoggerFactory implements ILoggerFactory {

    boolean a = false;
    final Map<String, SubstituteLogger> b = new HashMap<String, SubstituteLogger>();
    final LinkedBlockingQueue<SubstituteLoggingEvent> c = new LinkedBlockingQueue<SubstituteLoggingEvent>();

    public List<SubstituteLogger> a() {
        // Copies the values into a new list, so loggers added to the map later do not appear in
        // it.
        return new ArrayList<SubstituteLogger>(b.values());
    }

    public Logger a(String name) {
        SubstituteLogger logger;
        // Lookup and insert run under the factory's lock, so two threads asking for the same name
        // get the same logger.
        synchronized (this) {
            logger = b.get(name);
            if (logger == null) {
                logger = new SubstituteLogger(name, c, a);
                b.put(name, logger);
            }
            return logger;
        }
    }

    public LinkedBlockingQueue<SubstituteLoggingEvent> b() {
        return c;
    }

    public void c() {
        this.a = true;
    }

    public void d() {
        b.clear();
        c.clear();
    }
}
