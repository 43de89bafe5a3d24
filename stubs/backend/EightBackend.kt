/*
 * Answers HTTP requests from JSON state that is read once from the seed file and then changed only
 * in memory, so nothing is kept after the process ends. The init block registers each route as a
 * method, a full-match path regex and a handler, and answer takes the first registered route that
 * matches. A fixed path such as artists/indie must therefore come before the artists/([^/]+)
 * pattern, which would also match it. Each handler gets a Call with the regex groups, the decoded
 * query, the JSON body and the user id that its bearer token maps to. A handler returns either a
 * value for Gson to write or WAV bytes. An ApiError becomes its own status code and any other
 * exception becomes a 400, both with a message body. Episode audio addresses are rewritten to this
 * server only after start has set base.
 */
package backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Stands in for the app's back end: the `*.example` hosts behind the Retrofit services of
 * app.api.service, app.network and network, which can't be had. One JDK HTTP server on
 * 127.0.0.1 serves the paths those interfaces declare, from in-memory state seeded from
 * eight-backend.json beside this file. The first path segment is the original host (see
 * RetrofitProvider.backendUrl) and a "prod" segment after it is the hosts' own prefix; both are
 * dropped before routing, so a public host and its signed-in twin serve the same data.
 * Errors answer with {"message": ...}, as the app's ErrorResponse reads them.
 */
class EightBackend(seed: File = File("stubs/backend/eight-backend.json")) {

    private class ApiError(val code: Int, message: String) : Exception(message)

    private class Call(val groups: List<String>, val query: Map<String, String>, val body: JsonObject, val userId: String?, val raw: ByteArray = ByteArray(0))

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val data = JsonParser.parseString(seed.readText()).asJsonObject
    private val users = byId("users")
    private val shows = byId("shows")
    private val episodes = byId("episodes", "songId")
    private val comments = byId("comments")
    private val plans = byId("plans")
    private val shorts = byId("shorts")
    private val subscriptions = byId("subscriptions")
    private val tokens = HashMap<String, String>()
    private val notifications = ArrayList<JsonObject>().apply { data.getAsJsonArray("notifications")?.forEach { add(it.asJsonObject) } }
    private val otps = HashMap<String, String>()
    private val paidPurchases = HashSet<Pair<String, String>>()
    private val random = SecureRandom()
    private val rewardItems = HashMap<String, ArrayList<JsonObject>>()
    private val stations = ArrayList(data.getAsJsonArray("stations")?.map { it.asJsonObject } ?: emptyList())
    private val events = byId("events")
    private val participants = ArrayList(data.getAsJsonArray("participants")?.map { it.asJsonObject } ?: emptyList())

    /** Event entries' audio files by their address. */
    private val audios = HashMap<String, ByteArray>()

    /** This server's address once started: the episodes' audio hosts are answered under it. */
    private var base: String? = null

    /** Withdrawal requests, in the order they came, each with the requesting user's id. */
    val withdrawals = ArrayList<JsonObject>()

    /** Reports of users and comments, in the order they came. */
    val reports = ArrayList<JsonObject>()

    private val routes = ArrayList<Triple<String, Regex, (Call) -> Any?>>()
    private var server: HttpServer? = null

