package rw.afrikastream.afrikastream.fragments.kids

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.paperdb.Paper
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.models.LayoutRow
import rw.afrikastream.afrikastream.repository.Repository
import java.lang.reflect.Modifier

/**
 * The kids catalogue (v2/layouts/kids): rows read from the "kids_catalog_data" cache that
 * StarterDataService keeps, or from the server.
 */
class KidsFragmentViewModel constructor(private var repository: Repository) :
        BaseViewModel<KidsFragment.Events>() {

    val rowCategoriesLiveData = MutableLiveData<List<LayoutRow>>()

    /**
     * Null when nothing has been cached yet, so the caller falls back to the server.
     */
    private fun getKidsCatalogLocalData(): ArrayList<LayoutRow>? {
        val json = Paper.book().read<String>(KIDS_CATALOG_KEY)
        return if (json != null) {
            GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                    .serializeNulls()
                    .create()
                    .fromJson<ArrayList<LayoutRow>>(json, object : TypeToken<ArrayList<LayoutRow>>() {}.type)
        } else null
    }

    /**
     * The cache wins unless fetchFromServer is set; pull-to-refresh shows no loading indicator.
     */
    fun getKidsCatalogData(fetchFromServer: Boolean = false, isPullToRefresh: Boolean = false) {
        if (!isPullToRefresh) showLoading()
        launchCoroutine({
            val localData = getKidsCatalogLocalData()
            if (!fetchFromServer && localData != null) {
                rowCategoriesLiveData.postValue(localData.filter { it.getValidData() })
                hideLoading()
                return@launchCoroutine
            }
            val response = repository.getKidsCatalogData().await()
            val data = response.layoutRows
            Paper.book().write(KIDS_CATALOG_KEY, Gson().toJson(data))
            rowCategoriesLiveData.postValue(data.filter { it.getValidData() })
            hideLoading()
        }, {
            hideLoading()
            showToast(it.message)
        })
    }

    companion object {
        const val KIDS_CATALOG_KEY = "kids_catalog_data"
    }
}
