/*
 * Builds ReportPostViewModel with its repository and API service, which the framework's default
 * factory cannot supply because it only calls no-argument constructors.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.report

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import rw.afrikastream.afrikastream.bisonabiso.data.network.BisoApiService
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository

class ReportPostViewModelFactory(
    private val bisoVideoRepository: BisoVideoRepository,
    private val bisoApiService: BisoApiService
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not read, and each call constructs a new ReportPostViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ReportPostViewModel(bisoVideoRepository, bisoApiService) as T
}
