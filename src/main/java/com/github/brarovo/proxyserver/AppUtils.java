/*
 * Stateless helpers for the screens: localAddresses walks every network interface, formatBytes
 * divides a count by 1024 for each unit, and dpToPx converts using the display density of the
 * given Context.
 */
package com.github.brarovo.proxyserver;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * App helpers: this device's addresses, byte counts for people, and dp to px.
 */
public final class AppUtils {

    /**
     * The IPv4 addresses of this device's interfaces that are up, loopback left out. An error
     * while listing gives the addresses found so far.
     */
    public static ArrayList<String> localAddresses() {
        ArrayList<String> list = new ArrayList<>();
        try {
            // Collections.list copies each enumeration into a list before the loops walk it.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 addresses are skipped, so a device that has only IPv6 gets an empty
                    // list.
                    if (address instanceof Inet4Address) list.add(address.getHostAddress());
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 1023 gives "1023 B", 1536 gives "1.50 KB", and so on up to GB.
     */
    public static String formatBytes(long bytes) {
        // Negative counts also end up here, so -5 gives "-5 B".
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB"};
        double value = bytes;
        int unit = -1;
        // Stops at GB: 2^40 bytes is divided three times down to 1024 and prints "1024.00 GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 15 dp at
        // density 1.5 is 22.5, plus 0.5 gives 23.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
