package ru.pelraro.libverify.api;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): the engine's events. */
enum LibraryEvent {
    INTERNAL_IPC_CONNECT_RESULT_RECEIVED
}
