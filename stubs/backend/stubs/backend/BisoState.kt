// Stand-in for the Biso social-video server (its state): follows, videos with likes, views, shares, reposts, hides and reports, comments, notifications, contacts and wallets, in memory, for the main server's users (same token); filled by the server's own calls and by a run or test through the methods below.
package stubs.backend

import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BisoState(private val main: BackendState) {

    class Video(val id: Int, val userId: Int, var title: String?, var description: String?, val repostOf: Int?) {
        var file: ByteArray? = null
        var visibility = "public"
        val createdAt = System.currentTimeMillis()
        var deleted = false
        val likes = LinkedHashSet<Int>()
        val views = LinkedHashSet<Int>()
        val hiddenBy = HashSet<Int>()
        var shares = 0
    }

    class Wallet {
        var balance = 0L
        val operations = ArrayList<JSONObject>()   // WalletOperation + "date" (yyyy-MM-dd), newest last
        val rewards = ArrayList<JSONObject>()      // WalletOperation + "reward_type" + "date"
    }

    var currency = "XAF"
    /** The reasons a post can be reported for, {title, type}, as getReportStatuses hands them out. */
    val reportStatuses = JSONArray()

    private val follows = LinkedHashSet<Pair<Int, Int>>()                 // follower, followed
    private val videos = LinkedHashMap<Int, Video>()
    private var nextVideo = 1
    private val comments = ArrayList<JSONObject>()                        // Comment with video_id
    private var nextComment = 1
    private val notifications = ArrayList<Pair<Int, JSONObject>>()        // to user id, Notification
    private var nextNotification = 1
    private val reports = ArrayList<JSONObject>()                         // {user_id, video_id, title, type}
    private val contacts = HashMap<Int, MutableList<JSONObject>>()        // owner id -> Contact (phone book entries)
    private var nextContact = 1
    private val wallets = HashMap<Int, Wallet>()
    private val settings = HashMap<Int, JSONObject>()                     // notification switches
    private val shares = ArrayList<Pair<Int, String>>()                   // user id, shared link

    // ---- loading and reading (a run or test) ----

    /** Another Biso user: the profile fields (nick_name, full_name, ...) are stored on the main server's user. */
    @Synchronized fun addUser(phone: String, profile: JSONObject = JSONObject()): BackendState.User {
        val u = main.addUser(phone)
        for (k in profile.keys()) u.profile.put(k, profile.get(k))
        return u
    }

    /** A video posted by that user, as the upload would have stored it. */
    @Synchronized fun addVideo(u: BackendState.User, title: String?, description: String? = null): Video =
        Video(nextVideo++, u.id, title, description, null).also { videos[it.id] = it }

    @Synchronized fun video(id: Int): Video? = videos[id]
    @Synchronized fun videosOf(userId: Int) = videos.values.filter { it.userId == userId && !it.deleted }
    @Synchronized fun follows(follower: Int, followed: Int) = (follower to followed) in follows
    @Synchronized fun reports(): List<JSONObject> = ArrayList(reports)
    @Synchronized fun notificationsOf(userId: Int) = notifications.filter { it.first == userId }.map { it.second }
    @Synchronized fun contactsOf(userId: Int): List<JSONObject> = ArrayList(contacts[userId].orEmpty())
    @Synchronized fun wallet(userId: Int) = wallets.getOrPut(userId) { Wallet() }

    /** A reward of type activations, installs or views earned on date (yyyy-MM-dd): it credits the wallet. */
    @Synchronized fun addReward(userId: Int, type: String, amount: Long, date: String) {
        val w = wallet(userId)
        w.balance += amount
        val op = operation("reward", amount, date)
        w.operations.add(op)
        w.rewards.add(JSONObject(op.toString()).put("reward_type", type))
    }

    // ---- users ----

    private fun now() = System.currentTimeMillis()
    private fun iso(t: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(t))
    private fun day(t: Long) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(t))
    private fun userById(id: Int) = main.users().firstOrNull { it.id == id }
    private fun nick(u: BackendState.User) = u.profile.optString("nick_name")

    /** The Biso User of u as viewer sees it (is_followed by viewer, counters). */
    @Synchronized fun userJson(u: BackendState.User, viewer: BackendState.User?): JSONObject {
        val own = videosOf(u.id)
        return JSONObject().put("id", u.id)
            .put("is_followed", viewer != null && follows(viewer.id, u.id))
            .put("tnn_user", main.userJson(u))
            .put("videos_cnt", own.size.toString())
            .put("likes_cnt", own.sumOf { it.likes.size }).put("views_cnt", own.sumOf { it.views.size })
            .put("comment_cnt", comments.count { c -> own.any { it.id == c.optInt("video_id") } })
            .put("followers_count", follows.count { it.second == u.id })
            .put("following_count", follows.count { it.first == u.id })
            .put("shares_cnt", own.sumOf { it.shares })
    }

    @Synchronized fun userJson(id: Int, viewer: BackendState.User?) = userById(id)?.let { userJson(it, viewer) }

    /** The users whose nick name, full name or number contains term. */
    @Synchronized fun searchUsers(term: String, viewer: BackendState.User): List<JSONObject> {
        val t = term.trim().lowercase()
        return main.users().filter { u ->
            t.isNotEmpty() && listOf(nick(u), u.profile.optString("full_name"), u.phone).any { it.lowercase().contains(t) }
        }.map { userJson(it, viewer) }
    }

    /** Every user with at least one follower or video, most followed first; the viewer left out. */
    @Synchronized fun topUsers(viewer: BackendState.User) = main.users()
        .filter { it.id != viewer.id && (follows.any { f -> f.second == it.id } || videosOf(it.id).isNotEmpty()) }
        .sortedByDescending { u -> follows.count { it.second == u.id } }
        .map { userJson(it, viewer) }

    /** False when there is no such user or it is the follower itself. */
    @Synchronized fun follow(follower: BackendState.User, followedId: Int, on: Boolean): Boolean {
        if (followedId == follower.id || userById(followedId) == null) return false
        if (on) {
            if (follows.add(follower.id to followedId)) notify(followedId, "follow", follower)
        } else follows.remove(follower.id to followedId)
        return true
    }

    @Synchronized fun followers(userId: Int, viewer: BackendState.User, search: String?) = follows.filter { it.second == userId }
        .mapNotNull { f -> userById(f.first)?.takeIf { matches(it, search) }?.let { JSONObject().put("user_id", it.id).put("user", userJson(it, viewer)) } }

    @Synchronized fun following(userId: Int, viewer: BackendState.User, search: String?) = follows.filter { it.first == userId }
        .mapNotNull { f -> userById(f.second)?.takeIf { matches(it, search) }?.let { JSONObject().put("follower_id", it.id).put("user", userJson(it, viewer)) } }

    private fun matches(u: BackendState.User, search: String?) = search.isNullOrBlank() ||
        listOf(nick(u), u.profile.optString("full_name")).any { it.lowercase().contains(search.trim().lowercase()) }

    @Synchronized fun shareLink(u: BackendState.User, link: String): String { shares.add(u.id to link); return link }

    // ---- videos ----

    @Synchronized fun upload(u: BackendState.User, title: String?, description: String?, visibility: String?, file: ByteArray): Video {
        val v = addVideo(u, title, description)
        v.file = file
        if (visibility != null) v.visibility = visibility
        follows.filter { it.second == u.id }.forEach { notify(it.first, "post", u, v) }
        mentions(v.title + " " + v.description).forEach { notify(it.id, "mentionVideo", u, v) }
        return v
    }

    /** The feed as viewer sees it: live videos it did not hide, newest first, filtered by text or hashtag. */
    @Synchronized fun feed(viewer: BackendState.User, search: String?, tag: String?, baseUrl: String) = videos.values.reversed()
        .filter { !it.deleted && viewer.id !in it.hiddenBy && userById(it.userId) != null }
        .filter { v -> search.isNullOrBlank() || listOf(v.title, v.description).any { it?.lowercase()?.contains(search.trim().lowercase()) == true } }
        .filter { v -> tag.isNullOrBlank() || hashtags(v).any { it.equals(tag.trim().removePrefix("#"), true) } }
        .map { videoJson(it, viewer, baseUrl) }

    @Synchronized fun userVideos(userId: Int, viewer: BackendState.User, baseUrl: String) =
        videos.values.reversed().filter { it.userId == userId && !it.deleted }.map { videoJson(it, viewer, baseUrl) }

    private fun hashtags(v: Video) = Regex("#(\\w+)").findAll("${v.title.orEmpty()} ${v.description.orEmpty()}").map { it.groupValues[1] }.distinct().toList()
    private fun mentions(text: String) = Regex("@(\\w+)").findAll(text).mapNotNull { m -> main.users().firstOrNull { nick(it) == m.groupValues[1] } }.distinct().toList()

    /** The hashtags of live videos whose name contains term, each once. */
    @Synchronized fun searchTags(term: String): List<JSONObject> {
        val all = videos.values.filter { !it.deleted }.flatMap { hashtags(it) }.distinctBy { it.lowercase() }
        return all.filter { term.isNotBlank() && it.lowercase().contains(term.trim().removePrefix("#").lowercase()) }
            .map { JSONObject().put("id", all.indexOf(it) + 1).put("name", it) }
    }

    @Synchronized fun videoJson(v: Video, viewer: BackendState.User?, baseUrl: String): JSONObject {
        val owner = userById(v.userId)
        val url = if (v.file != null) "$baseUrl/api/video/${v.id}/file" else JSONObject.NULL
        return JSONObject().put("id", v.id).put("user_id", v.userId).put("title", v.title ?: JSONObject.NULL)
            .put("description", v.description ?: JSONObject.NULL).put("url", url).put("thumbnails", JSONArray())
            .put("available_urls", if (v.file != null) JSONObject().put("hls", url) else JSONObject.NULL)
            .put("likes_count", v.likes.size).put("views_count", v.views.size)
            .put("comments_count", comments.count { it.optInt("video_id") == v.id })
            .put("user_liked_it", viewer != null && viewer.id in v.likes).put("user_viewed_it", viewer != null && viewer.id in v.views)
            .put("mention_users", JSONArray(mentions("${v.title} ${v.description}").map { userJson(it, viewer) }))
            .put("mention_hashtags", JSONArray(hashtags(v).map { JSONObject().put("name", it) }))
            .put("user", owner?.let { userJson(it, viewer) } ?: JSONObject.NULL)
            .put("repost_video", v.repostOf?.let { videos[it] }?.let { videoJson(it, viewer, baseUrl) } ?: JSONObject.NULL)
            .put("unix_created_at", v.createdAt / 1000)
    }

    /** True when the like was added, false when it was taken back. */
    @Synchronized fun toggleLike(u: BackendState.User, v: Video): Boolean {
        if (v.likes.remove(u.id)) return false
        v.likes.add(u.id)
        if (v.userId != u.id) notify(v.userId, "like", u, v)
        return true
    }

    @Synchronized fun view(u: BackendState.User, v: Video) { v.views.add(u.id) }
    @Synchronized fun hide(u: BackendState.User, v: Video) { v.hiddenBy.add(u.id) }
    @Synchronized fun share(v: Video) { v.shares++ }

    /** The owner deletes a video; anyone else's delete hides it from them (the feed's "hide" of another's post sends a delete). */
    @Synchronized fun delete(u: BackendState.User, v: Video) {
        if (v.userId == u.id) v.deleted = true else v.hiddenBy.add(u.id)
    }

    @Synchronized fun repost(u: BackendState.User, v: Video, description: String?): Video {
        val r = Video(nextVideo++, u.id, v.title, description, v.repostOf ?: v.id).also { videos[it.id] = it }
        if (v.userId != u.id) notify(v.userId, "repost_video", u, r)
        return r
    }

    @Synchronized fun update(u: BackendState.User, v: Video, title: String?, description: String?, visibility: String?): Boolean {
        if (v.userId != u.id) return false
        if (title != null) v.title = title
        if (description != null) v.description = description
        if (visibility != null) v.visibility = visibility
        return true
    }

    @Synchronized fun likers(v: Video, viewer: BackendState.User) = v.likes.mapNotNull { userJson(it, viewer) }
    @Synchronized fun viewers(v: Video, viewer: BackendState.User) = v.views.mapNotNull { userJson(it, viewer) }

    /** Null when the status is not one of reportStatuses. */
    @Synchronized fun report(u: BackendState.User, v: Video, title: String, type: String): JSONObject? {
        if ((0 until reportStatuses.length()).none { reportStatuses.getJSONObject(it).optString("type") == type }) return null
        val r = JSONObject().put("id", reports.size + 1).put("user_id", u.id).put("video_id", v.id).put("title", title).put("type", type)
        reports.add(r)
        return r
    }

    // ---- comments ----

    @Synchronized fun comments(v: Video, viewer: BackendState.User) =
        comments.filter { it.optInt("video_id") == v.id }.reversed().map { commentJson(it, viewer) }

    private fun commentJson(c: JSONObject, viewer: BackendState.User?) =
        JSONObject(c.toString()).put("user", userJson(c.getInt("user_id"), viewer) ?: JSONObject.NULL)

    @Synchronized fun addComment(u: BackendState.User, v: Video, text: String): JSONObject {
        val t = now()
        val c = JSONObject().put("id", nextComment++).put("video_id", v.id).put("user_id", u.id).put("comment", text)
            .put("created_at", iso(t)).put("updated_at", iso(t)).put("unix_created_at", t / 1000).put("unix_updated_at", t / 1000)
        comments.add(c)
        if (v.userId != u.id) notify(v.userId, "comment", u, v, c)
        mentions(text).filter { it.id != u.id }.forEach { notify(it.id, "mentionComment", u, v, c) }
        return commentJson(c, u)
    }

    /** Null when there is no such comment on v or it is not u's. */
    @Synchronized fun editComment(u: BackendState.User, v: Video, id: Int, text: String): JSONObject? {
        val c = comments.firstOrNull { it.optInt("id") == id && it.optInt("video_id") == v.id && it.optInt("user_id") == u.id } ?: return null
        val t = now()
        c.put("comment", text).put("updated_at", iso(t)).put("unix_updated_at", t / 1000)
        return commentJson(c, u)
    }

    /** The author or the video's owner deletes a comment. */
    @Synchronized fun deleteComment(u: BackendState.User, v: Video, id: Int) =
        comments.removeIf { it.optInt("id") == id && it.optInt("video_id") == v.id && (it.optInt("user_id") == u.id || v.userId == u.id) }

    // ---- notifications ----

    private fun notify(to: Int, type: String, from: BackendState.User, v: Video? = null, comment: JSONObject? = null) {
        val key = mapOf("post" to "post", "like" to "like", "follow" to "follow", "comment" to "comment", "repost_video" to "post",
            "mentionVideo" to "mention_video", "mentionComment" to "mention_comment")[type]
        val switches = settings(to)
        if (!switches.optBoolean("all", true) || (key != null && !switches.optBoolean(key, true))) return
        val t = now()
        notifications.add(to to JSONObject().put("id", nextNotification++).put("type", type).put("is_read", false)
            .put("created_at", iso(t)).put("updated_at", iso(t)).put("unix_updated_at", t / 1000)
            .put("user_id", from.id).put("video_id", v?.id ?: JSONObject.NULL).put("comment", comment ?: JSONObject.NULL))
    }

    /** Newest first, with the sender and video as viewer sees them now. */
    @Synchronized fun notifications(viewer: BackendState.User, baseUrl: String) = notifications.filter { it.first == viewer.id }.reversed().map { (_, n) ->
        val out = JSONObject(n.toString())
        out.put("user", userJson(n.getInt("user_id"), viewer) ?: JSONObject.NULL)
        out.put("video", (n.opt("video_id") as? Int)?.let { videos[it] }?.let { videoJson(it, viewer, baseUrl) } ?: JSONObject.NULL)
        out
    }

    @Synchronized fun unread(u: BackendState.User) = notifications.count { it.first == u.id && !it.second.optBoolean("is_read") }

    /** No ids means all of the user's notifications. */
    @Synchronized fun read(u: BackendState.User, ids: Set<Int>) = notifications
        .filter { it.first == u.id && (ids.isEmpty() || it.second.optInt("id") in ids) }.forEach { it.second.put("is_read", true) }

    @Synchronized fun clear(u: BackendState.User, ids: Set<Int>) =
        notifications.removeIf { it.first == u.id && (ids.isEmpty() || it.second.optInt("id") in ids) }

    @Synchronized fun settings(userId: Int): JSONObject = settings.getOrPut(userId) {
        JSONObject().apply { listOf("all", "like", "post", "follow", "comment", "mention_video", "mention_comment").forEach { put(it, true) } }
    }

    @Synchronized fun changeSettings(u: BackendState.User, body: JSONObject) {
        val s = settings(u.id)
        for (k in body.keys()) if (s.has(k) && !body.isNull(k)) s.put(k, body.getBoolean(k))
    }

    // ---- contacts ----

    /** Digits only, the last 9: "+225 07 01 02 03 04", "0701020304" and "225701020304" match alike. */
    fun numberKey(number: String) = number.filter { it.isDigit() }.takeLast(9)

    @Synchronized fun userByNumber(number: String) =
        numberKey(number).takeIf { it.length >= 6 }?.let { k -> main.users().firstOrNull { numberKey(it.phone) == k } }

    /** Stores the phone book entries, each once by android id (or number), tied to the Biso user with that number. */
    @Synchronized fun addContacts(u: BackendState.User, entries: List<JSONObject>) {
        val list = contacts.getOrPut(u.id) { ArrayList() }
        for (e in entries) {
            val number = e.optString("mn")
            if (number.isBlank()) continue
            val androidId = e.optString("id")
            list.removeIf { (androidId.isNotEmpty() && it.optString("android_id") == androidId) || numberKey(it.optString("mobile_number")) == numberKey(number) }
            list.add(JSONObject().put("id", nextContact++).put("user_id", u.id).put("mobile_number", number)
                .put("full_name", e.optString("fn")).put("android_id", androidId).put("is_invited", false).put("processed", true)
                .put("created_at", iso(now())).put("unix_created_at", now() / 1000))
        }
    }

    @Synchronized fun contacts(u: BackendState.User, search: String?, onlyUsers: Boolean) = contacts[u.id].orEmpty()
        .filter { c -> search.isNullOrBlank() || listOf(c.optString("full_name"), c.optString("mobile_number")).any { it.lowercase().contains(search.trim().lowercase()) } }
        .mapNotNull { c ->
            val other = userByNumber(c.optString("mobile_number"))?.takeIf { it.id != u.id }
            if (onlyUsers && other == null) null
            else JSONObject(c.toString()).put("contact_user_id", other?.id ?: JSONObject.NULL)
                .put("contact_user_info", other?.let { main.userJson(it) } ?: JSONObject.NULL)
                .put("nick_name", other?.profile?.optString("nick_name") ?: JSONObject.NULL)
                .put("photo", other?.profile?.optString("photo_thumb", null) ?: JSONObject.NULL)
        }

    /** Biso users in u's phone book that u does not follow yet. */
    @Synchronized fun suggested(u: BackendState.User, search: String?) = contacts(u, search, true)
        .mapNotNull { c -> c.optInt("contact_user_id").takeIf { !follows(u.id, it) } }.distinct().mapNotNull { userJson(it, u) }

    // ---- wallet ----

    private fun operation(type: String, amount: Long, date: String) =
        JSONObject().put("id", wallets.values.sumOf { it.operations.size } + 1).put("type", type).put("amount", amount)
            .put("currency", currency).put("unix_created_at", SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)!!.time / 1000).put("date", date)

    private fun inRange(op: JSONObject, start: String?, end: String?) =
        (start.isNullOrBlank() || op.optString("date") >= start) && (end.isNullOrBlank() || op.optString("date") <= end)

    @Synchronized fun history(u: BackendState.User, start: String?, end: String?) =
        wallet(u.id).operations.filter { inRange(it, start, end) }.reversed()

    @Synchronized fun rewards(u: BackendState.User, type: String, start: String?, end: String?) =
        wallet(u.id).rewards.filter { it.optString("reward_type") == type && inRange(it, start, end) }.reversed()

    /** False (nothing taken) when the amount is not positive or above the balance. */
    @Synchronized fun withdraw(u: BackendState.User, amount: Long, type: String = "withdraw"): Boolean {
        val w = wallet(u.id)
        if (amount <= 0 || amount > w.balance) return false
        w.balance -= amount
        w.operations.add(operation(type, -amount, day(now())))
        return true
    }
}
