/*
 * Holds the fields shared by client API responses: a description, a top-level status and a
 * detailed status read from the response data, plus the request that produced the response. The
 * two status getters never return null. On first read they replace a missing value with UNKNOWN
 * and keep it.
 */
package ru.pelraro.libverify.requests.response;

import ru.pelraro.libverify.requests.ApiRequest;
import ru.pelraro.libverify.utils.Gsonable;
import ru.pelraro.libverify.utils.json.JsonValue;

public class ClientApiResponseBase implements Gsonable {

    private String description;
    private Status status;
    private ClientApiResponseBase$DetailStatus detail_status;
    /**
     * Transient, so the owning request stays out of the serialized form. It is attached later
     * through setOwner and stays null until then.
     */
    private transient ApiRequest owner;

    protected ClientApiResponseBase() {
    }

    public String getDescription() {
        return this.description;
    }

    public ClientApiResponseBase$DetailStatus getDetailStatus() {
        if (this.detail_status == null) {
            this.detail_status = ClientApiResponseBase$DetailStatus.UNKNOWN;
        }
        return this.detail_status;
    }

    public ApiRequest getOwner() {
        return this.owner;
    }

    public Status getStatus() {
        if (this.status == null) {
            this.status = Status.UNKNOWN;
        }
        return this.status;
    }

    public void setOwner(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public enum Status {
        @JsonValue(value = "OK") OK,
        @JsonValue(value = "ERROR") ERROR,
        @JsonValue(value = "VERIFIED") VERIFIED,
        @JsonValue(value = "UNSUPPORTED_NUMBER") UNSUPPORTED_NUMBER,
        @JsonValue(value = "INCORRECT_PHONE_NUMBER") INCORRECT_PHONE_NUMBER,
        @JsonValue(value = "PHONE_NUMBER_IN_BLACK_LIST") PHONE_NUMBER_IN_BLACK_LIST,
        @JsonValue(value = "PHONE_NUMBER_TYPE_NOT_ALLOWED") PHONE_NUMBER_TYPE_NOT_ALLOWED,
        @JsonValue(value = "RATELIMIT") RATELIMIT,
        @JsonValue(value = "ATTEMPTLIMIT") ATTEMPTLIMIT,
        @JsonValue(value = "NOT_ENOUGH_DATA") NOT_ENOUGH_DATA,
        UNKNOWN
    }
}
