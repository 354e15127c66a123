/*
 * Adapts Search.invoke to the ObjectReader interface so that Data.invoke can read each search list
 * item.
 */
package rw.afrikastream.afrikastream

import com.apollographql.apollo.api.ResponseReader

internal object SearchObjectReader : ResponseReader.ObjectReader<SearchMessagesQuery.Search> {
    override fun read(reader: ResponseReader): SearchMessagesQuery.Search = reader
            .run { SearchMessagesQuery.Search.invoke(this) }
}
