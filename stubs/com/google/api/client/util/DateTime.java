// Stand-in for google-http-client's DateTime: a moment in milliseconds since the epoch.
package com.google.api.client.util;

public final class DateTime {
    private final long value;

    public DateTime(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
