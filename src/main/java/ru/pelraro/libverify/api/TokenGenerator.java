/*
 * Generates random tokens as hex strings from 16 bytes of SecureRandom output.
 */
package ru.pelraro.libverify.api;

import java.security.SecureRandom;

import ru.pelraro.libverify.utils.HexEncoder;
import ru.pelraro.libverify.utils.RandomSource;

final class TokenGenerator implements TokenSource {
    @Override
    public final String generateToken() {
        // RandomSource.ensureSeeded runs before the SecureRandom is created, so it is in place by
        // the time bytes are drawn.
        RandomSource.ensureSeeded();
        final SecureRandom random = new SecureRandom();
        final byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexEncoder.encode(bytes);
    }
}
