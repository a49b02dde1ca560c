// Stands in for the tunnel share companion app (com.github.brarovo.tunnelshare), which can't be
// had here: its MainService is the IRegister binder service (1 register(id, binder),
// 2 getPublisher(id), 3 unregister(id)); the IPublisher it hands out takes the app's frames
// (layout in app.core.ProxyTunnel), opens the TCP connection a session asks for with plain
// sockets, relays bytes both ways and reports CONNECTED, a connect failure or a close the same way.
// Its own setting `hosts` points "host:port" at an address on this machine.
package com.github.brarovo.tunnelshare;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.github.brarovo.proxycore.PublisherProxy;
import com.github.brarovo.proxycore.PublisherStub;
import com.github.brarovo.proxycore.RegisterStub;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MainService extends Service {
    /** "host:port" a session asks for -> the address it really reaches. */
    public static final Map<String, InetSocketAddress> hosts = new ConcurrentHashMap<>();

    /** Registered app binders by register id. */
    static final Map<String, IBinder> clients = new ConcurrentHashMap<>();
    /** Open connections by register id + "/" + session id. */
    static final Map<String, Socket> sockets = new ConcurrentHashMap<>();

    private final RegisterStub register = new RegisterStub() {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.github.brarovo.proxycore.IRegister");
            String id = data.readString();
            if (code == 1) {
                clients.put(id, data.readStrongBinder());
            }
            reply.writeNoException();
            if (code == 2) {
                reply.writeStrongBinder(new Publisher(id));
            }
            if (code == 3) {
                clients.remove(id);
                for (String key : sockets.keySet()) {
                    if (key.startsWith(id + "/")) {
                        close(sockets.remove(key));
                    }
                }
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return register;
    }

    static void close(Socket socket) {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
    }

    /** The publisher one registered app sends its frames to. */
    static final class Publisher extends PublisherStub {
        final String client;

        Publisher(String client) {
            this.client = client;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void publish(byte[] frame, int length, int total) {
            ByteBuffer header = ByteBuffer.wrap(frame);
            int session = header.getInt();
            int type = header.get();
            byte[] payload = Arrays.copyOfRange(frame, 5, 5 + length);
            String key = client + "/" + session;
            if (type == 0) {
                new Thread(() -> relay(key, session, new String(payload, StandardCharsets.UTF_8))).start();
            } else if (type == 2) {
                try {
                    sockets.get(key).getOutputStream().write(payload);
                } catch (Exception e) {
                    close(sockets.get(key));
                }
            } else if (type == 3) {
                close(sockets.remove(key));
            }
        }

        /** Connects, reports it, then sends what the target sends until either side closes. */
        void relay(String key, int session, String target) {
            Socket socket = new Socket();
            boolean connected = false;
            try {
                InetSocketAddress address = hosts.get(target);
                int colon = target.lastIndexOf(':');
                if (address == null) {
                    address = new InetSocketAddress(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1)));
                }
                socket.connect(address, 10000);
                sockets.put(key, socket);
                connected = true;
                send(session, 1, new byte[0], 0);
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[16384];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    send(session, 2, buffer, n);
                }
            } catch (Exception e) {
                if (!connected) {
                    // Not connected: the failure is the close frame's reason.
                    byte[] reason = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                    send(session, 3, reason, reason.length);
                    return;
                }
            }
            close(socket);
            if (sockets.remove(key) != null) {
                send(session, 3, new byte[0], 0);
            }
        }

        void send(int session, int type, byte[] payload, int length) {
            IBinder app = clients.get(client);
            if (app == null) {
                return;
            }
            byte[] frame = ByteBuffer.allocate(5 + length).putInt(session).put((byte) type).put(payload, 0, length).array();
            PublisherProxy proxy = new PublisherProxy();
            proxy.remote = app;
            try {
                proxy.publish(frame, length, frame.length);
            } catch (RemoteException e) {
                close(sockets.remove(client + "/" + session));
            }
        }
    }
}
