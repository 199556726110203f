package com.veltera.networkdirectory.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

public final class NetworkUtil {
	
	public enum NetworkSettingValues {
		AIRPLANE_MODE_ON,
		MOBILE_NETWORK_OFF,
		ALL_ON
	}
	
	private static NetworkUtil instance;
	
	private static final int DEFAULT_PORT = 80;
	/**
	 * Process-wide flag that starts true and is only ever cleared, never set again.
	 */
	private static boolean showTurnOnNetworkDialog = true;
	
	public static boolean isInstance() {
		return instance != null;
	}
	
	public static boolean showTurnOnNetworkDialog() {
		return showTurnOnNetworkDialog;
	}
	
	public static void dontShowTurnOnNetworkDialog() {
		showTurnOnNetworkDialog = false;
	}
	
	
	public static NetworkSettingValues isSettingsEnabled(Context context) {
		
		boolean isAirplaneMode = Settings.System.getInt(context.getContentResolver(),
		        Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		// The default of 1 treats a missing setting as mobile data on. Airplane mode is checked
		// first, so it takes precedence over data being off.
		boolean mobileDataEnabled = Settings.Secure.getInt(context.getContentResolver(), "mobile_data", 1) == 1;
		
		if(isAirplaneMode) {
			return NetworkSettingValues.AIRPLANE_MODE_ON;
		} else if(!mobileDataEnabled) {
			return NetworkSettingValues.MOBILE_NETWORK_OFF;
		}
		return NetworkSettingValues.ALL_ON;
	}
	
	
	public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) 
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // Counts a network that is still connecting as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
	
	public static boolean isWifiOn(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}
	
	
	/**
	 * Blocking, so it must not run on the main thread. Attempts 0 to 6 use sockets and attempt 7
	 * uses HTTP. In the worst case that is 8 tries of up to about 3 s connect time plus a 1 s wait
	 * each.
	 */
	public static boolean isConnectedTo(Context context, String server) {
		
		boolean connected = false;
		
		// Socket pings first, the last attempt falls back to an HTTP request
		for (int retry = 0; retry < 8; retry++) {
			int timeOutInMilliseconds = 3000; // 3 seconds timeout
			int waitMilliseconds = 1000;
			// Only the last attempt, retry 7, takes this branch.
			if(retry > 6) {
				connected = pingServerHttp(context, server, timeOutInMilliseconds, waitMilliseconds);
			} else {
				connected = pingServerSocket(context, server, timeOutInMilliseconds, waitMilliseconds);
			}
			if(connected) {
				break;
			}
		}
		
        return connected;
	}
	
	
	/**
	 * Try connecting to server using sockets. 
	 * 
	 * @param context
	 * @param fullHost
	 * @param timeout
	 * @param waitMilliseconds, pause after a failed attempt
	 * @return connection is available or not
	 */
	public static boolean pingServerSocket(Context context, String fullHost, int timeout, int waitMilliseconds) {
		
		boolean connectionAvailable = false;
		Socket socket = new Socket();
		
	    try {
	    	Uri uri = Uri.parse(fullHost);
	    	
	    	String host = uri.getHost();
			int port = uri.getPort();
			// Uri.getPort returns -1 when the URL has no port, so the plain HTTP port is used
			// instead.
			if(port == -1) {
				port = DEFAULT_PORT;
			}
			
			// Fails with UnknownHostException when the string has no host part, because no scheme
			// was given.
			InetAddress inetAddress = InetAddress.getByName(host); // DNS look up
	        socket.connect(new InetSocketAddress(inetAddress, port), timeout);
	        connectionAvailable = true;
	    } catch (UnknownHostException e) {
	    	// This is the case of wrong DNS
	        Log.d(NetworkUtil.class.getName(), e.getMessage());
	    } catch (IOException e) {
	    	// The server is not running
	        Log.d(NetworkUtil.class.getName(), e.getMessage());
	    } finally {
	        try {
	            socket.close();
	        } catch (IOException e) {
	            Log.d(NetworkUtil.class.getName(), e.getMessage());
	        }
	    }
	    
	    // Sleeps only after a failure, so a success returns without delay.
	    sleep(context, waitMilliseconds, connectionAvailable);
	    
		return connectionAvailable;
	}

	private static void sleep(Context context, int waitMilliseconds,
			boolean connectionAvailable) {
		if(!connectionAvailable) {
			try {
				Thread.sleep(waitMilliseconds);
			} catch (InterruptedException ex) {
				Log.d(NetworkUtil.class.getName(), ex.getMessage());
				Thread.currentThread().interrupt();
			}
		}
	}
	
	
	
	/**
	 * Try connecting to server using http request 
	 * 
	 * @param context
	 * @param host
	 * @param timeOutInMilliseconds
	 * @param waitMilliseconds, pause after a failed attempt
	 * @return connection is available or not
	 */
	private static boolean pingServerHttp(Context context, String host,
			int timeOutInMilliseconds, int waitMilliseconds) {
		
		
		boolean connectionAvailable = false;
		HttpURLConnection urlConnection = null;
		
		try {
			URL url = new URL(host);
			urlConnection = (HttpURLConnection) url.openConnection();
			// Only the connect timeout is set, so reading the response can block longer.
			urlConnection.setConnectTimeout(timeOutInMilliseconds);
			
			// Any status other than 200, including redirects, counts as unreachable.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				connectionAvailable = true;
			} else {
				connectionAvailable = false;
			}
		} catch (MalformedURLException e1) {
			Log.d(NetworkUtil.class.getName(), e1.getMessage());
		} catch(Exception ex) {
			Log.d(NetworkUtil.class.getName(), ex.getMessage());
		} finally {
			// Null when the URL could not be parsed or opened.
			if(urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		
		sleep(context, waitMilliseconds, connectionAvailable);
		return connectionAvailable;
	}
	
}
