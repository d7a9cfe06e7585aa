/*
 * Each capability or transport check ORs its own power-of-two flag into one Int, so several flags
 * can be set together and each can be tested on its own.
 */
package network

import android.net.NetworkCapabilities

/** Turns a network's capabilities into the bit mask connectivity listeners receive. */
object NetworkCapabilityMapper {
    const val INTERNET = 1
    const val VALIDATED = 2
    const val WIFI = 4
    const val CELLULAR = 8
    const val ETHERNET = 16
    const val NOT_METERED = 32

    /** 0 without capabilities (no active network). */
    @JvmStatic
    fun mapCapabilities(capabilities: NetworkCapabilities?): Any {
        // A missing capabilities object gives 0, the same value as a network that has none of
        // these flags.
        if (capabilities == null) return 0
        var mask = 0
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) mask = mask or INTERNET
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) mask = mask or VALIDATED
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) mask = mask or WIFI
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) mask = mask or CELLULAR
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) mask = mask or ETHERNET
        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) mask = mask or NOT_METERED
        // For example, validated, unmetered Wi-Fi with internet gives 1 | 2 | 4 | 32 = 39. The
        // result is returned boxed as Any.
        return mask
    }
}
