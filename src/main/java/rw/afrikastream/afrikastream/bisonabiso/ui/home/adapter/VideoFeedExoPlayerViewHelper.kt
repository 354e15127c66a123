/*
 * Subclasses the Toro ExoPlayer view helper only to offer its container as a public read-only
 * property; every constructor forwards its arguments unchanged to the matching superclass
 * constructor.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.adapter

import android.net.Uri

import im.ene.toro.ToroPlayer
import im.ene.toro.exoplayer.Config
import im.ene.toro.exoplayer.ExoCreator
import im.ene.toro.exoplayer.ExoPlayable
import im.ene.toro.exoplayer.ExoPlayerViewHelper
import im.ene.toro.widget.Container

class VideoFeedExoPlayerViewHelper : ExoPlayerViewHelper {

    /**
     * Reads the superclass's container on each access; nothing is stored in this class.
     */
    val container: Container
        get() = super.container

    constructor(player: ToroPlayer, uri: Uri) : super(player, uri)

    constructor(player: ToroPlayer, uri: Uri, fileExt: String?) : super(
        player,
        uri,
        fileExt
    )

    constructor(player: ToroPlayer, uri: Uri, fileExt: String?, config: Config) : super(
        player,
        uri,
        fileExt,
        config
    )

    constructor(player: ToroPlayer, uri: Uri, fileExt: String?, creator: ExoCreator) : super(
        player,
        uri,
        fileExt,
        creator
    )

    constructor(player: ToroPlayer, playable: ExoPlayable) : super(player, playable)
}
