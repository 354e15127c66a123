package rw.afrikastream.afrikastream.fragments.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.repository.Repository

/**
 * Pages of one category's content: the screen advances currentPage and asks for the next page
 * while isLoading is false; each page's category is posted.
 */
class ContentFragmentViewModel constructor(private val repository: Repository) :
    BaseViewModel<ContentFragment.Events>() {

    var currentPage = 1
    var isLoading = false

    private val contentCategoryResponseLiveData = MutableLiveData<ContentCategory>()

    fun getContentCategoryResponseLiveData(): LiveData<ContentCategory> = contentCategoryResponseLiveData

    /**
     * firstPage starts again from page 1 and shows the spinner.
     */
    fun getCategoryContent(firstPage: Boolean = false, code: String) {
        if (firstPage) {
            currentPage = 1
            showLoading()
        }
        isLoading = true
        launchCoroutine({
            val response = repository.getCategoryContent(code, currentPage).await()
            response.category?.let { contentCategoryResponseLiveData.postValue(it) }
            isLoading = false
            hideLoading()
        }, {
            isLoading = false
            hideLoading()
            showToast(R.string.error)
        })
    }
}
