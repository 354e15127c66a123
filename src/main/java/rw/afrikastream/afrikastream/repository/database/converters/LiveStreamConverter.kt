/*
 * Converts live streams between the LiveStream model and the LiveStreamEntity database row in both
 * directions. Constructor arguments are matched by position, not by name.
 */
package rw.afrikastream.afrikastream.repository.database.converters

import rw.afrikastream.afrikastream.models.LiveStream
import rw.afrikastream.afrikastream.repository.database.model.LiveStreamEntity

object LiveStreamConverter {

    /**
     * Because the arguments are positional, reordering either constructor's parameters would
     * silently swap values. The entity's categoryId and sortOrder are not passed on. The fifteenth
     * argument, after likes, is always null.
     */
    fun fromDatabase(streamEntity: LiveStreamEntity): LiveStream {
        return streamEntity.run {
            LiveStream(
                id,
                code,
                name,
                portraitCover,
                landscapeCover,
                description,
                streamType,
                status,
                url,
                logo,
                channelId,
                categoryCode,
                channelLogo,
                likes,
                null,
                dashStreaming,
                hlsStreaming
            )
        }
    }

    /**
     * The caller supplies categoryId and sortOrder, which the stream itself does not carry. No
     * value is written for the slot that fromDatabase fills with null, so that field does not
     * survive a round trip.
     */
    fun toDatabase(categoryId: Int, stream: LiveStream, sortOrder: Int): LiveStreamEntity {
        return stream.run {
            LiveStreamEntity(
                id,
                categoryId,
                code,
                name,
                portraitCover,
                landscapeCover,
                description,
                stream_type,
                status,
                url,
                logo,
                channel_id,
                categoryCode,
                channel_logo,
                likes,
                dash_streaming,
                hls_streaming,
                sortOrder
            )
        }
    }
}
