/*
 * Wires the app's view models to their data sources by hand. Each public function builds one
 * ViewModel factory, repository, DAO or database and returns it. Network-backed pieces start from
 * BisoApiService or ChatApiService, and storage-backed ones from BisoDatabase, ChatDatabase or
 * VideoSmsDatabase, usually looked up through getInstance with the application context. Providers
 * call each other freely, so one request such as provideHomeViewModelFactory fans out into several
 * getInstance lookups plus newly constructed BisoVideoRepository and CommentRepository objects. No
 * call order is required: apart from the video-SMS details provider, which takes its DAO as an
 * argument, each function resolves its dependencies itself on every call.
 */
package rw.afrikastream.afrikastream.bisonabiso.util

import android.content.Context

import rw.afrikastream.afrikastream.HomeActivityViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDatabase
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.network.BisoApiService
import rw.afrikastream.afrikastream.bisonabiso.data.preferences.Preferences
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoUserRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.BisoVideoRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.CommentRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.ContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.PhoneBookContactsRepository
import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository
import rw.afrikastream.afrikastream.bisonabiso.ui.BisoViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.comments.CommentsViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.ContactsSearchSharedViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.ContactsViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.followers.FollowersContactsViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.following.FollowingContactsViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.MyContactsViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.suggested.SuggestedContactsViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.home.HomeViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.home.repost.RepostVideoViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.home.singleVideo.SingleVideoViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.likedVideo.LikedVideoViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.notifications.NotificationsViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.OtherProfileViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.followers.FollowersOtherProfileViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.following.FollowingOtherProfileViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.player.FullScreenPlayerContentViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.player.FullScreenVideoPlayerViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.player.FullScreenViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.post.createPost.CreatePostViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.post.gallery.CreatePostGalleryViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.post.report.ReportPostViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.search.BisoSearchViewModelFactory
import rw.afrikastream.afrikastream.bisonabiso.ui.viewedVideo.ViewedVideoViewModelFactory
import rw.afrikastream.afrikastream.fragments.content.ContentFragmentViewModelFactory
import rw.afrikastream.afrikastream.fragments.home.HomeFragmentViewModelFactory
import rw.afrikastream.afrikastream.fragments.kids.KidsFragmentViewModelFactory
import rw.afrikastream.afrikastream.fragments.playback.PlaybackFragmentViewModelFactory
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.chat.ChatApiService
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao
import rw.afrikastream.afrikastream.repository.database.ChatDatabase
import rw.afrikastream.afrikastream.repository.database.VideoSmsDao
import rw.afrikastream.afrikastream.repository.database.VideoSmsDatabase
import rw.afrikastream.afrikastream.ui.favorites.FavoritesViewModelFactory
import rw.afrikastream.afrikastream.ui.messages.MessagesSharedViewModelFactory
import rw.afrikastream.afrikastream.ui.messages.chatsList.ChatsListViewModelFactory
import rw.afrikastream.afrikastream.ui.messages.createChat.CreateChatViewModelFactory
import rw.afrikastream.afrikastream.ui.messages.createGroupChat.CreateGroupChatViewModelFactory
import rw.afrikastream.afrikastream.ui.messages.createGroupChatAvatar.CreateGroupChatAvatarViewModelFactory
import rw.afrikastream.afrikastream.ui.messages.messages.MessagesViewModelFactory
import rw.afrikastream.afrikastream.ui.messages.participants.ParticipantsRoomViewModelFactory
import rw.afrikastream.afrikastream.ui.profile.ProfileViewModelFactory
import rw.afrikastream.afrikastream.ui.video_sms.VideoSmsSharedViewModelFactory
import rw.afrikastream.afrikastream.ui.video_sms.comments.VideoSmsCommentsViewModelFactory
import rw.afrikastream.afrikastream.ui.video_sms.contentDetails.ContentVideoDetailsFragmentViewModelFactory
import rw.afrikastream.afrikastream.ui.video_sms.live_tvs_content.LiveTvsContentFragmentViewModelFactory
import rw.afrikastream.afrikastream.ui.wallet.history.WalletHistoryViewModelFactory
import rw.afrikastream.afrikastream.ui.wallet.rewards.RewardInformationViewModelFactory
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.activations.RewardTabActivationsViewModelFactory
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.installs.RewardTabInstallsViewModelFactory
import rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab.views.RewardTabViewsViewModelFactory
import rw.afrikastream.afrikastream.ui.wallet.selectDates.SelectDatesSharedViewModelFactory
import rw.afrikastream.afrikastream.ui.wallet.selectDates.SelectDatesViewModelFactory
import rw.afrikastream.afrikastream.ui.wallet.tnnwallet.TnnWalletViewModelFactory
import rw.afrikastream.afrikastream.ui.wallet.tnnwallet.WalletInfoSharedViewModelFactory
import rw.afrikastream.afrikastream.ui.wallet.withdraw.WithdrawViewModelFactory
import rw.afrikastream.afrikastream.util.ResourceProvider

