/*
 * Value holder for a parsed CONNECT target: the host with any IPv6 brackets removed, and the port
 * as a number.
 */
package httpproxy;

/**
 * A client's "CONNECT host:port"; HttpServerConnectHandler opens the connection it names.
 */
public final class HttpConnectRequest {
    public final String host;
    public final int port;

    public HttpConnectRequest(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
