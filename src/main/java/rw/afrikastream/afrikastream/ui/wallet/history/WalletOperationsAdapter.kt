/*
 * Binds wallet operations to rows showing type, amount with currency and a localized date.
 * submitList replaces the whole list and redraws every row without diffing, and each holder fills
 * its three text views from one operation.
 */
package rw.afrikastream.afrikastream.ui.wallet.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import java.util.Date
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.WalletOperation

/**
 * Rows of wallet operations (history and rewards): type, amount with currency, date.
 */
class WalletOperationsAdapter : RecyclerView.Adapter<WalletOperationsAdapter.ViewHolder>() {

    private var items: List<WalletOperation> = emptyList()

    /**
     * Keeps the caller's list itself, so a changed list must be passed in again before the rows
     * update.
     */
    fun submitList(list: List<WalletOperation>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_operation, parent, false)
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val typeTv: TextView = view.findViewById(R.id.operation_type_tv)
        private val amountTv: TextView = view.findViewById(R.id.operation_amount_tv)
        private val dateTv: TextView = view.findViewById(R.id.operation_date_tv)

        fun bind(operation: WalletOperation) {
            typeTv.text = operation.type ?: ""
            // With no currency the trailing space is trimmed, so "150 " becomes "150".
            amountTv.text = "${operation.amount} ${operation.currency ?: ""}".trim()
            // unix_created_at is in seconds.
            dateTv.text = DateFormat.getDateInstance().format(Date(operation.unixCreatedAt * 1000))
        }
    }
}
