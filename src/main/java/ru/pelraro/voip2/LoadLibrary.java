/*
 * Exception with a fixed message for failure to load the native VoIP library.
 */
package ru.pelraro.voip2;

public class LoadLibrary extends VoipException
{
    public LoadLibrary() {
        super("Load native VoIP library error!");
    }
}
