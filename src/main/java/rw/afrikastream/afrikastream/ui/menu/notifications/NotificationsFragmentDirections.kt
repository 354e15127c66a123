/*
 * Exposes the navigation actions available from the notifications screen as static factory
 * functions. Each one forwards its arguments unchanged, and in the same order, to the same-named
 * function on NavGraphDirections and returns the NavDirections it gets back. No state is kept
 * between calls. Ids default to 0, most nullable arguments default to null and flags default to
 * false, while actions without defaults require every argument.
 */
package rw.afrikastream.afrikastream.ui.menu.notifications

import androidx.navigation.NavDirections

import im.ene.toro.media.PlaybackInfo

import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.PaymentPlan
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

/**
 * The private constructor stops the class from being instantiated, so every use goes through the
 * companion functions.
 */
class NotificationsFragmentDirections private constructor() {
    companion object {
        /**
         * With no id given, 0 is passed on, so actionGlobalLikedVideoFragment() builds the same
         * action as actionGlobalLikedVideoFragment(0).
         */
        fun actionGlobalLikedVideoFragment(videoId: Int = 0): NavDirections = NavGraphDirections.actionGlobalLikedVideoFragment(videoId)

        fun actionGlobalOtherProfileFollowers(userId: Int = 0): NavDirections = NavGraphDirections.actionGlobalOtherProfileFollowers(userId)

        fun actionGlobalOtherProfileFollowing(userId: Int = 0): NavDirections = NavGraphDirections.actionGlobalOtherProfileFollowing(userId)

        fun actionGlobalOtherProfileFragment(userId: Int = 0): NavDirections = NavGraphDirections.actionGlobalOtherProfileFragment(userId)

        fun actionGlobalViewedVideoFragment(videoId: Int = 0): NavDirections = NavGraphDirections.actionGlobalViewedVideoFragment(videoId)

        /**
         * A null paymentPlan, including the default, is forwarded as is, so NavGraphDirections
         * receives null for the plan.
         */
        fun globalActionBundlePage(paymentPlan: PaymentPlan? = null): NavDirections = NavGraphDirections.globalActionBundlePage(paymentPlan)

        /**
         * All three parameters are optional, so globalActionMessages(roomId = 5) forwards
         * messageId 0, roomId 5 and isGroup false.
         */
        fun globalActionMessages(
            messageId: Int = 0,
            roomId: Int = 0,
            isGroup: Boolean = false
        ): NavDirections = NavGraphDirections.globalActionMessages(
            messageId,
            roomId,
            isGroup
        )

        /**
         * globalActionNews and globalActionNewsWithCategory take the same nullable categoryId but
         * forward it to two different NavGraphDirections functions.
         */
        fun globalActionNews(categoryId: String? = null): NavDirections = NavGraphDirections.globalActionNews(categoryId)

        fun globalActionNewsWithCategory(categoryId: String? = null): NavDirections = NavGraphDirections.globalActionNewsWithCategory(categoryId)

        fun actionGlobalBiso(): NavDirections = NavGraphDirections.actionGlobalBiso()

        /**
         * query is non-null with no default, so this action cannot be built without a search
         * string.
         */
        fun actionGlobalBisoSearch(query: String): NavDirections = NavGraphDirections.actionGlobalBisoSearch(query)

        fun actionGlobalCommentsFragment(videoId: Int): NavDirections = NavGraphDirections.actionGlobalCommentsFragment(videoId)

        /**
         * The arguments keep their order when forwarded: category first, then mode, then the kids
         * flag.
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
         * Only videoUrl may be null; videoId and videoTitle are required strings.
         */
        fun actionGlobalEditVideoFragment(
            videoId: String,
            videoTitle: String,
            videoUrl: String?
        ): NavDirections = NavGraphDirections.actionGlobalEditVideoFragment(videoId, videoTitle, videoUrl)

        fun actionGlobalFavorites(isKidsMode: Boolean): NavDirections = NavGraphDirections.actionGlobalFavorites(isKidsMode)

        fun actionGlobalFragmentContacts(tabPosition: Int): NavDirections = NavGraphDirections.actionGlobalFragmentContacts(tabPosition)

        fun actionGlobalIcc(title: String): NavDirections = NavGraphDirections.actionGlobalIcc(title)

        fun actionGlobalKidsFragment(): NavDirections = NavGraphDirections.actionGlobalKidsFragment()

        fun actionGlobalMenu(isKidsMode: Boolean): NavDirections = NavGraphDirections.actionGlobalMenu(isKidsMode)

        fun actionGlobalPlaybackFragment(): NavDirections = NavGraphDirections.actionGlobalPlaybackFragment()

        fun actionGlobalReportPostFragment(videoId: Int): NavDirections = NavGraphDirections.actionGlobalReportPostFragment(videoId)

        fun actionGlobalRepostVideo(video: UserVideo): NavDirections = NavGraphDirections.actionGlobalRepostVideo(video)

        fun actionGlobalRewardInformation(): NavDirections = NavGraphDirections.actionGlobalRewardInformation()

        fun actionGlobalSearch(query: String): NavDirections = NavGraphDirections.actionGlobalSearch(query)

        fun actionGlobalSelectDates(title: String, type: Int): NavDirections = NavGraphDirections.actionGlobalSelectDates(title, type)

        /**
         * playbackInfo is nullable but has no default, so every caller must pass it, if only as
         * null.
         */
        fun actionGlobalSingleVideoDialog(video: UserVideo, playbackInfo: PlaybackInfo?): NavDirections =
            NavGraphDirections.actionGlobalSingleVideoDialog(video, playbackInfo)

        fun actionGlobalTnnWallet(): NavDirections = NavGraphDirections.actionGlobalTnnWallet()

        /**
         * thumbPath works the same way: it is nullable yet has no default, while videoFilePath
         * must be a real string.
         */
        fun actionGlobalUploadVideoFragment(
            videoFilePath: String,
            thumbPath: String?
        ): NavDirections = NavGraphDirections.actionGlobalUploadVideoFragment(videoFilePath, thumbPath)

        fun actionGlobalVerifyNumber(newNumber: String): NavDirections = NavGraphDirections.actionGlobalVerifyNumber(newNumber)

        fun actionGlobalVideosmsCommentsFragment(contentId: Int): NavDirections = NavGraphDirections.actionGlobalVideosmsCommentsFragment(contentId)

        fun actionGlobalWalletHistory(): NavDirections = NavGraphDirections.actionGlobalWalletHistory()

        fun actionGlobalWebView(webview: String): NavDirections = NavGraphDirections.actionGlobalWebView(webview)

        fun actionGlobalWithdraw(): NavDirections = NavGraphDirections.actionGlobalWithdraw()

        fun actionTrailer(url: String): NavDirections = NavGraphDirections.actionTrailer(url)

        fun globalActionAccueil(): NavDirections = NavGraphDirections.globalActionAccueil()

        fun globalActionBiso(): NavDirections = NavGraphDirections.globalActionBiso()

        fun globalActionFragmentProfile(): NavDirections = NavGraphDirections.globalActionFragmentProfile()

        /**
         * globalActionMenu and actionGlobalMenu both take a required isKidsMode flag, and each
         * forwards it to its own NavGraphDirections function.
         */
        fun globalActionMenu(isKidsMode: Boolean): NavDirections = NavGraphDirections.globalActionMenu(isKidsMode)

        /**
         * Like the other argument-free actions here, this returns the NavGraphDirections result
         * directly.
         */
        fun globalActionNotifications(): NavDirections = NavGraphDirections.globalActionNotifications()
    }
}
