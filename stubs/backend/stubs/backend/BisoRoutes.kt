// Stand-in for the Biso social-video server (its routes): every call of BisoApiService and the multipart upload of api/video, signed by "x-api-token: Bearer <token>", answered from BisoState.
package stubs.backend

import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject

/** Registers the api/... routes on the server; the caller is the main server's user with the token of x-api-token. */
class BisoRoutes(private val server: BackendServer) {

    private val biso get() = server.biso
    private val state get() = server.state

    private fun ok(json: Any) = status(200, json)
    private fun status(code: Int, json: Any) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(json.toString())
    private fun done(s: String = "ok") = ok(JSONObject().put("status", s))
    private fun notFound() = status(404, JSONObject().put("message", "Not found"))
    private fun list(all: List<JSONObject>, c: BackendServer.Call): JSONObject {
        val page = (c.q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val per = (c.q("per_page")?.toIntOrNull() ?: BackendState.PAGE).coerceAtLeast(1)
        return JSONObject().put("total", all.size).put("results", JSONArray(all.drop((page - 1) * per).take(per)))
    }

    private val BackendServer.Call.me: BackendState.User
        get() = state.byToken(req.getHeader("x-api-token")?.removePrefix("Bearer")?.trim())!!
    private fun BackendServer.Call.video() = biso.video(groups[0].toInt())?.takeIf { !it.deleted }
    private fun BackendServer.Call.parts() = multipart(bytes, req.getHeader("Content-Type").orEmpty())
    private val base get() = server.url()

    /** Only a signed-in caller (a known token in x-api-token) reaches handle; others get 401. */
    private fun on(method: String, path: String, handle: (BackendServer.Call) -> MockResponse) = server.on(method, path) { c ->
        if (state.byToken(c.req.getHeader("x-api-token")?.removePrefix("Bearer")?.trim()) == null)
            status(401, JSONObject().put("message", "Unauthenticated"))
        else handle(c)
    }

    init {
        // ---- users ----
        on("GET", "api/user/profile") { c ->
            val id = c.q("user_id")?.toIntOrNull()?.takeIf { it != -1 } ?: c.me.id
            ok(biso.userJson(id, c.me) ?: return@on notFound())
        }
        on("PUT", "api/user/profile") { ok(biso.userJson(it.me, it.me)) }
        on("POST", "api/user/(\\d+)/follow") { c -> if (biso.follow(c.me, c.groups[0].toInt(), true)) done() else notFound() }
        on("DELETE", "api/user/(\\d+)/follow") { c -> if (biso.follow(c.me, c.groups[0].toInt(), false)) done() else notFound() }
        on("POST", "api/user/(\\d+)/share") { c ->
            biso.userJson(c.groups[0].toInt(), c.me) ?: return@on notFound()
            ok(JSONObject().put("link", biso.shareLink(c.me, "$base/s/" + state.shorten("$base/api/share/user/${c.groups[0]}"))))
        }
        on("GET", "api/user/search") { c -> ok(list(biso.searchUsers(c.q("term").orEmpty(), c.me), c)) }
        on("GET", "api/user/top") { c -> ok(list(biso.topUsers(c.me), c)) }
        on("GET", "api/user/(\\d+)/videos") { c -> ok(list(biso.userVideos(c.groups[0].toInt(), c.me, base), c)) }
        on("GET", "api/hashtag/search") { c -> ok(list(biso.searchTags(c.q("term").orEmpty()), c)) }

        // ---- notifications ----
        on("GET", "api/notifications") { c -> ok(list(biso.notifications(c.me, base), c)) }
        on("GET", "api/notifications/count_unread") { ok(JSONObject().put("count", biso.unread(it.me))) }
        on("PUT", "api/notifications/read") { c -> biso.read(c.me, ids(c.json)); done() }
        on("POST", "api/notifications/clear") { c -> biso.clear(c.me, ids(c.json)); done() }
        on("GET", "api/notifications/settings") { ok(biso.settings(it.me.id)) }
        on("PUT", "api/notifications/settings") { c -> biso.changeSettings(c.me, c.json); ok(JSONObject().put("success", true)) }

        // ---- contacts ----
        on("POST", "api/contacts") { c -> biso.addContacts(c.me, listOf(c.json)); done() }
        on("POST", "api/contacts/sync") { c ->
            val a = c.json.optJSONArray("contacts") ?: JSONArray()
            biso.addContacts(c.me, (0 until a.length()).map { a.getJSONObject(it) })
            done()
        }
        on("GET", "api/contacts/phone/([^/]+)") { c ->
            val u = biso.userByNumber(java.net.URLDecoder.decode(c.groups[0], "UTF-8")) ?: return@on notFound()
            ok(biso.userJson(u, c.me))
        }
        on("GET", "api/contacts") { c -> ok(list(biso.contacts(c.me, c.q("search"), false), c)) }
        on("GET", "api/contacts/chat") { c -> ok(list(biso.contacts(c.me, c.q("search"), true), c)) }
        on("GET", "api/contacts/(followers|following)") { c ->
            val id = c.q("user_id")?.toIntOrNull()?.takeIf { it != -1 } ?: c.me.id
            ok(list(if (c.groups[0] == "followers") biso.followers(id, c.me, c.q("search")) else biso.following(id, c.me, c.q("search")), c))
        }
        on("GET", "api/contacts/suggested") { c -> ok(list(biso.suggested(c.me, c.q("search")), c)) }

        // ---- videos ----
        on("GET", "api/video") { c -> ok(list(biso.feed(c.me, c.q("search"), c.q("tag"), base), c)) }
        on("POST", "api/video") { c ->
            val parts = c.parts()
            val file = parts["file"] ?: return@on status(422, JSONObject().put("message", "file missing"))
            val title = parts["title"]?.let { String(it, Charsets.UTF_8) }
            if (title.isNullOrBlank()) return@on status(422, JSONObject().put("message", "title missing"))
            val v = biso.upload(c.me, title, parts["description"]?.let { String(it, Charsets.UTF_8) },
                parts["visibility"]?.let { String(it, Charsets.UTF_8) }, file)
            ok(biso.videoJson(v, c.me, base))
        }
        on("GET", "api/video/(\\d+)") { c -> ok(biso.videoJson(c.video() ?: return@on notFound(), c.me, base)) }
        // The players fetch a video's url as it is, without x-api-token.
        server.on("GET", "api/video/(\\d+)/file") { c ->
            val v = c.video() ?: return@on notFound()
            MockResponse().setHeader("Content-Type", "video/mp4").setBody(okio.Buffer().write(v.file ?: return@on notFound()))
        }
        on("PUT", "api/video/(\\d+)") { c ->
            val v = c.video() ?: return@on notFound()
            val p = c.parts().mapValues { String(it.value, Charsets.UTF_8) }
            if (biso.update(c.me, v, p["title"], p["description"], p["visibility"])) ok(biso.videoJson(v, c.me, base))
            else status(403, JSONObject().put("message", "Not your video"))
        }
        on("DELETE", "api/video/(\\d+)") { c -> biso.delete(c.me, c.video() ?: return@on notFound()); done() }
        on("POST", "api/video/(\\d+)/like") { c -> done(if (biso.toggleLike(c.me, c.video() ?: return@on notFound())) "liked" else "unliked") }
        on("POST", "api/video/(\\d+)/view") { c -> biso.view(c.me, c.video() ?: return@on notFound()); done() }
        on("POST", "api/video/(\\d+)/hide") { c -> biso.hide(c.me, c.video() ?: return@on notFound()); done() }
        on("POST", "api/video/(\\d+)/repost") { c ->
            biso.repost(c.me, c.video() ?: return@on notFound(), c.form["description"]?.takeIf { it.isNotBlank() }); done()
        }
        on("POST", "api/video/(\\d+)/share") { c ->
            val v = c.video() ?: return@on notFound()
            biso.share(v)
            ok(JSONObject().put("link", biso.shareLink(c.me, "$base/s/" + state.shorten("$base/api/share/video/${v.id}"))))
        }
        on("GET", "api/video/(\\d+)/(likes|views)") { c ->
            val v = c.video() ?: return@on notFound()
            ok(list(if (c.groups[1] == "likes") biso.likers(v, c.me) else biso.viewers(v, c.me), c))
        }
        on("GET", "api/report/statuses") { ok(JSONObject().put("results", biso.reportStatuses)) }
        on("POST", "api/video/(\\d+)/report") { c ->
            val r = biso.report(c.me, c.video() ?: return@on notFound(), c.json.optString("title"), c.json.optString("type"))
                ?: return@on status(422, JSONObject().put("message", "Unknown report type"))
            ok(JSONObject().put("success", true).put("report", r))
        }

        // ---- comments ----
        on("GET", "api/video/(\\d+)/comments") { c -> ok(list(biso.comments(c.video() ?: return@on notFound(), c.me), c)) }
        on("POST", "api/video/(\\d+)/comments") { c ->
            val text = c.json.optString("comment").takeIf { it.isNotBlank() } ?: return@on status(422, JSONObject().put("message", "comment missing"))
            ok(biso.addComment(c.me, c.video() ?: return@on notFound(), text))
        }
        on("PUT", "api/video/(\\d+)/comments/(\\d+)") { c ->
            val text = c.json.optString("comment").takeIf { it.isNotBlank() } ?: return@on status(422, JSONObject().put("message", "comment missing"))
            ok(biso.editComment(c.me, c.video() ?: return@on notFound(), c.groups[1].toInt(), text) ?: return@on notFound())
        }
        on("DELETE", "api/video/(\\d+)/comments/(\\d+)") { c ->
            if (biso.deleteComment(c.me, c.video() ?: return@on notFound(), c.groups[1].toInt())) done() else notFound()
        }

        // ---- wallet ----
        on("GET", "api/wallet") { c -> ok(JSONObject().put("balance", biso.wallet(c.me.id).balance).put("currency", biso.currency)) }
        on("GET", "api/wallet/history") { c -> ok(list(biso.history(c.me, c.q("date_start"), c.q("date_end")), c)) }
        on("GET", "api/wallet/rewards/(activations|installs|views)") { c ->
            val all = biso.rewards(c.me, c.groups[0], c.q("date_start"), c.q("date_end"))
            ok(list(all, c).put("amount", all.sumOf { it.optLong("amount") }))
        }
        on("GET", "api/wallet/referral_link") { c ->
            ok(JSONObject().put("link", biso.shareLink(c.me, "$base/s/" + state.shorten("$base/invite/${c.me.id}"))))
        }
        on("POST", "api/wallet/transfer") { c ->
            val to = biso.userByNumber(c.json.optString("mobile_number"))
            val amount = c.json.optLong("amount")
            when {
                to == null || to.id == c.me.id -> ok(JSONObject().put("success", false).put("message", "Unknown recipient"))
                !biso.withdraw(c.me, amount, "transfer") -> ok(JSONObject().put("success", false).put("message", "Insufficient balance"))
                else -> { synchronized(biso) { biso.wallet(to.id).balance += amount }; ok(JSONObject().put("success", true)) }
            }
        }
        on("POST", "api/wallet/withdraw") { c ->
            val amount = c.form["amount"]?.toLongOrNull() ?: return@on status(422, JSONObject().put("message", "amount missing"))
            if (biso.withdraw(c.me, amount)) done() else status(422, JSONObject().put("message", "Insufficient balance"))
        }
    }

    private fun ids(body: JSONObject): Set<Int> {
        val a = body.optJSONArray("ids") ?: return emptySet()
        return (0 until a.length()).map { a.getInt(it) }.toSet()
    }

    /** The parts of a multipart/form-data body by name. */
    private fun multipart(body: ByteArray, type: String): Map<String, ByteArray> {
        if (!type.startsWith("multipart/")) return emptyMap()
        val boundary = type.substringAfter("boundary=").substringBefore(';').trim('"')
        val out = HashMap<String, ByteArray>()
        for (part in String(body, Charsets.ISO_8859_1).split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            out[name] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
        return out
    }
}
