/*
 * Lists call outcomes, each carrying a fixed integer id from 0 to 3 read through getId.
 */
package com.vk.im.engine.models;

import kotlin.collections.ArraysKt;
import kotlin.sequences.Sequence;

public enum CallState {
    DONE(0x0),
    ERROR(0x1),
    CANCELLED(0x2),
    DECLINED(0x3);

    public static final CallState$Companion Companion = new CallState$Companion(null);
    /**
     * Built once from values() at class initialisation and returned unchanged by every
     * getValuesSequence call.
     */
    private static final Sequence<CallState> valuesSequence = ArraysKt.asSequence(values());
    private final int id;

    CallState(int id) {
        this.id = id;
    }

    public static final Sequence getValuesSequence() {
        return valuesSequence;
    }

    public final int getId() {
        return this.id;
    }
}
