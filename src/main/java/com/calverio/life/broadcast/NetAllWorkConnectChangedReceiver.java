/*
 * Turns each connectivity broadcast into a connected or disconnected callback for every registered
 * observer. The observer list is static, shared by every receiver instance, so observers stay
 * registered until removed.
 */
package com.calverio.life.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by the live screen for the connectivity broadcast: tells the registered observers
 * when any network is connected (onNetConnected) or none is (onNetDisConnect).
 */
public class NetAllWorkConnectChangedReceiver extends BroadcastReceiver {
    private static final List<NetChangeObserver> observers = new ArrayList<>();

    public static void registerObserver(NetChangeObserver observer) {
        // Null and repeated registrations are ignored, so an observer is called at most once per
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
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No manager or no active network counts as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // Iterates over a copy so an observer may register or unregister during its callback
        // without breaking the loop.
        for (NetChangeObserver o : new ArrayList<>(observers)) {
            if (connected) {
                o.onNetConnected();
            } else {
                o.onNetDisConnect();
            }
        }
    }
}
