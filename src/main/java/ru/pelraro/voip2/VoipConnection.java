/*
 * Implementations send a typed VoIP message with a byte payload and its length to a recipient.
 */
package ru.pelraro.voip2;

public interface VoipConnection
{
    public void SendVoipMsg(final String to,
                            final Types.VoipOutgoingMsg msg,
                            final byte[] data, int len);
}
