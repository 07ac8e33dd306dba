package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (not served): loaded a(), failed a(int), and b(), c(), d()
 * for the ad's other events.
 */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
