/*
 * Provides navigation actions for the withdraw dialog by passing each call, with its arguments
 * unchanged, to the matching function on NavGraphDirections. It returns the NavDirections that
 * function builds, which a NavController's navigate accepts. The class holds no state and cannot
 * be instantiated, so callers use the companion functions directly. The destinations and argument
 * handling belong to NavGraphDirections. Default values declared here apply before forwarding, so
 * omitted arguments reach NavGraphDirections as the defaults shown.
 */
package rw.afrikastream.afrikastream.ui.wallet.withdraw

import androidx.navigation.NavDirections
import im.ene.toro.media.PlaybackInfo
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.PaymentPlan
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

/**
 * The private constructor blocks instances, so the companion object is the only entry point.
 */
class WithdrawDialogFragmentDirections private constructor() {
    companion object {
        /**
         * Takes no arguments, and the returned directions carry whatever NavGraphDirections puts
         * into them for this action.
         */
        public fun actionGlobalBiso(): NavDirections = NavGraphDirections.actionGlobalBiso()

        public fun actionGlobalBisoSearch(query: String): NavDirections =
                NavGraphDirections.actionGlobalBisoSearch(query)

        public fun actionGlobalCommentsFragment(videoId: Int): NavDirections =
                NavGraphDirections.actionGlobalCommentsFragment(videoId)

        /**
         * All three values are passed through in order. Mode is a free-form String here, so this
         * function does not check its value.
         */
        public fun actionGlobalContect(
            contentCategoryWithItems: ContentCategory,
            mode: String,
            isKidsMode: Boolean
        ): NavDirections =
                NavGraphDirections.actionGlobalContect(contentCategoryWithItems, mode, isKidsMode)

        public fun actionGlobalContentVideoDetails(
            videoContentWithVideo: VideoContentWithVideo,
            categoryName: String
        ): NavDirections = NavGraphDirections.actionGlobalContentVideoDetails(videoContentWithVideo,
                categoryName)

        public fun actionGlobalCreateChat(): NavDirections =
                NavGraphDirections.actionGlobalCreateChat()

        /**
         * videoUrl may be null, while videoId and videoTitle may not. A null is forwarded as it
         * is.
         */
        public fun actionGlobalEditVideoFragment(
            videoId: String,
            videoTitle: String,
            videoUrl: String?
        ): NavDirections = NavGraphDirections.actionGlobalEditVideoFragment(videoId, videoTitle,
                videoUrl)

        public fun actionGlobalFavorites(isKidsMode: Boolean): NavDirections =
                NavGraphDirections.actionGlobalFavorites(isKidsMode)

        public fun actionGlobalFragmentContacts(tabPosition: Int): NavDirections =
                NavGraphDirections.actionGlobalFragmentContacts(tabPosition)

        public fun actionGlobalIcc(title: String): NavDirections =
                NavGraphDirections.actionGlobalIcc(title)

        public fun actionGlobalKidsFragment(): NavDirections =
                NavGraphDirections.actionGlobalKidsFragment()

        /**
         * Omitting videoId forwards 0, so leaving the argument out and passing 0 produce the same
         * directions.
         */
        public fun actionGlobalLikedVideoFragment(videoId: Int = 0): NavDirections =
                NavGraphDirections.actionGlobalLikedVideoFragment(videoId)

        public fun actionGlobalMenu(isKidsMode: Boolean): NavDirections =
                NavGraphDirections.actionGlobalMenu(isKidsMode)

        /**
         * Each of the three other-profile actions defaults userId to 0, so calling them with no
         * argument is the same as passing 0.
         */
        public fun actionGlobalOtherProfileFollowers(userId: Int = 0): NavDirections =
                NavGraphDirections.actionGlobalOtherProfileFollowers(userId)

        public fun actionGlobalOtherProfileFollowing(userId: Int = 0): NavDirections =
                NavGraphDirections.actionGlobalOtherProfileFollowing(userId)

        public fun actionGlobalOtherProfileFragment(userId: Int = 0): NavDirections =
                NavGraphDirections.actionGlobalOtherProfileFragment(userId)

        public fun actionGlobalPlaybackFragment(): NavDirections =
                NavGraphDirections.actionGlobalPlaybackFragment()

        public fun actionGlobalReportPostFragment(videoId: Int): NavDirections =
                NavGraphDirections.actionGlobalReportPostFragment(videoId)

        public fun actionGlobalRepostVideo(video: UserVideo): NavDirections =
                NavGraphDirections.actionGlobalRepostVideo(video)

        public fun actionGlobalRewardInformation(): NavDirections =
                NavGraphDirections.actionGlobalRewardInformation()

        public fun actionGlobalSearch(query: String): NavDirections =
                NavGraphDirections.actionGlobalSearch(query)

        public fun actionGlobalSelectDates(title: String, type: Int): NavDirections =
                NavGraphDirections.actionGlobalSelectDates(title, type)

        /**
         * playbackInfo is nullable, so a caller can open the dialog without playback info, but the
         * video itself is required.
         */
        public fun actionGlobalSingleVideoDialog(video: UserVideo, playbackInfo: PlaybackInfo?):
                NavDirections = NavGraphDirections.actionGlobalSingleVideoDialog(video, playbackInfo)

        public fun actionGlobalTnnWallet(): NavDirections =
                NavGraphDirections.actionGlobalTnnWallet()

        /**
         * Only thumbPath may be null, and videoFilePath is always required.
         */
        public fun actionGlobalUploadVideoFragment(videoFilePath: String, thumbPath: String?):
                NavDirections = NavGraphDirections.actionGlobalUploadVideoFragment(videoFilePath,
                thumbPath)

        public fun actionGlobalVerifyNumber(newNumber: String): NavDirections =
                NavGraphDirections.actionGlobalVerifyNumber(newNumber)

        public fun actionGlobalVideosmsCommentsFragment(contentId: Int): NavDirections =
                NavGraphDirections.actionGlobalVideosmsCommentsFragment(contentId)

        public fun actionGlobalViewedVideoFragment(videoId: Int = 0): NavDirections =
                NavGraphDirections.actionGlobalViewedVideoFragment(videoId)

        public fun actionGlobalWalletHistory(): NavDirections =
                NavGraphDirections.actionGlobalWalletHistory()

        public fun actionGlobalWebView(webview: String): NavDirections =
                NavGraphDirections.actionGlobalWebView(webview)

        public fun actionGlobalWithdraw(): NavDirections =
                NavGraphDirections.actionGlobalWithdraw()

        public fun actionTrailer(url: String): NavDirections =
                NavGraphDirections.actionTrailer(url)

        public fun globalActionAccueil(): NavDirections =
                NavGraphDirections.globalActionAccueil()

        /**
         * globalActionBiso and actionGlobalBiso forward to two different NavGraphDirections
         * functions, so they are separate actions despite their similar names. The same holds for
         * globalActionMenu and actionGlobalMenu.
         */
        public fun globalActionBiso(): NavDirections =
                NavGraphDirections.globalActionBiso()

        /**
         * With no argument, null is forwarded as paymentPlan.
         */
        public fun globalActionBundlePage(paymentPlan: PaymentPlan? = null): NavDirections =
                NavGraphDirections.globalActionBundlePage(paymentPlan)

        public fun globalActionFragmentProfile(): NavDirections =
                NavGraphDirections.globalActionFragmentProfile()

        public fun globalActionMenu(isKidsMode: Boolean): NavDirections =
                NavGraphDirections.globalActionMenu(isKidsMode)

        /**
         * All three arguments have defaults, so globalActionMessages() forwards messageId 0,
         * roomId 0 and isGroup false. A caller that sets only roomId still sends 0 for messageId
         * and false for isGroup.
         */
        public fun globalActionMessages(
            messageId: Int = 0,
            roomId: Int = 0,
            isGroup: Boolean = false
        ): NavDirections = NavGraphDirections.globalActionMessages(messageId, roomId, isGroup)

        /**
         * categoryId defaults to null both here and in globalActionNewsWithCategory, and each
         * forwards to its own NavGraphDirections function.
         */
        public fun globalActionNews(categoryId: String? = null): NavDirections =
                NavGraphDirections.globalActionNews(categoryId)

        public fun globalActionNewsWithCategory(categoryId: String? = null): NavDirections =
                NavGraphDirections.globalActionNewsWithCategory(categoryId)

        public fun globalActionNotifications(): NavDirections =
                NavGraphDirections.globalActionNotifications()
    }
}
