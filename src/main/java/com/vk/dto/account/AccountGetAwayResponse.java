package com.vk.dto.account;

/**
 * Response of the method of getting away settings.
 */
public final class AccountGetAwayResponse {
    /** Whether the away mode is enabled. */
    private final Boolean enabled;

    /**
     * The away message.
     */
    private final String message;

    /**
     * Both values are stored as given; enabled is a boxed Boolean and may be null.
     */
    public AccountGetAwayResponse(Boolean enabled, String message) {
        this.enabled = enabled;
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }
}
