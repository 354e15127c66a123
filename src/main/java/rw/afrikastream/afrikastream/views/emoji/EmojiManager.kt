package rw.afrikastream.afrikastream.views.emoji

/** Holds the emoji provider that the emoji popups show; installed once when the app starts. */
object EmojiManager {

    private var provider: GoogleEmojiProvider? = null

    @JvmStatic
    fun install(provider: GoogleEmojiProvider) {
        this.provider = provider
    }

    /** The installed provider; a popup shown before install() gets a default one. */
    @JvmStatic
    fun getProvider(): GoogleEmojiProvider = provider ?: GoogleEmojiProvider().also { provider = it }
}