/**
 * Keeps no fields of its own. Any sharing between calls comes from the getInstance methods, from
 * ChatRepository.instance and from the Repository value it hands out.
 */
object InjectorUtils {
    /**
     * Both getLoggedInUserData and setLoggedInUserData go through this. It passes the caller's
     * context unchanged, unlike the service and database providers, which switch to the
     * application context first.
     */
    private fun getPreferences(context: Context): Preferences {
        return Preferences.getInstance(context)
    }

    /**
     * Converts to the application context before the lookup, so anything getInstance keeps refers
     * to the application rather than to the calling Activity or Fragment. Repositories constructed
     * elsewhere in this object take this service as their only argument.
     */
    private fun provideBisoApiService(context: Context): BisoApiService {
        return BisoApiService.getInstance(context.applicationContext)
    }

    /**
     * Calls BisoApiService.getInstance directly rather than through provideBisoApiService, but
     * with the same application-context argument, so both paths end at the same lookup.
     */
    fun getContactsRepository(context: Context): ContactsRepository {
        return ContactsRepository.getInstance(BisoApiService.getInstance(context.applicationContext))
    }

    /**
     * Returns null when Preferences holds no logged-in user, and callers must handle that case.
     * This is the bisonabiso User type, not the models.User read in
     * provideProfileViewModelFactory.
     */
    fun getLoggedInUserData(context: Context): User? {
        return getPreferences(context).loggedInUser
    }

    /**
     * Passes the caller's context as given. The database and service providers convert to the
     * application context first.
     */
    fun getPhoneBookContactsRepository(context: Context): PhoneBookContactsRepository {
        return PhoneBookContactsRepository.getInstance(context)
    }

    /**
     * Goes through provideBisoDatabase, so every Biso DAO handed to a factory comes from the
     * database that BisoDatabase.getInstance returns.
     */
    fun provideBisoDao(context: Context): BisoDao {
        return provideBisoDatabase(context.applicationContext).bisoDao()
    }

    /**
     * Eight factory providers below take their DAO from this database through provideBisoDao.
     */
    fun provideBisoDatabase(context: Context): BisoDatabase {
        return BisoDatabase.getInstance(context.applicationContext)
    }

    /**
     * The video and comment repositories are built fresh with their constructors on every call,
     * and each wraps its own provideBisoApiService lookup. The user repository comes from
     * BisoUserRepository.getInstance instead.
     */
    fun provideBisoSearchViewModelFactory(context: Context): BisoSearchViewModelFactory {
        return BisoSearchViewModelFactory(
            BisoVideoRepository(provideBisoApiService(context)),
            provideBisoDao(context), CommentRepository(provideBisoApiService(context)),
            provideBisoUserRepository(context)
        )
    }

    /**
     * Obtained through getInstance rather than a constructor call. The home, profile, contacts,
     * comments and other factories here all get their user repository from this one lookup.
     */
    fun provideBisoUserRepository(context: Context): BisoUserRepository {
        val service = BisoApiService.getInstance(context.applicationContext)
        return BisoUserRepository.getInstance(service)
    }

    /**
     * Each call constructs a new BisoVideoRepository, so two calls give two distinct objects over
     * whatever service getInstance returned. Most factories below write this construction inline
     * instead of calling this provider.
     */
    fun provideBisoVideoRepository(context: Context): BisoVideoRepository {
        val service = BisoApiService.getInstance(context.applicationContext)
        return BisoVideoRepository(service)
    }

    fun provideBisoViewModelFactory(context: Context): BisoViewModelFactory {
        return BisoViewModelFactory()
    }

    /**
     * Applies the same application-context conversion as provideBisoApiService, for the chat
     * backend.
     */
    fun provideChatApiService(context: Context): ChatApiService {
        return ChatApiService.getInstance(context.applicationContext)
    }

