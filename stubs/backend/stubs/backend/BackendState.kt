// Stand-in for the app's main server (its state): users, sign-in codes, billing, catalogue and what the app sent, in memory; filled by the server's own calls and by a run or test through the methods below.
package stubs.backend

import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.UUID

class BackendState {

    class User(val id: Int, var phone: String) {
        val profile = JSONObject()
        var token: String? = null
        var paid = false
        var timeLeft = 0L
        var activeTime = 0L
        var expiryDate: String? = null
        var plan: JSONObject? = null
        var autoRenewal = false
        var tokenExpired = false                              // auth'd calls answer 406 until check_token_validity renews it
        var trialSet = false
        var photo: ByteArray? = null
        val watching = LinkedHashMap<Long, JSONObject>()      // video_id -> last CurrentyWatchingRequest sent
        val positions = LinkedHashMap<String, Long>()         // restored playback positions
    }

    private val random = Random()
    private var nextId = 1
    private val users = LinkedHashMap<String, User>()         // by phone
    private val codes = HashMap<String, String>()             // phone -> code the SMS would bring
    private val newNumbers = HashMap<Int, String>()           // user id -> number asked for in change_number

    /** flags, images, notifications_check, enable_video_cache: handed out as they are by v1/app/setup. */
    val setup = JSONObject()
        .put("flags", JSONObject().put("min_app_version", 0).put("show_timer", false).put("tutorial", false))
        .put("images", JSONObject().put("number_verification_bg", "").put("day_bg", "").put("night_bg", ""))
        .put("notifications_check", JSONObject().put("value", "60"))
        .put("enable_video_cache", true)
    private val countries = ArrayList<JSONObject>()
    private val plans = ArrayList<Pair<Int, JSONObject>>()   // country id, PaymentPlan
    var promotion: JSONObject? = null
    var promotionImage: String? = null
    var ipAllowed = true
    var walletAvailable = false
    var trialAvailable = false                                // set_trial_plan sets one trial a user (it pays nothing: markPaid does)
    var tutorial: JSONObject? = null
    val media = HashMap<String, ByteArray>()                              // file name -> bytes served at /media/<name>

    private val contents = LinkedHashMap<String, JSONObject>()            // "Video:12" -> content
    private val categories = LinkedHashMap<String, JSONObject>()          // code -> ContentCategory
    private val categoryItems = HashMap<String, MutableList<String>>()    // code -> content keys
    private val episodes = HashMap<Long, MutableList<Long>>()             // season id -> video ids
    private val layouts = HashMap<String, MutableList<JSONObject>>()      // "home" / "kids" -> rows
    private val favorites = ArrayList<Triple<Long, Int, String>>()        // favourite id, user id, content key
    private var nextFavorite = 1L
    private val likes = HashMap<String, MutableSet<Int>>()                // "type:id" -> user ids
    private val notifications = ArrayList<JSONObject>()

    private val smsCategories = ArrayList<JSONObject>()
    private val smsContent = ArrayList<Pair<Int, JSONObject>>()           // category id, VideoContent
    private val smsLiveStreams = ArrayList<Pair<Int, JSONObject>>()       // category id, LiveStream
    private val comments = ArrayList<Pair<String, JSONObject>>()          // content id, Comment
    private var nextComment = 1

    private val shortLinks = LinkedHashMap<String, String>()              // short code -> long link
    private val received = HashMap<String, MutableList<JSONObject>>()

    // ---- loading (a run or test) ----

    @Synchronized fun addCountry(country: JSONObject) = country.also { countries.add(it) }
    @Synchronized fun addPlan(countryId: Int, plan: JSONObject) = plan.also { plans.add(countryId to it) }

    /** type is the app's content type: "Video", "LiveStream" or "Season"; the content's id is remote_id, else id. */
    @Synchronized fun addContent(type: String, content: JSONObject) = content.also { contents[key(type, idOf(it))] = it }

    /** ICC categories have codes starting with "icc", MTN ones with "mtn" (as Home reads them). */
    @Synchronized fun addCategory(category: JSONObject) = category.also { categories[it.getString("code")] = it }

    @Synchronized fun addToCategory(code: String, type: String, id: Long) {
        categoryItems.getOrPut(code) { ArrayList() }.add(key(type, id))
    }

    @Synchronized fun addEpisode(seasonId: Long, videoId: Long) {
        episodes.getOrPut(seasonId) { ArrayList() }.add(videoId)
    }

