package ru.pelraro.libverify.sms;

/**
 * Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build):
 * the SMS reader's states by the provider's message type; a message being sent is only logged, as no
 * session waits for a code.
 */
final class SmsManager {
    static final SmsState SENDING = new SmsState3("SENDING");

    static void onSending(SmsManager manager, SmsRecord record) {
    }

    abstract static class SmsState {
        private final String name;
        private final int type;

        SmsState(String name, int ordinal, int type, byte flags) {
            this.name = name;
            this.type = type;
        }

        abstract void handle(SmsManager manager, SmsRecord record);

        /** The state of the provider's message type, or null for a type the reader skips. */
        static SmsState fromType(int type) {
            return SENDING.type == type ? SENDING : null;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
