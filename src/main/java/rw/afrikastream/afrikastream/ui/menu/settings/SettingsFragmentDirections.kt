/*
 * Builds navigation actions for the settings screen. Each function returns a NavDirections, which
 * holds the action id and argument bundle that NavController.navigate accepts. All but one
 * function pass their arguments unchanged to the NavGraphDirections function of the same name. The
 * exception is actionSettingsToNotificationsSettings, which builds an ActionOnlyNavDirections from
 * the settings-to-notifications action id and carries no arguments.
 */
package rw.afrikastream.afrikastream.ui.menu.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import im.ene.toro.media.PlaybackInfo

import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.PaymentPlan
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

/**
 * The private constructor allows no instances, so only the companion functions can be called.
 */
class SettingsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalBiso(): NavDirections = NavGraphDirections.actionGlobalBiso()
    
    /**
     * The query is passed on unchanged, and no trimming or empty check happens here.
     */
    fun actionGlobalBisoSearch(query: String): NavDirections =
        NavGraphDirections.actionGlobalBisoSearch(query)
    
    fun actionGlobalCommentsFragment(videoId: Int): NavDirections =
        NavGraphDirections.actionGlobalCommentsFragment(videoId)
    
    /**
     * All three values go through as given, including the mode string and the kids-mode flag.
     */
    fun actionGlobalContect(contentCategoryWithItems: ContentCategory, mode: String,
        isKidsMode: Boolean): NavDirections =
        NavGraphDirections.actionGlobalContect(contentCategoryWithItems, mode, isKidsMode)
    
    fun actionGlobalContentVideoDetails(videoContentWithVideo: VideoContentWithVideo,
        categoryName: String): NavDirections =
        NavGraphDirections.actionGlobalContentVideoDetails(videoContentWithVideo, categoryName)
    
    fun actionGlobalCreateChat(): NavDirections = NavGraphDirections.actionGlobalCreateChat()
    
    /**
     * videoUrl may be null, but the id and title may not.
     */
    fun actionGlobalEditVideoFragment(videoId: String, videoTitle: String,
        videoUrl: String?): NavDirections =
        NavGraphDirections.actionGlobalEditVideoFragment(videoId, videoTitle, videoUrl)
    
    fun actionGlobalFavorites(isKidsMode: Boolean): NavDirections =
        NavGraphDirections.actionGlobalFavorites(isKidsMode)
    
    fun actionGlobalFragmentContacts(tabPosition: Int): NavDirections =
        NavGraphDirections.actionGlobalFragmentContacts(tabPosition)
    
    fun actionGlobalIcc(title: String): NavDirections = NavGraphDirections.actionGlobalIcc(title)
    
    fun actionGlobalKidsFragment(): NavDirections = NavGraphDirections.actionGlobalKidsFragment()
    
    /**
     * When no id is given, this defaults to 0. The same 0 default applies to the userId actions
     * below and to actionGlobalViewedVideoFragment.
     */
    fun actionGlobalLikedVideoFragment(videoId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalLikedVideoFragment(videoId)
    
    fun actionGlobalMenu(isKidsMode: Boolean): NavDirections =
        NavGraphDirections.actionGlobalMenu(isKidsMode)
    
    fun actionGlobalOtherProfileFollowers(userId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalOtherProfileFollowers(userId)
    
    fun actionGlobalOtherProfileFollowing(userId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalOtherProfileFollowing(userId)
    
    fun actionGlobalOtherProfileFragment(userId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalOtherProfileFragment(userId)
    
    fun actionGlobalPlaybackFragment(): NavDirections =
        NavGraphDirections.actionGlobalPlaybackFragment()
    
    /**
     * Unlike the liked and viewed video actions, this videoId has no default and must be supplied.
     */
    fun actionGlobalReportPostFragment(videoId: Int): NavDirections =
        NavGraphDirections.actionGlobalReportPostFragment(videoId)
    
    fun actionGlobalRepostVideo(video: UserVideo): NavDirections =
        NavGraphDirections.actionGlobalRepostVideo(video)
    
    fun actionGlobalRewardInformation(): NavDirections =
        NavGraphDirections.actionGlobalRewardInformation()
    
    fun actionGlobalSearch(query: String): NavDirections =
        NavGraphDirections.actionGlobalSearch(query)
    
    fun actionGlobalSelectDates(title: String, type: Int): NavDirections =
        NavGraphDirections.actionGlobalSelectDates(title, type)
    
    /**
     * playbackInfo is nullable, so this action can be built without a PlaybackInfo, and null is
     * forwarded.
     */
    fun actionGlobalSingleVideoDialog(video: UserVideo, playbackInfo: PlaybackInfo?): NavDirections
        = NavGraphDirections.actionGlobalSingleVideoDialog(video, playbackInfo)
    
    fun actionGlobalTnnWallet(): NavDirections = NavGraphDirections.actionGlobalTnnWallet()
    
    /**
     * thumbPath may be null, but videoFilePath may not.
     */
    fun actionGlobalUploadVideoFragment(videoFilePath: String, thumbPath: String?): NavDirections =
        NavGraphDirections.actionGlobalUploadVideoFragment(videoFilePath, thumbPath)
    
    fun actionGlobalVerifyNumber(newNumber: String): NavDirections =
        NavGraphDirections.actionGlobalVerifyNumber(newNumber)
    
    fun actionGlobalVideosmsCommentsFragment(contentId: Int): NavDirections =
        NavGraphDirections.actionGlobalVideosmsCommentsFragment(contentId)
    
    fun actionGlobalViewedVideoFragment(videoId: Int = 0): NavDirections =
        NavGraphDirections.actionGlobalViewedVideoFragment(videoId)
    
    fun actionGlobalWalletHistory(): NavDirections = NavGraphDirections.actionGlobalWalletHistory()
    
    fun actionGlobalWebView(webview: String): NavDirections =
        NavGraphDirections.actionGlobalWebView(webview)
    
    fun actionGlobalWithdraw(): NavDirections = NavGraphDirections.actionGlobalWithdraw()
    
    /**
     * This is the only function that does not go through NavGraphDirections. SettingsFragment
     * navigates with the same action id directly rather than calling this function.
     */
    fun actionSettingsToNotificationsSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_to_notifications_settings)
    
    fun actionTrailer(url: String): NavDirections = NavGraphDirections.actionTrailer(url)
    
    fun globalActionAccueil(): NavDirections = NavGraphDirections.globalActionAccueil()
    
    fun globalActionBiso(): NavDirections = NavGraphDirections.globalActionBiso()
    
    /**
     * Calling this with no plan forwards null.
     */
    fun globalActionBundlePage(paymentPlan: PaymentPlan? = null): NavDirections =
        NavGraphDirections.globalActionBundlePage(paymentPlan)
    
    fun globalActionFragmentProfile(): NavDirections =
        NavGraphDirections.globalActionFragmentProfile()
    
    fun globalActionMenu(isKidsMode: Boolean): NavDirections =
        NavGraphDirections.globalActionMenu(isKidsMode)
    
    /**
     * Every parameter has a default, so calling globalActionMessages() with no arguments forwards
     * 0, 0 and false.
     */
    fun globalActionMessages(
        messageId: Int = 0,
        roomId: Int = 0,
        isGroup: Boolean = false
    ): NavDirections = NavGraphDirections.globalActionMessages(messageId, roomId, isGroup)
    
    /**
     * Both news actions take a nullable category id that defaults to null, and they differ only in
     * which NavGraphDirections function they call.
     */
    fun globalActionNews(categoryId: String? = null): NavDirections =
        NavGraphDirections.globalActionNews(categoryId)
    
    fun globalActionNewsWithCategory(categoryId: String? = null): NavDirections =
        NavGraphDirections.globalActionNewsWithCategory(categoryId)
    
    fun globalActionNotifications(): NavDirections = NavGraphDirections.globalActionNotifications()
  }
}
