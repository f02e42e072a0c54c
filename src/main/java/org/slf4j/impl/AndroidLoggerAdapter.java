/*
 * Adapts logger calls to android.util.Log under the tag given at construction, with markers
 * ignored through MarkerIgnoringBase. Each public method picks an Android priority and calls one
 * of two private a overloads. One passes a message and throwable straight on; the other first
 * formats the pattern with MessageFormatter. Both check Log.isLoggable for the tag and priority
 * before doing any work, so disabled levels skip formatting. b then appends the throwable's stack
 * trace after a newline and writes the result with Log.println.
 */
package org.slf4j.impl;

import android.util.Log;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

class AndroidLoggerAdapter extends MarkerIgnoringBase {
    private static final long serialVersionUID = -1227274521521287937L;

    AndroidLoggerAdapter(String tag) {
        this.name = tag;
        }

    private void a(int priority, String message, Throwable t) {
        if (a(priority))
            b(priority, message, t);
    }

    private void a(int priority, String format, Object... argArray) {
        if (a(priority)) {
            // Formatting happens only after the isLoggable check; the tuple's two values go to b
            // as the message and the throwable.
            FormattingTuple ft = MessageFormatter.a(format, argArray);
            b(priority, ft.a(), ft.b());
        }
    }

    private boolean a(int priority) {
        return Log.isLoggable(name, priority);
    }

    /**
     * With a throwable, the output is the message, a newline, then the stack trace text, so "boom"
     * plus an exception gives "boom\n" followed by the trace. Without one, the message is written
     * unchanged.
     */
    private void b(int priority, String message, Throwable t) {
        String logMsg = message;
        if (t != null)
            logMsg = (new StringBuilder()).append(message).append('\n').append(Log.getStackTraceString(t)).toString();
        Log.println(priority, name, logMsg);
        }

    @Override
    public void a(String msg) {
        // The cast selects the Throwable overload; a bare null would match both private a
        // overloads and fail to compile.
        a(Log.VERBOSE, msg, (Throwable) null);
    }

    @Override
    public void a(String format, Object arg) {
        // The lone argument is wrapped in an array so it takes the formatting path.
        a(Log.VERBOSE, format, new Object[] {arg});
    }

    @Override
    public void a(String msg, Object arg0, Object arg1) {
        a(Log.DEBUG, msg, new Object[] {arg0, arg1});
    }

    @Override
    public void a(String msg, Object... args) {
        a(Log.DEBUG, msg, args);
    }

    @Override
    public void a(String msg, Throwable t) {
        a(Log.VERBOSE, msg, t);
    }

    @Override
    public void b(String msg) {
        a(Log.DEBUG, msg, (Throwable) null);
    }

    @Override
    public void b(String format, Object arg) {
        a(Log.DEBUG, format, new Object[] {arg});
    }

    @Override
    public void b(String format, Object arg0, Object arg1) {
        a(Log.WARN, format, new Object[] {arg0, arg1});
    }

    @Override
    public void b(String msg, Throwable t) {
        a(Log.WARN, msg, t);
    }

    @Override
    public void c(String msg) {
        a(Log.INFO, msg, (Throwable) null);
    }

    @Override
    public void c(String format, Object arg) {
        a(Log.WARN, format, new Object[] {arg});
    }

    @Override
    public void c(String format, Object arg0, Object arg1) {
        a(Log.ERROR, format, new Object[] {arg0, arg1});
    }

    @Override
    public void c(String msg, Throwable t) {
        a(Log.ERROR, msg, t);
    }

    @Override
    public void d(String msg) {
        a(Log.WARN, msg, (Throwable) null);
    }

    @Override
    public void d(String format, Object arg) {
        a(Log.ERROR, format, new Object[] {arg});
    }

    @Override
    public void e(String msg) {
        a(Log.ERROR, msg, (Throwable) null);
    }

}
