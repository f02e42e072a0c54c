/*
 * SMS state whose handle logs the record, then passes it with the manager to SmsManager.onSending.
 */
package ru.pelraro.libverify.sms;

import ru.pelraro.libverify.utils.Logger;

final class SmsState3 extends SmsManager.SmsState {
    SmsState3(final String name) {
        super(name, 3, 4, (byte) 0);
    }

    public final void handle(final SmsManager smsManager, final SmsRecord smsRecord) {
        Logger.debug("SmsManager", ">>> onSending(%s)", new Object[]{smsRecord});
        SmsManager.onSending(smsManager, smsRecord);
    }
}
