/*
 * Names four recording states, from initialization through to stop or failure.
 */
package com.dorsara.libstream;

enum RECORD_STATE {
    INITIALIZED,
    STARTED,
    STOPPED,
    FAILED
}
