package ru.pelraro.libverify.statistics;

import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): the statistics listeners. */
public class ListenerRegistry {
    public final CopyOnWriteArrayList<VerificationListener> listeners = new CopyOnWriteArrayList<>();
}
