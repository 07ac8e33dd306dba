package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request builder (not served); a() builds the request.
 */
public class d_2 {
    public d_2 a() {
        return this;
    }
}
