/*
 * Normalizes a phone number to international format with libphonenumber. Numbers without a leading
 * plus are read as belonging to the region from getUserCountry, which returns a fixed code. If
 * parsing fails, the input is returned unchanged.
 */
package rw.afrikastream.afrikastream.bisonabiso.util

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberUtil

fun getPhoneNumberWithCountryCode(context: Context, phoneNumber: String): String? {
    val countryIso = getUserCountry(context)
    val phoneNumberUtil = PhoneNumberUtil.getInstance()
    return try {
        val phoneNumberProto =
            phoneNumberUtil.parse(phoneNumber, countryIso)
        phoneNumberUtil.format(
            phoneNumberProto,
            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
        )
    } catch (e: Exception) {
        phoneNumber
    }
}

// Region used to parse numbers given without a country code
fun getUserCountry(context: Context): String {
    return "CG"
}