    /**
     * Passes the context as given, and provideChatDatabase converts it to the application context
     * before its getInstance lookup.
     */
    fun provideChatDao(context: Context): ChatDao {
        return provideChatDatabase(context).chatDao()
    }

    fun provideChatDatabase(context: Context): ChatDatabase {
        return ChatDatabase.getInstance(context.applicationContext)
    }

    /**
     * Hands the factory both the ChatDao and the ChatDatabase it comes from. The two are resolved
     * separately, so this one call makes two ChatDatabase.getInstance lookups.
     */
    fun provideChatListViewModelFactory(context: Context): ChatsListViewModelFactory {
        return ChatsListViewModelFactory(
            provideChatRepository(context),
            provideChatDao(context), provideChatDatabase(context)
        )
    }

    /**
     * The result comes from ChatRepository.instance and not from the context, so every chat
     * factory here receives whatever that property holds at the time of the call.
     */
    fun provideChatRepository(context: Context): ChatRepository {
        return ChatRepository.instance
    }

    /**
     * Performs the same construction that several factories write inline as
     * CommentRepository(provideBisoApiService(context)), producing a new repository per call.
     */
    fun provideCommentsRepository(context: Context): CommentRepository {
        val service = BisoApiService.getInstance(context.applicationContext)
        return CommentRepository(service)
    }

    /**
     * Forwards videoId untouched as the first constructor argument. No range check happens here,
     * so any Int, including 0 or a negative value, reaches the factory.
     */
    fun provideCommentsViewModelFactory(context: Context, videoId: Int): CommentsViewModelFactory {
        return CommentsViewModelFactory(
            videoId, CommentRepository(provideBisoApiService(context)),
            provideBisoUserRepository(context)
        )
    }

    /**
     * These two functions are overloads with different return types: the no-argument form returns
     * ContactsSearchSharedViewModelFactory and the Context form returns ContactsViewModelFactory.
     * Choosing the wrong overload therefore changes which factory the caller gets.
     */
    fun provideContactsViewModelFactory(): ContactsSearchSharedViewModelFactory {
        return ContactsSearchSharedViewModelFactory()
    }

    fun provideContactsViewModelFactory(context: Context): ContactsViewModelFactory {
        return ContactsViewModelFactory()
    }

    /**
     * Passes Repository itself as a value rather than a built instance. The favorites, kids, live
     * TV, playback, VOD home and video-SMS factories receive it the same way.
     */
    fun provideContentFragmentViewModelFactory(context: Context): ContentFragmentViewModelFactory {
        return ContentFragmentViewModelFactory(Repository)
    }

    /**
     * Unlike every other provider here, this one takes its DAO from the caller instead of
     * resolving it. provideVideoSmsDao yields one from VideoSmsDatabase.
     */
    fun provideContentVideoDetailsFragmentViewModelFactory(
        context: Context,
        videoSmsDao: VideoSmsDao
    ): ContentVideoDetailsFragmentViewModelFactory {
        return ContentVideoDetailsFragmentViewModelFactory(Repository, videoSmsDao)
    }

    /**
     * Combines the contacts repository from the Biso network stack with the chat repository and
     * DAO from the chat stack. provideCreateGroupChatViewModelFactory below is wired identically.
     */
    fun provideCreateChatViewModelFactory(context: Context): CreateChatViewModelFactory {
        return CreateChatViewModelFactory(
            getContactsRepository(context),
            provideChatRepository(context), provideChatDao(context)
        )
    }

    /**
     * Besides the repository, receives the ChatApiService itself, looked up with the application
     * context.
     */
    fun provideCreateGroupChatAvatarViewModelFactory(context: Context): CreateGroupChatAvatarViewModelFactory {
        return CreateGroupChatAvatarViewModelFactory(
            provideChatApiService(context),
            provideChatRepository(context), provideChatDao(context)
        )
    }

    fun provideCreateGroupChatViewModelFactory(context: Context): CreateGroupChatViewModelFactory {
        return CreateGroupChatViewModelFactory(
            getContactsRepository(context),
            provideChatRepository(context), provideChatDao(context)
        )
    }

    /**
     * Gives the factory the application context instead of the caller's context and resolves the
     * chat DAO from it. roomId is forwarded last, after the DAO.
     */
    fun provideCreatePostGalleryViewModelFactory(
        context: Context,
        roomId: Int
    ): CreatePostGalleryViewModelFactory {
        return CreatePostGalleryViewModelFactory(
            context.applicationContext,
            provideChatDao(context.applicationContext), roomId
        )
    }

