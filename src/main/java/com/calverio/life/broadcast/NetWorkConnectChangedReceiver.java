/*
 * Turns each Wi-Fi network-state broadcast into a callback for every registered observer, through
 * a static list shared by every instance. Only the connected and disconnected states produce a
 * call.
 */
package com.calverio.life.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by the video screens for the Wi-Fi state broadcast: tells the registered observers
 * when Wi-Fi is connected (onNetConnected) or no longer connected (onNetDisConnect).
 */
public class NetWorkConnectChangedReceiver extends BroadcastReceiver {
    private static final List<NetChangeObserver> observers = new ArrayList<>();

    public static void registerObserver(NetChangeObserver observer) {
        // Null and repeated observers are skipped, so each one is called at most once per
        // broadcast.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        // A broadcast without network info is dropped without calling anyone.
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info == null) {
            return;
        }
        boolean connected = info.getState() == NetworkInfo.State.CONNECTED;
        // Any other state, for example CONNECTING or DISCONNECTING, matches neither flag and
        // notifies no observer.
        boolean disconnected = info.getState() == NetworkInfo.State.DISCONNECTED;
        // Loops over a copy so observers may unregister inside a callback.
        for (NetChangeObserver o : new ArrayList<>(observers)) {
            if (connected) {
                o.onNetConnected();
            } else if (disconnected) {
                o.onNetDisConnect();
            }
        }
    }
}