    /** layout "home" or "kids"; the row is a LayoutRow as the app reads it (see [layout] for items taken from the store). */
    @Synchronized fun addLayoutRow(layout: String, row: JSONObject) = row.also { layouts.getOrPut(layout) { ArrayList() }.add(it) }

    /** A notification with a "date" (yyyy-MM-dd) is handed out on that day only. */
    @Synchronized fun addNotification(notification: JSONObject) = notification.also { notifications.add(it) }

    /** A category with a parent_id is a sub-category of that one. */
    @Synchronized fun addVideoSmsCategory(category: JSONObject) = category.also { smsCategories.add(it) }
    @Synchronized fun addVideoSmsContent(categoryId: Int, content: JSONObject) = content.also { smsContent.add(categoryId to it) }
    @Synchronized fun addVideoSmsLiveStream(categoryId: Int, stream: JSONObject) = stream.also { smsLiveStreams.add(categoryId to it) }

    // ---- reading and billing (a run or test) ----

    /** The code the SMS would bring to this number (null before the app asked for one). */
    @Synchronized fun codeFor(phone: String): String? = codes[phone]

    @Synchronized fun user(phone: String): User? = users[phone]

    /** A user the server already knows (a returning user), to fill before the app signs in. */
    @Synchronized fun addUser(phone: String): User = users.getOrPut(phone) { User(nextId++, phone) }

    @Synchronized fun users(): List<User> = ArrayList(users.values)

