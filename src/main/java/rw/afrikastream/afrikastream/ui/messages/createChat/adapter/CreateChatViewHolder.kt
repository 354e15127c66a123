/*
 * Binds one contact row of the create-chat list: the avatar is loaded through Glide with a
 * fallback drawable, the name and mobile number are shown, and the row is put into one of three
 * states. Unprocessed contacts show a loading button, invited contacts hide the button, and all
 * others show an invite button. The click wiring changes with each state. A final check removes
 * the text and avatar listeners when the contact has no user id. The listener's onItemClick is
 * also handed to the base class.
 */
package rw.afrikastream.afrikastream.ui.messages.createChat.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import de.hdodenhof.circleimageview.CircleImageView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.util.GlideApp

/**
 * ViewHolder for [CreateChatAdapter]
 */

internal class CreateChatViewHolder(parent: ViewGroup, private val listener: CreateChatAdapter.CreateChatListener)
    :BaseViewHolder<ContactItem>(parent,R.layout.item_create_chat,listener::onItemClick){
    /**
     * Each view is found in itemView once, on first use, and then reused on every rebind of this
     * holder.
     */
    private val civAvatar: CircleImageView by threadUnsafeLazy { itemView.findViewById<CircleImageView>(R.id.civ_avatar) }
    private val tvContactName: TextView by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_contact_name) }
    private val tvContactNick: TextView by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_contact_phone) }
    private val btnContact : MaterialButton by threadUnsafeLazy { itemView.findViewById<MaterialButton>(R.id.btn_contact) }
    override fun onBind(item: ContactItem) {
        super.onBind(item)

        // Items that are not a Contact get only the base binding, so a recycled row keeps whatever
        // this method last set.
        if(item is Contact){
            (GlideApp.with(civAvatar)
                .load(item.contact_user_info?.photoThumb)
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(civAvatar))
            tvContactName.text = item.full_name?: ""

            civAvatar.setThrottleOnClickListener {
                listener.onAvatarClick(item)
            }

            tvContactNick.text = item.mobile_number

           when{
                // A processed value of null counts the same as false, so tapping anywhere on the
                // row reports a loading click.
                item.processed != true ->{
                    btnContact.visible()  // update for loading
                    btnContact.isSelected = false
                    btnContact.text = itemView.context.getString(R.string.loading)

                    btnContact.setThrottleOnClickListener {
                        listener.onLoadingClick(item)
                    }

                    tvContactName.setThrottleOnClickListener {
                        listener.onLoadingClick(item)
                    }

                    tvContactNick.setThrottleOnClickListener {
                        listener.onLoadingClick(item)
                    }

                    civAvatar.setThrottleOnClickListener {
                        listener.onLoadingClick(item)
                    }
                }
                // This branch is reached only for processed contacts. Name and number open the
                // item, while the avatar opens the avatar action.
                item.is_invited == true -> {
                    btnContact.gone()

                    tvContactName.setThrottleOnClickListener {
                        listener.onItemClick(item)
                    }

                    tvContactNick.setThrottleOnClickListener {
                        listener.onItemClick(item)
                    }

                    civAvatar.setThrottleOnClickListener {
                        listener.onAvatarClick(item)
                    }
                }
                else->{

                    // Listeners are cleared so a recycled row does not keep handlers from an
                    // earlier state, leaving only the invite button active.
                    civAvatar.setOnClickListener(null)

                    tvContactName.setOnClickListener(null)

                    tvContactNick.setOnClickListener(null)

                    btnContact.visible()

                    // The button is selected here but not selected in the loading state.
                    btnContact.isSelected = true

                    btnContact.text = itemView.context.getString(R.string.invite)

                    btnContact.setThrottleOnClickListener {
                        listener.onInviteClick(item)
                    }
                }
            }

            // This runs after the when, so it overrides the text and avatar listeners from every
            // branch but leaves the button's listener in place.
            if(item.contact_user_id == null){
                tvContactName.setOnClickListener(null)
                tvContactNick.setOnClickListener(null)
                civAvatar.setOnClickListener(null)
            }
        }
    }

}
