/*
 * Checks that NetworkUtil.haveInternet returns true only when the context's ConnectivityManager
 * has an active network in a connected state. The three cases run in turn on one shadowed manager,
 * and each replaces the active network info set before it.
 */
package com.elnovio.games.android.duke1.coreApi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    @Test
    public void onlyAConnectedActiveNetworkCountsAsInternet() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connected Wi-Fi network that is available counts as internet.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtil.haveInternet(context));

        // No active network at all gives false rather than an error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(NetworkUtil.haveInternet(context));

        // An active but disconnected network still gives false, so having a network is not enough
        // on its own.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtil.haveInternet(context));
    }
}
