/*
 * Describes one layout row: its type, shape and position, plus the ordered content and category
 * entries it shows. Four getters scan the categories or contents for the entries at positions 1
 * and 2 and keep them in cached fields. A category getter fills both category caches, and a
 * content getter fills both content caches. getSortedContents reorders the stored contents before
 * flattening them, and getValidData checks the type against the companion's known type strings.
 */
package rw.afrikastream.afrikastream.models

import java.io.Serializable

data class LayoutRow(
    var id: Int? = null,
    var type: String? = null,
    var name: String? = null,
    var shape: String? = null,
    var position: Int = 0,
    var updated_at: Long = 0,
    var contents: ArrayList<ContentRow>? = null,
    var categories: List<CategoryRow>? = null,
    val default_category: ContentCategory? = null
) : Serializable {
    /**
     * Filled by either category getter. It keeps its previous value when no entry has position 1,
     * so it is not reset between scans.
     */
    var first_category: ContentCategory? = null

    /**
     * Rescans the categories on every call. If several entries share position 1, the last one
     * wins. An empty list gives the empty range 0..-1, so the loop skips and the cached value is
     * returned unchanged.
     */
    fun getFirstContentCategory(): ContentCategory? {
        categories?.let {
            for (i in 0..it.lastIndex) {
                if (it[i].position == 1) {
                    first_category = it[i].content_category
                }
                if (it[i].position == 2) {
                    second_category = it[i].content_category
                }
            }
        }
        return first_category
    }

    /**
     * Cached by either content getter, like first_category.
     */
    private var first_content: Content? = null

    fun getFirstContentItem(): Content? {
        contents?.let {
            for (i in 0..it.lastIndex) {
                if (it[i].position == 1) {
                    first_content = it[i].content
                }
                if (it[i].position == 2) {
                    second_content = it[i].content
                }
            }
        }
        return first_content
    }

    var second_category: ContentCategory? = null
    private var second_content: Content? = null

    /**
     * Runs the same scan as getFirstContentCategory and only returns the other cache. For
     * positions [2, 1] both caches are set, and this returns the entry at index 0.
     */
    fun getSecondContentCategory(): ContentCategory? {
        categories?.let {
            for (i in 0..it.lastIndex) {
                if (it[i].position == 1) {
                    first_category = it[i].content_category
                }
                if (it[i].position == 2) {
                    second_category = it[i].content_category
                }
            }
        }
        return second_category
    }

    /**
     * Runs the same scan as getFirstContentItem and returns the position 2 entry. If no entry has
     * position 2, the previously cached value is returned.
     */
    fun getSecondContentItem(): Content? {
        contents?.let {
            for (i in 0..it.lastIndex) {
                if (it[i].position == 1) {
                    first_content = it[i].content
                }
                if (it[i].position == 2) {
                    second_content = it[i].content
                }
            }
        }
        return second_content
    }

    fun getSortedContents(): ArrayList<Content> {
        // Sorts the row's own contents list in place by ascending position, so later callers see
        // it reordered.
        contents?.sortWith(Comparator { o1, o2 -> o1.position.compareTo(o2.position) })
        return arrayListOf<Content>().apply {
            contents?.forEach {
                // Rows without content are dropped. Positions [3, 1, 2] with the middle content
                // null yield the contents of positions 1 and 3.
                if (it.content != null)
                    add(it.content!!)
            }
        }
    }

    fun getValidData(): Boolean {
        // A null or unlisted type gives false, since it matches none of the seven strings.
        val hasValidData = (type == TYPE_MULTIPLE_ITEMS ||
                type == TYPE_MULTIPLE_CIRCLE_ITEMS ||
                type == TYPE_ONE_ITEM ||
                type == TYPE_TWO_ITEMS ||
                type == TYPE_ONE_FEATURED ||
                type == TYPE_MULTIPLE_FEATURED ||
                type == TYPE_TWO_CONTENT_ITEMS)
        return hasValidData
    }

    /**
     * Type strings are private and reached only through the getters below.
     */
    companion object {

        private var TYPE_MULTIPLE_ITEMS: String = "multiple"
        private var TYPE_MULTIPLE_CIRCLE_ITEMS: String = "multiple_circles"
        private var TYPE_ONE_ITEM: String = "one"
        private var TYPE_TWO_ITEMS: String = "two"
        private var TYPE_ONE_FEATURED: String = "one_featured"
        private var TYPE_MULTIPLE_FEATURED: String = "multiple_featured"
        private var TYPE_TWO_CONTENT_ITEMS: String = "two_contents"

        fun getTYPE_MULTIPLE_CIRCLE_ITEMS(): String {
            return TYPE_MULTIPLE_CIRCLE_ITEMS
        }

        fun getTYPE_MULTIPLE_FEATURED(): String {
            return TYPE_MULTIPLE_FEATURED
        }

        fun getTYPE_MULTIPLE_ITEMS(): String {
            return TYPE_MULTIPLE_ITEMS
        }

        fun getTYPE_ONE_FEATURED(): String {
            return TYPE_ONE_FEATURED
        }

        fun getTYPE_ONE_ITEM(): String {
            return TYPE_ONE_ITEM
        }

        fun getTYPE_TWO_CONTENT_ITEMS(): String {
            return TYPE_TWO_CONTENT_ITEMS
        }

        fun getTYPE_TWO_ITEMS(): String {
            return TYPE_TWO_ITEMS
        }
    }
}
