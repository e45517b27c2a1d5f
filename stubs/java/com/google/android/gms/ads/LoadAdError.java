// Stand-in for the mobile ads SDK's load error: its message (the code is not kept).
package com.google.android.gms.ads;

public class LoadAdError {

    private final String message;

    public LoadAdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
