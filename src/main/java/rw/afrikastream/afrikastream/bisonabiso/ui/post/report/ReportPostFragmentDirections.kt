/*
 * Supplies the navigation actions the report-post screen can use to leave, each as a NavDirections
 * value. Every function passes its arguments unchanged, in the same order, to the function of the
 * same name on NavGraphDirections, so that class decides destination ids and argument bundles. A
 * caller hands the result to a NavController's navigate call. No state is kept, so calls may come
 * in any order and any number of times.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.report

import androidx.navigation.NavDirections

import im.ene.toro.media.PlaybackInfo

import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.PaymentPlan
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

/**
 * The private constructor means no instance can be made, so callers reach these functions on the
 * class name through the companion object.
 */
class ReportPostFragmentDirections private constructor() {
  companion object {
    /**
     * actionGlobalBiso and globalActionBiso further down are separate actions, each forwarding to
     * its own NavGraphDirections function, so switching one for the other can change the
     * destination.
     */
    fun actionGlobalBiso(): NavDirections = NavGraphDirections.actionGlobalBiso()

    fun actionGlobalBisoSearch(
      query: String,
    ): NavDirections = NavGraphDirections.actionGlobalBisoSearch(query)

    fun actionGlobalCommentsFragment(
      videoId: Int,
    ): NavDirections = NavGraphDirections.actionGlobalCommentsFragment(videoId)

    /**
     * The three values are forwarded positionally, so the order category, mode, isKidsMode must
     * match the NavGraphDirections signature.
     */
    fun actionGlobalContect(
      contentCategoryWithItems: ContentCategory,
      mode: String,
      isKidsMode: Boolean,
    ): NavDirections = NavGraphDirections.actionGlobalContect(contentCategoryWithItems, mode, isKidsMode)

    fun actionGlobalContentVideoDetails(
      videoContentWithVideo: VideoContentWithVideo,
      categoryName: String,
    ): NavDirections = NavGraphDirections.actionGlobalContentVideoDetails(videoContentWithVideo,
        categoryName)

    fun actionGlobalCreateChat(): NavDirections = NavGraphDirections.actionGlobalCreateChat()

    /**
     * A null videoUrl is forwarded as null and is not replaced with a default here.
     */
    fun actionGlobalEditVideoFragment(
      videoId: String,
      videoTitle: String,
      videoUrl: String?,
    ): NavDirections = NavGraphDirections.actionGlobalEditVideoFragment(videoId, videoTitle, videoUrl)

    fun actionGlobalFavorites(
      isKidsMode: Boolean,
    ): NavDirections = NavGraphDirections.actionGlobalFavorites(isKidsMode)

    fun actionGlobalFragmentContacts(
      tabPosition: Int,
    ): NavDirections = NavGraphDirections.actionGlobalFragmentContacts(tabPosition)

    fun actionGlobalIcc(
      title: String,
    ): NavDirections = NavGraphDirections.actionGlobalIcc(title)

    fun actionGlobalKidsFragment(): NavDirections = NavGraphDirections.actionGlobalKidsFragment()

    /**
     * Omitting videoId sends 0; how the destination treats 0 is decided there.
     */
    fun actionGlobalLikedVideoFragment(
      videoId: Int = 0,
    ): NavDirections = NavGraphDirections.actionGlobalLikedVideoFragment(videoId)

    /**
     * This and globalActionMenu below both take isKidsMode but forward to different
     * NavGraphDirections functions.
     */
    fun actionGlobalMenu(
      isKidsMode: Boolean,
    ): NavDirections = NavGraphDirections.actionGlobalMenu(isKidsMode)

    fun actionGlobalOtherProfileFollowers(
      userId: Int = 0,
    ): NavDirections = NavGraphDirections.actionGlobalOtherProfileFollowers(userId)

    fun actionGlobalOtherProfileFollowing(
      userId: Int = 0,
    ): NavDirections = NavGraphDirections.actionGlobalOtherProfileFollowing(userId)

    fun actionGlobalOtherProfileFragment(
      userId: Int = 0,
    ): NavDirections = NavGraphDirections.actionGlobalOtherProfileFragment(userId)

    fun actionGlobalPlaybackFragment(): NavDirections = NavGraphDirections.actionGlobalPlaybackFragment()

    /**
     * This lets the report screen open another report screen for a different videoId.
     */
    fun actionGlobalReportPostFragment(
      videoId: Int,
    ): NavDirections = NavGraphDirections.actionGlobalReportPostFragment(videoId)

    fun actionGlobalRepostVideo(
      video: UserVideo,
    ): NavDirections = NavGraphDirections.actionGlobalRepostVideo(video)

    fun actionGlobalRewardInformation(): NavDirections = NavGraphDirections.actionGlobalRewardInformation()

    fun actionGlobalSearch(
      query: String,
    ): NavDirections = NavGraphDirections.actionGlobalSearch(query)

    fun actionGlobalSelectDates(
      title: String,
      type: Int,
    ): NavDirections = NavGraphDirections.actionGlobalSelectDates(title, type)

    /**
     * playbackInfo comes from the toro media library and may be null, for example when no playback
     * position is being carried over.
     */
    fun actionGlobalSingleVideoDialog(
      video: UserVideo,
      playbackInfo: PlaybackInfo?,
    ): NavDirections = NavGraphDirections.actionGlobalSingleVideoDialog(video, playbackInfo)

    fun actionGlobalTnnWallet(): NavDirections = NavGraphDirections.actionGlobalTnnWallet()

    fun actionGlobalUploadVideoFragment(
      videoFilePath: String,
      thumbPath: String?,
    ): NavDirections = NavGraphDirections.actionGlobalUploadVideoFragment(videoFilePath, thumbPath)

    fun actionGlobalVerifyNumber(
      newNumber: String,
    ): NavDirections = NavGraphDirections.actionGlobalVerifyNumber(newNumber)

    fun actionGlobalVideosmsCommentsFragment(
      contentId: Int,
    ): NavDirections = NavGraphDirections.actionGlobalVideosmsCommentsFragment(contentId)

    fun actionGlobalViewedVideoFragment(
      videoId: Int = 0,
    ): NavDirections = NavGraphDirections.actionGlobalViewedVideoFragment(videoId)

    fun actionGlobalWalletHistory(): NavDirections = NavGraphDirections.actionGlobalWalletHistory()

    fun actionGlobalWebView(
      webview: String,
    ): NavDirections = NavGraphDirections.actionGlobalWebView(webview)

    fun actionGlobalWithdraw(): NavDirections = NavGraphDirections.actionGlobalWithdraw()

    fun actionTrailer(
      url: String,
    ): NavDirections = NavGraphDirections.actionTrailer(url)

    fun globalActionAccueil(): NavDirections = NavGraphDirections.globalActionAccueil()

    fun globalActionBiso(): NavDirections = NavGraphDirections.globalActionBiso()

    /**
     * With no argument, paymentPlan is null and reaches the bundle page as null.
     */
    fun globalActionBundlePage(
      paymentPlan: PaymentPlan? = null,
    ): NavDirections = NavGraphDirections.globalActionBundlePage(paymentPlan)

    fun globalActionFragmentProfile(): NavDirections = NavGraphDirections.globalActionFragmentProfile()

    fun globalActionMenu(
      isKidsMode: Boolean,
    ): NavDirections = NavGraphDirections.globalActionMenu(isKidsMode)

    /**
     * A call with no arguments sends messageId 0, roomId 0 and isGroup false. Named arguments let
     * a caller set only roomId and isGroup and keep messageId at 0.
     */
    fun globalActionMessages(
      messageId: Int = 0,
      roomId: Int = 0,
      isGroup: Boolean = false,
    ): NavDirections = NavGraphDirections.globalActionMessages(messageId, roomId, isGroup)

    /**
     * This and globalActionNewsWithCategory below both default categoryId to null, yet each goes
     * through its own NavGraphDirections action.
     */
    fun globalActionNews(
      categoryId: String? = null,
    ): NavDirections = NavGraphDirections.globalActionNews(categoryId)

    fun globalActionNewsWithCategory(
      categoryId: String? = null,
    ): NavDirections = NavGraphDirections.globalActionNewsWithCategory(categoryId)

    fun globalActionNotifications(): NavDirections = NavGraphDirections.globalActionNotifications()
  }
}