    /**
     * Builds a new video repository inline and pairs it with the user repository from getInstance.
     */
    fun provideCreatePostViewModelFactory(context: Context): CreatePostViewModelFactory {
        return CreatePostViewModelFactory(
            BisoVideoRepository(provideBisoApiService(context)),
            provideBisoUserRepository(context)
        )
    }

    fun provideFavoritesViewModelFactory(context: Context): FavoritesViewModelFactory {
        return FavoritesViewModelFactory(Repository)
    }

    /**
     * The followers, following, my-contacts and suggested-contacts factories all receive this same
     * pair: the user repository and the contacts repository, both obtained through getInstance.
     */
    fun provideFollowersContactsViewModelFactory(context: Context): FollowersContactsViewModelFactory {
        return FollowersContactsViewModelFactory(
            provideBisoUserRepository(context),
            getContactsRepository(context)
        )
    }

    /**
     * Uses the same wiring as provideFollowersContactsViewModelFactory, with the viewed profile's
     * userId placed first.
     */
    fun provideFollowersOtherProfileViewModelFactory(
        context: Context,
        userId: Int
    ): FollowersOtherProfileViewModelFactory {
        return FollowersOtherProfileViewModelFactory(
            userId, provideBisoUserRepository(context),
            getContactsRepository(context)
        )
    }

    fun provideFollowingContactsViewModelFactory(context: Context): FollowingContactsViewModelFactory {
        return FollowingContactsViewModelFactory(
            provideBisoUserRepository(context),
            getContactsRepository(context)
        )
    }

    /**
     * Mirrors provideFollowersOtherProfileViewModelFactory: userId first, then the user and
     * contacts repositories.
     */
    fun provideFollowingOtherProfileViewModelFactory(
        context: Context,
        userId: Int
    ): FollowingOtherProfileViewModelFactory {
        return FollowingOtherProfileViewModelFactory(
            userId, provideBisoUserRepository(context),
            getContactsRepository(context)
        )
    }

    fun provideFullScreenPlayerContentViewModelFactory(context: Context): FullScreenPlayerContentViewModelFactory {
        return FullScreenPlayerContentViewModelFactory()
    }

    fun provideFullScreenVideoPlayerViewModelFactory(context: Context): FullScreenVideoPlayerViewModelFactory {
        return FullScreenVideoPlayerViewModelFactory()
    }

    /**
     * Takes the video repository from provideBisoVideoRepository, so the factory gets a newly
     * constructed one, just as the inline constructions do.
     */
    fun provideFullScreenViewModelFactory(context: Context): FullScreenViewModelFactory {
        return FullScreenViewModelFactory(
            provideBisoDao(context),
            provideBisoVideoRepository(context)
        )
    }

    /**
     * Needs only the user repository obtained through getInstance.
     */
    fun provideHomeActivityViewModelFactory(context: Context): HomeActivityViewModelFactory {
        return HomeActivityViewModelFactory(provideBisoUserRepository(context))
    }

    /**
     * Supplies four dependencies in this order: DAO, user repository, then a new video repository
     * and a new comment repository. Each of the last two wraps its own provideBisoApiService call.
     */
    fun provideHomeViewModelFactory(context: Context): HomeViewModelFactory {
        return HomeViewModelFactory(
            provideBisoDao(context), provideBisoUserRepository(context),
            BisoVideoRepository(provideBisoApiService(context)),
            CommentRepository(provideBisoApiService(context))
        )
    }

    fun provideKidsFragmentViewModelFactory(context: Context): KidsFragmentViewModelFactory {
        return KidsFragmentViewModelFactory(Repository)
    }

    /**
     * The order here is repository then videoId, the reverse of provideCommentsViewModelFactory,
     * where videoId comes first. provideViewedVideoViewModelFactory uses this same order.
     */
    fun provideLikedVideoViewModelFactory(context: Context, videoId: Int): LikedVideoViewModelFactory {
        return LikedVideoViewModelFactory(provideBisoUserRepository(context), videoId)
    }

    fun provideLiveTvsContentFragmentViewModelFactory(context: Context): LiveTvsContentFragmentViewModelFactory {
        return LiveTvsContentFragmentViewModelFactory(Repository)
    }

    fun provideMessagesSharedViewModelFactory(): MessagesSharedViewModelFactory {
        return MessagesSharedViewModelFactory()
    }

