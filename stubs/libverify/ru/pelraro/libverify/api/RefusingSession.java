package ru.pelraro.libverify.api;

import ru.pelraro.libverify.requests.response.CallInfo;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): a session whose state is always FAILED with the reason UNSUPPORTED. */
final class RefusingSession implements VerificationSession {
    private final String serviceName;
    private String phone;

    RefusingSession(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getRequestId() {
        return null;
    }

    public long getTimeoutMillis() {
        return 0;
    }

    public String getServiceName() {
        return serviceName;
    }

    public VerificationApi.VerificationStateDescriptor getVerificationState() {
        return new VerificationApi.VerificationStateDescriptor(VerificationApi.VerificationState.FAILED, "UNSUPPORTED");
    }

    public void setPhoneNumber(String phone) {
        this.phone = phone;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public void startVerification() {
    }

    public void cancelVerification() {
    }

    public void submitVerificationCode(String code) {
    }

    public void resetVerificationCode() {
    }

    public void completeVerification() {
    }

    public void requestNewSmsCode() {
    }

    public void requestIvrCall() {
    }

    public void setCallInfo(CallInfo callInfo) {
    }

    public void setIvrStateListener(VerificationApi.IvrStateListener listener) {
    }

    public void setServiceAddress(String serviceAddress, boolean useWebSockets) {
    }
}
