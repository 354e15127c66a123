/*
 * Maps this app's 45 data-binding layouts to the binding classes that wrap their inflated views.
 * getDataBinder turns a layout resource id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP, switches on that number, checks the root view's tag string and
 * constructs the matching binding implementation. getLayoutId works the other way, from a tag
 * string back to a resource id, and convertBrIdToString turns a binding-variable id into its name.
 * All tables are static, filled once when their class is initialized, and only read afterwards.
 * collectDependencies adds one more mapper from the androidx data-binding library.
 */
package rw.afrikastream.afrikastream;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rw.afrikastream.afrikastream.databinding.ActivityBisoBindingImpl;
import rw.afrikastream.afrikastream.databinding.ActivityCreateProfileBindingImpl;
import rw.afrikastream.afrikastream.databinding.ActivitySettingsMvvmBindingImpl;
import rw.afrikastream.afrikastream.databinding.BisoItemProfileVideoBindingImpl;
import rw.afrikastream.afrikastream.databinding.BisoItemRepostVideoBindingImpl;
import rw.afrikastream.afrikastream.databinding.DialogPreffWarningBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentBisoCreatePostBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentBisoEditPostBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentBisoVideoGalleryBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentChooseCategoryBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentCommentsBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentContactsBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentDialogAttachFilesBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentDialogBisoVideoPostBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentDialogCategoryWarningBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentDialogChatAvatarBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentDialogConfirmDeleteBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentDialogConfirmEditBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentDialogMenuOptionsBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentDialogMessagesBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentDialogMyVideoPostBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentDialogOtherProfileBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentFavoritesBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentFollowersOtherProfileBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentFollowingOtherProfileBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentHomeBisoBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentMenuBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentMenuEditProfileBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentMenuNotificationsBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentMenuPostsBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentMenuSettingsBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentNotificationsBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentOtherProfileBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentPhotoFullscreenBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentReportPostBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentTrendingContactsBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentUploadVideoBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentVideoSmsBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentVideoSmsCommentsBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentVideoSmsContentBindingImpl;
import rw.afrikastream.afrikastream.databinding.FragmentWithdrawBindingImpl;
import rw.afrikastream.afrikastream.databinding.ItemChooseCategoryBindingImpl;
import rw.afrikastream.afrikastream.databinding.ItemSubCategoryBindingImpl;
import rw.afrikastream.afrikastream.databinding.LayoutFloatingVideoServiceBindingImpl;
import rw.afrikastream.afrikastream.databinding.LayoutFloatingViewMediaControllerBindingImpl;

