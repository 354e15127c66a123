package rw.afrikastream.afrikastream.architecture

import androidx.annotation.AnimRes

/**
 * The four animations of a fragment transaction: enter, exit, and their back-stack counterparts.
 */
data class AnimationModel(
    @AnimRes val enter: Int,
    @AnimRes val exit: Int,
    @AnimRes val popEnter: Int,
    @AnimRes val popExit: Int
)
