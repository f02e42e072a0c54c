/*
 * Mutable holder for one recorded log call: level, marker, name string, substitute logger, thread
 * name, message, argument array, timestamp and throwable. Each has its own setter overload, and
 * only the substitute logger has a getter.
 */
package org.slf4j.event;

import org.slf4j.Marker;
import org.slf4j.helpers.SubstituteLogger;

public class SubstituteLoggingEvent implements LoggingEvent {

    Level a;
    Marker b;
    String c;
    SubstituteLogger d;
    String e;
    String f;
    Object[] g;
    long h;
    Throwable i;

    public SubstituteLogger a() {
        return d;
    }

    /**
     * Overloads differ only by parameter type, so passing a bare null literal to a would not
     * compile without a cast.
     */
    public void a(long timeStamp) {
        this.h = timeStamp;
    }

    public void a(String loggerName) {
        this.c = loggerName;
    }

    public void a(Throwable throwable) {
        this.i = throwable;
    }

    public void a(Marker marker) {
        this.b = marker;
    }

    public void a(Level level) {
        this.a = level;
    }

    public void a(SubstituteLogger substituteLogger) {
        this.d = substituteLogger;
    }

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void a(Object[] argumentArray) {
        this.g = argumentArray;
    }

    public void b(String message) {
        this.f = message;
    }

    public void c(String threadName) {
        this.e = threadName;
    }
}
