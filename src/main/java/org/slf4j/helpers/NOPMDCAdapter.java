/*
 * Satisfies MDCAdapter while doing nothing: both setters ignore their input and b() always returns
 * null.
 */
package org.slf4j.helpers;

import java.util.Map;

import org.slf4j.spi.MDCAdapter;

public class NOPMDCAdapter implements MDCAdapter {

    public void a() {
    }

    public void a(Map<String, String> contextMap) {
    }

    public Map<String, String> b() {
        return null;
    }
}