    /**
     * Passes roomId and isGroup through unchanged. The factory also gets the chat DAO and its
     * database, each from a separate provideChatDatabase lookup.
     */
    fun provideMessagesViewModelFactory(
        context: Context,
        roomId: Int,
        isGroup: Boolean
    ): MessagesViewModelFactory {
        return MessagesViewModelFactory(
            roomId, isGroup,
            provideChatRepository(context), provideChatDao(context), provideChatDatabase(context)
        )
    }

    fun provideMyContactsViewModelFactory(context: Context): MyContactsViewModelFactory {
        return MyContactsViewModelFactory(
            provideBisoUserRepository(context),
            getContactsRepository(context)
        )
    }

    /**
     * Pairs the user repository with the local Biso DAO.
     */
    fun provideNotificationsViewModelFactory(context: Context): NotificationsViewModelFactory {
        return NotificationsViewModelFactory(
            provideBisoUserRepository(context),
            provideBisoDao(context)
        )
    }

    /**
     * Passes userId first, then the DAO, the user repository, and new comment and video
     * repositories. Comments come before videos here, which is the reverse of
     * provideHomeViewModelFactory.
     */
    fun provideOtherProfileViewModelFactory(
        context: Context,
        userId: Int
    ): OtherProfileViewModelFactory {
        return OtherProfileViewModelFactory(
            userId,
            provideBisoDao(context), provideBisoUserRepository(context),
            CommentRepository(provideBisoApiService(context)),
            BisoVideoRepository(provideBisoApiService(context))
        )
    }

    /**
     * The DAO comes before the repository in this constructor, which is the opposite of
     * provideMessagesViewModelFactory.
     */
    fun provideParticipantsRoomViewModelFactory(
        context: Context,
        roomId: Int,
        isGroup: Boolean
    ): ParticipantsRoomViewModelFactory {
        return ParticipantsRoomViewModelFactory(
            roomId, isGroup, provideChatDao(context),
            provideChatRepository(context)
        )
    }

    fun providePlaybackFragmentViewModelFactory(context: Context): PlaybackFragmentViewModelFactory {
        return PlaybackFragmentViewModelFactory(Repository)
    }

    /**
     * Reads the id from rw.afrikastream.afrikastream.models.User.get(), written with its full
     * package because the imported User names the bisonabiso model. When get() returns null, the
     * elvis operator substitutes 0, so a missing user builds the factory for id 0 instead of
     * throwing.
     */
    fun provideProfileViewModelFactory(context: Context): ProfileViewModelFactory {
        return ProfileViewModelFactory(
            rw.afrikastream.afrikastream.models.User.get()?.id ?: 0,
            provideBisoDao(context),
            provideBisoUserRepository(context),
            BisoVideoRepository(provideBisoApiService(context)),
            CommentRepository(provideBisoApiService(context))
        )
    }

    /**
     * Gives the factory the service itself as a second argument, alongside a video repository that
     * wraps a separate provideBisoApiService call.
     */
    fun provideReportPostViewModelFactory(context: Context): ReportPostViewModelFactory {
        return ReportPostViewModelFactory(
            BisoVideoRepository(provideBisoApiService(context)),
            provideBisoApiService(context)
        )
    }

    /**
     * Passes the DAO, the user repository from getInstance, and a newly built video repository.
     */
    fun provideRepostVideoViewModelFactory(context: Context): RepostVideoViewModelFactory {
        return RepostVideoViewModelFactory(
            provideBisoDao(context),
            provideBisoUserRepository(context),
            BisoVideoRepository(provideBisoApiService(context))
        )
    }

    /**
     * Hands ResourceProvider the context exactly as the caller passed it, without switching to the
     * application context.
     */
    fun provideResourceProvider(context: Context): ResourceProvider {
        return ResourceProvider(context)
    }

    /**
     * The reward, wallet-history, withdraw and TNN wallet factories all resolve their repository
     * through provideWalletRepository.
     */
    fun provideRewardInformationViewModelFactory(context: Context): RewardInformationViewModelFactory {
        return RewardInformationViewModelFactory(provideWalletRepository(context))
    }

    fun provideRewardTabActivationsViewModelFactory(context: Context): RewardTabActivationsViewModelFactory {
        return RewardTabActivationsViewModelFactory(provideWalletRepository(context))
    }

