package com.elnovio.games.android.duke1.coreApi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * A utility class for network based util usage.
 * 
 */
public class NetworkUtil
{
	private static final String TAG = NetworkUtil.class.getCanonicalName();
    
    /**
     *
     * See if a network connection is available on the device.
     *
     * @return true if so, false if not
     */
    public static boolean haveInternet(Context ctx)
    {
        // Only the active network is checked. No active network gives null, which counts as
        // offline.
        NetworkInfo info = ((ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // Connected means a link is up, not that any internet host can be reached.
        if (info == null || !info.isConnected()) {
            return false;
        }
        Log.d(TAG,"Internet / Wifi is available");
        return true;
    }
    
    
}
