/*
 * Supplies a token, its token data as a triple, and a confirmation hash.
 */
package com.vk.api.internal;

import kotlin.Triple;

public interface TokenConfirmationInfoProvider {
    String getToken();

    Triple<String, byte[], Long> getTokenData();

    String getConfirmationHash();
}
