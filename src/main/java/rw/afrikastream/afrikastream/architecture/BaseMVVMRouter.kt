package rw.afrikastream.afrikastream.architecture

/**
 * Navigation of a BaseMVVMActivity and its fragments, by named destination.
 */
abstract class BaseMVVMRouter {

    enum class Destination {
        FRAGMENT_MENU,
        FRAGMENT_MENU_POSTS,
        FRAGMENT_MENU_SETTINGS,
        FRAGMENT_MENU_NOTIFICATIONS,
        FRAGMENT_BISO_NOTIFICATIONS,
        FRAGMENT_PROFILE,
        FRAGMENT_EDIT_PROFILE,
        FRAGMENT_CHOOSE_CATEGORY,
        FRAGMENT_NEW_POST,
        FRAGMENT_COMMENTS,
        FRAGMENT_TNN_WALLET,
        FRAGMENT_REPORT_PROBLEM,
        FRAGMENT_CHANGE_PIN
    }

    enum class Animations {
        LEFT_TO_RIGHT
    }

    abstract fun moveTo(dest: Destination)

    abstract fun moveBackward(name: String? = null)

    companion object {
        /**
         * LEFT_TO_RIGHT: the new screen comes in from the left and the old one leaves to the right.
         */
        @JvmStatic
        fun getBaseAnimations(animations: Animations): AnimationModel = when (animations) {
            Animations.LEFT_TO_RIGHT -> AnimationModel(
                android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right
            )
        }
    }
}
