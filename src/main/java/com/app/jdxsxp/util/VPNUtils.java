/*
 * Detects an active VPN by scanning every network that ConnectivityManager reports for the VPN
 * transport. When one is found, it warns the user with a short Toast or an indefinite Snackbar.
 * Each warning method runs the full scan again on every call.
 */
package com.app.jdxsxp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

public class VPNUtils {
    /**
     * 检测 VPN 是否连接
     */
    public static boolean isVpnConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = cm.getAllNetworks();
            // The first network with VPN transport ends the scan. Networks without capabilities
            // are skipped, and any exception, such as one from a null context, yields false.
            for (Network network : networks) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void VpnToast(Context mcontext){
        if (mcontext==null){
            return;
        }
        if (isVpnConnected(mcontext)) {
            Toast.makeText(mcontext, "尊敬的用户！检测到您已开启VPN或网络代理,为保证网络质量请关闭VPN", Toast.LENGTH_SHORT).show();
        }
    }

    public static   void VpnSnakbarToast( Context mcontext, View rootView){
        if (isVpnConnected(mcontext)) {
            // LENGTH_INDEFINITE keeps the bar shown until it is dismissed. The action's empty
            // listener still lets a tap on it close the Snackbar.
            Snackbar.make(rootView, "尊敬的用户！检测到您已开启VPN或网络代理,为保证App网络连接正常,请关闭代理~", Snackbar.LENGTH_INDEFINITE).setAction("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }
}
