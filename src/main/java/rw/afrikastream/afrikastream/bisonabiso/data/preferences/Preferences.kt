/*
 * Keeps session and account data in the app's default SharedPreferences: the logged-in User and
 * TnnUser as Gson JSON, the token, XMPP credentials, the phone number and the last
 * latitude/longitude as strings. Public properties and methods go through the private typed
 * getters and the setters, and each of these resolves the same default preferences file. Writes
 * are queued with apply. One shared instance is handed out through getInstance.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.preferences

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import com.google.gson.Gson
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.TnnUser

class Preferences(private val context: Context) {
    private val TNN_USER = "TNN_USER"
    private val LOGGED_IN_USER = "LOGGED_IN_USER"
    private val LOGGED_IN_XMPP = "LOGGED_IN_XMPP"
    private val TOKEN = "TOKEN"

    private val LAT = "LAT"
    private val LNG = "LNG"
    private val PHONE_NO = "PHONE_NO"
    private val XMPP_JID = "XMPP_JID"
    private val XMPP_PASS = "XMPP_PASS"
    internal var strings: Set<String>? = null

    /**
     * Reads as "" until setPhoneNo has stored a value.
     */
    val phoneNo: String?
        get() = getString(PHONE_NO, "")


    var isLoggedInXmpp: Boolean
        get() = getBoolean(LOGGED_IN_XMPP, false)
        set(isLoggedInXmpp) {
            setBoolean(LOGGED_IN_XMPP, isLoggedInXmpp)
        }

    val isLoggedInUser: Boolean
        get() {
            val user = getString(LOGGED_IN_USER, null)
            // logOutUser writes "" rather than removing the key, so the emptiness check, not only
            // the null check, is what makes a logged-out user read as false.
            return user != null && user.isNotEmpty()
        }

    fun logOutUser() {
        setString(LOGGED_IN_USER, "")
    }

    val loggedInUser: User?
        get() {
            val userString = getString(LOGGED_IN_USER, null)
            // TextUtils.isEmpty is true both for a missing key (null) and for the "" left by
            // logOutUser, so Gson only ever parses the JSON that setLoggedInUser wrote.
            return if (!TextUtils.isEmpty(userString))
                Gson().fromJson(userString, User::class.java)
            else
                null
        }

    val tnnUser: TnnUser?
        get() {
            // Same null-or-empty guard as loggedInUser; nothing in this class clears TNN_USER, so
            // a stored TnnUser stays readable after logOutUser.
            val userString = getString(TNN_USER, null)
            return if (!TextUtils.isEmpty(userString))
                Gson().fromJson(userString, TnnUser::class.java)
            else
                null
        }

    private fun getBoolean(key: String, def: Boolean): Boolean {
        return getSharedPreferences(key).getBoolean(key, def)
    }

    private fun getLong(key: String, def: Long): Long {
        return getSharedPreferences(key).getLong(key, def)
    }

    private fun getString(key: String, def: String?): String? {
        return getSharedPreferences(key).getString(key, def)
    }

    private fun getStringSet(key: String, def: Set<String>?): Set<String>? {
        return getSharedPreferences(key).getStringSet(key, def)
    }

    /**
     * The key does not choose a file: every call returns the app's default SharedPreferences, so
     * all keys here share one namespace with any other code reading that file.
     */
    fun getSharedPreferences(key: String): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    private fun setBoolean(key: String, strVal: Boolean) {
        val editor = getSharedPreferences(key).edit()
        editor.putBoolean(key, strVal)
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after this already sees the new value.
        editor.apply()
    }

    fun setLong(key: String, strVal: Long) {
        val editor = getSharedPreferences(key).edit()
        editor.putLong(key, strVal)
        editor.apply()
    }

    fun setString(key: String, strVal: String) {
        val editor = getSharedPreferences(key).edit()
        editor.putString(key, strVal)
        editor.apply()
    }

    fun setStringSet(key: String, strVal: Set<String>) {
        val editor = getSharedPreferences(key).edit()
        editor.putStringSet(key, strVal)
        editor.apply()
    }

    /**
     * A null user is ignored and the previously stored user stays; clearing the login goes through
     * logOutUser instead.
     */
    fun setLoggedInUser(user: User?) {
        if (user != null) {
            setString(LOGGED_IN_USER, Gson().toJson(user))
        }

    }

    fun setTnnUser(user: TnnUser?) {
        if (user != null) {
            setString(TNN_USER, Gson().toJson(user))

        }
    }

    fun getLat(): String? {
        // With no stored location this returns the string "0.0", not null; getLng does the same.
        return getString(LAT, "0.0")
    }

    fun setLat(lat: String) {
        setString(LAT, lat)
    }

    fun getLng(): String? {
        return getString(LNG, "0.0")
    }

    fun setLng(lng: String) {
        setString(LNG, lng)
    }

    fun setXmppJid(xmppjid: String) {
        setString(XMPP_JID, xmppjid)
    }

    fun getXmppJid(): String? {
        return getString(XMPP_JID, "")
    }


    fun setXmppPass(xmpp_pass: String) {
        setString(XMPP_PASS, xmpp_pass)
    }

    fun getXmppPass(): String? {
        return getString(XMPP_PASS, "")
    }

    fun setToken(token: String) {
        setString(TOKEN, token)
    }

    fun getToken(): String? {
        // Defaults to null when unset, unlike the XMPP getters, which default to "".
        return getString(TOKEN, null)
    }

    fun setPhoneNo(phoneNo: String) {
        setString(PHONE_NO, phoneNo)
    }

    companion object {

        @Volatile
        private var mInstance: Preferences? = null

        /**
         * Double-checked locking: only the first caller creates the instance, and its context is
         * the one kept; contexts passed on later calls are ignored.
         */
        fun getInstance(context: Context): Preferences {
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = Preferences(context)
                    }
                }
            }
            return mInstance!!
        }

    }

}
