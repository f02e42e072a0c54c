/*
 * Declares the operations of one verification: reading its id, timeout, service name and state,
 * and setting the phone number. It also drives the flow from start through code submission or new
 * SMS and IVR requests to completion or cancellation.
 */
package ru.pelraro.libverify.api;

import ru.pelraro.libverify.requests.response.CallInfo;

public interface VerificationSession {

    String getRequestId();

    long getTimeoutMillis();

    String getServiceName();

    VerificationApi.VerificationStateDescriptor getVerificationState();

    void setPhoneNumber(String phone);

    String getPhoneNumber();

    void startVerification();

    void cancelVerification();

    void submitVerificationCode(String code);

    void resetVerificationCode();

    void completeVerification();

    void requestNewSmsCode();

    void requestIvrCall();

    void setCallInfo(CallInfo callInfo);

    void setIvrStateListener(VerificationApi.IvrStateListener listener);

    /**
     * The flag picks whether web sockets are used to reach the given service address.
     */
    void setServiceAddress(String serviceAddress, boolean useWebSockets);
}
