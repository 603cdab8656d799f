package com.google.android.ump;

/** Stand-in for UMP (com.google.android.ump), which is not served here: request options. */
public final class ConsentRequestParameters {
    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
