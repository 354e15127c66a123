/*
 * A DiffUtil callback that compares two snapshots of kids catalog rows so a RecyclerView can apply
 * only the changes between them. Rows are paired by name, and each paired row is then compared
 * with equals to decide whether it needs rebinding.
 */
package rw.afrikastream.afrikastream.adapters

import androidx.recyclerview.widget.DiffUtil

import java.util.ArrayList

import rw.afrikastream.afrikastream.models.KidsCatalogRow

class KidsCatalogDiffCallback(
    private val oldList: ArrayList<KidsCatalogRow>,
    private val newList: ArrayList<KidsCatalogRow>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].name == newList[newItemPosition].name

    /**
     * The base implementation returns null, so each changed row is rebound in full.
     */
    override fun getChangePayload(oldPosition: Int, newPosition: Int): Any? {
        return super.getChangePayload(oldPosition, newPosition)
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        newList[newPosition] == oldList[oldPosition]
}