    init {
        users.values.forEach { u -> u.remove("token")?.let { tokens[it.asString] = u.str("id")!! } }
        route("GET", "app/version") { data["appVersion"] }

        route("GET", "stations") { c ->
            val size = limit(c)
            stations.filter { it.getAsJsonObject("owner")?.str("id") == c.query["ownerId"] }.drop((c.query["page"]?.toInt() ?: 0) * size).take(size)
        }
        route("POST", "stations") { c ->
            val u = me(c)
            c.body.deepCopy().apply {
                add("owner", JsonObject().apply { listOf("id", "firstName", "lastName", "avatar").forEach { k -> u.get(k)?.let { add(k, it) } } })
                stations += this
            }
        }
        route("PUT", "events/([^/]+)/audio") { c ->
            me(c); event(c.groups[0])
            if (c.raw.isEmpty()) throw ApiError(400, "No audio")
            val id = "events/${c.groups[0]}/audio/${UUID.randomUUID()}"
            audios[id] = c.raw
            mapOf("isSuccess" to true, "dataId" to id)
        }
        route("POST", "events/([^/]+)/register") { c ->
            val u = me(c); val eventId = event(c.groups[0]).str("id")
            if (participants.any { it.str("eventId") == eventId && it.str("userId") == u.str("id") }) throw ApiError(409, "You are already registered for this event")
            participants += c.body.deepCopy().apply {
                addProperty("id", UUID.randomUUID().toString()); addProperty("eventId", eventId); addProperty("userId", u.str("id"))
                add("votes", JsonArray()); addProperty("created", System.currentTimeMillis())
            }
            success()
        }
        route("GET", "events/([^/]+)/participants") { c ->
            val eventId = event(c.groups[0]).str("id")
            participants.filter { it.str("eventId") == eventId && (c.query["category"] == null || it.str("category") == c.query["category"]) }
                .sortedByDescending { ids(it, "votes").size }
        }
        route("POST", "events/([^/]+)/participants/([^/]+)/vote") { c ->
            val u = me(c)
            val p = participants.firstOrNull { it.str("eventId") == c.groups[0] && it.str("id") == c.groups[1] } ?: throw ApiError(404, "Contestant not found")
            if (ids(p, "votes").contains(u.str("id"))) throw ApiError(409, "You have already voted for this contestant")
            p.getAsJsonArray("votes").add(u.str("id"))
            success()
        }

        route("GET", "artists/indie") { c -> page(episodes.values.filter { users[it.str("artistId")]?.has("indieArtistDetails") == true }, c) { episode(it, c.userId) } }
        route("GET", "artists/([^/]+)") { c -> artist(user(c.groups[0]), c) }
        route("GET", "artists/([^/]+)/songs") { c -> page(episodes.values.filter { it.str("artistId") == c.groups[0] }, c) { episode(it, c.userId) } }

        route("GET", "home/sections") { data["sections"] }
        route("GET", "shows/heroes") { shows.values.filter { it.bool("featured") } }
        route("GET", "shows/heroes/podcasts") { shows.values.filter { it.bool("featured") && it.str("type") == "PODCAST" } }
        route("GET", "shows/podcasts") { shows.values.filter { it.str("type") == "PODCAST" } }
        route("GET", "shows/podcasts/trending") { c ->
            shows.values.filter { it.str("type") == "PODCAST" }.sortedByDescending { it.int("streams") }.drop(c.query["offset"]?.toInt() ?: 0).take(limit(c))
        }
        route("GET", "shows/trending") { c -> page(shows.values.sortedByDescending { it.int("streams") }, c) { it } }
        route("GET", "shows/more-like-this") { c ->
            mapOf("data" to mapOf("list" to shows.values.filter { it.str("id") != c.query["id"] && ids(it, "genre").contains(c.query["genre"]) }))
        }
        route("GET", "shows/([^/]+)") { c -> show(c.groups[0]) }
        route("GET", "shows/([^/]+)/episodes") { c ->
            val list = episodesOf(c.groups[0])
            page(if (c.query["sort"].equals("desc", true)) list.reversed() else list, c) { episode(it, c.userId) }
        }
        route("GET", "shows/([^/]+)/episodes/next") { c ->
            episodesOf(c.groups[0]).drop(c.query["offset"]?.toInt() ?: 0).take(limit(c)).map { episode(it, c.userId) }
        }
        route("GET", "shows/([^/]+)/audios") { c -> episodesOf(c.groups[0]).map { episode(it, c.userId) } }
        route("POST", "shows/(subscribe|unsubscribe)") { c ->
            val id = show(c.body.str("id")).str("id")!!
            val u = me(c)
            val subscribed = ids(u, "subscribed").toMutableSet()
            if (c.groups[0] == "subscribe") subscribed += id else subscribed -= id
            u.add("subscribed", gson.toJsonTree(subscribed))
            mapOf("subscribers" to users.values.count { ids(it, "subscribed").contains(id) })
        }
        route("POST", "shows/rate") { c ->
            val s = show(c.body.str("seriesId"))
            val ratings = s.getAsJsonObject("ratings") ?: JsonObject().also { s.add("ratings", it) }
            ratings.addProperty(me(c).str("id")!!, c.body.int("review"))
            val values = ratings.entrySet().map { it.value.asInt }
            s.addProperty("review", Math.round(values.average()).toInt())
            s.addProperty("reviewersCount", values.size)
            mapOf("review" to s.int("review"), "reviewersCount" to values.size, "userRating" to c.body.int("review"))
        }
        route("GET", "shows/([^/]+)/contents") { c ->
            (page(episodesOf(c.groups[0]), c) { episode(it, c.userId) } as JsonObject)["Items"]
        }
        route("GET", "shows/([^/]+)/subscribed") { c ->
            mapOf("isSubscribed" to ids(me(c), "subscribed").contains(show(c.groups[0]).str("id")))
        }
        route("GET", "shows/([^/]+)/participants") { c -> ids(show(c.groups[0]), "participants").map { artist(user(it), c) } }
        // Leaving a show offers the others of its genres.
        route("GET", "shows/([^/]+)/back-press") { c ->
            val s = show(c.groups[0])
            val others = shows.values.filter { it !== s && ids(it, "genre").any { g -> g in ids(s, "genre") } }
            if (others.isEmpty()) throw ApiError(404, "No recommendations")
            mapOf("id" to s.str("id"), "title" to "More like ${s.str("name")}", "publishContent" to others)
        }
        route("GET", "episodes/([^/]+)") { c -> episode(episodes[c.groups[0]] ?: throw ApiError(404, "Episode not found"), c.userId) }
        // an episode's audio (its CDN's address, see [episode]): silence as long as the episode, a minute at least
        route("GET", "audio/([^/]+)\\.wav") { c -> silence(maxOf(60, (episodes[c.groups[0]] ?: throw ApiError(404, "Episode not found")).int("duration"))) }

        route("GET", "shorts") { c -> page(shorts.values.toList(), c) { it } }
        route("POST", "shorts/([^/]+)/streams") { c ->
            val short = shorts[c.groups[0]] ?: throw ApiError(404, "Short not found")
            short.addProperty("streams", short.int("streams") + 1)
            mapOf("streams" to short.int("streams"))
        }
        route("GET", "json/([^/]+)") { c ->
            data.getAsJsonArray("ipLocations").map { it.asJsonObject }.firstOrNull { c.groups[0].startsWith(it.str("prefix")!!) }
                ?.deepCopy()?.apply { remove("prefix") } ?: JsonObject()
        }

        route("GET", "search") { c ->
            val q = c.query["q"].orEmpty()
            mapOf(
                "users" to users.values.filter { matches(it, q, "firstName", "lastName", "alias") }.map { mapOf("_source" to view(it, c)) },
                "shows" to shows.values.filter { matches(it, q, "name", "about") }.map { mapOf("_source" to it) },
                "episodes" to episodes.values.filter { matches(it, q, "name", "about") }.map { mapOf("_source" to episode(it, c.userId)) }
            )
        }
        // one list of the type asked for ("Shows", "Episodes" or "People"), a page at a time
        route("GET", "search/content") { c ->
            val category = c.query["category"]
            val q = c.query["q"].orEmpty()
            val found = when (c.query["type"]) {
                "Episodes" -> episodes.values.filter { matches(it, q, "name", "about") }.map { episode(it, c.userId) }
                "People" -> users.values.filter { matches(it, q, "firstName", "lastName", "alias") }.map { view(it, c) }
                // a tag's See all asks for its category's shows with no query
                else -> shows.values.filter { category != null && q.isBlank() || matches(it, q, "name", "about") }
                    .filter { category == null || category.equals("all", true) || ids(it, "genre").contains(category) }
            }
            found.drop((c.query["page"]?.toInt() ?: 0) * limit(c)).take(limit(c)).map { mapOf("_source" to it) }
        }
        route("GET", "search/category") { c -> episodes.values.filter { ids(it, "genre").contains(c.query["genre"]) }.map { episode(it, c.userId) } }
        // ids: those the app already holds ("null" for none); the rest, most searched shows first
        route("GET", "search/trending-results") { c ->
            val held = c.query["ids"].orEmpty().split(Regex("[\\[\\],\\s]+"))
            episodes.values.filter { it.str("songId") !in held }.sortedByDescending { show(it.str("showId")).int("hits") }.map { episode(it, c.userId) }
        }
        route("GET", "search/tags") { data["tags"] }
        route("GET", "search/trending") { c ->
            data["tags"].asJsonArray.map { it.asJsonObject }.map { t ->
                val found = shows.values.filter { ids(it, "genre").contains(t.str("value")) }.sortedByDescending { it.int("hits") }
                mapOf("id" to t.str("value"), "title" to t.str("name"), "contents" to found, "hits" to found.sumOf { it.int("hits") })
            }.filter { (it["contents"] as List<*>).isNotEmpty() }.sortedByDescending { it["hits"] as Int }.take(limit(c))
        }
        route("POST", "search/hits/([^/]+)") { c ->
            show(c.groups[0]).let { it.addProperty("hits", it.int("hits") + 1) }
            success()
        }

        route("GET", "comments/([^/]+)") { c ->
            val list = comments.values.filter { it.str("parentId") == c.groups[0] }
            val sorted = when (c.query["filter"]?.lowercase()) {
                "top" -> list.sortedByDescending { ids(it, "likedBy").size }
                "oldest" -> list.sortedBy { it.long("created") }
                else -> list.sortedByDescending { it.long("created") }
            }
            page(sorted, c) { comment(it, c.userId) }
        }
        route("POST", "comments/notification") { c ->
            val levels = mapOf("masterData" to "masterId", "parentData" to "parentId", "childData" to "childId")
            mapOf("contentData" to show(c.body.str("publishedContentId"))) +
                levels.mapValues { (_, key) -> c.body.str(key)?.let { id -> comment(comments[id] ?: throw ApiError(404, "Comment not found"), c.userId) } }
        }
        route("POST", "comments/([^/]+)") { c ->
            val message = c.body.str("message")
            if (message.isNullOrBlank()) throw ApiError(400, "Comment is empty")
            val id = c.body.str("id") ?: UUID.randomUUID().toString()
            val saved = JsonObject().apply {
                addProperty("id", id); addProperty("parentId", c.body.str("parentId")); addProperty("message", message)
                addProperty("type", c.body.str("type") ?: "TEXT"); addProperty("userId", me(c).str("id"))
                addProperty("created", System.currentTimeMillis()); add("likedBy", JsonArray())
            }
            comments[id] = saved
            shows[c.body.str("parentId")]?.let { it.addProperty("comments", it.int("comments") + 1) }
            comment(saved, c.userId)
        }
        route("POST", "likes/(like|unlike)") { c ->
            val target = comments[c.body.str("id")] ?: episodes[c.body.str("id")] ?: throw ApiError(404, "Comment not found")
            val likedBy = ids(target, "likedBy").toMutableSet()
            if (c.groups[0] == "like") likedBy += me(c).str("id")!! else likedBy -= me(c).str("id")!!
            target.add("likedBy", gson.toJsonTree(likedBy))
            mapOf("likes" to likedBy.size)
        }
        route("POST", "comments/([^/]+)/action") { c ->
            val target = comments[c.body.str("id")] ?: throw ApiError(404, "Comment not found")
            val userId = me(c).str("id")
            if (target.str("userId") == userId) {
                comments.values.removeIf { it === target || it.str("parentId") == target.str("id") }
            } else {
                reports += JsonObject().apply { addProperty("reporter", userId); addProperty("commentId", target.str("id")) }
            }
            success()
        }
        // The caller's own comment or reply, with its replies; answers what its parent has left.
        route("POST", "comments/(comment|reply)/delete") { c ->
            val target = comments[c.body.str("id")] ?: throw ApiError(404, "Comment not found")
            if (target.str("userId") != me(c).str("id")) throw ApiError(403, "You can delete only your own comments")
            comments.values.removeIf { it === target || it.str("parentId") == target.str("id") }
            shows[target.str("parentId")]?.let { it.addProperty("comments", it.int("comments") - 1) }
            val left = comments.values.count { it.str("parentId") == target.str("parentId") }
            mapOf((if (c.groups[0] == "comment") "comments" else "replies") to left)
        }
        route("POST", "comments/([^/]+)/count") { c ->
            mapOf(
                "comments" to comments.values.count { it.str("parentId") == c.body.str("parentId") },
                "replies" to comments.values.count { it.str("parentId") == c.body.str("id") }
            )
        }

        route("GET", "users/me") { c -> view(me(c), c, full = true) }
        route("PUT", "users/me") { c ->
            val u = me(c)
            c.body.str("firstName")?.let { u.addProperty("firstName", it); u.addProperty("isEditable", false) }
            listOf("lastName", "alias", "bio", "avatar").forEach { u.add(it, c.body[it] ?: JsonNull.INSTANCE) }
            success()
        }
        route("PUT", "users/me/misc") { c -> copyGiven(c.body, me(c)); JsonObject() }
        route("POST", "users/register") { c ->
            copyGiven(c.body, me(c).apply { addProperty("isRegistered", true) })
            JsonObject()
        }
        route("GET", "users/me/library") { c ->
            page(ids(me(c), "subscribed").map { show(it) }, c) { it }
        }
        route("GET", "users/me/continue-listening") { c -> ids(me(c), "continueListening").map { show(it) } }
        route("GET", "users/([^/]+)") { c -> artist(user(c.groups[0]), c) }
        route("GET", "users/([^/]+)/followers") { c ->
            val id = user(c.groups[0]).str("id")
            page(users.values.filter { ids(it, "following").contains(id) }, c) { view(it, c) }
        }
        route("GET", "users/([^/]+)/following") { c -> page(ids(user(c.groups[0]), "following").map { user(it) }, c) { view(it, c) } }
        route("GET", "users/([^/]+)/follow-status") { c -> ids(me(c), "following").contains(user(c.groups[0]).str("id")) }
        route("GET", "users/([^/]+)/continue-listening") { c -> ids(user(c.groups[0]), "continueListening").map { show(it) } }
        route("POST", "users/(follow|unfollow)") { c ->
            val target = user(c.body.str("id"))
            val u = me(c)
            if (target === u) throw ApiError(400, "You cannot follow yourself")
            val following = ids(u, "following").toMutableSet()
            if (c.groups[0] == "follow") following += target.str("id")!! else following -= target.str("id")!!
            u.add("following", gson.toJsonTree(following))
            // the in-app list's type for a row about another user: its tap opens that user's profile
            if (c.groups[0] == "follow") notify(target, "CHANNEL_INVITATION_ACCEPTED", "${u.str("firstName")} started following you", u)
            mapOf("followers" to followers(target))
        }
        // the cold start's two steps: the shows' languages, then their genres
        route("GET", "recommendations") {
            listOf("language", "genre").map { key ->
                mapOf("listOfRecommendations" to shows.values.flatMap { ids(it, key) }.distinct().map { mapOf("title" to it, "coreGenre" to listOf(it)) })
            }
        }
        route("GET", "notifications/in-app") { c ->
            page(notifications.filter { it.str("to") == me(c).str("id") }.reversed(), c) { it }
        }
        route("GET", "users/me/notification-status") { c ->
            mapOf("allowNotificationPrompt" to (me(c).get("allowNotificationPrompt")?.asBoolean ?: true),
                "notificationPromptStage" to me(c).int("notificationPromptStage"))
        }
        route("PUT", "users/me/notification-status") { c -> copyGiven(c.body, me(c)); success() }
        route("POST", "users/report") { c ->
            user(c.body.str("reportee"))
            reports += c.body.deepCopy().apply { addProperty("reporter", me(c).str("id")) }
            success()
        }
        route("POST", "users/login") { c ->
            val u = byPhone(c.body.str("phone") ?: throw ApiError(400, "Phone number is required"))
            u.addProperty("firebaseClientId", c.body.str("id"))
            view(u, c, full = true).apply { addProperty("token", issueToken(u)) }
        }
        route("POST", "users/email-check") { c ->
            val u = users.values.firstOrNull { it.str("email").equals(c.body.str("email"), true) && it.bool("isRegistered") }
            if (u == null) mapOf("isRegistered" to false) else signedIn(u, c)
        }

        route("POST", "otp/send") { c ->
            val phone = c.body.str("phone")
            if (phone == null || !phone.matches(Regex("\\+?[0-9]{10,13}"))) throw ApiError(400, "Invalid phone number")
            otps[phone] = String.format("%06d", random.nextInt(1_000_000))
            println("OTP for $phone: ${otps[phone]}")
            success()
        }
        route("POST", "otp/verify") { c ->
            val phone = c.body.str("phone")
            if (phone == null || otps[phone] == null || otps[phone] != c.body.str("otp")) throw ApiError(400, "Invalid OTP")
            otps.remove(phone)
            signedIn(byPhone(phone), c)
        }
        route("POST", "referral/code") { c ->
            val u = me(c)
            if (u.str("referralCode") == null) {
                var code: String
                do {
                    code = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[random.nextInt(32)] }.joinToString("")
                } while (users.values.any { it.str("referralCode") == code })
                u.addProperty("referralCode", code)
            }
            mapOf("referralCode" to u.str("referralCode"))
        }
        route("GET", "referral/rewards") { c -> page(rewardItems[me(c).str("id")].orEmpty().reversed(), c) { it } }
        // A plan costs as many points as its price (1 point = 1 rupee).
        route("GET", "referral/points-info") {
            plans.values.map { mapOf("intervals" to it.int("months"), "intervalType" to "Month", "rewardPoints" to it.int("recurringAmount")) }
        }
        route("POST", "referral/withdraw") { c ->
            val u = me(c)
            val totals = rewards(u)
            val amount = c.body.str("amount")?.toIntOrNull()?.takeIf { it > 0 } ?: throw ApiError(400, "Invalid amount")
            if (amount > totals.int("currentBalance")) throw ApiError(400, "Not enough balance")
            if (c.body.str("upi").isNullOrBlank()) throw ApiError(400, "UPI id is required")
            withdrawals += c.body.deepCopy().apply { addProperty("userId", u.str("id")) }
            totals.addProperty("currentBalance", totals.int("currentBalance") - amount)
            totals.addProperty("totalSpends", totals.int("totalSpends") + amount)
            rewardItems.getOrPut(u.str("id")!!) { ArrayList() } += gson.toJsonTree(mapOf(
                "id" to UUID.randomUUID().toString(), "created" to System.currentTimeMillis(), "rewardType" to "WITHDRAWAL",
                "transactionType" to "DEBIT", "title" to "Cash withdrawal", "description" to "To ${c.body.str("upi")}", "points" to amount
            )).asJsonObject
            totals
        }

