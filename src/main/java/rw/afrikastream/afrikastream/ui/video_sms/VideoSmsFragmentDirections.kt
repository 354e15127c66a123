/*
 * Exposes the graph-wide navigation actions for the video SMS screen as static factory functions
 * that return NavDirections. Every function passes its arguments unchanged to the
 * NavGraphDirections function of the same name, so the destination and the argument bundling are
 * decided there, not here. The private constructor and the companion object make the class a
 * namespace only.
 */
package rw.afrikastream.afrikastream.ui.video_sms

import androidx.navigation.NavDirections
import im.ene.toro.media.PlaybackInfo
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.PaymentPlan
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class VideoSmsFragmentDirections private constructor() {
  companion object {
    fun globalActionAccueil(): NavDirections = NavGraphDirections.globalActionAccueil()

    fun globalActionBiso(): NavDirections = NavGraphDirections.globalActionBiso()

    /**
     * A null plan is passed on as null, and the default lets callers navigate without choosing a
     * plan.
     */
    fun globalActionBundlePage(paymentPlan: PaymentPlan? = null): NavDirections =
        NavGraphDirections.globalActionBundlePage(paymentPlan)

    /**
     * All three defaults are passed on explicitly, so leaving them out means message id 0, room id
     * 0 and a non-group chat.
     */
    fun globalActionMessages(
      messageId: Int = 0,
      roomId: Int = 0,
      isGroup: Boolean = false
    ): NavDirections = NavGraphDirections.globalActionMessages(messageId, roomId, isGroup)

    /**
     * Both news functions default to a null category id, yet they map to two separate graph
     * actions even with the same argument.
     */
    fun globalActionNews(categoryId: String? = null): NavDirections =
        NavGraphDirections.globalActionNews(categoryId)

    fun globalActionNewsWithCategory(categoryId: String? = null): NavDirections =
        NavGraphDirections.globalActionNewsWithCategory(categoryId)

    fun globalActionFragmentProfile(): NavDirections = NavGraphDirections.globalActionFragmentProfile()

    /**
     * globalActionMenu and actionGlobalMenu below take the same flag but call different
     * NavGraphDirections functions, so the choice decides which graph action is used.
     */
    fun globalActionMenu(isKidsMode: Boolean): NavDirections =
        NavGraphDirections.globalActionMenu(isKidsMode)

    fun globalActionNotifications(): NavDirections = NavGraphDirections.globalActionNotifications()

    /**
     * Separate from globalActionBiso above; each one wraps its own NavGraphDirections function.
     */
    fun actionGlobalBiso(): NavDirections = NavGraphDirections.actionGlobalBiso()

    /**
     * Both search actions need a non-null query string.
     */
    fun actionGlobalBisoSearch(query: String): NavDirections =
        NavGraphDirections.actionGlobalBisoSearch(query)

    fun actionGlobalCommentsFragment(videoId: Int): NavDirections =
        NavGraphDirections.actionGlobalCommentsFragment(videoId)

    /**
     * The category object, the mode string and the kids flag are passed on as given, with no
     * checks at this layer.
     */
    fun actionGlobalContect(
      contentCategoryWithItems: ContentCategory,
      mode: String,
      isKidsMode: Boolean
    ): NavDirections = NavGraphDirections.actionGlobalContect(contentCategoryWithItems, mode, isKidsMode)

    fun actionGlobalContentVideoDetails(
      videoContentWithVideo: VideoContentWithVideo,
      categoryName: String
    ): NavDirections = NavGraphDirections.actionGlobalContentVideoDetails(videoContentWithVideo, categoryName)

    fun actionGlobalCreateChat(): NavDirections = NavGraphDirections.actionGlobalCreateChat()

    /**
     * Only videoUrl may be null; the id and the title must be non-null strings.
     */
    fun actionGlobalEditVideoFragment(
      videoId: String,
      videoTitle: String,
      videoUrl: String?
    ): NavDirections = NavGraphDirections.actionGlobalEditVideoFragment(videoId, videoTitle, videoUrl)

    fun actionGlobalFavorites(isKidsMode: Boolean): NavDirections =
        NavGraphDirections.actionGlobalFavorites(isKidsMode)

    fun actionGlobalFragmentContacts(tabPosition: Int): NavDirections =
        NavGraphDirections.actionGlobalFragmentContacts(tabPosition)

    fun actionGlobalIcc(title: String): NavDirections = NavGraphDirections.actionGlobalIcc(title)

    fun actionGlobalKidsFragment(): NavDirections = NavGraphDirections.actionGlobalKidsFragment()

    /**
     * videoId defaults to 0 and is passed on like any other id.
     */
    fun actionGlobalLikedVideoFragment(videoId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalLikedVideoFragment(videoId)

    fun actionGlobalMenu(isKidsMode: Boolean): NavDirections =
        NavGraphDirections.actionGlobalMenu(isKidsMode)

    /**
     * The three profile actions share a userId parameter that defaults to 0.
     */
    fun actionGlobalOtherProfileFollowers(userId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalOtherProfileFollowers(userId)

    fun actionGlobalOtherProfileFollowing(userId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalOtherProfileFollowing(userId)

    fun actionGlobalOtherProfileFragment(userId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalOtherProfileFragment(userId)

    fun actionGlobalPlaybackFragment(): NavDirections = NavGraphDirections.actionGlobalPlaybackFragment()

    fun actionGlobalReportPostFragment(videoId: Int): NavDirections =
        NavGraphDirections.actionGlobalReportPostFragment(videoId)

    fun actionGlobalRepostVideo(video: UserVideo): NavDirections =
        NavGraphDirections.actionGlobalRepostVideo(video)

    fun actionGlobalRewardInformation(): NavDirections = NavGraphDirections.actionGlobalRewardInformation()

    fun actionGlobalSearch(query: String): NavDirections = NavGraphDirections.actionGlobalSearch(query)

    /**
     * title and type are passed on unchanged; this class puts no range on type.
     */
    fun actionGlobalSelectDates(title: String, type: Int): NavDirections =
        NavGraphDirections.actionGlobalSelectDates(title, type)

    /**
     * playbackInfo may be null and is passed on beside the video unchanged.
     */
    fun actionGlobalSingleVideoDialog(video: UserVideo, playbackInfo: PlaybackInfo?):
        NavDirections = NavGraphDirections.actionGlobalSingleVideoDialog(video, playbackInfo)

    fun actionGlobalTnnWallet(): NavDirections = NavGraphDirections.actionGlobalTnnWallet()

    /**
     * Only thumbPath may be null; the video file path must be given.
     */
    fun actionGlobalUploadVideoFragment(videoFilePath: String, thumbPath: String?): NavDirections
        = NavGraphDirections.actionGlobalUploadVideoFragment(videoFilePath, thumbPath)

    fun actionGlobalVerifyNumber(newNumber: String): NavDirections =
        NavGraphDirections.actionGlobalVerifyNumber(newNumber)

    fun actionGlobalVideosmsCommentsFragment(contentId: Int): NavDirections =
        NavGraphDirections.actionGlobalVideosmsCommentsFragment(contentId)

    fun actionGlobalViewedVideoFragment(videoId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalViewedVideoFragment(videoId)

    fun actionGlobalWalletHistory(): NavDirections = NavGraphDirections.actionGlobalWalletHistory()

    fun actionGlobalWebView(webview: String): NavDirections = NavGraphDirections.actionGlobalWebView(webview)

    fun actionGlobalWithdraw(): NavDirections = NavGraphDirections.actionGlobalWithdraw()

    /**
     * url is required and passed on unchanged.
     */
    fun actionTrailer(url: String): NavDirections = NavGraphDirections.actionTrailer(url)
  }
}