    fun provideRewardTabInstallsViewModelFactory(context: Context): RewardTabInstallsViewModelFactory {
        return RewardTabInstallsViewModelFactory(provideWalletRepository(context))
    }

    fun provideRewardTabViewsViewModelFactory(context: Context): RewardTabViewsViewModelFactory {
        return RewardTabViewsViewModelFactory(provideWalletRepository(context))
    }

    fun provideSelectDatesSharedViewModelFactory(): SelectDatesSharedViewModelFactory {
        return SelectDatesSharedViewModelFactory()
    }

    fun provideSelectDatesViewModelFactory(): SelectDatesViewModelFactory {
        return SelectDatesViewModelFactory()
    }

    /**
     * Constructs new video and comment repositories around separate service lookups, and places
     * the user repository between them.
     */
    fun provideSinglePlayerViewModelFactory(context: Context): SingleVideoViewModelFactory {
        return SingleVideoViewModelFactory(
            BisoVideoRepository(provideBisoApiService(context)),
            provideBisoUserRepository(context), CommentRepository(provideBisoApiService(context))
        )
    }

    fun provideSuggestedContactsViewModelFactory(context: Context): SuggestedContactsViewModelFactory {
        return SuggestedContactsViewModelFactory(
            provideBisoUserRepository(context),
            getContactsRepository(context)
        )
    }

    fun provideTnnWalletViewModelFactory(context: Context): TnnWalletViewModelFactory {
        return TnnWalletViewModelFactory(provideWalletRepository(context))
    }

    /**
     * Returns the fragments.home factory, which is distinct from the bisonabiso
     * HomeViewModelFactory above and is built only over Repository.
     */
    fun provideVODHomeViewModelFactory(context: Context): HomeFragmentViewModelFactory {
        return HomeFragmentViewModelFactory(Repository)
    }

    /**
     * Passes contentId first, then the Repository object and the Biso user repository, mixing the
     * two data stacks in one factory.
     */
    fun provideVideoSmsCommentsViewModelFactory(
        context: Context,
        contentId: Int
    ): VideoSmsCommentsViewModelFactory {
        return VideoSmsCommentsViewModelFactory(
            contentId, Repository,
            provideBisoUserRepository(context)
        )
    }

    /**
     * Mirrors provideBisoDao: the DAO comes from whatever VideoSmsDatabase.getInstance returns for
     * the application context.
     */
    fun provideVideoSmsDao(context: Context): VideoSmsDao {
        return provideVideoSmsDatabase(context.applicationContext).videoSmsDao()
    }

    fun provideVideoSmsDatabase(context: Context): VideoSmsDatabase {
        return VideoSmsDatabase.getInstance(context.applicationContext)
    }

    fun provideVideoSmsSharedViewModelFactory(): VideoSmsSharedViewModelFactory {
        return VideoSmsSharedViewModelFactory()
    }

    /**
     * Uses the same argument order as provideLikedVideoViewModelFactory: user repository first,
     * then videoId.
     */
    fun provideViewedVideoViewModelFactory(context: Context, videoId: Int): ViewedVideoViewModelFactory {
        return ViewedVideoViewModelFactory(provideBisoUserRepository(context), videoId)
    }

    fun provideWalletHistoryViewModelFactory(context: Context): WalletHistoryViewModelFactory {
        return WalletHistoryViewModelFactory(provideWalletRepository(context))
    }

    fun provideWalletInfoSharedViewModelFactory(): WalletInfoSharedViewModelFactory {
        return WalletInfoSharedViewModelFactory()
    }

    /**
     * Like provideBisoUserRepository and getContactsRepository, this calls
     * BisoApiService.getInstance directly rather than provideBisoApiService.
     */
    fun provideWalletRepository(context: Context): WalletRepository {
        val service = BisoApiService.getInstance(context.applicationContext)
        return WalletRepository.getInstance(service)
    }

    /**
     * Combines local storage through the Biso DAO with the wallet repository obtained through
     * getInstance.
     */
    fun provideWithdrawViewModelFactory(context: Context): WithdrawViewModelFactory {
        return WithdrawViewModelFactory(provideBisoDao(context), provideWalletRepository(context))
    }

    /**
     * The signature accepts null, which is passed to setLoggedInUser unchanged. A later
     * getLoggedInUserData reads loggedInUser back through the same Preferences.getInstance lookup.
     */
    fun setLoggedInUserData(context: Context, user: User?) {
        getPreferences(context).setLoggedInUser(user)
    }

}
