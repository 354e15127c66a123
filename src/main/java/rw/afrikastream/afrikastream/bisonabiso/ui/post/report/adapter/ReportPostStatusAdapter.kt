/*
 * Shows ReportStatus entries and marks at most one as selected. The adapter stores the chosen row
 * index. setSelectedItem turns an item into that index or clears it, then setSelectedPosition
 * redraws the old and new rows so onBindViewHolder can style each holder. listener must be
 * assigned before any holder is created.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.post.report.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import rw.afrikastream.afrikastream.bisonabiso.data.models.ReportStatus
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class ReportPostStatusAdapter :
  BaseListAdapter<ReportStatus>(DIFF_CALLBACK) {

  companion object {

    /**
     * Rows count as the same when their type matches, and their content is compared with equals.
     */
    val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ReportStatus>() {
      override fun areItemsTheSame(oldItem: ReportStatus, newItem: ReportStatus): Boolean {
        return oldItem.type == newItem.type
      }

      override fun areContentsTheSame(oldItem: ReportStatus, newItem: ReportStatus): Boolean {
        return oldItem == newItem
      }
    }
  }

  lateinit var listener: ReportPostStatusListener


  /**
   * -1 means no row is selected.
   */
  private var selectedPos = -1


  override fun onBindViewHolder(holder: BaseViewHolder<ReportStatus>, position: Int) {
    super.onBindViewHolder(holder, position)
    (holder as? ReportPostStatusViewHolder)?.selectItem(selectedPos == position)

  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): BaseViewHolder<ReportStatus> {
    return ReportPostStatusViewHolder(parent, listener)
  }

  fun setSelectedItem(reportStatus: ReportStatus) {
    val index = currentList.indexOf(reportStatus)
    when {
      // Choosing the already-selected item again clears the selection, while an item not found in
      // currentList (index -1) leaves the selection as it was.
      index == selectedPos -> {
        setSelectedPosition(-1)
      }
      index >= 0 -> {
        setSelectedPosition(index)
      }
    }
  }

  /**
   * For example, with row 2 selected, setSelectedPosition(5) refreshes row 2, stores 5, then
   * refreshes row 5.
   */
  fun setSelectedPosition(position: Int) {
    val prev = selectedPos
    if (prev >= 0) //unselect for old index
      notifyItemChanged(prev, prev)
    selectedPos = position
    if (selectedPos >= 0) //select for new item
      notifyItemChanged(position, selectedPos)
  }


  interface ReportPostStatusListener {
    fun onItemClick(reportStatus: ReportStatus)
  }
}
