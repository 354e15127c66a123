/*
 * Keeps the home screen's row list in rowCategoriesLiveData. The list comes either from a JSON
 * copy stored in Paper under "home_catalog_data" or from the repository, and only rows whose
 * getValidData() is true are posted. Both repository paths overwrite that cached copy with the
 * unfiltered rows before posting. After each successful load, downloadCurrentlyWatchings asks the
 * server for one currently-watching row when a token exists, and addCurrentlyWatching splices that
 * row into a copy of the current list.
 */
package rw.afrikastream.afrikastream.fragments.home

import androidx.lifecycle.MutableLiveData
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.paperdb.Paper
import org.json.JSONObject
import rw.afrikastream.afrikastream.BaseActivity
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.layout.LayoutAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.models.LayoutRow
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.Repository
import java.lang.reflect.Modifier

class HomeFragmentViewModel constructor(private var repository: Repository) :
        BaseViewModel<HomeFragment.Events>() {

    val rowCategoriesLiveData = MutableLiveData<List<LayoutRow>>()
    val isContentUpdated = MutableLiveData<Boolean>()

    /**
     * Returns null when nothing has been cached yet; otherwise parses the stored JSON back into
     * the full, unfiltered row list.
     */
    private fun getHomeCatalogLocalData(): ArrayList<LayoutRow>? {
        val json = Paper.book().read<String>("home_catalog_data")
        return if (json != null) {
            GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls()
                    .create()
                    .fromJson<ArrayList<LayoutRow>>(json, object : TypeToken<ArrayList<LayoutRow>>() {}.type)
        } else null
    }

    fun addCurrentlyWatching(item: LayoutRow?) {
        val list = rowCategoriesLiveData.value
        // Nothing changes unless more than three rows are already present and the new row's first
        // category has at least one item, so an empty row never replaces an existing one.
        if (list != null && list.size > 3 && item != null && item.categories != null
                && item.categories!!.isNotEmpty()
                && item.categories!![0]?.content_category != null
                && item.categories!![0]?.content_category?.items != null
                && item.categories!![0]?.content_category?.items!!.isNotEmpty()) {
            // Works on a copy so the list currently held by the LiveData is not altered in place.
            val updated = ArrayList<LayoutRow>()
            updated.addAll(list)
            val tempItem = updated[LayoutAdapter.CURRENTLY_WATCHING_POSITION]
            // id -1 marks the "currently watching" row: insert it once, replace it afterwards
            if (tempItem.id == null || tempItem.id != -1) {
                item.id = -1
                updated.add(LayoutAdapter.CURRENTLY_WATCHING_POSITION, item)
            } else {
                item.id = -1
                updated[LayoutAdapter.CURRENTLY_WATCHING_POSITION] = item
            }
            rowCategoriesLiveData.postValue(updated)
        }
    }

    fun downloadCurrentlyWatchings() {
        // Without a token no request is made, so signed-out users never get this row.
        if (User.getToken() == null) return
        AndroidNetworking.get("${BaseActivity.getServerUrl()}v2/content/currently_watching")
                .addHeaders("Authorization", "Bearer ${User.getToken()}")
                .setTag("currently_watching")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        // A response without a "row" object leaves the list unchanged, and request
                        // errors are likewise ignored.
                        val obj = response.optJSONObject("row")
                        if (obj != null) {
                            val layoutRow = Gson().fromJson<LayoutRow>(obj.toString(), object : TypeToken<LayoutRow>() {}.type)
                            addCurrentlyWatching(layoutRow)
                        }
                    }

                    override fun onError(anError: ANError) {
                    }
                })
    }

    fun getHomeCatalogData(fetchFromServer: Boolean = false, isPullToRefresh: Boolean = false) {
        // Pull-to-refresh skips the loading indicator, but hideLoading is still called on every
        // exit path.
        if (!isPullToRefresh) showLoading()
        launchCoroutine({
            val localData = getHomeCatalogLocalData()
            // A cached list is used unless fetchFromServer is set, so the repository is only
            // contacted when there is no cache or a fetch is forced.
            if (!fetchFromServer && localData != null) {
                rowCategoriesLiveData.postValue(localData.filter { it.getValidData() })
                hideLoading()
                downloadCurrentlyWatchings()
                return@launchCoroutine
            }
            val response = repository.getHomeCatalogData().await()
            // On a null response the cache and the posted rows stay unchanged.
            if (response == null) {
                showToast(R.string.error)
            } else {
                val data = response.layoutRows
                Paper.book().write("home_catalog_data", Gson().toJson(data))
                rowCategoriesLiveData.postValue(data.filter { it.getValidData() })
            }
            hideLoading()
            downloadCurrentlyWatchings()
        }, {
            hideLoading()
            showToast(it.message)
        })
    }

    /**
     * Refreshes in the background with no loading indicator or toast; a null response or an
     * exception changes nothing, and isContentUpdated becomes true only after new rows are posted.
     */
    fun updateHomeCatalogData() {
        launchCoroutine({
            val response = repository.getHomeCatalogData().await()
            if (response != null) {
                val data = response.layoutRows
                Paper.book().write("home_catalog_data", Gson().toJson(data))
                rowCategoriesLiveData.postValue(data.filter { it.getValidData() })
                isContentUpdated.postValue(true)
                downloadCurrentlyWatchings()
            }
        }, {
        })
    }
}
