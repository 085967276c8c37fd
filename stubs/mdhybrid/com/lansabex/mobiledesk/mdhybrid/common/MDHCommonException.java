/*
 * Stand-in for the MDHybrid container's exception carrying a plug-in error code.
 */
package com.lansabex.mobiledesk.mdhybrid.common;

public class MDHCommonException extends Exception {
    private final int errorCode;

    public MDHCommonException(int errorCode) {
        super("MDHybrid error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
