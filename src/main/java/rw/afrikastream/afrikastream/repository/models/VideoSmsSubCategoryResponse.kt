package rw.afrikastream.afrikastream.repository.models

/**
 * The sub categories of one video SMS category.
 */
data class VideoSmsSubCategoryResponse(
    val sub_categories: List<VideoSmsCategoriesResponse.Category.SubCategory>?
)
