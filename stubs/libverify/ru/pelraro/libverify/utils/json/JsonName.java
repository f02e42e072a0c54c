package ru.pelraro.libverify.utils.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in of the closed phone-verification SDK (not rebuilt; verification always refuses on this build): a constant's name in the server's JSON. */
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonName {
    String name();
}
