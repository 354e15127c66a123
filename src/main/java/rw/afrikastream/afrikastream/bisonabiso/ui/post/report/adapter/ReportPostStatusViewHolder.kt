/*
 * Renders one report option as its title text, plus a check icon and highlight color when it is
 * the selected row. onBind fills in the text and installs a click handler that passes the item to
 * the listener. The adapter calls selectItem after binding to apply either the selected or the
 * plain style.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.report.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.ReportStatus
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.toColor
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.util.AppThemeUtility

class ReportPostStatusViewHolder(
    parent: ViewGroup,
    private val listener: ReportPostStatusAdapter.ReportPostStatusListener
) :
    BaseViewHolder<ReportStatus>(
        parent, R.layout.biso_item_report_type, listener::onItemClick
    ) {

    /**
     * Each view is looked up once, on first use, and the same reference serves every later bind.
     */
    private val tv_report_type by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_report_type) }
    private val iv_check by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.iv_check) }

    /**
     * Holds the adapter position of this holder's last click, which is apart from the adapter's
     * own selection index.
     */
    var selectedPos: Int = -1


    override fun onBind(item: ReportStatus) {
        super.onBind(item)
        tv_report_type.text = item.title
        itemView.setOnClickListener {
            selectedPos = adapterPosition
            listener.onItemClick(item)
        }
    }

    fun selectItem(select: Boolean) {
        if (select) {
            tv_report_type.setTextColor(itemView.context.toColor(R.color.mtn))
            iv_check.visible()
        }
        else {
            // Unselected text follows the theme, white in dark theme and black otherwise.
            val color: Int =
                itemView.context.toColor(if (AppThemeUtility.isDarkTheme()) R.color.white else R.color.black)
            tv_report_type.setTextColor(color)
            iv_check.gone()
        }
    }


}
