// Stand-in for com.hyphenate.exceptions.HyphenateException of the Hyphenate (EaseMob) IM SDK 3.x: thrown
// by the client's blocking calls, with an EMError code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
