/*
 * Implements RemoteRepository by forwarding each call, with the same arguments in the same order,
 * to the api instance built by RetrofitCreator, and returns whatever that call returns. The
 * instance is created once, on first access to this singleton object, and every caller then shares
 * it. No method adds state, caching, retries or error handling. Any change to a parameter list
 * here must therefore also be made in the api declaration.
 */
package rw.afrikastream.afrikastream.repository.remote.http

import okhttp3.MultipartBody

import rw.afrikastream.afrikastream.repository.models.AppActivityAnalyticsRequest
import rw.afrikastream.afrikastream.repository.models.BodyModel
import rw.afrikastream.afrikastream.repository.models.CurrentyWatchingRequest
import rw.afrikastream.afrikastream.repository.models.DataUsageRequest
import rw.afrikastream.afrikastream.repository.models.UpdateTimeLeftRequest
import rw.afrikastream.afrikastream.repository.models.UpdateUserRequest
import rw.afrikastream.afrikastream.repository.remote.http.api.RetrofitCreator

object RetrofitRemoteRepository : RemoteRepository{

    /**
     * If initApi throws, object initialization fails, and the first access to
     * RetrofitRemoteRepository raises ExceptionInInitializerError.
     */
    private val api = RetrofitCreator.initApi()
    private  val streamingApi = RetrofitCreator.initStreamingApi()

    /**
     * Each return type is inferred from the api method, so changing an api signature silently
     * changes this override's type, and that type must still match RemoteRepository.
     */
    override fun addToFavorites(media_type:String, media_id:String) = api.addToFavorites(media_type, media_id)

    override fun auto_renewal(auto_renewal:Boolean) = api.auto_renewal(auto_renewal)

    override fun deactivate()= api.deactivate()

    override fun deleteFavorite(id:String) = api.deleteFavorite(id)

    override fun deleteVideoComment(comment_id:String) = api.deleteVideoComment(comment_id)

    /**
     * The page value reaches the api unchecked, so zero or negative pages are not rejected here.
     */
    override fun getCategoryContent(category_code:String, page:Int) = api.getCategoryContent(category_code, page)

    override fun getEpisodes(seasonId:Int) = api.getEpisodes(seasonId)

    override fun getFavoriteStatus(content_type:String, content_id:String) = api.getFavoriteStatus(content_type, content_id)

    override fun getFavorites() = api.getFavorites()

    override fun getHomeCatalogData()= api.getHomeCatalogData()

    override fun getKidsCatalogData()= api.getKidsCatalogData()

    override fun getLikeStatus(content_type:String, content_id:String) = api.getLikeStatus(content_type, content_id)

    override fun getLiveStreamContent()= api.getLiveStreamContent()

    override fun getTodayNotifications() = api.getTodayNotifications()

    override fun getUserInfo() = api.getUserInfo()

    override fun getVideoComments(content_id: String) = api.getVideoComments(content_id)

    override fun getVideoSmsCategories() = api.getVideoSmsCategories()

    /**
     * categoryIds is one string that is passed as given, and its list format is not checked in
     * this object.
     */
    override fun getVideoSmsLiveStreams(categoryIds: String) = api.getVideoSmsLiveStreams(categoryIds)

    override fun getVideoSmsSubCategory(category_id: String) = api.getVideoSmsSubCategory(category_id)

    override fun increaseViewsCount(id: String) = api.increaseViewsCount(id)

    override fun postVideoComment(comment: String, content_id: String) = api.postVideoComment(comment,content_id)

    override fun saveLastWatchedVideo(body: CurrentyWatchingRequest) = api.saveLastWatchedVideo(body)

    override fun sendAppAnalytics(body: AppActivityAnalyticsRequest) = api.sendAppAnalytics(body)

    /**
     * flavor travels as a separate argument alongside the request body rather than inside it.
     */
    override fun sendDataUsage(body: DataUsageRequest, flavor:String) = api.sendDataUsage(body, flavor)

    override fun setLikeUnLikeVideoSms(media_type: String, media_id: Int) = api.setLikeUnLikeVideoSms(media_type, media_id)

    override fun shorten_link(long_link: String) = api.shorten_link(long_link)

    override fun walletAvailability() = api.walletAvailability()

    /**
     * The argument order is body, id, then code, and swapping id and code would still compile
     * because both are Strings.
     */
    override fun test(body: BodyModel, id:String,code:String) = api.test(body,id, code)

    override fun updateTimeLeft(body: UpdateTimeLeftRequest) = api.updateTimeLeft(body)

    override fun updateUserInfo(body: UpdateUserRequest) = api.updateUserInfo(body)

    /**
     * A null part is forwarded as is, since this object does not check it.
     */
    override fun uploadUserAvatar(photo: MultipartBody.Part?) = api.uploadUserAvatar(photo)

    /**
     * All three usage figures are already Strings, so any formatting has to happen before this
     * call.
     */
    override fun usage_notification(percentageConsumed: String, timeConsumed: String, timeLeft: String) = api.usage_notification(percentageConsumed, timeConsumed, timeLeft)

    /**
     * page and perPage are forwarded without range checks.
     */
    override fun videoSmsCategoryContent(category_id: String, page: Int, perPage: Int) = api.videoSmsCategoryContent(category_id, page, perPage)

    override fun videoSmsCategoryContentByIds(ids: String, page: Int, perPage: Int)= api.videoSmsCategoryContentByIds(ids,page, perPage)

    override fun videoSmsSubCategoryContent(sub_category_id: String) = api.videoSmsSubCategoryContent(sub_category_id)

}
