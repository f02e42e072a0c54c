package ru.pelraro.libverify.api;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): the session's state types. */
public final class VerificationApi {
    private VerificationApi() {
    }

    public enum VerificationState { FAILED }

    /** A session's state and, when it failed, the reason. */
    public static final class VerificationStateDescriptor {
        private final VerificationState state;
        private final String reason;

        public VerificationStateDescriptor(VerificationState state, String reason) {
            this.state = state;
            this.reason = reason;
        }

        public VerificationState getState() {
            return state;
        }

        public String getReason() {
            return reason;
        }
    }

    public interface IvrStateListener {
    }
}
