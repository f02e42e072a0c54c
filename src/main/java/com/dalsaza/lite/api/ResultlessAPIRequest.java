package com.dalsaza.lite.api;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/** A request whose answer only says whether it was done: {"response": 1}. */
public class ResultlessAPIRequest extends ApiRequest<Boolean> {
    public ResultlessAPIRequest(String method) {
        super(method);
    }

    @Override
    public Boolean parse(JSONObject r) {
        return r.optInt("response") == 1;
    }
}
