package rw.afrikastream.afrikastream.bisonabiso.ui.player

import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.ui.messages.messages.fullScreenVideo.FullScreenVideoPlayerActivity

/**
 * The full-screen player of a chat video keeps its state in the activity and the player; this
 * model only carries the base's spinner, toasts and events.
 */
class FullScreenVideoPlayerViewModel : BaseViewModel<FullScreenVideoPlayerActivity.Events>()
