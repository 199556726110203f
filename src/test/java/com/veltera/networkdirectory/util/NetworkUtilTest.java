/*
 * Checks how NetworkUtil reads the active network, the mobile-data and airplane-mode settings, the
 * Wi-Fi state, and whether a server URL is reachable. Each test starts from Robolectric's defaults
 * and changes one input per step.
 */
package com.veltera.networkdirectory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void networkAvailableFollowsTheActiveNetwork() {
        // The default environment has an active network, so this starts out true.
        assertTrue(NetworkUtil.isNetworkAvailable(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.isNetworkAvailable(context));
    }

    @Test
    public void airplaneModeComesBeforeMobileDataOff() {
        assertEquals(NetworkUtil.NetworkSettingValues.ALL_ON, NetworkUtil.isSettingsEnabled(context));
        // Setting mobile_data to 0 in Settings.Secure moves the result from ALL_ON to
        // MOBILE_NETWORK_OFF.
        Settings.Secure.putInt(context.getContentResolver(), "mobile_data", 0);
        assertEquals(NetworkUtil.NetworkSettingValues.MOBILE_NETWORK_OFF, NetworkUtil.isSettingsEnabled(context));
        // Mobile data is still off, yet airplane mode wins, so airplane mode is checked first.
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        assertEquals(NetworkUtil.NetworkSettingValues.AIRPLANE_MODE_ON, NetworkUtil.isSettingsEnabled(context));
    }

    @Test
    public void wifiOnFollowsTheWifiManager() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        assertTrue(NetworkUtil.isWifiOn(context));
        wifi.setWifiEnabled(false);
        assertFalse(NetworkUtil.isWifiOn(context));
    }

    @Test
    public void aListeningServerIsReachableAndAClosedPortIsNot() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port; the backlog is 1 and the socket is bound to
        // loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            assertTrue(NetworkUtil.isConnectedTo(context, "http://127.0.0.1:" + server.getLocalPort() + "/api"));
            // The port is kept after try-with-resources closes the socket, so the later check
            // targets a port with no listener.
            closedPort = server.getLocalPort();
        }
        // The same URL shape, pointing at the closed port, must be reported as not reachable.
        assertFalse(NetworkUtil.pingServerSocket(context, "http://127.0.0.1:" + closedPort + "/api", 1000, 10));
    }
}
