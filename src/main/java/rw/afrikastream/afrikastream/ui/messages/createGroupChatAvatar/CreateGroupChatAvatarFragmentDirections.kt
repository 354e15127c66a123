/*
 * Gives the create-group-chat-avatar screen typed access to the navigation graph's global actions.
 * Each companion function builds a NavDirections by passing its arguments unchanged to the
 * function of the same name on NavGraphDirections. No state is held here, and the returned value
 * can be passed to NavController.navigate. Where a parameter has a default below, callers may
 * leave that argument out, and the default value is what gets forwarded.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChatAvatar

import androidx.navigation.NavDirections
import im.ene.toro.media.PlaybackInfo
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.PaymentPlan
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

/**
 * The private constructor leaves only the companion functions, so the class is used statically and
 * never instantiated.
 */
class CreateGroupChatAvatarFragmentDirections private constructor() {
    companion object {
        /**
         * Actions with no parameters forward no arguments. The destination is fixed entirely by
         * NavGraphDirections.
         */
        fun actionGlobalBiso(): NavDirections = NavGraphDirections.actionGlobalBiso()

        fun actionGlobalBisoSearch(query: String): NavDirections = NavGraphDirections.actionGlobalBisoSearch(query)

        fun actionGlobalCommentsFragment(videoId: Int): NavDirections = NavGraphDirections.actionGlobalCommentsFragment(videoId)

        /**
         * Arguments are forwarded by position, so the order here must match the NavGraphDirections
         * signature.
         */
        fun actionGlobalContect(
                contentCategoryWithItems: ContentCategory,
                mode: String,
                isKidsMode: Boolean
        ): NavDirections = NavGraphDirections.actionGlobalContect(contentCategoryWithItems, mode, isKidsMode)

        fun actionGlobalContentVideoDetails(videoContentWithVideo: VideoContentWithVideo, categoryName: String): NavDirections =
                NavGraphDirections.actionGlobalContentVideoDetails(videoContentWithVideo, categoryName)

        fun actionGlobalCreateChat(): NavDirections = NavGraphDirections.actionGlobalCreateChat()

        /**
         * All three arguments are strings and go across by position. Reordering the parameters
         * here without matching NavGraphDirections would still compile but would send the title as
         * the id.
         */
        fun actionGlobalEditVideoFragment(videoId: String, videoTitle: String, videoUrl: String?): NavDirections =
                NavGraphDirections.actionGlobalEditVideoFragment(videoId, videoTitle, videoUrl)

        fun actionGlobalFavorites(isKidsMode: Boolean): NavDirections = NavGraphDirections.actionGlobalFavorites(isKidsMode)

        fun actionGlobalFragmentContacts(tabPosition: Int): NavDirections = NavGraphDirections.actionGlobalFragmentContacts(tabPosition)

        fun actionGlobalIcc(title: String): NavDirections = NavGraphDirections.actionGlobalIcc(title)

        fun actionGlobalKidsFragment(): NavDirections = NavGraphDirections.actionGlobalKidsFragment()

        /**
         * If the caller leaves out videoId, 0 is sent instead of leaving the argument unset.
         */
        fun actionGlobalLikedVideoFragment(videoId: Int = 0): NavDirections = NavGraphDirections.actionGlobalLikedVideoFragment(videoId)

        fun actionGlobalMenu(isKidsMode: Boolean): NavDirections = NavGraphDirections.actionGlobalMenu(isKidsMode)

        /**
         * Each of the three profile actions below defaults userId to 0 when the caller leaves it
         * out.
         */
        fun actionGlobalOtherProfileFollowers(userId: Int = 0): NavDirections =
                NavGraphDirections.actionGlobalOtherProfileFollowers(userId)

        fun actionGlobalOtherProfileFollowing(userId: Int = 0): NavDirections =
                NavGraphDirections.actionGlobalOtherProfileFollowing(userId)

        fun actionGlobalOtherProfileFragment(userId: Int = 0): NavDirections =
                NavGraphDirections.actionGlobalOtherProfileFragment(userId)

        fun actionGlobalPlaybackFragment(): NavDirections = NavGraphDirections.actionGlobalPlaybackFragment()

        fun actionGlobalReportPostFragment(videoId: Int): NavDirections = NavGraphDirections.actionGlobalReportPostFragment(videoId)

        fun actionGlobalRepostVideo(video: UserVideo): NavDirections = NavGraphDirections.actionGlobalRepostVideo(video)

        fun actionGlobalRewardInformation(): NavDirections = NavGraphDirections.actionGlobalRewardInformation()

        fun actionGlobalSearch(query: String): NavDirections = NavGraphDirections.actionGlobalSearch(query)

        fun actionGlobalSelectDates(title: String, type: Int): NavDirections = NavGraphDirections.actionGlobalSelectDates(title, type)

        /**
         * A null playbackInfo is passed on as null, so the destination gets no PlaybackInfo.
         */
        fun actionGlobalSingleVideoDialog(video: UserVideo, playbackInfo: PlaybackInfo?): NavDirections =
                NavGraphDirections.actionGlobalSingleVideoDialog(video, playbackInfo)

        fun actionGlobalTnnWallet(): NavDirections = NavGraphDirections.actionGlobalTnnWallet()

        /**
         * videoFilePath is required, while thumbPath may be null and is forwarded as it is.
         */
        fun actionGlobalUploadVideoFragment(videoFilePath: String, thumbPath: String?): NavDirections =
                NavGraphDirections.actionGlobalUploadVideoFragment(videoFilePath, thumbPath)

        fun actionGlobalVerifyNumber(newNumber: String): NavDirections = NavGraphDirections.actionGlobalVerifyNumber(newNumber)

        fun actionGlobalVideosmsCommentsFragment(contentId: Int): NavDirections =
                NavGraphDirections.actionGlobalVideosmsCommentsFragment(contentId)

        /**
         * Like the liked-video action, this sends 0 when no videoId is given.
         */
        fun actionGlobalViewedVideoFragment(videoId: Int = 0): NavDirections =
                NavGraphDirections.actionGlobalViewedVideoFragment(videoId)

        fun actionGlobalWalletHistory(): NavDirections = NavGraphDirections.actionGlobalWalletHistory()

        fun actionGlobalWebView(webview: String): NavDirections = NavGraphDirections.actionGlobalWebView(webview)

        fun actionGlobalWithdraw(): NavDirections = NavGraphDirections.actionGlobalWithdraw()

        fun actionTrailer(url: String): NavDirections = NavGraphDirections.actionTrailer(url)

        fun globalActionAccueil(): NavDirections = NavGraphDirections.globalActionAccueil()

        fun globalActionBiso(): NavDirections = NavGraphDirections.globalActionBiso()

        /**
         * With no plan given, null is forwarded.
         */
        fun globalActionBundlePage(paymentPlan: PaymentPlan? = null): NavDirections = NavGraphDirections.globalActionBundlePage(paymentPlan)

        fun globalActionFragmentProfile(): NavDirections = NavGraphDirections.globalActionFragmentProfile()

        fun globalActionMenu(isKidsMode: Boolean): NavDirections = NavGraphDirections.globalActionMenu(isKidsMode)

        /**
         * All three arguments have defaults. globalActionMessages() with no arguments forwards 0,
         * 0 and false, and passing only roomId = 5 sends messageId 0, roomId 5 and isGroup false.
         */
        fun globalActionMessages(
                messageId: Int = 0,
                roomId: Int = 0,
                isGroup: Boolean = false
        ): NavDirections = NavGraphDirections.globalActionMessages(messageId, roomId, isGroup)

        /**
         * Both news actions default categoryId to null. Their signatures match, but they forward
         * to two different NavGraphDirections actions.
         */
        fun globalActionNews(categoryId: String? = null): NavDirections = NavGraphDirections.globalActionNews(categoryId)

        fun globalActionNewsWithCategory(categoryId: String? = null): NavDirections =
                NavGraphDirections.globalActionNewsWithCategory(categoryId)

        /**
         * Takes no arguments and forwards straight to the graph's notifications action.
         */
        fun globalActionNotifications(): NavDirections = NavGraphDirections.globalActionNotifications()
    }
}
