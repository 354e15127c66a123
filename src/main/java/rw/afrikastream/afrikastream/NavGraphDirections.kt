package rw.afrikastream.afrikastream

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import im.ene.toro.media.PlaybackInfo
import java.io.Serializable
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.PaymentPlan
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

/**
 * The private constructor leaves the companion factories as the only way to obtain these
 * directions. Each factory returns a NavDirections that pairs one action id with an argument
 * bundle.
 */
class NavGraphDirections private constructor() {
    companion object {
        /**
         * With the 0 default, callers that omit videoId still send a video_id of 0. The receiver
         * cannot tell an omitted id from an explicit 0. The same holds for every userId default
         * below.
         */
        fun actionGlobalLikedVideoFragment(videoId: Int = 0): NavDirections = ActionGlobalLikedVideoFragment(videoId)

        fun actionGlobalOtherProfileFollowers(userId: Int = 0): NavDirections =
            ActionGlobalOtherProfileFollowers(userId)

        fun actionGlobalOtherProfileFollowing(userId: Int = 0): NavDirections =
            ActionGlobalOtherProfileFollowing(userId)

        fun actionGlobalOtherProfileFragment(userId: Int = 0): NavDirections = ActionGlobalOtherProfileFragment(
                userId)

        fun actionGlobalViewedVideoFragment(videoId: Int = 0): NavDirections = ActionGlobalViewedVideoFragment(videoId)

        fun globalActionBundlePage(paymentPlan: PaymentPlan? = null): NavDirections =
            GlobalActionBundlePage(paymentPlan)

        fun globalActionMessages(
            messageId: Int = 0,
            roomId: Int = 0,
            isGroup: Boolean = false
        ): NavDirections = GlobalActionMessages(messageId, roomId, isGroup)

        fun globalActionNews(categoryId: String? = null): NavDirections = GlobalActionNews(categoryId)

        fun globalActionNewsWithCategory(categoryId: String? = null): NavDirections =
            GlobalActionNewsWithCategory(categoryId)

        /**
         * ActionOnlyNavDirections carries only the action id, with no arguments.
         */
        fun actionGlobalBiso(): NavDirections = ActionOnlyNavDirections(R.id.action_global_biso)

        fun actionGlobalBisoSearch(query: String): NavDirections = ActionGlobalBisoSearch(query)

        fun actionGlobalCommentsFragment(videoId: Int): NavDirections = ActionGlobalCommentsFragment(videoId)

        fun actionGlobalContect(
            contentCategoryWithItems: ContentCategory,
            mode: String,
            isKidsMode: Boolean
        ): NavDirections = ActionGlobalContect(contentCategoryWithItems, mode, isKidsMode)

        fun actionGlobalContentVideoDetails(
            videoContentWithVideo: VideoContentWithVideo,
            categoryName: String
        ): NavDirections = ActionGlobalContentVideoDetails(videoContentWithVideo, categoryName)

        fun actionGlobalCreateChat(): NavDirections = ActionOnlyNavDirections(R.id.action_global_create_chat)

        fun actionGlobalEditVideoFragment(
            videoId: String,
            videoTitle: String,
            videoUrl: String?
        ): NavDirections = ActionGlobalEditVideoFragment(videoId, videoTitle, videoUrl)

        fun actionGlobalFavorites(isKidsMode: Boolean): NavDirections = ActionGlobalFavorites(isKidsMode)

        fun actionGlobalFragmentContacts(tabPosition: Int): NavDirections = ActionGlobalFragmentContacts(tabPosition)

        fun actionGlobalIcc(title: String): NavDirections = ActionGlobalIcc(title)

        fun actionGlobalKidsFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_kids_fragment)

        fun actionGlobalMenu(isKidsMode: Boolean): NavDirections = ActionGlobalMenu(isKidsMode)

