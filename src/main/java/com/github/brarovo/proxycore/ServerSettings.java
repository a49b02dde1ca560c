/*
 * A plain holder of the values a server's start reads: the ports, bind address, cipher, password
 * and ProxyConfig.
 */
package com.github.brarovo.proxycore;

/**
 * A server's start settings. The listen address "0.0.0.0" binds every interface.
 */
public final class ServerSettings {
    public int port;
    public int dnsPort;
    public String listenAddress;
    public String password;
    public String cipher;
    public ProxyConfig config;
}
