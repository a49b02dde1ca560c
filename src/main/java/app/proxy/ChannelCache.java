/*
 * Shared map from a UDP client's source address to the upstream datagram channel opened for that
 * client.
 */
package app.proxy;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ChannelCache {
  public static final ConcurrentHashMap channels =
      new ConcurrentHashMap();
}