    /** The only way to make a user paid: streaming allowed for timeLeftMs, with that plan as the last one bought. */
    @JvmOverloads @Synchronized
    fun markPaid(phone: String, timeLeftMs: Long = 30L * 24 * 3600 * 1000, plan: JSONObject? = null) {
        val u = users.getOrPut(phone) { User(nextId++, phone) }
        u.paid = true; u.timeLeft = timeLeftMs; u.activeTime = timeLeftMs; u.plan = plan
        u.expiryDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(System.currentTimeMillis() + timeLeftMs))
    }

    /** What the app sent to a recording endpoint: "devices", "reviews", "play_sessions", "data_usage_trackers", "app_data_analytics", "usage_notification", "time_left", "adjust_bundle_volume", "app_shares", "install_from_shares", "views", "purchase", "set_trial_plan". */
    @Synchronized fun received(kind: String): List<JSONObject> = ArrayList(received[kind].orEmpty())

    @Synchronized fun record(kind: String, data: JSONObject) { received.getOrPut(kind) { ArrayList() }.add(data) }

    // ---- what the router calls ----

    fun key(type: String, id: Long) = "$type:$id"
    fun idOf(c: JSONObject) = c.optLong("remote_id", c.optLong("id"))
    @Synchronized fun content(type: String, id: Long): JSONObject? = contents[key(type, id)]

    @Synchronized fun setupFor(countryId: Int?): JSONObject {
        val out = JSONObject(setup.toString())
        val country = countries.firstOrNull { it.optInt("id") == countryId } ?: countries.firstOrNull()
        if (country != null) out.put("country", country)
        out.put("countries", JSONArray(countries))
        return out
    }

    @Synchronized fun byToken(token: String?): User? = token?.let { t -> users.values.firstOrNull { it.token == t } }

    @Synchronized fun issueCode(phone: String): String {
        val code = String.format(Locale.US, "%04d", random.nextInt(10000))
        codes[phone] = code
        return code
    }

    @Synchronized fun askNewNumber(user: User, phone: String) { newNumbers[user.id] = phone; issueCode(phone) }

    /** Signs in (or, for the signed-in [changing] user, moves to the new number) when the code is the one issued; null otherwise. */
    @Synchronized fun verify(phone: String, code: String, changing: User?): User? {
        if (codes[phone] == null || codes[phone] != code) return null
        if (changing != null && newNumbers[changing.id] != phone) return null
        codes.remove(phone)
        val u = if (changing != null) {
            newNumbers.remove(changing.id)
            users.remove(changing.phone); changing.phone = phone; users[phone] = changing; changing
        } else users.getOrPut(phone) { User(nextId++, phone) }
        u.token = UUID.randomUUID().toString()
        return u
    }

    /** The token check: an expired token is replaced by a new one. */
    @Synchronized fun renewToken(u: User): String? {
        if (u.tokenExpired) { u.token = UUID.randomUUID().toString(); u.tokenExpired = false }
        return u.token
    }

    /** Each request is recorded ("set_trial_plan"); true when the trial is set now, false when it was already, null when none is offered. */
    @Synchronized fun setTrial(u: User): Boolean? {
        record("set_trial_plan", JSONObject().put("user_id", u.id))
        if (!trialAvailable) return null
        if (u.trialSet) return false
        u.trialSet = true
        return true
    }

    @Synchronized fun userJson(u: User): JSONObject = JSONObject(u.profile.toString())
        .put("id", u.id).put("mobile_number", u.phone).put("auto_renewal", u.autoRenewal)
        .put("info", "${u.phone}: " + if (u.paid) "streaming until ${u.expiryDate}" else "no active bundle")

    /** False when the nick name is free or already the user's own. */
    @Synchronized fun nickTaken(u: User, nick: String?) =
        nick != null && users.values.any { it !== u && it.profile.optString("nick_name") == nick }

    @Synchronized fun streamingInfo(u: User): JSONObject = JSONObject()
        .put("success", true).put("balance", if (u.paid) "1" else "0")
        .put("time_left", if (u.paid) u.timeLeft else 0).put("active_time", if (u.paid) u.activeTime else 0)
        .put("expiry_date", if (u.paid) u.expiryDate else JSONObject.NULL).put("allow_streaming", u.paid)
        .put("volume", 0).put("last_payment_plan", u.plan?.let { JSONObject(it.toString()).put("app_renewal_on", u.autoRenewal) } ?: JSONObject.NULL)

    @Synchronized fun plansFor(countryId: Int) = JSONArray(plans.filter { it.first == countryId }.map { it.second })

    @Synchronized fun categoriesStartingWith(prefix: String) =
        JSONArray(categories.keys.filter { it.startsWith(prefix) }.map { categoryJson(it, 0) })

    /** The category with its contents sorted into videos / seasons / live_streams; page 0 = all, else 20 a page. */
    @Synchronized fun categoryJson(code: String, page: Int): JSONObject? {
        val cat = categories[code] ?: return null
        val out = JSONObject(cat.toString())
        var items = categoryItems[code].orEmpty().mapNotNull { k -> contents[k]?.let { k.substringBefore(':') to it } }
        if (page > 0) items = items.drop((page - 1) * PAGE).take(PAGE)
        for ((type, field) in listOf("Video" to "videos", "Season" to "seasons", "LiveStream" to "live_streams"))
            out.put(field, JSONArray(items.filter { it.first == type }.map { it.second }))
        return out
    }

    @Synchronized fun episodesOf(seasonId: Long) = JSONArray(episodes[seasonId].orEmpty().mapNotNull { contents[key("Video", it)] })

    /** The rows, with each contents item {position, content_type, content_id} and categories item {position, category_code} filled from the store. */
    @Synchronized fun layout(name: String) = JSONArray(layouts[name].orEmpty().map { row ->
        val out = JSONObject(row.toString())
        out.optJSONArray("contents")?.let { a -> for (i in 0 until a.length()) a.optJSONObject(i)?.let { item ->
            if (item.has("content_id")) item.put("content", JSONObject().put("type", item.optString("content_type", "Video"))
                .put("object", contents[key(item.optString("content_type", "Video"), item.optLong("content_id"))] ?: JSONObject.NULL))
        } }
        out.optJSONArray("categories")?.let { a -> for (i in 0 until a.length()) a.optJSONObject(i)?.let { item ->
            if (item.has("category_code")) item.put("content_category", categoryJson(item.optString("category_code"), 0) ?: JSONObject.NULL)
        } }
        out
    })

    @Synchronized fun search(query: String): JSONArray {
        val q = query.trim().lowercase()
        return JSONArray(contents.filter { q.isNotEmpty() && it.value.optString("name").lowercase().contains(q) }
            .map { JSONObject().put("type", it.key.substringBefore(':')).put("content", it.value) })
    }

    @Synchronized fun increaseViews(id: Long) {
        contents.values.filter { idOf(it) == id }.forEach { it.put("views_count", it.optLong("views_count") + 1) }
    }

    // favourites
    @Synchronized fun addFavorite(u: User, type: String, id: Long) {
        if (favoriteId(u, type, id) == 0L) favorites.add(Triple(nextFavorite++, u.id, key(type, id)))
    }
    @Synchronized fun favoriteId(u: User, type: String, id: Long) =
        favorites.firstOrNull { it.second == u.id && it.third == key(type, id) }?.first ?: 0L
    @Synchronized fun favoritesOf(u: User) = JSONArray(favorites.filter { it.second == u.id }.map {
        JSONObject().put("id", it.first).put("media_type", it.third.substringBefore(':'))
            .put("media_id", it.third.substringAfter(':').toLong())
            .put("media", JSONObject().put("type", it.third.substringBefore(':')).put("object", contents[it.third] ?: JSONObject.NULL))
    })
    @Synchronized fun deleteFavorite(u: User, favId: Long) = favorites.removeIf { it.first == favId && it.second == u.id }

    // likes (VOD and video SMS)
    @Synchronized fun liked(u: User?, type: String, id: String) = u != null && likes[id(type, id)]?.contains(u.id) == true
    @Synchronized fun likesCount(type: String, id: String) = likes[id(type, id)]?.size ?: 0
    @Synchronized fun toggleLike(u: User, type: String, id: String): Boolean {
        val set = likes.getOrPut(id(type, id)) { HashSet() }
        return if (set.remove(u.id)) false else set.add(u.id)
    }
    private fun id(type: String, id: String) = "$type:$id"

    // currently watching
    @Synchronized fun watch(u: User, req: JSONObject) { u.watching.remove(req.optLong("video_id")); u.watching[req.optLong("video_id")] = req }
    @Synchronized fun currentlyWatchingRow(u: User): JSONObject? {
        val items = u.watching.values.reversed().mapNotNull { w ->
            contents[key("Video", w.optLong("video_id"))]?.let { JSONObject().put("video", it).put("video_id", w.optLong("video_id")).put("movie_current_time", w.optLong("movie_current_time")) }
        }
        if (items.isEmpty()) return null
        return JSONObject().put("id", -1).put("type", "multiple").put("name", "Currently watching")
            .put("categories", JSONArray().put(JSONObject().put("position", 1).put("content_category", JSONObject().put("name", "Currently watching")
                .put("code", "currently_watching").put("category_type", "CurrentlyWatching").put("currently_watchings", JSONArray(items)))))
    }

    @Synchronized fun today(): JSONArray {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        return JSONArray(notifications.filter { !it.has("date") || it.optString("date") == day })
    }

    // video SMS
    @Synchronized fun smsCategories(parent: Int?) = JSONArray(smsCategories.filter {
        if (parent == null) !it.has("parent_id") || it.isNull("parent_id") else it.optInt("parent_id") == parent
    })

    @Synchronized fun smsContentIn(categoryIds: Set<Int>, u: User?) =
        smsContent.filter { it.first in categoryIds }.map { smsContentJson(it.second, u) }

    @Synchronized fun smsContentById(id: String, u: User?) = smsContent.firstOrNull { it.second.optString("id") == id }?.let { smsContentJson(it.second, u) }

    private fun smsContentJson(c: JSONObject, u: User?): JSONObject {
        val id = c.optString("id")
        return JSONObject(c.toString()).put("likes_count", likesCount("sms_message", id))
            .put("is_liked", if (liked(u, "sms_message", id)) 1 else 0).put("comments_count", commentsCount(id))
    }

    @Synchronized fun smsLiveStreams(categoryIds: Set<Int>?) =
        JSONArray(smsLiveStreams.filter { categoryIds == null || it.first in categoryIds }.map { it.second })

    // video SMS comments
    @Synchronized fun comments(contentId: String) = JSONArray(comments.filter { it.first == contentId }.map { it.second })
    @Synchronized fun commentsCount(contentId: String) = comments.count { it.first == contentId }
    @Synchronized fun addComment(u: User, contentId: String, body: String): JSONObject {
        val c = JSONObject().put("id", nextComment++).put("body", body).put("user_id", u.id).put("user", userJson(u))
            .put("posted_at", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date()))
        comments.add(contentId to c)
        return c
    }
    /** The content id the comment was on, or null when it is not this user's comment. */
    @Synchronized fun deleteComment(u: User, commentId: Int): String? {
        val found = comments.firstOrNull { it.second.optInt("id") == commentId && it.second.optInt("user_id") == u.id } ?: return null
        comments.remove(found)
        return found.first
    }

    // short links
    @Synchronized fun shorten(longLink: String): String {
        val code = shortLinks.entries.firstOrNull { it.value == longLink }?.key ?: (shortLinks.size + 1).toString(36)
        shortLinks[code] = longLink
        return code
    }
    @Synchronized fun longLink(code: String) = shortLinks[code]

    companion object { const val PAGE = 20 }
}
