/*
 * Parses GraphQL JSON responses through the generated GetBlacklistQuery, checking that the TnnUser
 * fragment's fields are read from a blacklist entry and that an errors-only response carries no
 * data but its error messages.
 */
package rw.afrikastream.afrikastream.chat

import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import rw.afrikastream.afrikastream.GetBlacklistQuery

class ApolloOperationsTest {

    /**
     * Feeds the JSON through an okio Buffer to the query's own parser, with no network involved.
     */
    private fun blacklist(json: String) = GetBlacklistQuery().parse(Buffer().writeUtf8(json))

    @Test
    fun blacklistResponseReadsTheUserFragment() {
        val response = blacklist("""{"data":{"getBlacklist":[{"__typename":"BlacklistUser","blocked_user":
            {"__typename":"TnnUser","id":7,"full_name":"Ama","photo":null,"photo_thumb":"t.jpg"}}]}}""")
        // Each level of the generated response is nullable, hence the !! down to the user
        // fragment.
        val user = response.data()!!.getBlacklist!!.single()!!.blocked_user.fragments.tnnUserFragment
        assertEquals(7, user.id)
        assertEquals("Ama", user.full_name)
        // An explicit JSON null stays null in the fragment.
        assertEquals(null, user.photo)
        assertEquals("t.jpg", user.photo_thumb)
    }

    @Test
    fun graphqlErrorsComeBackWithoutData() {
        // "data":null with an errors array: the response holds no data, and the errors carry their
        // messages.
        val response = blacklist("""{"data":null,"errors":[{"message":"Unauthorized"}]}""")
        assertEquals(null, response.data())
        assertTrue(response.hasErrors())
        assertEquals("Unauthorized", response.errors().single().message())
    }
}
