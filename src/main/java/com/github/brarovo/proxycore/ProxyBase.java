/*
 * Empty base type; it appears only as the ignored ManagerChannelHandler constructor parameter.
 */
package com.github.brarovo.proxycore;

public abstract class ProxyBase {}
