package com.github.brarovo.proxycore;

/**
 * HttpProxyServer hands the instance in the config's field f to HttpChannelInitializer.
 */
public final class ProxyConfig {
    public boolean enabled;
    public String method;
    public String server;
    public String password;
}