        fun actionGlobalPlaybackFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_global_playbackFragment)

        fun actionGlobalReportPostFragment(videoId: Int): NavDirections = ActionGlobalReportPostFragment(videoId)

        fun actionGlobalRepostVideo(video: UserVideo): NavDirections = ActionGlobalRepostVideo(video)

        fun actionGlobalRewardInformation(): NavDirections = ActionOnlyNavDirections(R.id.action_global_reward_information)

        fun actionGlobalSearch(query: String): NavDirections = ActionGlobalSearch(query)

        fun actionGlobalSelectDates(title: String, type: Int): NavDirections = ActionGlobalSelectDates(title, type)

        fun actionGlobalSingleVideoDialog(video: UserVideo, playbackInfo: PlaybackInfo?): NavDirections =
            ActionGlobalSingleVideoDialog(video, playbackInfo)

        fun actionGlobalTnnWallet(): NavDirections = ActionOnlyNavDirections(R.id.action_global_tnn_wallet)

        fun actionGlobalUploadVideoFragment(videoFilePath: String, thumbPath: String?): NavDirections =
            ActionGlobalUploadVideoFragment(videoFilePath, thumbPath)

        fun actionGlobalVerifyNumber(newNumber: String): NavDirections = ActionGlobalVerifyNumber(newNumber)

        fun actionGlobalVideosmsCommentsFragment(contentId: Int): NavDirections =
            ActionGlobalVideosmsCommentsFragment(contentId)

        fun actionGlobalWalletHistory(): NavDirections = ActionOnlyNavDirections(R.id.action_global_wallet_history)

        fun actionGlobalWebView(webview: String): NavDirections = ActionGlobalWebView(webview)

        fun actionGlobalWithdraw(): NavDirections = ActionOnlyNavDirections(R.id.action_global_withdraw)

        fun actionTrailer(url: String): NavDirections = ActionTrailer(url)

        fun globalActionAccueil(): NavDirections = ActionOnlyNavDirections(R.id.global_action_accueil)

        fun globalActionBiso(): NavDirections = ActionOnlyNavDirections(R.id.global_action_biso)

        fun globalActionFragmentProfile(): NavDirections = ActionOnlyNavDirections(R.id.global_action_fragment_profile)

        fun globalActionMenu(isKidsMode: Boolean): NavDirections = GlobalActionMenu(isKidsMode)

        fun globalActionNotifications(): NavDirections = ActionOnlyNavDirections(R.id.global_action_notifications)
    }

    /**
     * These are data classes, so two directions with the same action and argument values compare
     * equal and hash alike. Each arguments getter builds a new Bundle on every read, so changing a
     * returned bundle never changes the directions.
     */
    private data class GlobalActionNews(
        val categoryId: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.global_action_news

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // The destination reads the value back under this exact key, so renaming it on
                // only one side drops the argument without any error. A null categoryId is stored
                // as a null entry, not omitted.
                result.putString("category_id", this.categoryId)
                return result
            }
    }

    /**
     * This uses the same "category_id" key as GlobalActionNews. Only the action id differs, so
     * which destination is reached depends on the action, not on the argument.
     */
    private data class GlobalActionNewsWithCategory(
        val categoryId: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.global_action_news_with_category

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("category_id", this.categoryId)
                return result
            }
    }

    private data class GlobalActionBundlePage(
        val paymentPlan: PaymentPlan? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.global_action_bundle_page

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // Unlike the other object arguments, this chain has no throwing else. If
                // PaymentPlan is neither Parcelable nor Serializable, the bundle simply lacks
                // "payment_plan" and no error is raised. When a branch does apply, a null plan is
                // stored under the key as a null entry.
                if (Parcelable::class.java.isAssignableFrom(PaymentPlan::class.java)) {
                    result.putParcelable("payment_plan", this.paymentPlan as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(PaymentPlan::class.java)) {
                    result.putSerializable("payment_plan", this.paymentPlan)
                }
                return result
            }
    }

    private data class ActionGlobalFragmentContacts(
        val tabPosition: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_fragment_contacts

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // Unlike most keys here, this one is camelCase "tabPosition". It has no default,
                // so callers must always pass a position.
                result.putInt("tabPosition", this.tabPosition)
                return result
            }
    }

    private data class GlobalActionMessages(
        val messageId: Int = 0,
        val roomId: Int = 0,
        val isGroup: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.global_action_messages

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // All three values are always written. With the defaults, the destination gets
                // messageId 0, roomId 0 and isGroup false rather than missing keys.
                result.putInt("messageId", this.messageId)
                result.putInt("roomId", this.roomId)
                result.putBoolean("isGroup", this.isGroup)
                return result
            }
    }

    private data class ActionGlobalMenu(
        val isKidsMode: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_menu

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putBoolean("isKidsMode", this.isKidsMode)
                return result
            }
    }

    /**
     * This has the same "isKidsMode" key and payload as ActionGlobalMenu but is bound to
     * global_action_menu. The two are told apart only by action id.
     */
    private data class GlobalActionMenu(
        val isKidsMode: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.global_action_menu

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putBoolean("isKidsMode", this.isKidsMode)
                return result
            }
    }

    private data class ActionGlobalUploadVideoFragment(
        val videoFilePath: String,
        val thumbPath: String?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_uploadVideoFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("videoFilePath", this.videoFilePath)
                // thumbPath may be null and is then stored as a null string under "thumbPath".
                result.putString("thumbPath", this.thumbPath)
                return result
            }
    }

    private data class ActionGlobalEditVideoFragment(
        val videoId: String,
        val videoTitle: String,
        val videoUrl: String?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_editVideoFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // These keys are snake_case while the properties are camelCase. The destination
                // must read "video_id", "video_title" and "video_url", not the property names. A
                // null videoUrl is stored as a null entry.
                result.putString("video_id", this.videoId)
                result.putString("video_title", this.videoTitle)
                result.putString("video_url", this.videoUrl)
                return result
            }
    }

    private data class ActionGlobalOtherProfileFragment(
        val userId: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_otherProfileFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putInt("user_id", this.userId)
                return result
            }
    }

    private data class ActionGlobalViewedVideoFragment(
        val videoId: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_viewedVideoFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putInt("video_id", this.videoId)
                return result
            }
    }

    private data class ActionGlobalCommentsFragment(
        val videoId: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_commentsFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putInt("video_id", this.videoId)
                return result
            }
    }

    private data class ActionGlobalContect(
        val contentCategoryWithItems: ContentCategory,
        val mode: String,
        val isKidsMode: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_contect

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // This type check runs on every read of arguments, not when the directions are
                // created. A ContentCategory that is neither Parcelable nor Serializable therefore
                // only fails, with UnsupportedOperationException, when navigation builds the
                // bundle.
                if (Parcelable::class.java.isAssignableFrom(ContentCategory::class.java)) {
                    result.putParcelable("content_category_with_items", this.contentCategoryWithItems as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ContentCategory::class.java)) {
                    result.putSerializable("content_category_with_items", this.contentCategoryWithItems as Serializable)
                } else {
                    throw UnsupportedOperationException(ContentCategory::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // These two plain values are written only after the ContentCategory check has
                // passed. If that check throws, no bundle is produced at all.
                result.putString("mode", this.mode)
                result.putBoolean("isKidsMode", this.isKidsMode)
                return result
            }
    }

    private data class ActionGlobalIcc(
        val title: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_icc

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("title", this.title)
                return result
            }
    }

    private data class ActionGlobalVerifyNumber(
        val newNumber: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_verify_number

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("new_number", this.newNumber)
                return result
            }
    }

    private data class ActionGlobalWebView(
        val webview: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_web_view

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("webview", this.webview)
                return result
            }
    }

    private data class ActionGlobalSearch(
        val query: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_search

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("query", this.query)
                return result
            }
    }

    private data class ActionGlobalBisoSearch(
        val query: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_biso_search

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("query", this.query)
                return result
            }
    }

    private data class ActionTrailer(
        val url: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_trailer

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("url", this.url)
                return result
            }
    }

    private data class ActionGlobalReportPostFragment(
        val videoId: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_reportPostFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putInt("video_id", this.videoId)
                return result
            }
    }

    private data class ActionGlobalVideosmsCommentsFragment(
        val contentId: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_videosms_commentsFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // The key is "content_id", although the property and the factory parameter are
                // named contentId.
                result.putInt("content_id", this.contentId)
                return result
            }
    }

    private data class ActionGlobalSingleVideoDialog(
        val video: UserVideo,
        val playbackInfo: PlaybackInfo?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_singleVideoDialog

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(UserVideo::class.java)) {
                    // Only the Parcelable branch or the Serializable branch can run, and each cast
                    // matches the interface just checked. When UserVideo implements both, it is
                    // always stored as Parcelable.
                    result.putParcelable("video", this.video as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UserVideo::class.java)) {
                    result.putSerializable("video", this.video as Serializable)
                } else {
                    throw UnsupportedOperationException(UserVideo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // playbackInfo is nullable, so a null value is written under "playbackInfo" rather
                // than left out, and the receiver has to accept null. The UserVideo check above
                // runs first, so if it throws, this point is never reached.
                if (Parcelable::class.java.isAssignableFrom(PlaybackInfo::class.java)) {
                    result.putParcelable("playbackInfo", this.playbackInfo)
                } else if (Serializable::class.java.isAssignableFrom(PlaybackInfo::class.java)) {
                    result.putSerializable("playbackInfo", this.playbackInfo as Serializable?)
                } else {
                    throw UnsupportedOperationException(PlaybackInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                return result
            }
    }

    private data class ActionGlobalFavorites(
        val isKidsMode: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_favorites

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putBoolean("isKidsMode", this.isKidsMode)
                return result
            }
    }

    private data class ActionGlobalRepostVideo(
        val video: UserVideo
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_repost_video

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(UserVideo::class.java)) {
                    // This uses the same "video" key and type checks as
                    // ActionGlobalSingleVideoDialog. It throws UnsupportedOperationException on
                    // every read if UserVideo is neither Parcelable nor Serializable.
                    result.putParcelable("video", this.video as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UserVideo::class.java)) {
                    result.putSerializable("video", this.video as Serializable)
                } else {
                    throw UnsupportedOperationException(UserVideo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                return result
            }
    }

    private data class ActionGlobalSelectDates(
        val title: String,
        val type: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_select_dates

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putString("title", this.title)
                result.putInt("type", this.type)
                return result
            }
    }

    private data class ActionGlobalOtherProfileFollowers(
        val userId: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_other_profile_followers

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putInt("user_id", this.userId)
                return result
            }
    }

    private data class ActionGlobalOtherProfileFollowing(
        val userId: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_other_profile_following

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putInt("user_id", this.userId)
                return result
            }
    }

    private data class ActionGlobalLikedVideoFragment(
        val videoId: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_likedVideoFragment

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putInt("video_id", this.videoId)
                return result
            }
    }

    private data class ActionGlobalContentVideoDetails(
        val videoContentWithVideo: VideoContentWithVideo,
        val categoryName: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_content_video_details

        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // This key is camelCase, while "category_name" below is snake_case. Each must
                // match the name the destination reads exactly.
                if (Parcelable::class.java.isAssignableFrom(VideoContentWithVideo::class.java)) {
                    result.putParcelable("videoContentWithVideo", this.videoContentWithVideo as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(VideoContentWithVideo::class.java)) {
                    result.putSerializable("videoContentWithVideo", this.videoContentWithVideo as Serializable)
                } else {
                    throw UnsupportedOperationException(VideoContentWithVideo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putString("category_name", this.categoryName)
                return result
            }
    }
}
