package rw.afrikastream.afrikastream.bisonabiso.data.tutorial

import io.paperdb.Paper

/**
 * Remembers which screen guides were already shown, one flag per guide key (e.g.
 * "GUIDE_HOME_SCREEN"). A guide never saved counts as still to show.
 */
object TutorialRepository {

    fun isGuideShow(key: String): Boolean = Paper.book().read(key, true)

    fun saveGuideShow(key: String, show: Boolean) {
        Paper.book().write(key, show)
    }
}
