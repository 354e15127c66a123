/*
 * A started service that refreshes startup data each time it receives a start command. One job
 * fetches app setup data and then the billing balance; the other two reload the home and kids
 * catalogs. Catalog rows are cached in Paper as Gson JSON, along with a timestamp five minutes
 * ahead. When a refresh replaces rows that were already cached, a broadcast action is sent. Setup
 * responses go into default shared preferences, and selectedCountry carries the country from one
 * setup response into the next setup request.
 */
package rw.afrikastream.afrikastream.services

import android.content.Intent
import android.preference.PreferenceManager

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import io.paperdb.Paper

import java.lang.reflect.Modifier

import org.json.JSONObject

import rw.afrikastream.afrikastream.BaseActivity
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.models.Country
import rw.afrikastream.afrikastream.models.Flags
import rw.afrikastream.afrikastream.models.LayoutRow
import rw.afrikastream.afrikastream.models.StreamingInfo
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.Repository

class StarterDataService : BaseService() {

    private val TAG = "StarterDataService"
    val repo = Repository
    private var countries: List<Country>? = null
    internal var selectedCountry: Country? = null
    override fun onCreate() {
        super.onCreate()
        // Paper must be initialised before any Paper.book() call, and onCreate runs before
        // onStartCommand, where the catalog reads happen.
        Paper.init(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each of these calls starts its own job through launchCoroutine; none of them waits for
        // another.
        updateData()
        getHomeCatalogData()
        getKidsCatalogData()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun getBalance() {
        // Without a stored token, no balance request is made.
        val token = User.getToken() ?: return
        // The currently saved time_left goes into the query, and the response is parsed and saved
        // as the new StreamingInfo; errors are ignored.
        AndroidNetworking.get(BaseActivity.getServerUrl() + "v1/billing/balance?skip_mno_check=true&time_left=" + StreamingInfo.get().time_left)
                .addHeaders("Authorization", "Bearer $token")
                .setPriority(Priority.HIGH)
                .responseOnlyFromNetwork
                .build().getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        BaseActivity.consoleLog(TAG, "balance resp = " + response)
                        StreamingInfo.parse(response.toString()).save()
                    }

                    override fun onError(error: ANError) {
                    }
                })
    }

    /**
     * Returns null when nothing has been cached yet; otherwise deserialises the stored rows with a
     * Gson that skips transient, final and static fields.
     */
    private fun getHomeCatalogLocalData(): ArrayList<LayoutRow>? {
        val json = Paper.book().read<String>("home_catalog_data")
        if (json != null) {
            return GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.FINAL, Modifier.STATIC).serializeNulls().create().fromJson<Any>(json, object : TypeToken<ArrayList<LayoutRow>>() {}.type) as ArrayList<LayoutRow>?;
        }
        return null
    }

    /**
     * Same as the home reader, but for the kids cache key.
     */
    private fun getKidsCatalogLocalData(): ArrayList<LayoutRow>? {
        val json = Paper.book().read<String>("kids_catalog_data")
        if (json != null) {
            return GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.FINAL, Modifier.STATIC).serializeNulls().create().fromJson<Any>(json, object : TypeToken<ArrayList<LayoutRow>>() {}.type) as ArrayList<LayoutRow>?;
        }
        return null

    }

    private fun updateData() {
        this.launchCoroutine({
            // downloadSetupData only enqueues its request, so getBalance can start before the
            // setup response arrives.
            downloadSetupData()
            getBalance()
        }, { _, _ -> })
    }


    suspend fun fetchUpdateHomeCatalogData(): Boolean {
        // Writes happen only for a non-null result with at least one row, so an empty or failed
        // fetch leaves the old cache in place. The expiry is now plus 300,000 ms, so at now =
        // 1,000,000 it stores 1,300,000.
        val data = repo.getHomeCatalogData().await()
        data?.let {
            if (data != null && data.layoutRows != null && data.layoutRows.size > 0) {
                val layoutRows = data.layoutRows

                Paper.book()!!.write("home_catalog_data", Gson().toJson(layoutRows))
                Paper.book()!!.write("home_catalog_update_time", System.currentTimeMillis() + (60 * 5) * 1000L)
                return true
            }

        }
        return false
    }

    suspend fun fetchUpdateKidsCatalogData(): Boolean {
        // Mirrors the home fetch, writing to the kids keys and the kids expiry.
        val data = repo.getKidsCatalogData().await()
        data?.let {
            if (data != null && data.layoutRows != null && data.layoutRows.size > 0) {
                val layoutRows = data.layoutRows

                Paper.book()!!.write("kids_catalog_data", Gson().toJson(layoutRows))
                Paper.book()!!.write("kids_catalog_update_time", System.currentTimeMillis() + (60 * 5) * 1000L)
                return true
            }

        }
        return false
    }

    fun getHomeCatalogData() {
        launchCoroutine({
            // The home refresh does not check the stored expiry and fetches on every start. It
            // only broadcasts when rows were already cached, so a first fill sends nothing.
            var data = getHomeCatalogLocalData()
            if (data == null) {
                fetchUpdateHomeCatalogData()
            } else {
                val updated = fetchUpdateHomeCatalogData()
                if (updated) {
                    sendBroadcast(Intent(UPDATE_HOME_VOD_DATA_INTENT))
                }
            }
        }, { c, t -> t.printStackTrace() })
    }

    fun getKidsCatalogData() {
        var updateTime= Paper.book()!!.read("kids_catalog_update_time", 0L).toString()
        launchCoroutine({
            var data = getKidsCatalogLocalData()
            if (data == null) {
                fetchUpdateKidsCatalogData()
            } else {
                // The kids catalog is refetched only once its expiry has passed. With a stored
                // value of 1,300,000 and now = 1,200,000, no fetch occurs; a missing value
                // defaults to 0, which is always past.
                val updateTime = Paper.book()!!.read("kids_catalog_update_time", 0L)
                val now = System.currentTimeMillis()
                if (now > updateTime) {
                    val updated = fetchUpdateKidsCatalogData()
                    if (updated) {
                        val intent = Intent(UPDATE_KIDS_VOD_DATA_INTENT)
                        sendBroadcast(intent)
                    }
                }
            }
        }, { c, t -> t.printStackTrace() })
    }

    fun downloadSetupData() {
        val sb = StringBuilder(BaseActivity.getServerUrl() + "v1/app/setup?")
        // The flavor is a fixed literal. country_id is added only after an earlier response in
        // this service instance has set selectedCountry.
        sb.append("flavor=").append("mtn_ci").append("&guid=").append(MainApplication.getGUID())
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        if (selectedCountry != null)
            sb.append("&country_id=").append(selectedCountry?.id)
        AndroidNetworking.get(sb.toString())
                .setTag("app_setup_data")
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        val edit = preferences.edit()
                        edit.putString("setup_data_json", response.toString())
                        // Multi-country builds receive a country list, others a single country
                        if ("com.example.videoapp.main" == "com.example.videoapp.multicountry") {
                            val countriesArray = response.optString("countries")
                            if (countriesArray != null) {
                                val type = object : TypeToken<ArrayList<Country>>() {

                                }.getType()
                                countries = Gson().fromJson(countriesArray, type)
                                edit.putString(Country.KEY, countriesArray)
                            }
                            edit.apply()
                            val flags = response.optString("flags")
                            if (flags != null) Flags.createFromJson(flags)
                        } else {
                            // With a null default, optString returns null when the key is absent.
                            // In that case the previously selected country and its stored
                            // preference are left unchanged.
                            val countryJson = response.optString("country", null)
                            if (countryJson != null) {
                                selectedCountry = Gson().fromJson(countryJson, Country::class.java)
                                edit.putString(Country.SELECTED_COUNTRY, countryJson)
                            }
                            // The preference edit is applied before the flags are parsed, so the
                            // stored setup JSON and country do not depend on parsing the flags.
                            edit.apply()
                            val flags = response.optString("flags", null)
                            if (flags != null) Flags.createFromJson(flags)
                        }
                        // A response without enable_video_cache turns caching on.
                        MainApplication.setCacheEnable(response.optBoolean("enable_video_cache", true))
                    }

                    // On failure, nothing is written, so the earlier setup data and country stay
                    // as they were.
                    override fun onError(anError: ANError) {
                    }
                })
    }

    companion object {
        /**
         * Receivers must register for these exact action strings to hear about catalog refreshes.
         */
        val UPDATE_HOME_VOD_DATA_INTENT = "StarterDataService.intent.MAIN.Home"
        val UPDATE_KIDS_VOD_DATA_INTENT = "StarterDataService.intent.MAIN.Kids"
    }
}