        route("GET", "subscriptions") { c -> mine(c) }
        route("GET", "subscriptions/current") { c -> current(c) ?: throw ApiError(404, "No active subscription") }
        route("GET", "subscriptions/state") { c -> info(mine(c).lastOrNull()) }
        // A cancelled or lapsed plan's win-back push: the plan, its win-back offer and promo code, its expiry.
        route("GET", "subscriptions/premium-push") { c ->
            val s = current(c) ?: throw ApiError(404, "No subscription")
            val lapse = mapOf("SUBSCRIPTION_STATE_CANCELED" to "CANCELED", "SUBSCRIPTION_STATE_EXPIRED" to "EXPIRED")[s.str("subscriptionState")]
                ?: throw ApiError(404, "No win-back offer")
            val expiry = Instant.parse(s.str("expiryTime"))
            val offer = data.getAsJsonArray("offers").map { it.asJsonObject }.firstOrNull { it.bool("winBack") && it.str("planId") == s.str("basePlanId") }
            mapOf(
                "plan" to (plans[s.str("basePlanId")] ?: throw ApiError(404, "Plan not found")),
                "offer" to offer?.deepCopy()?.apply { remove("code"); remove("planId"); remove("winBack") },
                "promo" to offer?.let { mapOf("promocode" to it.str("code")) },
                "offerTitle" to offer?.str("offerTitle"),
                "remainingDays" to maxOf(0L, java.time.Duration.between(Instant.now(), expiry).toDays()),
                "carousel" to (data["winBackCarousel"] ?: JsonArray()),
                "expiryTime" to expiry.epochSecond,
                "actualState" to (if (s.str("userState")?.startsWith("TRIAL") == true) "TRIAL_" else "SUBSCRIPTION_") + lapse
            )
        }
        route("GET", "subscriptions/([^/]+)/([^/]+)/state") { c -> info(owned(c, c.groups[1], c.groups[0])) }
        route("POST", "subscriptions/([^/]+)/cancel") { c ->
            owned(c, c.body.str("subscriptionId"), c.groups[0]).addProperty("subscriptionState", "SUBSCRIPTION_STATE_CANCELED")
            success()
        }
        route("POST", "subscriptions/google-play") { c ->
            val plan = plans[c.body.str("basePlanId")] ?: throw ApiError(404, "Plan not found")
            // The offer as the app sends it: its Play offer id (the title comes as promoCode).
            val offer = c.body.str("offerId")?.let { id ->
                data.getAsJsonArray("offers").map { it.asJsonObject }.firstOrNull { it.str("gplayOfferId") == id && (it.str("planId") ?: plan.str("id")) == plan.str("id") }
                    ?: throw ApiError(404, "Invalid promo code")
            }
            val price = plan.int("recurringAmount") - (offer?.int("offerValue") ?: 0)
            val userId = me(c).str("id")!!
            if (Pair(userId, plan.str("id")!!) !in paidPurchases || (c.body["amountCharged"]?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0) < price) {
                throw ApiError(402, "No paid purchase found for this plan")
            }
            val start = Instant.now()
            val id = UUID.randomUUID().toString()
            subscriptions[id] = JsonObject().apply {
                addProperty("id", id); addProperty("userId", userId); addProperty("basePlanId", plan.str("id"))
                addProperty("planName", plan.str("planName")); addProperty("baseAmount", plan.int("baseAmount"))
                addProperty("recurringAmount", price); addProperty("paymentGateway", "GOOGLE_PLAY"); addProperty("purchaseToken", id)
                addProperty("offer", offer?.str("id")); addProperty("created", start.toEpochMilli())
                addProperty("startTime", start.toString())
                addProperty("expiryTime", start.atOffset(ZoneOffset.UTC).plusMonths(plan.long("months")).toInstant().toString())
                addProperty("subscriptionState", "SUBSCRIPTION_STATE_ACTIVE"); addProperty("userState", "PREMIUM")
            }
            paidPurchases -= Pair(userId, plan.str("id")!!)
            mapOf("subscriptionId" to id)
        }
        route("POST", "subscriptions/razorpay") { c ->
            // Created pending: Razorpay checkout confirms payment, which this stand-in never does.
            val u = me(c)
            val id = UUID.randomUUID().toString()
            subscriptions[id] = JsonObject().apply {
                addProperty("id", id); addProperty("userId", u.str("id")); addProperty("paymentGateway", "RAZORPAY")
                addProperty("razorpayPlanId", c.body.str("planId")); addProperty("offer", c.body.str("offerId"))
                addProperty("created", System.currentTimeMillis()); addProperty("subscriptionState", "SUBSCRIPTION_STATE_PENDING")
            }
            mapOf("subscriptionId" to id, "phone" to u.str("phone"), "email" to u.str("email"))
        }
        route("POST", "subscriptions/phonepe") { c ->
            // Created pending: PhonePe confirms payment, which this stand-in never does.
            val id = UUID.randomUUID().toString()
            subscriptions[id] = JsonObject().apply {
                addProperty("id", id); addProperty("userId", me(c).str("id")); addProperty("paymentGateway", "PHONEPE")
                addProperty("recurringAmount", c.body.getAsJsonObject("subscription")?.int("amount") ?: 0)
                addProperty("created", System.currentTimeMillis()); addProperty("subscriptionState", "SUBSCRIPTION_STATE_PENDING")
            }
            mapOf("redirectUrl" to "phonepe://pay?merchantSubscriptionId=$id", "redirectType" to "INTENT", "merchantSubscriptionId" to id)
        }
        route("GET", "subscriptions/dates") { c ->
            val start = current(c)?.str("expiryTime")?.let { Instant.parse(it) }?.takeIf { it.isAfter(Instant.now()) } ?: Instant.now()
            val startDate = start.atZone(ZoneOffset.UTC).toLocalDate()
            val format = DateTimeFormatter.ofPattern("dd MMM yyyy")
            mapOf("timestamp" to start.toEpochMilli(), "startDateTimestamp" to start.toEpochMilli(), "startDate" to startDate.format(format), "endDate" to startDate.plusMonths(1).format(format))
        }
        route("GET", "plans") { plans.values.toList() }
        route("GET", "plans/([^/]+)") { c ->
            val plan = plans[c.groups[0]] ?: throw ApiError(404, "Plan not found")
            val offers = data.getAsJsonArray("offers").map { it.asJsonObject }
                .filter { it.str("id") == c.query["offerId"] && (it.str("planId") == null || it.str("planId") == plan.str("id")) }
            plan.deepCopy().apply { add("offerList", gson.toJsonTree(offers.map { it.deepCopy().apply { remove("code"); remove("planId") } })) }
        }
        route("POST", "promo/verify") { c ->
            offer(c.body.str("promocode").orEmpty(), c.body.str("id")).deepCopy().apply { remove("code"); remove("planId") }
        }
    }

    /** Starts listening on 127.0.0.1; port 0 takes any free port. Returns the port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        // a player reads an episode's audio as it plays: each exchange has its own thread
        s.executor = Executors.newCachedThreadPool()
        s.start()
        server = s
        base = "http://127.0.0.1:${s.address.port}/"
        return s.address.port
    }

    fun stop() {
        server?.stop(0)
        (server?.executor as ExecutorService?)?.shutdown()
    }

    /** The OTP last sent to a phone, as the SMS would carry it. */
    @Synchronized
    fun sentOtp(phone: String): String? = otps[phone]

    /** Records a purchase the store has charged for; the billing stand-in never does (tests may). */
    @Synchronized
    fun recordPaidPurchase(userId: String, planId: String) {
        paidPurchases += Pair(userId, planId)
    }

    private fun route(method: String, pattern: String, handler: (Call) -> Any?) {
        routes += Triple(method, Regex(pattern), handler)
    }

    private fun handle(exchange: HttpExchange) {
        val (code, type, bytes) = answer(exchange)
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** One request's status, content type and body, worked out while no other request reads or changes the state. */
    @Synchronized
    private fun answer(exchange: HttpExchange): Triple<Int, String, ByteArray> {
        var code = 200
        val answer: Any? = try {
            val segments = exchange.requestURI.rawPath.split("/").filter { it.isNotEmpty() }.drop(1)
            val path = (if (segments.firstOrNull() == "prod") segments.drop(1) else segments).joinToString("/")
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val raw = exchange.requestBody.readBytes()
            val text = raw.toString(Charsets.UTF_8)
            val json = exchange.requestHeaders.getFirst("Content-Type")?.contains("json") != false
            val body = if (!json || text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            val (_, regex, handler) = routes.firstOrNull { it.first == exchange.requestMethod && it.second.matches(path) }
                ?: throw ApiError(404, "No such endpoint")
            handler(Call(regex.matchEntire(path)!!.groupValues.drop(1), query, body, token?.let { tokens[it] }, raw))
        } catch (e: ApiError) {
            code = e.code
            mapOf("message" to e.message)
        } catch (e: Exception) {
            code = 400
            mapOf("message" to (e.message ?: "Bad request"))
        }
        return if (answer is ByteArray) Triple(code, "audio/wav", answer) else Triple(code, "application/json", gson.toJson(answer).toByteArray())
    }

    private fun byId(name: String, key: String = "id") =
        LinkedHashMap<String, JsonObject>().apply { data.getAsJsonArray(name)?.forEach { put(it.asJsonObject.str(key)!!, it.asJsonObject) } }

    /** One page: the items after the key's id, at most limit of them; the key is the last id returned while more remain. */
    private fun page(items: List<JsonObject>, c: Call, view: (JsonObject) -> Any?): Any {
        val after = c.query["lastEvaluatedKey"]?.let { key ->
            val json = if (key.trimStart().startsWith("{")) key else String(Base64.getDecoder().decode(key))
            JsonParser.parseString(json).asJsonObject.str("id")
        }
        val idOf = { item: JsonObject -> item.str("id") ?: item.str("songId") }
        val rest = if (after == null) items else items.dropWhile { idOf(it) != after }.drop(1)
        val taken = rest.take(limit(c))
        val last = if (rest.size > taken.size) mapOf("id" to idOf(taken.last())) else null
        return gson.toJsonTree(mapOf("Items" to taken.map(view), "Count" to taken.size, "ScannedCount" to taken.size, "LastEvaluatedKey" to last))
    }

    private fun success() = mapOf("isSuccess" to true)

    /** An in-app notification for [to], in the shape InAppNotificationModel reads. */
    private fun notify(to: JsonObject, type: String, text: String, from: JsonObject) {
        notifications += gson.toJsonTree(mapOf(
            "id" to UUID.randomUUID().toString(), "to" to to.str("id"), "type" to type, "status" to "UNREAD",
            "notificationId" to UUID.randomUUID().toString(), "updated" to System.currentTimeMillis(),
            "message" to mapOf("text" to text), "user" to mapOf("userId" to from.str("id"), "avatar" to from.str("avatar"))
        )).asJsonObject
    }

    /** The user's running totals, kept on the user as "rewards" (RewardsData). */
    private fun rewards(u: JsonObject): JsonObject = u.getAsJsonObject("rewards") ?: JsonObject().also { r ->
        listOf("totalEarnings", "totalSpends", "currentBalance", "totalReferrals").forEach { r.addProperty(it, 0) }
        u.add("rewards", r)
    }

    /**
     * [seconds] of silence as a WAV of 8 kHz 8-bit A-law samples (0xD5 codes a zero sample), made for the request.
     * A phone decodes A-law (G.711); where no decoder is, as on the start host, the player plays it on its clock.
     */
    private fun silence(seconds: Int): ByteArray {
        val size = seconds * 8000
        return ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + size)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(6).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(size).array().apply { fill(0xD5.toByte(), 44) }
    }

    private fun limit(c: Call) = c.query["limit"]?.toInt() ?: 15

    private fun me(c: Call): JsonObject = c.userId?.let { users[it] } ?: throw ApiError(401, "Please log in again")

    private fun user(id: String?): JsonObject = users[id] ?: throw ApiError(404, "User not found")

    private fun event(id: String?): JsonObject = events[id] ?: throw ApiError(404, "Event not found")

    private fun show(id: String?): JsonObject = shows[id] ?: throw ApiError(404, "Show not found")

    private fun episodesOf(showId: String) = show(showId).let { episodes.values.filter { it.str("showId") == showId }.sortedBy { it.int("serialNumber") } }

    private fun followers(u: JsonObject) = users.values.count { ids(it, "following").contains(u.str("id")) }

    /** A user as others see it, with counts in place of the lists; full adds what only the user sees. */
    private fun view(u: JsonObject, c: Call, full: Boolean = false) = JsonObject().apply {
        for ((k, v) in u.entrySet()) if (k !in setOf("following", "subscribed", "continueListening")) add(k, v)
        if (!full) listOf("phone", "email", "referralCode", "firebaseClientId").forEach { remove(it) }
        addProperty("followers", followers(u))
        addProperty("following", ids(u, "following").size)
        if (full) add("subscriptionPlanInfo", gson.toJsonTree(info(mine(c).lastOrNull())))
    }

    /** A user as [c]'s caller sees it, with whether the caller follows them. */
    private fun artist(u: JsonObject, c: Call) = view(u, c).apply {
        addProperty("isFollowing", c.userId?.let { ids(users[it]!!, "following").contains(u.str("id")) } ?: false)
    }

    /**
     * An episode with its show, its likes and whether [userId] likes it; its audio's host becomes the first path
     * segment under this server, as RetrofitProvider.backendUrl does.
     */
    private fun episode(e: JsonObject, userId: String?) = e.deepCopy().apply {
        add("publishContent", shows[e.str("showId")])
        e.str("audio")?.let { audio -> base?.let { addProperty("audio", it + audio.substringAfter("://")) } }
        addProperty("likes", ids(e, "likedBy").size)
        addProperty("isLiked", userId != null && ids(e, "likedBy").contains(userId))
        remove("likedBy")
    }

    private fun comment(saved: JsonObject, userId: String?) = saved.deepCopy().apply {
        add("user", view(user(saved.str("userId")), Call(emptyList(), emptyMap(), JsonObject(), null)))
        addProperty("likes", ids(saved, "likedBy").size)
        addProperty("isLiked", userId != null && ids(saved, "likedBy").contains(userId))
        addProperty("replies", comments.values.count { it.str("parentId") == saved.str("id") })
        remove("likedBy")
    }

    private fun byPhone(phone: String): JsonObject = users.values.firstOrNull { it.str("phone") == phone }
        ?: JsonObject().apply {
            addProperty("id", UUID.randomUUID().toString()); addProperty("phone", phone); addProperty("isRegistered", false)
            users[str("id")!!] = this
        }

    private fun issueToken(u: JsonObject) = UUID.randomUUID().toString().also { tokens[it] = u.str("id")!! }

    private fun signedIn(u: JsonObject, c: Call): Map<String, Any?> {
        val token = issueToken(u)
        val user = view(u, Call(c.groups, c.query, c.body, u.str("id")), full = true).apply { addProperty("token", token) }
        return mapOf("isRegistered" to u.bool("isRegistered"), "token" to token, "id" to u.str("id"), "phone" to u.str("phone"), "user" to user)
    }

    private fun copyGiven(from: JsonObject, to: JsonObject) {
        for ((k, v) in from.entrySet()) if (!v.isJsonNull && k != "guestId") to.add(k, v)
    }

    private fun mine(c: Call) = subscriptions.values.filter { it.str("userId") == me(c).str("id") }

    /** The user's latest plan; one past its expiry time reads as expired. */
    private fun current(c: Call) = mine(c).lastOrNull()?.apply {
        if (str("expiryTime")?.let { Instant.parse(it).isBefore(Instant.now()) } == true) addProperty("subscriptionState", "SUBSCRIPTION_STATE_EXPIRED")
    }

    private fun owned(c: Call, id: String?, gateway: String) =
        mine(c).firstOrNull { it.str("id") == id && it.str("paymentGateway").equals(gateway, true) } ?: throw ApiError(404, "Subscription not found")

    private fun info(s: JsonObject?) = mapOf("subscriptionState" to s?.str("subscriptionState"), "userState" to s?.str("userState"), "gateway" to s?.str("paymentGateway"))

    private fun offer(code: String, planId: String?) = data.getAsJsonArray("offers").map { it.asJsonObject }
        .firstOrNull { it.str("code").equals(code, true) && (it.str("planId") == null || it.str("planId") == planId) }
        ?: throw ApiError(404, "Invalid promo code")

    private fun matches(o: JsonObject, q: String, vararg fields: String) = q.isNotBlank() && fields.any { o.str(it)?.contains(q.trim(), true) == true }

    private fun ids(o: JsonObject, name: String): List<String> = o.getAsJsonArray(name)?.map { it.asString } ?: emptyList()

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
    private fun JsonObject.int(name: String): Int = get(name)?.takeIf { !it.isJsonNull }?.asInt ?: 0
    private fun JsonObject.long(name: String): Long = get(name)?.takeIf { !it.isJsonNull }?.asLong ?: 0L
    private fun JsonObject.bool(name: String): Boolean = get(name)?.takeIf { !it.isJsonNull }?.asBoolean ?: false

    companion object {
        /** Start command: `EightBackend [port]`; prints the setting that points the app here. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = EightBackend().start(args.firstOrNull()?.toInt() ?: 0)
            println("-Deight.backend=http://127.0.0.1:$port/")
        }
    }
}
