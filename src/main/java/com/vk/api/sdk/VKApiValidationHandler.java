/*
 * Handles three validation kinds, phone, redirect and confirmation, each taking a string and
 * answering through a callback typed to its outcome.
 */
package com.vk.api.sdk;

public interface VKApiValidationHandler {
    void handlePhoneValidation(String str, ValidationCallback<String> validationCallback);

    void handleRedirectValidation(String str, ValidationCallback<ValidationResult> validationCallback);

    void handleConfirmation(String str, ValidationCallback<Boolean> validationCallback);
}
