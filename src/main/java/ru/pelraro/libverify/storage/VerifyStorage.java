/*
 * Declares the verification storage contract. It covers lifecycle calls (onStart, onStop,
 * release), clearing, resetting and flushing of state, and getters and setters for verification
 * state, SMS info, locale and flags. It also offers raw key-value access through getPreferences.
 * It extends SettingsStorage and also exposes a SettingsStorage view through getSettings.
 */
package ru.pelraro.libverify.storage;

import java.util.Locale;
import java.util.Map;

import ru.pelraro.libverify.requests.response.SmsInfo;

public interface VerifyStorage extends SettingsStorage {

    void clearState();

    void clearCache();

    boolean isActive();

    void onStart();

    void onStop();

    void flush();

    SettingsStorage getSettings();

    void reset();

    void clearPending();

    void unlock();

    VerificationState getVerificationState();

    SmsInfo getSmsInfo();

    boolean isSmsEnabled();

    void setTimestamp(long timestamp);

    void store(Object object);

    void storeWithFlags(Object object, boolean flag, int value);

    void putLong(String key, long value);

    void setLocale(Locale locale);

    void setSmsInfo(SmsInfo smsinfo);

    void setVerificationState(VerificationState state);

    void setCallback(StorageCallback callback);

    void setEnabled(boolean isEnabled);

    boolean importValues(Map<String, String> state);

    void setDebug(boolean isDebug);

    void release();

    KeyValueStorage getPreferences();
}
