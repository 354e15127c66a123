package rw.afrikastream.afrikastream.views.emoji

/**
 * The emoji the popup offers, by category, as Unicode text (drawn by the system's emoji font,
 * Noto Color Emoji, Google's set).
 */
class GoogleEmojiProvider {

    /** One category: its emoji, the first one standing for it on the category tab. */
    class Category(val emojis: List<String>)

    val categories: List<Category> = listOf(
        // Smileys and people
        category(0x1F600..0x1F64F, 0x1F910..0x1F92F),
        // Animals and nature
        category(0x1F400..0x1F43F, 0x1F330..0x1F344),
        // Food and drink
        category(0x1F345..0x1F37F),
        // Activities
        category(0x1F380..0x1F3CA),
        // Travel and places
        category(0x1F680..0x1F6C5),
        // Objects
        category(0x1F4A1..0x1F4FC),
        // Symbols
        category(0x1F493..0x1F49F, 0x2764..0x2764)
    )

    private fun category(vararg ranges: IntRange) =
        Category(ranges.flatMap { range -> range.map { String(Character.toChars(it)) } })
}
