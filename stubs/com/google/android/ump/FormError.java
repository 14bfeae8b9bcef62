package com.google.android.ump;

/** Stand-in for Google's User Messaging Platform (not served here): its consent server can't be reached. */
public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
