/*
 * Exception whose fixed message reports a native library load failure caused by missing NEON
 * instructions.
 */
package ru.pelraro.voip2;

public class NoNeonInstructionSet extends VoipException
{
    public NoNeonInstructionSet() {
        super("Load native library error: no neon instruction set!");
    }
}
