/*
 * Holds a process-wide mutable currency string, which stays empty until something assigns it.
 */
package rw.afrikastream.afrikastream.bisonabiso.util

class WalletUtils {
    companion object {
        var CURRENCY: String = ""
    }
}
