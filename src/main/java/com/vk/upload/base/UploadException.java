package com.vk.upload.base;

/** An upload that failed: the server refused the file or its answer could not be read. */
public class UploadException extends Exception {
    public UploadException(String message, Throwable cause) {
        super(message, cause);
    }
}