/**
 * Each layout appears in three places that must agree: INTERNAL_LAYOUT_ID_LOOKUP, a case in the
 * single-view getDataBinder, and a tag entry in InnerLayoutIdLookup. When adding or removing a
 * layout, change all three; a layout missing from the first table makes getDataBinder return null,
 * and a missing case or tag entry breaks lookups in the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run densely from 1 to 45 and serve only as switch keys inside
   * getDataBinder. They start at 1 because SparseIntArray.get returns 0 for a key it does not
   * hold, so 0 has to stay free to mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYBISO = 1;

  private static final int LAYOUT_ACTIVITYCREATEPROFILE = 2;

  private static final int LAYOUT_ACTIVITYSETTINGSMVVM = 3;

  private static final int LAYOUT_BISOITEMPROFILEVIDEO = 4;

  private static final int LAYOUT_BISOITEMREPOSTVIDEO = 5;

  private static final int LAYOUT_DIALOGPREFFWARNING = 6;

  private static final int LAYOUT_FRAGMENTBISOCREATEPOST = 7;

  private static final int LAYOUT_FRAGMENTBISOEDITPOST = 8;

  private static final int LAYOUT_FRAGMENTBISOVIDEOGALLERY = 9;

  private static final int LAYOUT_FRAGMENTCHOOSECATEGORY = 10;

  private static final int LAYOUT_FRAGMENTCOMMENTS = 11;

  private static final int LAYOUT_FRAGMENTCONTACTS = 12;

  private static final int LAYOUT_FRAGMENTDIALOGATTACHFILES = 13;

  private static final int LAYOUT_FRAGMENTDIALOGBISOVIDEOPOST = 14;

  private static final int LAYOUT_FRAGMENTDIALOGCATEGORYWARNING = 15;

  private static final int LAYOUT_FRAGMENTDIALOGCHATAVATAR = 16;

  private static final int LAYOUT_FRAGMENTDIALOGCONFIRMDELETE = 17;

  private static final int LAYOUT_FRAGMENTDIALOGCONFIRMEDIT = 18;

  private static final int LAYOUT_FRAGMENTDIALOGMENUOPTIONS = 19;

  private static final int LAYOUT_FRAGMENTDIALOGMESSAGES = 20;

  private static final int LAYOUT_FRAGMENTDIALOGMYVIDEOPOST = 21;

  private static final int LAYOUT_FRAGMENTDIALOGOTHERPROFILE = 22;

  private static final int LAYOUT_FRAGMENTFAVORITES = 23;

  private static final int LAYOUT_FRAGMENTFOLLOWERSOTHERPROFILE = 24;

  private static final int LAYOUT_FRAGMENTFOLLOWINGOTHERPROFILE = 25;

  private static final int LAYOUT_FRAGMENTHOMEBISO = 26;

  private static final int LAYOUT_FRAGMENTMENU = 27;

  private static final int LAYOUT_FRAGMENTMENUEDITPROFILE = 28;

  private static final int LAYOUT_FRAGMENTMENUNOTIFICATIONS = 29;

  private static final int LAYOUT_FRAGMENTMENUPOSTS = 30;

  private static final int LAYOUT_FRAGMENTMENUSETTINGS = 31;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONS = 32;

  private static final int LAYOUT_FRAGMENTOTHERPROFILE = 33;

  private static final int LAYOUT_FRAGMENTPHOTOFULLSCREEN = 34;

  private static final int LAYOUT_FRAGMENTREPORTPOST = 35;

  private static final int LAYOUT_FRAGMENTTRENDINGCONTACTS = 36;

  private static final int LAYOUT_FRAGMENTUPLOADVIDEO = 37;

  private static final int LAYOUT_FRAGMENTVIDEOSMS = 38;

  private static final int LAYOUT_FRAGMENTVIDEOSMSCOMMENTS = 39;

  private static final int LAYOUT_FRAGMENTVIDEOSMSCONTENT = 40;

  private static final int LAYOUT_FRAGMENTWITHDRAW = 41;

  private static final int LAYOUT_ITEMCHOOSECATEGORY = 42;

  private static final int LAYOUT_ITEMSUBCATEGORY = 43;

  private static final int LAYOUT_LAYOUTFLOATINGVIDEOSERVICE = 44;

  /**
   * Highest local number; it equals the number of layouts, which is also the initial capacity
   * given to both lookup tables below.
   */
  private static final int LAYOUT_LAYOUTFLOATINGVIEWMEDIACONTROLLER = 45;

  /**
   * Keyed by R.layout resource id, valued by the local number above. The capacity of 45 matches
   * the number of entries, so filling the table does not have to grow it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(45);

  static {
    // Each put pairs a resource id with its local constant. Two entries with the same local value
    // would send two layouts into one switch case and a wrong tag check, so every value stays
    // distinct.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_biso, LAYOUT_ACTIVITYBISO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_profile, LAYOUT_ACTIVITYCREATEPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings_mvvm, LAYOUT_ACTIVITYSETTINGSMVVM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.biso_item_profile_video, LAYOUT_BISOITEMPROFILEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.biso_item_repost_video, LAYOUT_BISOITEMREPOSTVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_preff_warning, LAYOUT_DIALOGPREFFWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_biso_create_post, LAYOUT_FRAGMENTBISOCREATEPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_biso_edit_post, LAYOUT_FRAGMENTBISOEDITPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_biso_video_gallery, LAYOUT_FRAGMENTBISOVIDEOGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_choose_category, LAYOUT_FRAGMENTCHOOSECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_comments, LAYOUT_FRAGMENTCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contacts, LAYOUT_FRAGMENTCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_attach_files, LAYOUT_FRAGMENTDIALOGATTACHFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_biso_video_post, LAYOUT_FRAGMENTDIALOGBISOVIDEOPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_category_warning, LAYOUT_FRAGMENTDIALOGCATEGORYWARNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_chat_avatar, LAYOUT_FRAGMENTDIALOGCHATAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_confirm_delete, LAYOUT_FRAGMENTDIALOGCONFIRMDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_confirm_edit, LAYOUT_FRAGMENTDIALOGCONFIRMEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_menu_options, LAYOUT_FRAGMENTDIALOGMENUOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_messages, LAYOUT_FRAGMENTDIALOGMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_my_video_post, LAYOUT_FRAGMENTDIALOGMYVIDEOPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_other_profile, LAYOUT_FRAGMENTDIALOGOTHERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_favorites, LAYOUT_FRAGMENTFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_followers_other_profile, LAYOUT_FRAGMENTFOLLOWERSOTHERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_following_other_profile, LAYOUT_FRAGMENTFOLLOWINGOTHERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_biso, LAYOUT_FRAGMENTHOMEBISO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu, LAYOUT_FRAGMENTMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu_edit_profile, LAYOUT_FRAGMENTMENUEDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu_notifications, LAYOUT_FRAGMENTMENUNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu_posts, LAYOUT_FRAGMENTMENUPOSTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu_settings, LAYOUT_FRAGMENTMENUSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notifications, LAYOUT_FRAGMENTNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_other_profile, LAYOUT_FRAGMENTOTHERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_fullscreen, LAYOUT_FRAGMENTPHOTOFULLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_report_post, LAYOUT_FRAGMENTREPORTPOST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trending_contacts, LAYOUT_FRAGMENTTRENDINGCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upload_video, LAYOUT_FRAGMENTUPLOADVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_sms, LAYOUT_FRAGMENTVIDEOSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_sms_comments, LAYOUT_FRAGMENTVIDEOSMSCOMMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_video_sms_content, LAYOUT_FRAGMENTVIDEOSMSCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_withdraw, LAYOUT_FRAGMENTWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choose_category, LAYOUT_ITEMCHOOSECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sub_category, LAYOUT_ITEMSUBCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_floating_video_service, LAYOUT_LAYOUTFLOATINGVIDEOSERVICE);
    // Last entry; after this block the table holds all 45 layouts, and the shown code never writes
    // to it again.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_floating_view_media_controller, LAYOUT_LAYOUTFLOATINGVIEWMEDIACONTROLLER);
  }

  /**
   * Returns the other mappers that should also be asked about layouts and binding ids this class
   * does not know. The list holds exactly one mapper, from the androidx base adapters library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout whose root is one view. Returns null for any layout id not in
   * INTERNAL_LAYOUT_ID_LOOKUP, so callers can fall back to other mappers. For a known layout it
   * throws unless the view's tag names that exact layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An unknown layoutId yields 0 here, because SparseIntArray.get returns 0 for a missing key.
    // Example: R.layout.fragment_menu gives 27, LAYOUT_FRAGMENTMENU.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only known layouts go on to the tag checks; anything else skips to the final return null,
    // without reading the tag.
    if(localizedLayoutId > 0) {
      // The tag is read once and compared in whichever case matches. It tells which layout file
      // the view came from, so a view inflated from one layout cannot be bound with another
      // layout's class.
      final Object tag = view.getTag();
      // A known layout with an untagged root is treated as a hard error rather than as an unknown
      // layout. The check sits before the switch so a missing tag gives this message and not the
      // invalid-tag one below.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: compare the tag with one literal string, construct the
      // binding if it matches, otherwise throw. No case falls through, because each one either
      // returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBISO: {
          // The literal is the receiver of equals, so a tag that is not a String simply fails the
          // comparison and reaches the throw, with no ClassCastException.
          if ("layout/activity_biso_0".equals(tag)) {
            return new ActivityBisoBindingImpl(bindingComponent, view);
          }
          // The message includes the tag actually found. Example: a view tagged
          // "layout/fragment_menu_1" that is passed with R.layout.fragment_menu reaches case 27,
          // fails the equals check and is reported here with that tag.
          throw new IllegalArgumentException("The tag for activity_biso is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEPROFILE: {
          if ("layout/activity_create_profile_0".equals(tag)) {
            return new ActivityCreateProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGSMVVM: {
          if ("layout/activity_settings_mvvm_0".equals(tag)) {
            return new ActivitySettingsMvvmBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings_mvvm is invalid. Received: " + tag);
        }
        case  LAYOUT_BISOITEMPROFILEVIDEO: {
          if ("layout/biso_item_profile_video_0".equals(tag)) {
            return new BisoItemProfileVideoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for biso_item_profile_video is invalid. Received: " + tag);
        }
        case  LAYOUT_BISOITEMREPOSTVIDEO: {
          if ("layout/biso_item_repost_video_0".equals(tag)) {
            return new BisoItemRepostVideoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for biso_item_repost_video is invalid. Received: " + tag);
        }
        // Tag strings are matched exactly, character for character, with the layout name as
        // written. This name is used unchanged in the tag, in the message and in the R.layout
        // field.
        case  LAYOUT_DIALOGPREFFWARNING: {
          if ("layout/dialog_preff_warning_0".equals(tag)) {
            return new DialogPreffWarningBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_preff_warning is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBISOCREATEPOST: {
          if ("layout/fragment_biso_create_post_0".equals(tag)) {
            return new FragmentBisoCreatePostBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_biso_create_post is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBISOEDITPOST: {
          if ("layout/fragment_biso_edit_post_0".equals(tag)) {
            return new FragmentBisoEditPostBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_biso_edit_post is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBISOVIDEOGALLERY: {
          if ("layout/fragment_biso_video_gallery_0".equals(tag)) {
            return new FragmentBisoVideoGalleryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_biso_video_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHOOSECATEGORY: {
          if ("layout/fragment_choose_category_0".equals(tag)) {
            return new FragmentChooseCategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choose_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMENTS: {
          if ("layout/fragment_comments_0".equals(tag)) {
            return new FragmentCommentsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTS: {
          if ("layout/fragment_contacts_0".equals(tag)) {
            return new FragmentContactsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGATTACHFILES: {
          if ("layout/fragment_dialog_attach_files_0".equals(tag)) {
            return new FragmentDialogAttachFilesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_attach_files is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGBISOVIDEOPOST: {
          if ("layout/fragment_dialog_biso_video_post_0".equals(tag)) {
            return new FragmentDialogBisoVideoPostBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_biso_video_post is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGCATEGORYWARNING: {
          if ("layout/fragment_dialog_category_warning_0".equals(tag)) {
            return new FragmentDialogCategoryWarningBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_category_warning is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGCHATAVATAR: {
          if ("layout/fragment_dialog_chat_avatar_0".equals(tag)) {
            return new FragmentDialogChatAvatarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_chat_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGCONFIRMDELETE: {
          if ("layout/fragment_dialog_confirm_delete_0".equals(tag)) {
            return new FragmentDialogConfirmDeleteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_confirm_delete is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGCONFIRMEDIT: {
          if ("layout/fragment_dialog_confirm_edit_0".equals(tag)) {
            return new FragmentDialogConfirmEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_confirm_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGMENUOPTIONS: {
          if ("layout/fragment_dialog_menu_options_0".equals(tag)) {
            return new FragmentDialogMenuOptionsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_menu_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGMESSAGES: {
          if ("layout/fragment_dialog_messages_0".equals(tag)) {
            return new FragmentDialogMessagesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_messages is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGMYVIDEOPOST: {
          if ("layout/fragment_dialog_my_video_post_0".equals(tag)) {
            return new FragmentDialogMyVideoPostBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_my_video_post is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGOTHERPROFILE: {
          if ("layout/fragment_dialog_other_profile_0".equals(tag)) {
            return new FragmentDialogOtherProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_other_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAVORITES: {
          if ("layout/fragment_favorites_0".equals(tag)) {
            return new FragmentFavoritesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWERSOTHERPROFILE: {
          if ("layout/fragment_followers_other_profile_0".equals(tag)) {
            return new FragmentFollowersOtherProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_followers_other_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWINGOTHERPROFILE: {
          if ("layout/fragment_following_other_profile_0".equals(tag)) {
            return new FragmentFollowingOtherProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_following_other_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEBISO: {
          if ("layout/fragment_home_biso_0".equals(tag)) {
            return new FragmentHomeBisoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_biso is invalid. Received: " + tag);
        }
        // Worked case: layoutId R.layout.fragment_menu maps to 27, the tag
        // "layout/fragment_menu_0" passes the check, and a FragmentMenuBindingImpl is built over
        // that view with the given bindingComponent.
        case  LAYOUT_FRAGMENTMENU: {
          if ("layout/fragment_menu_0".equals(tag)) {
            return new FragmentMenuBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENUEDITPROFILE: {
          if ("layout/fragment_menu_edit_profile_0".equals(tag)) {
            return new FragmentMenuEditProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENUNOTIFICATIONS: {
          if ("layout/fragment_menu_notifications_0".equals(tag)) {
            return new FragmentMenuNotificationsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENUPOSTS: {
          if ("layout/fragment_menu_posts_0".equals(tag)) {
            return new FragmentMenuPostsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_posts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMENUSETTINGS: {
          if ("layout/fragment_menu_settings_0".equals(tag)) {
            return new FragmentMenuSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_menu_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONS: {
          if ("layout/fragment_notifications_0".equals(tag)) {
            return new FragmentNotificationsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTHERPROFILE: {
          if ("layout/fragment_other_profile_0".equals(tag)) {
            return new FragmentOtherProfileBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_other_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHOTOFULLSCREEN: {
          if ("layout/fragment_photo_fullscreen_0".equals(tag)) {
            return new FragmentPhotoFullscreenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photo_fullscreen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORTPOST: {
          if ("layout/fragment_report_post_0".equals(tag)) {
            return new FragmentReportPostBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_report_post is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRENDINGCONTACTS: {
          if ("layout/fragment_trending_contacts_0".equals(tag)) {
            return new FragmentTrendingContactsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trending_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPLOADVIDEO: {
          if ("layout/fragment_upload_video_0".equals(tag)) {
            return new FragmentUploadVideoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upload_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOSMS: {
          if ("layout/fragment_video_sms_0".equals(tag)) {
            return new FragmentVideoSmsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_sms is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOSMSCOMMENTS: {
          if ("layout/fragment_video_sms_comments_0".equals(tag)) {
            return new FragmentVideoSmsCommentsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_sms_comments is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOSMSCONTENT: {
          if ("layout/fragment_video_sms_content_0".equals(tag)) {
            return new FragmentVideoSmsContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_sms_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWITHDRAW: {
          if ("layout/fragment_withdraw_0".equals(tag)) {
            return new FragmentWithdrawBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_withdraw is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOOSECATEGORY: {
          if ("layout/item_choose_category_0".equals(tag)) {
            return new ItemChooseCategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_choose_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSUBCATEGORY: {
          if ("layout/item_sub_category_0".equals(tag)) {
            return new ItemSubCategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_sub_category is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFLOATINGVIDEOSERVICE: {
          if ("layout/layout_floating_video_service_0".equals(tag)) {
            return new LayoutFloatingVideoServiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_floating_video_service is invalid. Received: " + tag);
        }
        // Last case, local number 45. A local value with no case here could only come from a table
        // entry added without a matching case; it would leave the switch and return null without
        // throwing.
        case  LAYOUT_LAYOUTFLOATINGVIEWMEDIACONTROLLER: {
          if ("layout/layout_floating_view_media_controller_0".equals(tag)) {
            return new LayoutFloatingViewMediaControllerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_floating_view_media_controller is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is unknown, or when a known local number has no case in the
    // switch.
    return null;
  }

  /**
   * Handles layouts whose root is several views. The tag is taken from the first view only. No
   * layout in this mapper has a case here, so every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returns null for a null or empty array before indexing views[0], which would otherwise
    // throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup as the single-view method, so a known layout id gives a value from 1 to
    // 45 and an unknown one gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      // As in the single-view method, an untagged first view of a known layout throws instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for unknown layouts and for known layouts with a tagged first view alike.
    return null;
  }

  /**
   * Returns the R.layout id for a view tag, or 0 when the tag is null or not one of the 45 known
   * strings. Example: "layout/fragment_withdraw_0" yields R.layout.fragment_withdraw.
   */
  @Override
  public int getLayoutId(String tag) {
    // Handled before the map lookup so that a null tag gives the same 0 as an unknown one.
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup here is what first initializes that class and fills its map,
    // because Java initializes a nested class on first use. A mapper that is never asked for a
    // layout id never builds the table.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the found value. The null test must come first, since unboxing a null Integer would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name, for example 1 into "viewModel". Any id outside 0 to
   * 4 gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // First use here initializes InnerBrLookup and fills its table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds the binding-variable names in a nested class so the table is built only when
   * convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * Keys are binding-variable ids and values are their names. The table holds five entries and
     * is only read after its static block runs.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 is paired with "_all". The remaining ids 1 to 4 each name one binding variable.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "text");
      sKeys.put(3, "state");
      sKeys.put(4, "title");
    }
  }

  /**
   * Holds the tag-to-layout map in a nested class so it is built only when getLayoutId is first
   * called, not when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The reverse of the tag checks in getDataBinder: each key is exactly the string a case
     * compares against, and each value is the R.layout id passed with it. The capacity of 45
     * equals the entry count.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(45);

    static {
      // A key here that differs from the literal in the matching switch case would let getLayoutId
      // find a layout whose binding then fails its tag check, so both strings must stay identical.
      sKeys.put("layout/activity_biso_0", R.layout.activity_biso);
      sKeys.put("layout/activity_create_profile_0", R.layout.activity_create_profile);
      sKeys.put("layout/activity_settings_mvvm_0", R.layout.activity_settings_mvvm);
      sKeys.put("layout/biso_item_profile_video_0", R.layout.biso_item_profile_video);
      sKeys.put("layout/biso_item_repost_video_0", R.layout.biso_item_repost_video);
      sKeys.put("layout/dialog_preff_warning_0", R.layout.dialog_preff_warning);
      sKeys.put("layout/fragment_biso_create_post_0", R.layout.fragment_biso_create_post);
      sKeys.put("layout/fragment_biso_edit_post_0", R.layout.fragment_biso_edit_post);
      sKeys.put("layout/fragment_biso_video_gallery_0", R.layout.fragment_biso_video_gallery);
      sKeys.put("layout/fragment_choose_category_0", R.layout.fragment_choose_category);
      sKeys.put("layout/fragment_comments_0", R.layout.fragment_comments);
      sKeys.put("layout/fragment_contacts_0", R.layout.fragment_contacts);
      sKeys.put("layout/fragment_dialog_attach_files_0", R.layout.fragment_dialog_attach_files);
      sKeys.put("layout/fragment_dialog_biso_video_post_0", R.layout.fragment_dialog_biso_video_post);
      sKeys.put("layout/fragment_dialog_category_warning_0", R.layout.fragment_dialog_category_warning);
      sKeys.put("layout/fragment_dialog_chat_avatar_0", R.layout.fragment_dialog_chat_avatar);
      sKeys.put("layout/fragment_dialog_confirm_delete_0", R.layout.fragment_dialog_confirm_delete);
      sKeys.put("layout/fragment_dialog_confirm_edit_0", R.layout.fragment_dialog_confirm_edit);
      sKeys.put("layout/fragment_dialog_menu_options_0", R.layout.fragment_dialog_menu_options);
      sKeys.put("layout/fragment_dialog_messages_0", R.layout.fragment_dialog_messages);
      sKeys.put("layout/fragment_dialog_my_video_post_0", R.layout.fragment_dialog_my_video_post);
      sKeys.put("layout/fragment_dialog_other_profile_0", R.layout.fragment_dialog_other_profile);
      sKeys.put("layout/fragment_favorites_0", R.layout.fragment_favorites);
      sKeys.put("layout/fragment_followers_other_profile_0", R.layout.fragment_followers_other_profile);
      sKeys.put("layout/fragment_following_other_profile_0", R.layout.fragment_following_other_profile);
      sKeys.put("layout/fragment_home_biso_0", R.layout.fragment_home_biso);
      sKeys.put("layout/fragment_menu_0", R.layout.fragment_menu);
      sKeys.put("layout/fragment_menu_edit_profile_0", R.layout.fragment_menu_edit_profile);
      sKeys.put("layout/fragment_menu_notifications_0", R.layout.fragment_menu_notifications);
      sKeys.put("layout/fragment_menu_posts_0", R.layout.fragment_menu_posts);
      sKeys.put("layout/fragment_menu_settings_0", R.layout.fragment_menu_settings);
      sKeys.put("layout/fragment_notifications_0", R.layout.fragment_notifications);
      sKeys.put("layout/fragment_other_profile_0", R.layout.fragment_other_profile);
      sKeys.put("layout/fragment_photo_fullscreen_0", R.layout.fragment_photo_fullscreen);
      sKeys.put("layout/fragment_report_post_0", R.layout.fragment_report_post);
      sKeys.put("layout/fragment_trending_contacts_0", R.layout.fragment_trending_contacts);
      sKeys.put("layout/fragment_upload_video_0", R.layout.fragment_upload_video);
      sKeys.put("layout/fragment_video_sms_0", R.layout.fragment_video_sms);
      sKeys.put("layout/fragment_video_sms_comments_0", R.layout.fragment_video_sms_comments);
      sKeys.put("layout/fragment_video_sms_content_0", R.layout.fragment_video_sms_content);
      sKeys.put("layout/fragment_withdraw_0", R.layout.fragment_withdraw);
      sKeys.put("layout/item_choose_category_0", R.layout.item_choose_category);
      sKeys.put("layout/item_sub_category_0", R.layout.item_sub_category);
      sKeys.put("layout/layout_floating_video_service_0", R.layout.layout_floating_video_service);
      // Last of 45 entries; keys are unique, so no put replaces an earlier one.
      sKeys.put("layout/layout_floating_view_media_controller_0", R.layout.layout_floating_view_media_controller);
    }
  }
}
