/*
 * Immutable value for one SMS row, as built by SmsCursor from an id, a state, an address and a
 * body.
 */
package ru.pelraro.libverify.sms;

public final class SmsRecord {
    public final String body;
    final long id;
    final SmsManager.SmsState type;
    final String address;

    SmsRecord(long id, SmsManager.SmsState type, String address, String body) {
        this.id = id;
        this.type = type;
        this.address = address;
        this.body = body;
    }

    /**
     * Returns only the length in brackets, so a five-character body gives [5], and null gives the
     * word null.
     */
    private static String describeLength(final String text) {
        if (text == null) {
            return "null";
        }
        return new StringBuilder().append("[").append(text.length()).append("]").toString();
    }

    /**
     * Prints the type and only the lengths of address and body, for example {T:[12]:[5]}, where T
     * is the type's string form.
     */
    @Override
    public final String toString() {
        return new StringBuilder().append("{").append(this.type).append(":").append(describeLength(this.address)).append(":").append(describeLength(this.body)).append("}").toString();
    }
}
