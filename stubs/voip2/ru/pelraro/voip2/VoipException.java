package ru.pelraro.voip2;

/** Stand-in of the closed VoIP engine's failure type (the engine is not rebuilt). */
public class VoipException extends Exception {
    public VoipException(String message) {
        super(message);
    }
}
