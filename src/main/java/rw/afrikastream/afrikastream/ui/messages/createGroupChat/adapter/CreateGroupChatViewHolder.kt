/*
 * Binds one contact row in the group-chat creation list. It loads the avatar and shows the name
 * and mobile number, then picks one of three row states from the processed and is_invited flags.
 * Because holders are recycled, every branch resets visibility and click listeners, and later
 * steps override earlier ones, so the order of steps matters. The selector's check state comes
 * from item.selected, and taps on it are reported through onSelectClick.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChat.adapter

import android.widget.TextView
import com.google.android.material.button.MaterialButton
import android.view.ViewGroup
import de.hdodenhof.circleimageview.CircleImageView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.util.GlideApp
import rw.afrikastream.afrikastream.views.CheckableImageView

class CreateGroupChatViewHolder(parent: ViewGroup, private val listener: CreateGroupChatAdapter.CreateChatListener) :
    BaseViewHolder<ContactItem>(parent, R.layout.item_group_chat, listener::onItemClick) {

    private val civAvatar by threadUnsafeLazy { itemView.findViewById<CircleImageView>(R.id.civ_avatar) }
    private val tvContactName by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_contact_name) }
    private val tvContactNick by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_contact_nick) }
    private val btnContact by threadUnsafeLazy { itemView.findViewById<MaterialButton>(R.id.btn_contact) }
    private val ivSelectUser by threadUnsafeLazy { itemView.findViewById<CheckableImageView>(R.id.iv_select_user) }

    override fun onBind(item: ContactItem) {
        super.onBind(item)
        // Only Contact items are bound; any other ContactItem keeps whatever the recycled views
        // showed last.
        if (item is Contact) {
            GlideApp.with(civAvatar)
                .load(item.contact_user_info?.photoThumb)
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(civAvatar)

            // A null full_name clears the text rather than leaving a recycled row's name in place.
            tvContactName.text = item.full_name ?: ""
            // This avatar listener is replaced in the not-invited and loading branches below.
            civAvatar.setThrottleOnClickListener { listener.onAvatarClick(item) }

            tvContactNick.text = item.mobile_number

            // Comparing with true sends both false and null processed values to the loading
            // branch.
            when {
                item.processed == true -> {
                    // Invited contacts get the selector, and the others get an invite button.
                    if (item.is_invited == true) {
                        btnContact.gone()
                        ivSelectUser.visible()
                        tvContactName.setThrottleOnClickListener { listener.onItemClick(item) }
                        tvContactNick.setThrottleOnClickListener { listener.onItemClick(item) }
                        civAvatar.setThrottleOnClickListener { listener.onAvatarClick(item) }
                    } else {
                        ivSelectUser.gone()
                        // Listeners are cleared explicitly because this holder may still carry
                        // handlers from a previous item.
                        civAvatar.setOnClickListener(null)
                        tvContactName.setOnClickListener(null)
                        tvContactNick.setOnClickListener(null)
                        btnContact.visible()
                        // isSelected is true for the invite state and false for the loading state,
                        // so the button's look can differ between them.
                        btnContact.isSelected = true
                        btnContact.text = itemView.context.getString(R.string.invite)
                        btnContact.setThrottleOnClickListener { listener.onInviteClick(item) }
                    }
                }
                else -> {
                    // While the contact is not processed, the button and every tap target report
                    // onLoadingClick.
                    btnContact.visible()
                    ivSelectUser.gone()
                    btnContact.isSelected = false
                    btnContact.text = itemView.context.getString(R.string.loading)
                    btnContact.setThrottleOnClickListener { listener.onLoadingClick(item) }
                    tvContactName.setThrottleOnClickListener { listener.onLoadingClick(item) }
                    tvContactNick.setThrottleOnClickListener { listener.onLoadingClick(item) }
                    civAvatar.setThrottleOnClickListener { listener.onLoadingClick(item) }
                }
            }

            // This runs after the when, so it overrides it. For example, a processed, invited
            // contact with a null contact_user_id ends with no name or avatar listeners and a
            // hidden selector. The button's listener from either branch is kept.
            if (item.contact_user_id == null) {
                tvContactName.setOnClickListener(null)
                tvContactNick.setOnClickListener(null)
                civAvatar.setOnClickListener(null)
                ivSelectUser.gone()
            }

            // The check state is set on every bind so a recycled selector never shows another
            // item's state.
            ivSelectUser.isChecked = item.selected
            // Reports the isChecked value read when the click is handled, and nothing if the view
            // is not a CheckableImageView.
            ivSelectUser.setOnClickListener { (it as? CheckableImageView)?.isChecked?.let { checked ->
                listener.onSelectClick(item, checked)
            } }
        }
    }
}
