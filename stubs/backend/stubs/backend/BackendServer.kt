// Stand-in for the app's main server (BaseActivity.getServerUrl): every endpoint the app calls, answered from BackendState on a loopback port, served by okhttp's MockWebServer.
package stubs.backend

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.URLDecoder

/**
 * `val server = BackendServer().start()`; `System.setProperty("afrikastream.server", server.url())` before the app
 * first builds a URL; load data through `server.state`; `server.shutdown()` at the end.
 */
class BackendServer {

    val state = BackendState()
    val biso = BisoState(state)
    val chat = ChatBackend(state) { url() }
    private var server = MockWebServer()

    fun start(): BackendServer {
        val dispatcher = object : Dispatcher() { override fun dispatch(request: RecordedRequest) = answer(request) }
        server.setDispatcher(dispatcher)
        if (port == 0) port = java.net.ServerSocket(0).use { it.localPort }   // non-zero, so each server binds it with SO_REUSEADDR
        try {
            server.start(InetAddress.getLoopbackAddress(), port)
        } catch (e: java.net.BindException) {   // an earlier server still runs there: take a new port
            server = MockWebServer().apply { setDispatcher(dispatcher) }
            server.start(InetAddress.getLoopbackAddress(), 0)
            port = server.port
        }
        return this
    }

    /** Every server of the process takes the first one's port: the app's Retrofit services keep the base URL they were built with. */
    companion object { private var port = 0 }

    /** "http://127.0.0.1:PORT", the value for the afrikastream.server setting. */
    fun url() = "http://127.0.0.1:${server.port}"

    /** The port is free once this returns; a connection the app still holds open only winds down after it. */
    fun shutdown() {
        chat.close()
        try { server.shutdown() } catch (e: java.io.IOException) { }
    }

    /** One request as the handlers read it. */
    inner class Call(val req: RecordedRequest, val groups: List<String>) {
        val bytes: ByteArray = req.body.readByteArray()
        val text = String(bytes, Charsets.UTF_8)
        val user = state.byToken(req.getHeader("Authorization")?.removePrefix("Bearer ")?.trim())
        val form: Map<String, String> by lazy {
            if (req.getHeader("Content-Type")?.startsWith("application/x-www-form-urlencoded") != true) emptyMap()
            else text.split('&').filter { it.contains('=') }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
        }
        val json: JSONObject by lazy { if (text.isBlank()) JSONObject() else JSONObject(text) }
        fun q(name: String): String? = req.requestUrl.queryParameter(name)
        fun formJson() = JSONObject(form)
        val u: BackendState.User get() = user!!
    }

    private class Route(val method: String, val path: Regex, val auth: Boolean, val handle: (Call) -> MockResponse)

    private val routes = ArrayList<Route>()
    fun on(method: String, path: String, auth: Boolean = false, handle: (Call) -> MockResponse) {
        routes.add(Route(method, Regex(path), auth, handle))
    }

