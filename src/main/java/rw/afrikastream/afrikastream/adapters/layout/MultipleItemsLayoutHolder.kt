/*
 * Binds one horizontal row of a layout screen. The holder inflates the kids or the regular row
 * layout. onBind titles the row, takes the first category's contents and attaches a rectangular or
 * circular item adapter according to the row type. Item views come from a parent-supplied pool
 * chosen by that shape.
 */
package rw.afrikastream.afrikastream.adapters.layout

import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

import org.apache.commons.text.WordUtils

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.models.LayoutRow

class MultipleItemsLayoutHolder(parent: ViewGroup,
  private val listener: LayoutAdapter.OnRowClickListener,
  private val viewPool: (isCircular: Boolean) -> RecyclerView.RecycledViewPool,
  private val isKidsMode: Boolean,
  contextThemeWrapper : ContextThemeWrapper
) : BaseViewHolder<LayoutRow>(
  parent,
  if (isKidsMode) R.layout.multiple_items_row_kids else R.layout.multiple_items_row ,
   null,
        contextThemeWrapper
) {

  /**
   * Found in itemView on first access and reused by later binds.
   */
  private val multiple_items_container: RecyclerView by threadUnsafeLazy {
    itemView.findViewById<RecyclerView>(R.id.multiple_items_container)
  }

  private val group_title: TextView by threadUnsafeLazy {
    itemView.findViewById<TextView>(R.id.group_title)
  }
  private val moreButton: AppCompatImageView by threadUnsafeLazy {
    itemView.findViewById<AppCompatImageView>(R.id.more_button)
  }
  /**
   * A new horizontal manager is assigned only when a bind gets past the early returns; reading it
   * before that throws.
   */
  lateinit var layoutManager: LinearLayoutManager
  override fun onBind(item: LayoutRow) {
    super.onBind(item)
    group_title.text = WordUtils.capitalize(item.name)

    if(isKidsMode){
      group_title.typeface = ResourcesCompat.getFont(itemView.context,R.font.nunito_extrabold)
      moreButton.setImageDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.ic_more_arrow_kids))
    }

    // A row with a null or empty category list, or whose first category lacks content_category,
    // keeps only its title and gets no new adapter or click handlers.
    if (item.categories.isNullOrEmpty())
      return
    val categoryDetails = item.categories?.getOrNull(0)?.content_category
     categoryDetails ?: return
    val contents = categoryDetails.contents
    // Shuffles the model's own list in place, so the order changes on each bind. Rows with id -1
    // keep their given order.
    if(item.id != -1)
      Collections.shuffle(contents)
    // For example, TYPE_MULTIPLE_CIRCLE_ITEMS yields true, which later picks the circular view
    // pool. Any other type throws.
    val isCircular =
      when (item.type) {
        LayoutRow.getTYPE_MULTIPLE_ITEMS() -> {
          multiple_items_container.adapter = MultipleItemsRowAdapter(contents,isKidsMode, listener)
          false
        }
        LayoutRow.getTYPE_MULTIPLE_CIRCLE_ITEMS() -> {
          multiple_items_container.adapter = MultipleCircleItemsRowAdapter(contents, isKidsMode,listener)
          true
        }
        else -> {
          throw IllegalStateException("Unknown multiple item view type")
        }
      }
      group_title.setOnClickListener { listener.onCategoryClick(categoryDetails) }
      moreButton.setOnClickListener { listener.onCategoryClick(categoryDetails) }

      layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
      // Lets the nested list prefetch four item views while this row scrolls into view.
      layoutManager.setInitialPrefetchItemCount(4)
      multiple_items_container.layoutManager = layoutManager
      multiple_items_container.setHasFixedSize(true)
      // Circular and rectangular item views use separate pools, so one adapter is never handed the
      // other's holders.
      multiple_items_container.setRecycledViewPool(viewPool(isCircular))

  }

}
