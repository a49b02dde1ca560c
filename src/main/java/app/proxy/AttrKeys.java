/*
 * Defines the channel attribute keys that the handlers use to share per-channel state: the cipher,
 * whether the channel carries UDP, the client address, the remote destination and the address a
 * reply came from.
 */
package app.proxy;

import io.netty.util.AttributeKey;

public abstract class AttrKeys {
  public static final AttributeKey cipher =
      AttributeKey.valueOf("sscipher");
  
  public static final AttributeKey isUdp =
      AttributeKey.valueOf("ssIsUdp");
  
  public static final AttributeKey client =
      AttributeKey.valueOf("ssclient");
  
  public static final AttributeKey remoteDest =
      AttributeKey.valueOf("ssremotedes");
  
  public static final AttributeKey remoteSrc =
      AttributeKey.valueOf("ssremotesrc");
  
  static {
    // Registers one more name in Netty's attribute key pool when the class loads, but no field
    // keeps the returned key.
    AttributeKey.valueOf("socks5remotedes");
  }

}
