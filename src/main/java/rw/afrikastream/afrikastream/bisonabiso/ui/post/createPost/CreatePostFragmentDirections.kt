/*
 * Exposes the app's global navigation actions to the create-post screen. Each function forwards
 * its arguments unchanged to the NavGraphDirections function of the same name and returns that
 * NavDirections. The private constructor leaves the companion functions as the only way to use the
 * class. Default values declared here are applied at this layer before forwarding, so omitted
 * arguments reach NavGraphDirections as these values.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.createPost

import androidx.navigation.NavDirections
import im.ene.toro.media.PlaybackInfo
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.PaymentPlan
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

class CreatePostFragmentDirections private constructor() {
    companion object {
        /**
         * actionGlobalBiso and globalActionBiso are separate functions, each forwarding to its own
         * counterpart; keep that one-to-one mapping when editing.
         */
        fun globalActionAccueil(): NavDirections = NavGraphDirections.globalActionAccueil()

        fun actionGlobalBiso(): NavDirections = NavGraphDirections.actionGlobalBiso()

        fun globalActionBiso(): NavDirections = NavGraphDirections.globalActionBiso()

        fun actionGlobalBisoSearch(query: String): NavDirections =
            NavGraphDirections.actionGlobalBisoSearch(query)

        /**
         * Calling with no argument forwards a null paymentPlan.
         */
        fun globalActionBundlePage(paymentPlan: PaymentPlan? = null): NavDirections =
            NavGraphDirections.globalActionBundlePage(paymentPlan)

        fun actionGlobalCommentsFragment(videoId: Int): NavDirections =
            NavGraphDirections.actionGlobalCommentsFragment(videoId)

        /**
         * All three arguments are required here, with no defaults.
         */
        fun actionGlobalContect(
            contentCategoryWithItems: ContentCategory,
            mode: String,
            isKidsMode: Boolean
        ): NavDirections =
            NavGraphDirections.actionGlobalContect(contentCategoryWithItems, mode, isKidsMode)

        fun actionGlobalContentVideoDetails(
            videoContentWithVideo: VideoContentWithVideo,
            categoryName: String
        ): NavDirections = NavGraphDirections.actionGlobalContentVideoDetails(
                videoContentWithVideo, categoryName)

        fun actionGlobalCreateChat(): NavDirections = NavGraphDirections.actionGlobalCreateChat()

        /**
         * Only videoUrl may be null; videoId and videoTitle must be given.
         */
        fun actionGlobalEditVideoFragment(
            videoId: String,
            videoTitle: String,
            videoUrl: String?
        ): NavDirections = NavGraphDirections.actionGlobalEditVideoFragment(videoId, videoTitle,
                videoUrl)

        fun actionGlobalFavorites(isKidsMode: Boolean): NavDirections =
            NavGraphDirections.actionGlobalFavorites(isKidsMode)

        fun actionGlobalFragmentContacts(tabPosition: Int): NavDirections =
            NavGraphDirections.actionGlobalFragmentContacts(tabPosition)

        fun globalActionFragmentProfile(): NavDirections =
            NavGraphDirections.globalActionFragmentProfile()

        fun actionGlobalIcc(title: String): NavDirections = NavGraphDirections.actionGlobalIcc(title)

        fun actionGlobalKidsFragment(): NavDirections = NavGraphDirections.actionGlobalKidsFragment()

        /**
         * Omitting videoId forwards 0.
         */
        fun actionGlobalLikedVideoFragment(videoId: Int = 0): NavDirections =
            NavGraphDirections.actionGlobalLikedVideoFragment(videoId)

        /**
         * actionGlobalMenu and globalActionMenu take the same argument but forward to different
         * NavGraphDirections functions.
         */
        fun actionGlobalMenu(isKidsMode: Boolean): NavDirections =
            NavGraphDirections.actionGlobalMenu(isKidsMode)

        fun globalActionMenu(isKidsMode: Boolean): NavDirections =
            NavGraphDirections.globalActionMenu(isKidsMode)

        /**
         * Called with no arguments, this forwards messageId 0, roomId 0 and isGroup false.
         */
        fun globalActionMessages(
            messageId: Int = 0,
            roomId: Int = 0,
            isGroup: Boolean = false
        ): NavDirections = NavGraphDirections.globalActionMessages(messageId, roomId, isGroup)

        /**
         * Both news functions default categoryId to null and differ only in the NavGraphDirections
         * function they call.
         */
        fun globalActionNews(categoryId: String? = null): NavDirections =
            NavGraphDirections.globalActionNews(categoryId)

        fun globalActionNewsWithCategory(categoryId: String? = null): NavDirections =
            NavGraphDirections.globalActionNewsWithCategory(categoryId)

        fun globalActionNotifications(): NavDirections =
            NavGraphDirections.globalActionNotifications()

        /**
         * The three other-profile functions each default userId to 0 when it is omitted.
         */
        fun actionGlobalOtherProfileFollowers(userId: Int = 0): NavDirections =
            NavGraphDirections.actionGlobalOtherProfileFollowers(userId)

        fun actionGlobalOtherProfileFollowing(userId: Int = 0): NavDirections =
            NavGraphDirections.actionGlobalOtherProfileFollowing(userId)

        fun actionGlobalOtherProfileFragment(userId: Int = 0): NavDirections =
            NavGraphDirections.actionGlobalOtherProfileFragment(userId)

        fun actionGlobalPlaybackFragment(): NavDirections =
            NavGraphDirections.actionGlobalPlaybackFragment()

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
         * playbackInfo is nullable but has no default, so callers must pass it explicitly, even
         * when it is null.
         */
        fun actionGlobalSingleVideoDialog(video: UserVideo, playbackInfo: PlaybackInfo?):
            NavDirections = NavGraphDirections.actionGlobalSingleVideoDialog(video, playbackInfo)

        fun actionGlobalTnnWallet(): NavDirections = NavGraphDirections.actionGlobalTnnWallet()

        /**
         * This argument pair uses the same names and nullability as CreatePostFragmentArgs:
         * videoFilePath is required and thumbPath may be null.
         */
        fun actionGlobalUploadVideoFragment(videoFilePath: String, thumbPath: String?): NavDirections
                = NavGraphDirections.actionGlobalUploadVideoFragment(videoFilePath, thumbPath)

        fun actionGlobalVerifyNumber(newNumber: String): NavDirections =
            NavGraphDirections.actionGlobalVerifyNumber(newNumber)

        fun actionGlobalVideosmsCommentsFragment(contentId: Int): NavDirections =
            NavGraphDirections.actionGlobalVideosmsCommentsFragment(contentId)

        /**
         * As with the liked-video action, an omitted videoId forwards 0.
         */
        fun actionGlobalViewedVideoFragment(videoId: Int = 0): NavDirections =
            NavGraphDirections.actionGlobalViewedVideoFragment(videoId)

        fun actionGlobalWalletHistory(): NavDirections = NavGraphDirections.actionGlobalWalletHistory()

        fun actionGlobalWebView(webview: String): NavDirections = NavGraphDirections.actionGlobalWebView(
                webview)

        fun actionGlobalWithdraw(): NavDirections = NavGraphDirections.actionGlobalWithdraw()

        /**
         * url is a required, non-null String.
         */
        fun actionTrailer(url: String): NavDirections = NavGraphDirections.actionTrailer(url)
    }
}
