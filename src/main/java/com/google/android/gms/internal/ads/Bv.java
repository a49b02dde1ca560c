package com.google.android.gms.internal.ads;

/**
 * A server's start settings: a = port, b = the local DNS relay port, c_2 = listen address
 * ("0.0.0.0" binds every interface), d = password, e = cipher, f = ProxyConfig.
 */
public final class Bv {
    public int a;
    public int b;
    public Object c_2;
    public String d;
    public String e;
    public Object f;
}
