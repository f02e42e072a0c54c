package com.dalsaza.lite.api.account;

/** The answer of AccountGetPingUrl. */
public class AccountGetPingUrl$Result {
    public String url;
}
