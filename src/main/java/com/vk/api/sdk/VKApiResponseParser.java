/*
 * Converts a raw response string into a typed result and reports failures as VKApiException.
 */
package com.vk.api.sdk;

import com.vk.api.sdk.exceptions.VKApiException;

public interface VKApiResponseParser<Result> {
    Result parse(String response) throws VKApiException;
}
