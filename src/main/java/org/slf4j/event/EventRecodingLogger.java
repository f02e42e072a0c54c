/*
 * Implements the Logger interface by turning each call into a SubstituteLoggingEvent and appending
 * it to a queue supplied at construction, rather than writing any output. Every public overload
 * picks a Level and packs its arguments into an Object array or null, then calls the four-argument
 * a. That method adds a null marker and hands off to the five-argument a, which fills and enqueues
 * the event. The queue and the SubstituteLogger are held by reference, so the caller sees each
 * event as soon as it is added.
 */
package org.slf4j.event;

import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.helpers.SubstituteLogger;

public class EventRecodingLogger implements Logger {

    String a;
    SubstituteLogger b;
    Queue<SubstituteLoggingEvent> c;

    public EventRecodingLogger(SubstituteLogger substituteLogger, Queue<SubstituteLoggingEvent> eventQueue) {
        this.b = substituteLogger;
        // Reads the substitute logger's a() once here; the public a() later returns this cached
        // value instead of asking again.
        this.a = substituteLogger.a();
        this.c = eventQueue;
    }

    private void a(Level level, String msg, Object[] args, Throwable throwable) {
        a(level, null, msg, args, throwable);
    }

    /**
     * The wall-clock time in milliseconds and the calling thread's name are taken here, so both
     * reflect the moment of the log call rather than when the queue is read.
     */
    private void a(Level level, Marker marker, String msg, Object[] args, Throwable throwable) {
        SubstituteLoggingEvent loggingEvent = new SubstituteLoggingEvent();
        loggingEvent.a(System.currentTimeMillis());
        loggingEvent.a(level);
        loggingEvent.a(b);
        loggingEvent.a(a);
        loggingEvent.a(marker);
        loggingEvent.b(msg);
        loggingEvent.a(args);
        loggingEvent.a(throwable);

        loggingEvent.c(Thread.currentThread().getName());

        // The event is only visible to queue readers after this add, once every field has been
        // set.
        c.add(loggingEvent);
    }

    public String a() {
        return a;
    }

    public void a(String msg) {
        a(Level.TRACE, msg, null, null);
    }

    /**
     * The single argument is wrapped in a one-element array so every event carries arguments the
     * same way; null means no arguments were given.
     */
    public void a(String msg, Object arg) {
        a(Level.TRACE, msg, new Object[]{arg}, null);
    }

    public void a(String msg, Object arg1, Object arg2) {
        a(Level.DEBUG, msg, new Object[]{arg1, arg2}, null);
    }

    public void a(String msg, Throwable t) {
        a(Level.DEBUG, msg, null, t);
    }

    /**
     * The varargs array goes to the event as passed, so later changes by the caller show up in the
     * recorded event.
     */
    public void a(String msg, Object... args) {
        a(Level.DEBUG, msg, args, null);
    }

    public void b(String msg) {
        a(Level.DEBUG, msg, null, null);
    }

    public void b(String msg, Object arg) {
        a(Level.DEBUG, msg, new Object[]{arg}, null);
    }

    public void b(String msg, Object arg1, Object arg2) {
        a(Level.WARN, msg, new Object[]{arg1, arg2}, null);
    }

    public void b(String msg, Throwable t) {
        a(Level.WARN, msg, null, t);
    }

    public void c(String msg) {
        a(Level.INFO, msg, null, null);
    }

    public void c(String msg, Object arg) {
        a(Level.WARN, msg, new Object[]{arg}, null);
    }

    public void c(String msg, Object arg1, Object arg2) {
        a(Level.ERROR, msg, new Object[]{arg1, arg2}, null);
    }

    public void c(String msg, Throwable t) {
        a(Level.ERROR, msg, null, t);
    }

    public void d(String msg) {
        a(Level.WARN, msg, null, null);
    }

    public void d(String msg, Object arg) {
        a(Level.ERROR, msg, new Object[]{arg}, null);
    }

    public void e(String msg) {
        a(Level.ERROR, msg, null, null);
    }
}
