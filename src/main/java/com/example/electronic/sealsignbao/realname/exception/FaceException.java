/*
 * Carries the face cloud's numeric error code next to its message, so a caller can branch on
 * getErrorCode instead of parsing text; both are fixed at construction.
 */
package com.example.electronic.sealsignbao.realname.exception;

/**
 * A failure of the face cloud: its error code (e.g. 216600 ID number wrong, 216601 ID number and name
 * do not match) and message.
 */
public class FaceException extends Exception {

    private final int errorCode;

    public FaceException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
