/*
 * Performs one CoreService job, chosen by an action code fixed at construction, when run as a
 * Runnable. Code 0 sets allowStart. Code 1 rewrites the text of notification ID 1 from the running
 * state of the HTTP, SOCKS5 and Shadow proxy servers. Every other code shows the stop_server
 * toast.
 */
package app.proxy.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import com.github.brarovo.proxycore.HttpProxyServer;
import com.github.brarovo.proxycore.ShadowProxyServer;
import com.github.brarovo.proxycore.Socks5ProxyServer;
import com.github.brarovo.proxyserver.CoreService;
import com.github.brarovo.proxyserver.R;

import notification.NotificationBuilder;
import np.NPFog;

public final class CoreServiceTask implements Runnable {
    public final CoreService service;
    public final int action;

    public CoreServiceTask(CoreService coreService, int action) {
        this.action = action;
        service = coreService;
    }

    @Override
    public final void run() {
        int type = action;
        CoreService self = service;
        switch (type) {
            case 0:
                self.allowStart = true;
                break;
            case 1:
                // Nothing is updated while no notification builder exists.
                if (self.notificationBuilder != null) {
                    // Each part takes its stopped string when the server is not running and an
                    // NPFog.d resource otherwise. The parts are joined with " | " in HTTP, SOCKS5,
                    // Shadow order.
                    StringBuilder builder = new StringBuilder(self.getString(!HttpProxyServer.getInstance().running ? R.string.http_server_stopped : NPFog.d(2120200460))).append(" | ")
                            .append(self.getString(!Socks5ProxyServer.getInstance().running ? R.string.socks5_server_stopped : NPFog.d(2120200456))).append(" | ")
                            .append(self.getString(!ShadowProxyServer.getInstance().running ? R.string.shadowsocks_server_stopped : NPFog.d(2120200462)));
                    // Only-alert-once stops each refresh from sounding or vibrating again.
                    self.notificationBuilder.addFlag(Notification.FLAG_ONLY_ALERT_ONCE);
                    self.notificationBuilder.contentText = NotificationBuilder.limitLength(builder.toString());
                    NotificationManager notificationManager = (NotificationManager) self.getSystemService(Context.NOTIFICATION_SERVICE);
                    try {
                        // Posting under the same ID 1 replaces the earlier notification; a failure
                        // is logged and ignored.
                        notificationManager.notify(1, self.notificationBuilder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                // Codes 2, 3 and any other value show the identical long toast.
                Toast.makeText(self, R.string.stop_server, Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(self, R.string.stop_server, Toast.LENGTH_LONG).show();
                break;
            default:
                Toast.makeText(self, R.string.stop_server, Toast.LENGTH_LONG).show();
                break;
        }
    }
}
