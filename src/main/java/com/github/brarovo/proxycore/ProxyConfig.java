package com.github.brarovo.proxycore;

/**
 * A server's sign-in: whether it is asked for, the password, the HTTP "Basic" header that the
 * credentials make, and the user name. HttpProxyServer hands it to HttpChannelInitializer.
 */
public final class ProxyConfig {
    public boolean enabled;
    public String password;
    public String authHeader;
    public String username;
}
