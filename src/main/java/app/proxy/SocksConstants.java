/*
 * Sets socksVersion to 0 when the class loads, and creates one unknown SOCKS request and one
 * unknown SOCKS response, discarding both.
 */
package app.proxy;

import io.netty.handler.codec.socks.UnknownSocksRequest;
import io.netty.handler.codec.socks.UnknownSocksResponse;

public abstract class SocksConstants {
   public static final int socksVersion;

   static {
      socksVersion = 0;
      new UnknownSocksRequest();
      new UnknownSocksResponse();
   }

}
