/*
 * Holds one process-wide observable badge count, which starts with no value, alongside an
 * event-name constant.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.controllers

import androidx.lifecycle.MutableLiveData

object BadgeController {
    const val BADGE_COUNT_EVENT = "BADGE_COUNT_EVENT"
    val badgeCountLiveData: MutableLiveData<Int> = MutableLiveData()
}
