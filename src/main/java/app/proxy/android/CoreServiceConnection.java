/*
 * Links CoreService to a register service once the bind completes, and unlinks it when the
 * connection drops. On connect it stores an IRegister on the service and fetches a publisher for
 * the service's registerId. It sets that publisher on the ProxyBinder kept in Holder and registers
 * the binder under the same id. It then calls closeChannels with "all" and starts the DNS proxy
 * server on port 9854. On disconnect it unregisters, clears Holder, drops the service's connection
 * reference and stops the DNS server, changing Holder.value only while holding the Holder's lock.
 */
package app.proxy.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.github.brarovo.proxycore.ChannelManager;
import com.github.brarovo.proxycore.DnsProxyServer;
import com.github.brarovo.proxycore.IPublisher;
import com.github.brarovo.proxycore.IRegister;
import com.github.brarovo.proxycore.RegisterProxy;
import com.github.brarovo.proxyserver.CoreService;
import com.github.brarovo.proxycore.ServerSettings;

import app.core.Holder;
import app.core.ProxyBinder;

public final class CoreServiceConnection implements ServiceConnection {
    public final CoreService coreService;

    public CoreServiceConnection(CoreService coreService) {
        this.coreService = coreService;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        try {
            CoreService instance = coreService;
            // Use the in-process interface when it is a RegisterProxy, otherwise wrap the binder
            IRegister register;
            // queryLocalInterface returns the object itself when the binder lives in this process.
            // Any other register is reached through a RegisterProxy over its binder, as the calls
            // below and CoreService.unregister need.
            if (service == null) {
                register = null;
            } else {
                IInterface localInterface = service.queryLocalInterface("com.github.brarovo.proxycore.IRegister");
                if (localInterface instanceof RegisterProxy) {
                    register = (IRegister) localInterface;
                } else {
                    RegisterProxy registerProxy = new RegisterProxy();
                    register = registerProxy;
                    registerProxy.remote = service;
                }
            }
            instance.register = register;

            // When service was null, register is null here and this call throws, so control falls
            // to the outer catch, which logs and calls stopAll.
            IPublisher publisher = ((RegisterProxy) coreService.register).getPublisher(coreService.registerId);
            Holder holder = Holder.getInstance();
            // The binder is created only when Holder has none, so a reconnect keeps the same
            // ProxyBinder and only swaps its publisher.
            synchronized (holder) {
                if (holder.value == null) {
                    holder.value = new ProxyBinder();
                }
                ((ProxyBinder) holder.value).publisher = publisher;
            }
            ProxyBinder binder = Holder.getInstance().getOrCreate();
            ((RegisterProxy) coreService.register).register(coreService.registerId, binder);
            ChannelManager.getInstance().closeChannels("all");
            // This inner catch only logs, so a failed DNS start leaves the registration in place;
            // only failures before it reach stopAll.
            try {
                DnsProxyServer dnsServer = DnsProxyServer.INSTANCE;
                ServerSettings settings = new ServerSettings();
                settings.listenAddress = null;
                settings.password = null;
                // Only the port gets a non-default value; the other settings are null or zero.
                settings.port = 9854;
                settings.cipher = null;
                settings.config = null;
                settings.dnsPort = 0;
                dnsServer.start(settings);
            }catch (Exception e){e.printStackTrace();}
        } catch (Exception e) {
            e.printStackTrace();
            coreService.stopAll();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Unregister runs first, while the register is still set on the service. Clearing Holder
        // afterwards makes the next connect build a fresh binder.
        coreService.unregister();
        Holder holder = Holder.getInstance();
        synchronized (holder) {
            holder.value = null;
        }
        coreService.serviceConnection = null;
        DnsProxyServer.INSTANCE.stop();
    }
}
