/*
 * Reports whether the device has a connected active network, and names that network's kind as a
 * string. Both public functions read the active network from ConnectivityManager; a null context
 * or an unavailable service counts as no network. Mobile networks are graded into a generation
 * label by their telephony subtype.
 */
package rw.afrikastream.afrikastream.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager

/**
 * The state of the device's network, as sent with usage reports and checked before playback.
 */
object Connectivity {

    @Suppress("DEPRECATION")
    private fun getNetworkInfo(context: Context?): NetworkInfo? {
        // as? yields null when the service is not a ConnectivityManager, so callers get "no
        // network" rather than an exception.
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo
    }

    /**
     * False for a null context, no active network, or a network that is not yet connected.
     */
    @JvmStatic
    fun isConnected(context: Context?): Boolean = getNetworkInfo(context)?.isConnected == true

    /**
     * "WIFI", "2G", "3G", "4G" or "5G" for the connected network, "UNKNOWN" for another kind and
     * "NONE" without a connection.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getType(context: Context?): String {
        val info = getNetworkInfo(context)
        // A network that exists but is still connecting also returns "NONE".
        if (info == null || !info.isConnected) return "NONE"
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "WIFI"
            ConnectivityManager.TYPE_MOBILE -> getMobileType(info.subtype)
            else -> "UNKNOWN"
        }
    }

    /**
     * For example, LTE gives "4G" and HSPA gives "3G". Subtypes not listed here, the unknown
     * subtype included, give "UNKNOWN".
     */
    private fun getMobileType(subtype: Int): String = when (subtype) {
        TelephonyManager.NETWORK_TYPE_GPRS,
        TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_IDEN,
        TelephonyManager.NETWORK_TYPE_GSM -> "2G"
        TelephonyManager.NETWORK_TYPE_UMTS,
        TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_EVDO_B,
        TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSUPA,
        TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
        TelephonyManager.NETWORK_TYPE_LTE,
        TelephonyManager.NETWORK_TYPE_IWLAN -> "4G"
        TelephonyManager.NETWORK_TYPE_NR -> "5G"
        else -> "UNKNOWN"
    }
}