    private fun ok(json: Any) = status(200, json)
    private fun status(code: Int, json: Any) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(json.toString())
    private fun success(ok: Boolean = true) = JSONObject().put("success", ok)
    private fun notFound() = status(404, JSONObject().put("msg", "Not found"))
    private fun recorded(kind: String, data: JSONObject): MockResponse { state.record(kind, data); return ok(success()) }
    private fun ids(s: String?) = s.orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.toSet()
    private fun page(list: List<JSONObject>, c: Call): JSONObject {
        val page = (c.q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val per = (c.q("per_page")?.toIntOrNull() ?: BackendState.PAGE).coerceAtLeast(1)
        return JSONObject().put("total", list.size).put("content", JSONArray(list.drop((page - 1) * per).take(per)))
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl.pathSegments().joinToString("/")
        chat.answer(request, path)?.let { return it }
        for (r in routes) {
            if (r.method != request.method) continue
            val m = r.path.matchEntire(path) ?: continue
            val call = Call(request, m.groupValues.drop(1))
            if (r.auth && call.user == null) return status(401, JSONObject().put("msg", "Unauthorized"))
            if (r.auth && call.u.tokenExpired) return status(406, JSONObject().put("msg", "Token expired"))
            return try { r.handle(call) } catch (e: Exception) { status(500, JSONObject().put("msg", e.toString())) }
        }
        return notFound()
    }

    init {
        // ---- setup ----
        on("GET", "v1/app/setup") { ok(state.setupFor(it.q("country_id")?.toIntOrNull())) }
        on("GET", "v1/app/is_ip_allowed") { ok(JSONObject().put("ip_allowed", state.ipAllowed)) }
        on("GET", "media/(.+)") { c -> MockResponse().setBody(okio.Buffer().write(state.media[c.groups[0]] ?: return@on notFound())) }
        on("GET", "v1/app/tutorial") { ok(JSONObject().put("video", state.tutorial ?: JSONObject.NULL)) }

        // ---- sign-in by phone: a code per number, read by the run through state.codeFor ----
        on("POST", "v1/users") { c ->
            val phone = c.form["mobile_number"] ?: return@on status(422, JSONObject().put("msg", "mobile_number missing"))
            state.issueCode(phone)
            ok(success().put("msg", "Verification code sent"))
        }
        on("POST", "v1/users/change_number", auth = true) { c ->
            val phone = c.form["mobile_number"] ?: return@on status(422, JSONObject().put("msg", "mobile_number missing"))
            if (state.user(phone) != null) return@on status(422, JSONObject().put("msg", "This number is already in use"))
            state.askNewNumber(c.u, phone)
            ok(success().put("msg", "Verification code sent"))
        }
        on("POST", "v1/users/(verify_number|verify_new_number)") { c ->
            val changing = if (c.groups[0] == "verify_new_number") c.user ?: return@on status(401, JSONObject().put("msg", "Unauthorized")) else null
            val u = state.verify(c.form["mobile_number"].orEmpty(), c.form["verification_code"].orEmpty(), changing)
                ?: return@on ok(success(false).put("msg", "Wrong verification code"))
            ok(success().put("user", state.userJson(u)).put("token", u.token).put("streaming_info", state.streamingInfo(u)))
        }
        on("POST", "verifications/check_token_validity") { c ->
            val u = state.byToken(c.form["token"])
            val userId = c.form["user_id"]?.toIntOrNull()
            if (u == null || (userId != null && userId != 0 && userId != u.id)) status(401, JSONObject().put("msg", "Invalid token"))
            else ok(JSONObject().put("token", state.renewToken(u)))
        }

        // ---- users and profiles ----
        on("GET", "v1/users/info", auth = true) { ok(JSONObject().put("user", state.userJson(it.u))) }
        on("PUT", "v1/users", auth = true) { c ->
            val type = c.req.getHeader("Content-Type").orEmpty()
            if (type.startsWith("multipart/")) {
                val photo = multipartPart(c.bytes, type.substringAfter("boundary=").trim('"'), "photo")
                if (photo != null) synchronized(state) {
                    c.u.photo = photo
                    val link = "${url()}/v1/users/${c.u.id}/photo"
                    c.u.profile.put("photo", link).put("photo_thumb", link)
                }
                return@on ok(JSONObject().put("user", state.userJson(c.u)))
            }
            val body = c.json
            if (state.nickTaken(c.u, body.optString("nick_name", null)))
                return@on status(422, JSONObject().put("errors", JSONObject().put("nick_name", JSONArray().put("has already been taken"))))
            synchronized(state) {
                for (k in body.keys()) if (k != "id" && k != "mobile_number") c.u.profile.put(if (k == "hometown") "home_town" else k, body.get(k))
            }
            ok(JSONObject().put("user", state.userJson(c.u)))
        }
        on("GET", "v1/users/(\\d+)/photo") { c ->
            val photo = state.users().firstOrNull { it.id == c.groups[0].toInt() }?.photo ?: return@on notFound()
            MockResponse().setHeader("Content-Type", "image/jpeg").setBody(okio.Buffer().write(photo))
        }
        on("POST", "v1/users/shareable_link/[^/]+", auth = true) { c ->
            ok(success().put("link", "${url()}/s/" + state.shorten("${url()}/invite/${c.u.id}")))
        }

        // ---- billing: unpaid unless a test called state.markPaid; purchases refused ----
        on("GET", "v1/billing/balance", auth = true) { ok(state.streamingInfo(it.u)) }
        on("GET", "v1/billing/promotion", auth = true) {
            val plan = state.promotion
            if (plan == null) ok(success(false)) else ok(success().put("plan", plan).put("popup_image", state.promotionImage ?: ""))
        }
        on("GET", "v1/billing/plans/country/(\\d+)") { ok(JSONObject().put("plans", state.plansFor(it.groups[0].toInt()))) }
        on("POST", "v1/billing/purchase", auth = true) { c ->
            state.record("purchase", c.formJson())
            ok(state.streamingInfo(c.u).put("success", false).put("msg", "Purchase refused: insufficient balance"))
        }
        on("POST", "v1/billing/deactivate/?", auth = true) { c ->
            synchronized(state) { c.u.autoRenewal = false }
            ok(success().put("msg", "Auto-renewal deactivated").put("auto_renewal", false))
        }
        on("POST", "v1/billing/auto_renewal/(true|false)", auth = true) { c ->
            val on = c.groups[0].toBoolean()
            synchronized(state) { c.u.autoRenewal = on }
            ok(success().put("msg", "").put("auto_renewal", on))
        }
        on("PUT", "v1/billing/time_left", auth = true) { c ->
            val left = c.json.optLong("time_left", -1)
            synchronized(state) { if (c.u.paid && left >= 0) c.u.timeLeft = minOf(c.u.timeLeft, left) }
            recorded("time_left", c.json)
        }
        on("POST", "v1/billing/usage_notification") { recorded("usage_notification", it.formJson()) }
        on("GET", "payment_plans/set_trial_plan", auth = true) { c ->
            when (state.setTrial(c.u)) {
                true -> ok(success().put("msg", "Trial plan set"))
                false -> ok(success(false).put("error_type", "trial_plan_already_set").put("msg", "Trial plan already set"))
                null -> ok(success(false).put("error_type", "trial_not_available").put("msg", "No trial plan available"))
            }
        }
        on("POST", "payment_plans/adjust_bundle_volume", auth = true) { recorded("adjust_bundle_volume", it.formJson()) }

        // ---- catalogue ----
        on("GET", "v2/layouts/(home|kids)") { ok(JSONObject().put("rows", state.layout(it.groups[0]))) }
        on("GET", "v2/content/currently_watching", auth = true) { c ->
            ok(JSONObject().put("row", state.currentlyWatchingRow(c.u) ?: JSONObject.NULL))
        }
        on("GET", "v2/content/more/([^/]+)") { c ->
            val cat = state.categoryJson(c.groups[0], c.q("page")?.toIntOrNull() ?: 1) ?: return@on notFound()
            ok(JSONObject().put("category", cat))
        }
        on("GET", "v1/content/search") { ok(JSONObject().put("results", state.search(it.q("query").orEmpty()))) }
        on("GET", "v1/content/(icc|mtn)_categories") { ok(JSONObject().put("categories", state.categoriesStartingWith(it.groups[0]))) }
        on("GET", "v1/content/link/(video|live_stream|season)/(\\d+)") { c ->
            val type = mapOf("video" to "Video", "live_stream" to "LiveStream", "season" to "Season")[c.groups[0]]!!
            ok(state.content(type, c.groups[1].toLong()) ?: return@on notFound())
        }
        on("GET", "v1/seasons/(\\d+)/episodes") { ok(JSONObject().put("episodes", state.episodesOf(it.groups[0].toLong()))) }
        on("POST", "v1/content/increase_views_count") { c ->
            c.form["id"]?.toLongOrNull()?.let { state.increaseViews(it) }
            recorded("views", c.formJson())
        }
        on("GET", "v1/content/user_feedback/([^/]+)/([^/]+)", auth = true) { c ->
            val (type, id) = c.groups
            val fav = state.favoriteId(c.u, type, id.toLong())
            ok(JSONObject().put("is_favorite", if (fav > 0) 1 else 0).put("is_liked", if (state.liked(c.u, type, id)) 1 else 0).put("favorite_id", fav))
        }
        on("GET", "v1/likes/status/([^/]+)/([^/]+)", auth = true) { c ->
            val (type, id) = c.groups
            ok(JSONObject().put("is_liked", if (state.liked(c.u, type, id)) 1 else 0).put("total", state.likesCount(type, id)))
        }
        on("POST", "v1/likes/([^/]+)/([^/]+)", auth = true) { c ->
            val (type, id) = c.groups
            val like = state.toggleLike(c.u, type, id)
            ok(success().put("like", if (like) 1 else 0).put("is_liked", if (like) 1 else 0).put("likes_count", state.likesCount(type, id)).put("total", state.likesCount(type, id)))
        }

        // ---- favourites, currently watching ----
        on("GET", "v1/favorites", auth = true) { ok(JSONObject().put("favorites", state.favoritesOf(it.u))) }
        on("POST", "v1/favorites", auth = true) { c ->
            val id = c.form["media_id"]?.toLongOrNull() ?: return@on status(422, JSONObject().put("msg", "media_id missing"))
            state.addFavorite(c.u, c.form["media_type"].orEmpty(), id)
            ok(success())
        }
        on("DELETE", "v1/favorites/(\\d+)", auth = true) { ok(success(state.deleteFavorite(it.u, it.groups[0].toLong()))) }
        on("POST", "v1/currently_watching/create", auth = true) { c -> state.watch(c.u, c.json); ok(success()) }
        on("POST", "v1/currently_watching/restore", auth = true) { c ->
            val list = JSONArray(c.form["positions"] ?: "[]")
            synchronized(state) {
                for (i in 0 until list.length()) list.optJSONObject(i)?.let { o -> for (k in o.keys()) c.u.positions[k] = o.optLong(k) }
            }
            ok(success())
        }

        // ---- notifications, links, sharing ----
        on("GET", "v1/notification/today") { ok(success().put("notifications", state.today())) }
        on("POST", "v1/app/shorten_link/?|v1/video_sharing/get_short_link") { c ->
            val long = c.form["long_link"] ?: return@on status(422, JSONObject().put("msg", "long_link missing"))
            ok(success().put("short_link", "${url()}/s/" + state.shorten(long)))
        }
        on("GET", "s/([0-9a-z]+)") { c ->
            MockResponse().setResponseCode(302).setHeader("Location", state.longLink(c.groups[0]) ?: return@on notFound())
        }
        on("POST", "v1/video_sharing/app_shares") { recorded("app_shares", it.formJson()) }
        on("POST", "v1/install_from_shares") { recorded("install_from_shares", it.formJson()) }

        // ---- video SMS ----
        on("GET", "v1/video_sms/categories") { ok(JSONObject().put("categories", state.smsCategories(null))) }
        on("GET", "v1/video_sms/categories/(\\d+)/sub_categories") { ok(JSONObject().put("sub_categories", state.smsCategories(it.groups[0].toInt()))) }
        on("GET", "v1/video_sms/categories/live_streams") { ok(JSONObject().put("live_streams", state.smsLiveStreams(ids(it.q("ids"))))) }
        on("GET", "v1/video_sms/live_streams/?") { ok(JSONObject().put("live_streams", state.smsLiveStreams(null))) }
        on("GET", "v1/video_sms/content/category/(\\d+)") { ok(page(state.smsContentIn(setOf(it.groups[0].toInt()), it.user), it)) }
        on("GET", "v1/video_sms/content/categories") { ok(page(state.smsContentIn(ids(it.q("ids")), it.user), it)) }
        on("GET", "v1/video_sms/content/sub_category/(\\d+)") { c ->
            val all = state.smsContentIn(setOf(c.groups[0].toInt()), c.user)
            ok(JSONObject().put("total", all.size).put("content", JSONArray(all)))
        }
        on("GET", "v1/video_sms/content/shared/(\\d+)") { c ->
            ok(JSONObject().put("content", state.smsContentById(c.groups[0], c.user) ?: return@on notFound()))
        }
        on("GET", "v1/comments/sms_message/([^/]+)") { ok(JSONObject().put("comments", state.comments(it.groups[0]))) }
        on("POST", "v1/comments/sms_message/([^/]+)", auth = true) { c ->
            val body = c.form["body"]
            if (body.isNullOrBlank()) return@on status(422, JSONObject().put("msg", "body missing"))
            val comment = state.addComment(c.u, c.groups[0], body)
            ok(JSONObject().put("comment", comment).put("comments_count", state.commentsCount(c.groups[0])))
        }
        on("DELETE", "v1/comments/(\\d+)", auth = true) { c ->
            val contentId = state.deleteComment(c.u, c.groups[0].toInt()) ?: return@on notFound()
            ok(success().put("comments_count", state.commentsCount(contentId)))
        }

        // ---- what the app reports ----
        on("GET", "v1/wallet/availability", auth = true) { ok(JSONObject().put("available", state.walletAvailable)) }
        on("POST", "data_usage_trackers") { recorded("data_usage_trackers", it.json) }
        on("POST", "v1/analytics/app_data_analytics") { recorded("app_data_analytics", it.json) }
        on("POST", "devices") { recorded("devices", it.formJson()) }
        on("POST", "reviews", auth = true) { recorded("reviews", it.formJson()) }
        on("POST", "play_sessions") { recorded("play_sessions", it.formJson()) }
        BisoRoutes(this)
    }

    /** The bytes of the named part of a multipart/form-data body. */
    private fun multipartPart(body: ByteArray, boundary: String, name: String): ByteArray? {
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n")
            if (!head.contains("name=\"$name\"")) continue
            return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }
        return null
    }
}
