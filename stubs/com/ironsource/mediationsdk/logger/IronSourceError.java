package com.ironsource.mediationsdk.logger;

/** Stand-in for the IronSource LevelPlay SDK (not served here): no network, no fill. */
public class IronSourceError {
    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
