/*
 * Kotlin Function1 that builds an Address from a JSONObject, passing along the two HashMaps fixed
 * at construction, so every call receives the same map references.
 */
package com.vk.dto.profile;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

final class AddressFactory implements Function1<JSONObject, Address> {
    final HashMap firstMap;
    final HashMap secondMap;

    AddressFactory(HashMap firstMap, HashMap secondMap) {
        this.firstMap = firstMap;
        this.secondMap = secondMap;
    }

    @Override
    public Address invoke(JSONObject object) {
        return new Address(object, this.firstMap, this.secondMap);
    }
}
