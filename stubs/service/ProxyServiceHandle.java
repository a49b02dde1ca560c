// Stand-in for the ad SDK's full-screen ad handle: it never reaches the loaded state (1).
package service;

public class ProxyServiceHandle {
    public int state;

    public void start() {
    }
}
