/*
 * Stand-in for the MDHybrid container's plug-in result: a status code and a message.
 */
package com.lansabex.mobiledesk.mdhybrid.MDHPlugin;

public class MDHPluginResult {
    private final int status;
    private final String message;

    public MDHPluginResult(int status) {
        this(status, "");
    }

    public MDHPluginResult(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
