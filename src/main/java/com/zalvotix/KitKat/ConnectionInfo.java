/*
 * Snapshots the device's network state at construction: a coarse connection type, the carrier name
 * and the first non-loopback IPv4 and IPv6 addresses. The constructor maps the active network's
 * type and hands mobile networks to getMobileNetworkType for a 2G, 3G or 4G class, then reads the
 * operator and addresses. isConnected is static, so it can be used without building an instance,
 * as AppsListSender does before sending.
 */
package com.zalvotix.KitKat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Network connection related information
 */
final class ConnectionInfo {

    /**
     * Order matters: CommonApiParameters sends the ordinal of this enum, so UNKNOWN is 0 and
     * MOBILE_NETWORK_4G is 6.
     */
    protected enum ConnectionType {
        UNKNOWN,
        ETHERNET,
        WIFI,
        MOBILE_NETWORK_UNKNOWN,
        MOBILE_NETWORK_2G,
        MOBILE_NETWORK_3G,
        MOBILE_NETWORK_4G
    }

    private String ipv4, ipv6;
    private String operator;
    /**
     * Stays null when there is no connected active network, in which case CommonApiParameters
     * omits the ct parameter.
     */
    private ConnectionType connectionType;

    ConnectionInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AdManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivityManager.getActiveNetworkInfo();

        if (isConnected() && active != null) {
            // WiMAX is reported as WIFI, and any type not listed here, such as Bluetooth, falls to
            // UNKNOWN.
            switch (active.getType()) {
                default:
                    connectionType = ConnectionType.UNKNOWN;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    connectionType = ConnectionType.ETHERNET;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    getMobileNetworkType();
                    break;
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                    connectionType = ConnectionType.WIFI;
                    break;
            }
        }

        TelephonyManager mTelephonyManager = (TelephonyManager) AdManager.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Read regardless of connectivity; an empty operator name is skipped by
        // CommonApiParameters.
        operator = mTelephonyManager.getNetworkOperatorName();

        ipv4 = getIPAddress(true);
        ipv6 = getIPAddress(false);
    }

    /**
     * Checks if there is WAN connection
     */
    public static boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AdManager.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivityManager.getActiveNetworkInfo();
        // Connecting counts as connected, so a network that is still coming up passes this check.
        return active != null && active.isConnectedOrConnecting();
    }

    public String getIpv4() {
        return ipv4;
    }

    public String getIpv6() {
        return ipv6;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }


    public String getOperator() {
        return operator;
    }

    @SuppressLint("DefaultLocale")
    private static String getIPAddress(boolean useIPv4) {
        try {

            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress().toUpperCase(Locale.US);
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // Addresses are uppercased, and for IPv6 the %zone suffix is cut,
                                // e.g. "FE80::1%WLAN0" becomes "FE80::1".
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        } // for now eat exceptions
        return "";
    }

    private void getMobileNetworkType() {
        TelephonyManager mTelephonyManager = (TelephonyManager) AdManager.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = mTelephonyManager.getNetworkType();
        // Types not listed, including any newer than LTE, map to MOBILE_NETWORK_UNKNOWN.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                connectionType = ConnectionType.MOBILE_NETWORK_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                connectionType = ConnectionType.MOBILE_NETWORK_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                connectionType = ConnectionType.MOBILE_NETWORK_4G;
                break;
            default:
                connectionType = ConnectionType.MOBILE_NETWORK_UNKNOWN;
        }
    }

}
