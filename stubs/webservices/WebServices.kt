/*
 * Stand-in for every web service the app calls, as one small HTTP server on loopback (127.0.0.1, a free
 * port) with its data in memory:
 * - the app's own API (the https://….example hosts the code names): account login, subscription status,
 *   AWS upload keys, flight and mission-plan sync, boundary groups, nearby user maps, point balance and
 *   map jobs, usage trackers, the latest-version and last-acceptable-build-date checks;
 * - the elevation and terrain servers: sessions, data sources, tile checks, and terrain tiles computed
 *   from a formula in the app's PNG encoding (red and green: signed whole metres, blue: hundredths);
 * - Amazon S3, path-style (PUT, GET and list of objects; user DEM tiles are computed);
 * - DroneLogBook and AirData (account checks and log uploads);
 * - Mapbox raster basemap tiles (styles/v1/…/tiles/256/z/x/y), a shaded relief of the same terrain.
 * It is a licence server too: every account holds the free service level, whatever it is seeded with;
 * only a test's call to setServiceLevel changes that answer.
 * start() seeds it from JSON (accounts, boundary_groups, user_maps, terrain_sources, versions,
 * airdata_tokens, dronelogbook_accounts; see seed.json) and sets the setting that points the app's
 * hosts at it, the system property mme.services.url (read by MMEFileUtilities.serviceURL).
 */
package webservices

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

class WebServices private constructor(private val http: HttpServer, private val executor: ExecutorService, seed: JsonObject) {

    companion object {
        const val SETTING = "mme.services.url"

        /** Starts the server seeded from [seedJson] and points the app's hosts at it. */
        @JvmStatic
        fun start(seedJson: String): WebServices {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
            val executor = Executors.newCachedThreadPool { Thread(it, "webservices").apply { isDaemon = true } }
            val server = WebServices(http, executor, JsonParser.parseString(seedJson).asJsonObject)
            http.createContext("/") { server.handle(it) }
            http.executor = executor
            http.start()
            System.setProperty(SETTING, server.url)
            return server
        }

        @JvmStatic
        fun start(seedFile: File): WebServices = start(seedFile.readText())

        /** Ground elevation in metres: the terrain every tile shows. */
        @JvmStatic
        fun elevation(lat: Double, lon: Double): Double =
            250.0 + 60.0 * sin(lat * 350.0) * cos(lon * 290.0) + 15.0 * sin((lat + lon) * 1300.0)

        private val gson = Gson()
        private val random = SecureRandom()
        private fun hex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        private fun digest(algorithm: String, data: ByteArray) =
            MessageDigest.getInstance(algorithm).digest(data).joinToString("") { "%02x".format(it) }
        private fun isoDate(date: Date, pattern: String) =
            SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
    }

    val url: String get() = "http://127.0.0.1:${http.address.port}"

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
        System.clearProperty(SETTING)
    }

    // ---- data --------------------------------------------------------------------------------

    private class Account(o: JsonObject) {
        val username: String = o["username"].asString
        val password: String = o["password"].asString
        val userUUID: String = o["user_uuid"]?.asString ?: UUID.randomUUID().toString()
        val verified = o["verified"]?.asBoolean ?: true
        val maxDevices = o["max_devices"]?.asInt ?: 3
        var promoPoints = o["promo_points"]?.asInt ?: 0
        var purchasedPoints = o["purchased_points"]?.asInt ?: 0
        var token: String? = null
        val elevatorToken = hex(20)
        var serviceLevel = "free"
        val promptForReview = o["prompt_for_review"]?.asBoolean ?: false
        val devices = mutableSetOf<String>()
        val plans = linkedMapOf<String, Plan>()
        val flights = mutableListOf<JsonObject>()
        val tracked = mutableListOf<JsonObject>()
        val jobs = mutableListOf<JsonObject>()
    }

    private class Plan(val message: JsonObject?, val lastModified: Int, val deleted: Boolean)
    private class Session(val id: String, val account: Account, var lat: Double, var lon: Double)
    private class AwsKey(val account: Account, val sessionToken: String, val expires: Long)
    private class StoredObject(val data: ByteArray, val etag: String, val modified: Date)

    private val accounts = seed.getAsJsonArray("accounts")?.map { Account(it.asJsonObject) } ?: emptyList()
    private val boundaryGroups = seed.getAsJsonArray("boundary_groups")?.map { it.asJsonObject } ?: emptyList()
    private val userMaps = seed.getAsJsonArray("user_maps")?.map { it.asJsonObject } ?: emptyList()
    private val terrainSources = seed.getAsJsonArray("terrain_sources")?.map { it.asJsonObject } ?: emptyList()
    private val versions = seed.getAsJsonObject("versions") ?: JsonObject()
    private val airDataTokens = seed.getAsJsonArray("airdata_tokens")?.map { it.asString } ?: emptyList()
    private val dlbAccounts = seed.getAsJsonArray("dronelogbook_accounts")?.map { it.asJsonObject } ?: emptyList()
    private val sessions = mutableListOf<Session>()
    private val awsKeys = mutableMapOf<String, AwsKey>()
    private val buckets = mutableMapOf<String, java.util.TreeMap<String, StoredObject>>()
    private val airDataUploads = mutableListOf<Pair<String, String>>()
    private val dlbUploads = mutableListOf<Pair<String, String>>()

    // ---- calls for tests -------------------------------------------------------------------------

    /** The only way to give an account a paid tier: the licence server otherwise answers "free". */
    @Synchronized fun setServiceLevel(username: String, serviceLevel: String) { account(username).serviceLevel = serviceLevel }
    @Synchronized fun objectKeys(bucket: String): List<String> = buckets[bucket]?.keys?.toList() ?: emptyList()
    @Synchronized fun objectData(bucket: String, key: String): ByteArray? = buckets[bucket]?.get(key)?.data
    @Synchronized fun postedFlights(username: String): List<String> = account(username).flights.map { it.toString() }
    @Synchronized fun missionPlanUUIDs(username: String, deleted: Boolean): List<String> =
        account(username).plans.filterValues { it.deleted == deleted }.keys.toList()
    @Synchronized fun jobs(username: String): List<String> = account(username).jobs.map { it.toString() }
    @Synchronized fun trackedEvents(username: String): List<String> = account(username).tracked.map { it.toString() }
    @Synchronized fun pointBalance(username: String): Int = account(username).let { it.promoPoints + it.purchasedPoints }
    /** AirData and DroneLogBook uploads: (token or login, file contents). */
    @Synchronized fun airDataUploads(): List<Pair<String, String>> = airDataUploads.toList()
    @Synchronized fun droneLogBookUploads(): List<Pair<String, String>> = dlbUploads.toList()

    private fun account(username: String) = accounts.first { it.username == username }

    // ---- HTTP plumbing -----------------------------------------------------------------------

    private class Request(val exchange: HttpExchange) {
        val method: String = exchange.requestMethod
        val path: String = exchange.requestURI.rawPath
        val segments = path.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        val query: Map<String, String> = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val body: ByteArray = exchange.requestBody.readBytes()
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
        fun json(): JsonObject = JsonParser.parseString(String(body)).asJsonObject
        /** The token of "token X" or "Token X". */
        val token: String? get() = header("Authorization")?.trim()?.split(' ')?.takeIf { it.size == 2 && it[0].equals("token", true) }?.get(1)
    }

    private class Reply(val code: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json",
                        val headers: Map<String, String> = emptyMap())

    private fun json(code: Int, value: Any) = Reply(code, gson.toJson(value).toByteArray())
    private fun text(code: Int, value: String) = Reply(code, value.toByteArray(), "text/plain; charset=utf-8")
    private fun detail(code: Int, message: String) = json(code, mapOf("detail" to message))
    private val invalidToken get() = detail(401, "Invalid token.")
    private val ok get() = Reply(200)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val request = Request(exchange)
            synchronized(this) { route(request) }
        } catch (e: Exception) {
            detail(400, "Bad request: ${e.message}")
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.use { it.write(reply.body) }
        exchange.close()
    }

    private fun route(r: Request): Reply {
        val s = r.segments
        val key = r.method + " " + s.joinToString("/")
        return when {
            key == "POST api-token-auth" -> login(r)
            key == "POST mppro" -> subscription(r)
            key == "GET logfile_image_upload_temp" -> awsKey(r)
            key == "POST upload_flight_plan" -> withAccount(r) { it.flights.add(r.json()); ok }
            key == "POST mission_plan" -> withAccount(r) { postPlan(it, r.json()) }
            key == "GET mission_plans" -> withAccount(r) { planList(it, false) }
            key == "GET mission_plans/deleted" -> withAccount(r) { planList(it, true) }
            key == "POST mission_plan_delete" -> withAccount(r) { deletePlans(it, r.json()) }
            r.method == "GET" && s.size == 2 && s[0] == "mission_plan" -> withAccount(r) { getPlan(it, s[1]) }
            key == "GET api/v1.1/boundary_groups" -> withAccount(r) { groups(it) }
            r.method == "GET" && s.size == 4 && key.startsWith("GET api/v1.1/boundaries/") -> withAccount(r) { group(it, s[3]) }
            key == "GET api/v1.1/point_balance" -> withAccount(r) { json(200, mapOf("Promo" to it.promoPoints, "Purchased" to it.purchasedPoints)) }
            key == "POST api/v1.1/jobs" -> r.token?.let { t -> accounts.firstOrNull { it.token == t } }?.let { job(it, r.json()) }
                ?: text(200, "ERROR: Invalid Token")
            r.method == "GET" && s.size == 6 && key.startsWith("GET api/v1.1/nearby_maps/") -> withAccount(r) { nearbyMaps(it, s[3].toDouble(), s[4].toDouble(), s[5].toDouble()) }
            key == "POST track_feature_attempt" || key == "POST track_review" -> withAccount(r) { it.tracked.add(r.json()); ok }
            key == "GET latest_version" -> fromVersions("latest_build", "latest_build_ios", "latest_version", "latest_version_ios")
            key == "GET last_acceptable_build_date" -> fromVersions("last_acceptable_build_date", "last_acceptable_build_date_ios")
            key == "POST api/start_new_session" -> withElevator(r) { startSession(it, r.json()) }
            key == "POST api/update_home_location" -> withElevator(r) { updateHome(it, r.json()) }
            key == "POST api/check_tile_for_location" -> withElevator(r) { checkTile(it, r.json()) }
            key == "POST api/get_polygon_datasources" -> withElevator(r) { polygonSources(it, r.json()) }
            r.method == "GET" && s.size == 6 && s[0] == "api" && s[1] == "request_tile" -> withElevator(r) { requestTile(it, s[2], s[3], s[4], s[5]) }
            r.method == "GET" && s.size == 4 && s[0] == "tiles" -> terrainTile(s[1], s[2], s[3].removeSuffix(".png"))
            key == "GET flight_upload_auth" -> airDataAuth(r.query["usertoken"])
            key == "POST flight_upload" -> airDataUpload(r)
            key == "GET webservices/validateAccount.php" -> dlbAccount(r.query["id"], r.query["pwd"])?.let { text(200, "OK") } ?: text(401, "ERROR: wrong login or password")
            key == "POST webservices/importFlight-MapsMadeEasy.php" -> dlbUpload(r)
            // Unlike Mapbox, any non-empty access_token is accepted here. The tile-size segment
            // s[5] is ignored, so every tile is 256 pixels. A y such as "5@2x" fails toInt and
            // ends in the 400 that handle builds, where Mapbox serves a 512-pixel retina tile.
            r.method == "GET" && s.size == 9 && s[0] == "styles" && s[4] == "tiles" ->
                if (r.query["access_token"].isNullOrEmpty()) json(401, mapOf("message" to "Not Authorized - No Token"))
                else mercatorTile(s[6].toInt(), s[7].toInt(), s[8].toInt()) { lat, lon ->
                    val slope = (elevation(lat + 0.0001, lon) - elevation(lat - 0.0001, lon) + elevation(lat, lon + 0.0001) - elevation(lat, lon - 0.0001)) / 4.0
                    val light = max(0, min(255, (150 + slope * 12).toInt()))
                    (255 shl 24) or ((light * 3 / 5) shl 16) or ((light * 4 / 5) shl 8) or (light / 2)
                }
            else -> s3(r)
        }
    }

    private fun withAccount(r: Request, answer: (Account) -> Reply): Reply =
        r.token?.let { t -> accounts.firstOrNull { it.token == t } }?.let(answer) ?: invalidToken

    private fun withElevator(r: Request, answer: (Account) -> Reply): Reply =
        r.token?.let { t -> accounts.firstOrNull { it.token != null && it.elevatorToken == t } }?.let(answer) ?: invalidToken

    private fun fromVersions(vararg names: String): Reply =
        if (names.all { versions.has(it) }) json(200, names.associateWith { versions[it].asString }) else detail(404, "Not found.")

    // ---- account and subscription ---------------------------------------------------------------

    private fun login(r: Request): Reply {
        val body = r.json()
        val account = accounts.firstOrNull { it.username.equals(body["username"]?.asString, true) && it.password == body["password"]?.asString }
            ?: return json(400, mapOf("non_field_errors" to listOf("Unable to log in with provided credentials.")))
        if (!account.verified) return json(200, mapOf("token" to "xxx", "user_uuid" to "xxx"))
        val token = account.token ?: hex(20).also { account.token = it }
        return json(200, mapOf("token" to token, "user_uuid" to account.userUUID))
    }

    private fun subscription(r: Request): Reply = withAccount(r) { account ->
        val device = r.json()["UDID"]?.asString ?: return@withAccount detail(400, "UDID is required.")
        if (device !in account.devices && account.devices.size >= account.maxDevices) {
            return@withAccount json(403, mapOf("msg" to "This account has reached the maximum number of devices."))
        }
        account.devices.add(device)
        val paid = account.serviceLevel != "free"
        json(200, mapOf(
            "service_level" to account.serviceLevel,
            "devices_remaining" to account.maxDevices - account.devices.size,
            "expiration" to if (paid) isoDate(Date(System.currentTimeMillis() + 365L * 86_400_000), "yyyy-MM-dd'T'HH:mm:ss'Z'") else null,
            "hardware" to "",
            "trial" to false,
            "prompt_for_review" to account.promptForReview,
            "elevator_app_token" to account.elevatorToken,
        ))
    }

    private fun awsKey(r: Request): Reply = withAccount(r) { account ->
        val publicKey = "ASIA" + hex(8).uppercase()
        val key = AwsKey(account, hex(32), System.currentTimeMillis() / 1000 + 3600)
        awsKeys[publicKey] = key
        json(200, mapOf("public_key" to publicKey, "secret_key" to hex(20), "session_token" to key.sessionToken, "expires" to key.expires.toString()))
    }

    // ---- mission plans ------------------------------------------------------------------------

    private fun postPlan(account: Account, post: JsonObject): Reply {
        val message = post.getAsJsonObject("query_info_json")?.getAsJsonObject("message") ?: return detail(400, "query_info_json.message is required.")
        val uuid = message["MISSION_PLAN_UUID"]?.asString ?: return detail(400, "MISSION_PLAN_UUID is required.")
        val lastModified = message["LAST_MODIFIED"]?.asString?.toDoubleOrNull()?.toInt() ?: (System.currentTimeMillis() / 1000).toInt()
        account.plans[uuid] = Plan(message, lastModified, false)
        return ok
    }

    private fun planList(account: Account, deleted: Boolean) =
        json(200, account.plans.filterValues { it.deleted == deleted }.map { (uuid, plan) -> mapOf("uuid" to uuid, "last_modified" to plan.lastModified) })

    private fun deletePlans(account: Account, body: JsonObject): Reply {
        val now = (System.currentTimeMillis() / 1000).toInt()
        body.getAsJsonArray("DeletedUUIDs")?.forEach { account.plans[it.asString] = Plan(null, now, true) }
            ?: return json(400, mapOf("status" to "DeletedUUIDs is required."))
        return json(200, mapOf("status" to "OK"))
    }

    /** The plan as posted (MissionPlanMessage, strings) in the form the app pulls (MissionPlanPull). */
    private fun getPlan(account: Account, uuid: String): Reply {
        val plan = account.plans[uuid]?.takeIf { !it.deleted } ?: return detail(404, "Not found.")
        val m = plan.message!!
        fun str(o: JsonObject, k: String) = o[k]?.takeUnless { it.isJsonNull }?.asString
        fun num(o: JsonObject, k: String) = str(o, k)?.toDoubleOrNull()
        fun points(k: String) = JsonArray().also { all ->
            m.getAsJsonArray(k)?.forEach { p -> all.add(JsonArray().also { q -> p.asJsonArray.forEach { v -> q.add(v.asString.toDoubleOrNull() ?: 0.0) } }) }
        }
        val home = m.getAsJsonArray("HOME")
        val pull = JsonObject().apply {
            addProperty("Name", str(m, "NAME"))
            addProperty("MISSION_PLAN_UUID", uuid)
            addProperty("AlongTrackOverlap", num(m, "ALONG")?.toInt())
            addProperty("AcrossTrackOverlap", num(m, "ACROSS")?.toInt())
            addProperty("Date", str(m, "DATE"))
            addProperty("HomeLatitude", home?.get(0)?.asString?.toDoubleOrNull())
            addProperty("HomeLongitude", home?.get(1)?.asString?.toDoubleOrNull())
            addProperty("IsActiveConnect", str(m, "ACTIVE") == "1")
            addProperty("MaxBattery", num(m, "MAX_BAT"))
            addProperty("MaxSpeed", num(m, "MAX_SPEED"))
            addProperty("Rotation", num(m, "ROTATION"))
            addProperty("TargetOffset", num(m, "OFFSET"))
            addProperty("NumberOfPasses", num(m, "PASSES")?.toInt())
            addProperty("MissionType", num(m, "TYPE")?.toInt())
            addProperty("UsingCamera", num(m, "CAMERA")?.toInt())
            add("waypoints", points("POLYLINE"))
            add("boundary", points("POLYGON"))
            addProperty("AGNonSurveyHeight", num(m, "AGNonSurveyHeight"))
            addProperty("Altitude", num(m, "ALTITUDE"))
            addProperty("LastModified", plan.lastModified)
            addProperty("IsStopToImage", m["STI"]?.asBoolean)
            addProperty("TerrainBaseMap", str(m, "TERRAINBASEMAP"))
            addProperty("GimbalAngle", m["GIMBALANGLE"]?.asInt)
            addProperty("AppVersion", str(m, "APPVERSION"))
            m.getAsJsonObject("EXTENSION")?.let { e ->
                add("extension", JsonObject().apply {
                    listOf("SURFACE_DISTANCE", "UPPER_ALTITUDE", "LOWER_ALTITUDE", "DISTANCE_BETWEEN_ORBITS").forEach { addProperty(it, num(e, it)) }
                    listOf("IMAGES_PER_ORBIT", "NUM_OF_ORBIT_PLANES").forEach { addProperty(it, num(e, it)?.toInt()) }
                    listOf("VERTICAL_HORIZONTAL_IMAGE_PASSES", "CAMERA_FACING_AZIMUTH_RHR").forEach { addProperty(it, str(e, it) == "1") }
                    addProperty("GIMBAL_ANGLE_DEGREES", str(e, "GIMBAL_ANGLE_DEGREES"))
                })
            }
        }
        return json(200, pull)
    }

    // ---- boundaries, user maps, points and jobs -------------------------------------------------

    private fun owned(items: List<JsonObject>, account: Account) = items.filter { it["owner"]?.asString == account.username }

    private fun groups(account: Account) =
        json(200, mapOf("boundary_groups" to owned(boundaryGroups, account).map { mapOf("name" to it["name"].asString, "uuid" to it["uuid"].asString) }))

    private fun group(account: Account, uuid: String): Reply {
        val group = owned(boundaryGroups, account).firstOrNull { it["uuid"].asString == uuid } ?: return detail(404, "Not found.")
        return json(200, JsonObject().apply {
            add("name", group["name"]); add("uuid", group["uuid"]); add("boundaries", group["boundaries"] ?: JsonArray())
        })
    }

    private fun covers(map: JsonObject, lat: Double, lon: Double) =
        lat <= map["top_latitude"].asDouble && lat >= map["bottom_latitude"].asDouble &&
            lon >= map["left_longitude"].asDouble && lon <= map["right_longitude"].asDouble

    private fun nearbyMaps(account: Account, lat: Double, lon: Double, miles: Double): Reply {
        val metresPerDegree = 111_320.0
        val maps = owned(userMaps, account).filter { map ->
            val centerLat = (map["top_latitude"].asDouble + map["bottom_latitude"].asDouble) / 2
            val centerLon = (map["left_longitude"].asDouble + map["right_longitude"].asDouble) / 2
            val distance = metresPerDegree * Math.hypot(centerLat - lat, (centerLon - lon) * cos(Math.toRadians(lat)))
            covers(map, lat, lon) || distance <= miles * 1609.34
        }.map { map -> JsonObject().also { copy -> map.entrySet().filter { it.key != "owner" }.forEach { copy.add(it.key, it.value) } } }
        return json(200, mapOf("detail" to "OK", "nearby_maps" to maps, "user_uuid" to account.userUUID))
    }

    private fun job(account: Account, body: JsonObject): Reply {
        val points = body["submitted_point_total"]?.asInt ?: 0
        if (points > account.promoPoints + account.purchasedPoints) {
            return json(200, mapOf("status_message" to "ERROR: This job needs $points points; the account holds ${account.promoPoints + account.purchasedPoints}."))
        }
        val images = buckets[body["source_storage_bucket"]?.asString]?.keys
            ?.filter { it.startsWith(body["source_storage_path"]?.asString ?: "") && !it.contains(".json") } ?: emptyList()
        if (images.isEmpty()) return json(200, mapOf("status_message" to "ERROR: No images found at the storage path."))
        val fromPromo = min(points, account.promoPoints)
        account.promoPoints -= fromPromo
        account.purchasedPoints -= points - fromPromo
        val id = UUID.randomUUID().toString()
        account.jobs.add(body.deepCopy().apply { addProperty("job_id", id); addProperty("image_count", images.size) })
        return text(200, "OK: job $id queued with ${images.size} images")
    }

    // ---- elevation and terrain ------------------------------------------------------------------

    private fun sourceCovers(source: JsonObject, lat: Double, lon: Double): Boolean {
        val b = source.getAsJsonArray("bounds") ?: return true // [south, west, north, east]; none: the whole earth
        return lat >= b[0].asDouble && lon >= b[1].asDouble && lat <= b[2].asDouble && lon <= b[3].asDouble
    }

    private fun sourceJson(source: JsonObject) =
        listOf("name", "id", "gsd_cm", "collected", "display_order", "agency").associateWith { source[it]?.asString ?: "" }

    private fun sessionAnswer(session: Session, sources: List<JsonObject>) =
        json(200, mapOf("session_id" to session.id, "status" to "OK", "data_sources" to sources.map { sourceJson(it) }))

    private fun startSession(account: Account, body: JsonObject): Reply {
        val lat = body["lat"].asDouble
        val lon = body["lon"].asDouble
        val session = Session(UUID.randomUUID().toString(), account, lat, lon).also { sessions.add(it) }
        return sessionAnswer(session, terrainSources.filter { sourceCovers(it, lat, lon) })
    }

    private fun updateHome(account: Account, body: JsonObject): Reply {
        val session = sessions.lastOrNull { it.account == account } ?: return detail(404, "No session for this token.")
        session.lat = body["lat"].asDouble
        session.lon = body["lon"].asDouble
        return sessionAnswer(session, terrainSources.filter { sourceCovers(it, session.lat, session.lon) })
    }

    private fun session(account: Account, id: String?) = sessions.firstOrNull { it.id == id && it.account == account }

    private fun checkTile(account: Account, body: JsonObject): Reply {
        val session = session(account, body["access_session_id"]?.asString) ?: return detail(400, "Unknown session.")
        val source = terrainSources.firstOrNull { it["id"].asString == body["data_source_id"]?.asString }
        if (source == null || !sourceCovers(source, body["lat"].asDouble, body["lon"].asDouble)) return detail(404, "No tile for this location.")
        return sessionAnswer(session, listOf(source))
    }

    private fun polygonSources(account: Account, body: JsonObject): Reply {
        session(account, body["access_session_id"]?.asString) ?: return detail(400, "Unknown session.")
        val corners = body.getAsJsonArray("coordinates").map { it.asJsonObject["lat"].asDouble to it.asJsonObject["lon"].asDouble }
        val sources = terrainSources.filter { source -> corners.all { (lat, lon) -> sourceCovers(source, lat, lon) } }
        return json(200, mapOf("data_sources" to sources.map { sourceJson(it) }, "detail" to "OK"))
    }

    private fun requestTile(account: Account, sourceID: String, lonStr: String, latStr: String, sessionID: String): Reply {
        session(account, sessionID) ?: return detail(400, "Unknown session.")
        if (terrainSources.none { it["id"].asString == sourceID }) return detail(404, "Unknown data source.")
        val served = sessions.count { it.account == account }
        return text(200, "$served $url/tiles/${enc(sourceID)}/${enc(latStr)}/${enc(lonStr)}.png")
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    /** "N453" with 10 tiles a degree: 45.3; "W1224": -122.4. */
    private fun tileEdge(str: String, multiplier: Double) =
        str.substring(1).toDouble() * (if (str[0] == 'N' || str[0] == 'E') 1.0 else -1.0) / multiplier

    /**
     * A terrain tile as the app reads it (ArcSecTile): a tile [latStr] [lonStr] spans 1/multiplier
     * degrees south of its north edge and east of its west edge; pixel (x, y) holds the elevation at
     * west + x/size/multiplier, north - y/size/multiplier, and is clear where [inside] is false.
     */
    private fun tilePng(latStr: String, lonStr: String, multiplier: Double, size: Int, inside: (Double, Double) -> Boolean = { _, _ -> true }): Reply {
        val north = tileEdge(latStr, multiplier)
        val west = tileEdge(lonStr, multiplier)
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
        for (y in 0 until size) for (x in 0 until size) {
            val lat = north - y / (size * multiplier)
            val lon = west + x / (size * multiplier)
            if (!inside(lat, lon)) continue
            val e = elevation(lat, lon)
            val metres = floor(e).toInt()
            val hundredths = min(99, ((e - metres) * 100).roundToInt())
            image.setRGB(x, y, (255 shl 24) or (((metres shr 8) and 0xFF) shl 16) or ((metres and 0xFF) shl 8) or hundredths)
        }
        return png(image)
    }

    private fun png(image: BufferedImage) =
        Reply(200, ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray(), "image/png")

    private fun terrainTile(sourceID: String, latStr: String, lonStr: String): Reply {
        if (terrainSources.none { it["id"].asString == sourceID }) return detail(404, "Unknown data source.")
        return tilePng(latStr, lonStr, 10.0, 360)
    }

    /** A 256-pixel web-map tile z/x/y (y counted from the north), each pixel's ARGB from [color] (lat, lon). */
    private fun mercatorTile(z: Int, x: Int, y: Int, color: (Double, Double) -> Int): Reply {
        val n = 2.0.pow(z)
        val image = BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB)
        for (py in 0 until 256) for (px in 0 until 256) {
            val lon = (x + px / 256.0) / n * 360.0 - 180.0
            val lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + py / 256.0) / n))))
            image.setRGB(px, py, color(lat, lon))
        }
        return png(image)
    }

    // ---- AirData and DroneLogBook ---------------------------------------------------------------

    private fun airDataAuth(token: String?) =
        if (token in airDataTokens) json(200, mapOf("status" to "success")) else json(401, mapOf("status" to "error", "message" to "Invalid user token"))

    /** The part of a multipart body named [name]: (file name, contents). */
    private fun part(body: String, name: String): Pair<String, String>? {
        val start = body.indexOf("name=\"$name\"").takeIf { it >= 0 } ?: return null
        val fileName = Regex("filename=\"([^\"]*)\"").find(body.substring(start, body.indexOf('\n', start)))?.groupValues?.get(1) ?: ""
        val headersEnd = body.indexOf("\r\n\r\n", start).takeIf { it >= 0 } ?: return null
        val end = body.indexOf("\r\n--", headersEnd + 4).takeIf { it >= 0 } ?: body.length
        return fileName to body.substring(headersEnd + 4, end)
    }

    private fun airDataUpload(r: Request): Reply {
        val token = r.query["usertoken"]
        if (token !in airDataTokens) return json(401, mapOf("status" to "error", "message" to "Invalid user token"))
        val file = part(String(r.body), "file") ?: return json(400, mapOf("status" to "error", "message" to "No file"))
        airDataUploads.add(token!! to file.second.removeSuffix("\r\n"))
        return json(200, mapOf("status" to "success", "file" to file.first))
    }

    private fun dlbAccount(id: String?, md5Password: String?) =
        dlbAccounts.firstOrNull { it["id"].asString == id && digest("MD5", it["password"].asString.toByteArray()) == md5Password }

    private fun dlbUpload(r: Request): Reply {
        dlbAccount(r.query["login"], r.query["password"]) ?: return text(401, "ERROR: wrong login or password")
        val body = String(r.body)
        val start = body.indexOf("name=\"data\"").takeIf { it >= 0 } ?: return text(400, "ERROR: no data")
        val contentStart = body.indexOf("\r\n\r\n", start).takeIf { it >= 0 } ?: return text(400, "ERROR: no data")
        val end = body.indexOf("\r\n--boundary", contentStart).takeIf { it >= 0 } ?: body.length
        dlbUploads.add(r.query["login"]!! to body.substring(contentStart + 4, end))
        return text(200, "OK: flight imported")
    }

    // ---- S3 (path-style: /bucket/key) ------------------------------------------------------------

    private fun s3Error(code: Int, name: String, message: String) = Reply(code,
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>$name</Code><Message>$message</Message></Error>".toByteArray(), "application/xml")

    /** The account of a request signed with a key this server handed out, or null. */
    private fun s3Account(r: Request): Account? {
        // Only two things are checked: the key ID after Credential= and the x-amz-security-token
        // header. The SigV4 signature is not verified, unlike on S3. An unknown key and an expired
        // one both end in 403 InvalidAccessKeyId, where S3 reports an expired session token as
        // ExpiredToken.
        val keyId = r.header("Authorization")?.substringAfter("Credential=", "")?.substringBefore('/') ?: return null
        val key = awsKeys[keyId] ?: return null
        return key.account.takeIf { key.expires * 1000 > System.currentTimeMillis() && r.header("x-amz-security-token") == key.sessionToken }
    }

    private fun s3(r: Request): Reply {
        // A request to the root path gets NoSuchBucket here, where a GET / on S3 lists the
        // caller's buckets.
        val bucket = r.segments.firstOrNull()?.takeIf { it.isNotEmpty() } ?: return s3Error(404, "NoSuchBucket", "No bucket")
        val key = r.exchange.requestURI.path.trim('/').substringAfter('/', "")
        val public = r.method == "GET" && key.isNotEmpty() && (bucket == "elev.mapservice.example" || bucket.contains("-tiles."))
        if (!public && s3Account(r) == null) return s3Error(403, "InvalidAccessKeyId", "The AWS access key Id you provided does not exist in our records.")
        // DELETE, HEAD and POST requests, and a PUT to a bare bucket, all get 405 here, though S3
        // accepts each of them.
        return when {
            r.method == "PUT" && key.isNotEmpty() -> {
                val chunked = r.header("x-amz-content-sha256")?.startsWith("STREAMING-") == true || r.header("Content-Encoding")?.contains("aws-chunked") == true
                // The chunk signatures inside an aws-chunked body are dropped by dechunk, not
                // checked as S3 does.
                val data = if (chunked) dechunk(r.body) else r.body
                val etag = digest("MD5", data)
                // A PUT creates its bucket on first use, where S3 answers NoSuchBucket for a
                // bucket that was never created.
                buckets.getOrPut(bucket) { java.util.TreeMap() }[key] = StoredObject(data, etag, Date())
                Reply(200, headers = mapOf("ETag" to "\"$etag\""))
            }
            // A listing of a bucket that nothing was ever put into gives an empty result here, and
            // a GET of a key in it gives NoSuchKey. S3 answers NoSuchBucket for both.
            r.method == "GET" && key.isEmpty() -> listObjects(bucket, r.query["prefix"] ?: "", r.query["encoding-type"] == "url")
            // The whole object always comes back, whatever Range header is sent. It is typed
            // application/octet-stream and has no Last-Modified header, where S3 honours Range and
            // returns the stored Content-Type and Last-Modified.
            r.method == "GET" -> buckets[bucket]?.get(key)?.let { Reply(200, it.data, "application/octet-stream", mapOf("ETag" to "\"${it.etag}\"")) }
                ?: computedObject(bucket, key) ?: s3Error(404, "NoSuchKey", "The specified key does not exist.")
            else -> s3Error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.")
        }
    }

    /** A body sent as aws-chunked ("<hex size>;chunk-signature=…\r\n<data>\r\n", ending with size 0). */
    private fun dechunk(body: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        var i = 0
        while (i < body.size) {
            var eol = i
            while (eol + 1 < body.size && !(body[eol] == '\r'.code.toByte() && body[eol + 1] == '\n'.code.toByte())) eol++
            val size = String(body, i, eol - i).substringBefore(';').trim().toInt(16)
            if (size == 0) break
            out.write(body, eol + 2, size)
            i = eol + 2 + size + 2
        }
        return out.toByteArray()
    }

    private fun listObjects(bucket: String, prefix: String, urlEncoded: Boolean): Reply {
        // Unlike S3, every matching key comes back in one page: IsTruncated stays false even past
        // 1000 keys. Delimiter, marker, max-keys and the list-type=2 form of ListObjectsV2 are
        // ignored, so no CommonPrefixes, KeyCount or continuation token ever appear.
        val objects = buckets[bucket]?.filterKeys { it.startsWith(prefix) } ?: emptyMap()
        fun k(s: String) = if (urlEncoded) enc(s) else s.replace("&", "&amp;").replace("<", "&lt;")
        val xml = StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">")
        xml.append("<Name>$bucket</Name><Prefix>${k(prefix)}</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys>")
        if (urlEncoded) xml.append("<EncodingType>url</EncodingType>")
        xml.append("<IsTruncated>false</IsTruncated>")
        objects.forEach { (key, o) ->
            xml.append("<Contents><Key>${k(key)}</Key><LastModified>${isoDate(o.modified, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")}</LastModified>")
            xml.append("<ETag>&quot;${o.etag}&quot;</ETag><Size>${o.data.size}</Size><StorageClass>STANDARD</StorageClass></Contents>")
        }
        xml.append("</ListBucketResult>")
        return Reply(200, xml.toString().toByteArray(), "application/xml")
    }

    private fun userMap(userUUID: String, mapUUID: String) = userMaps.firstOrNull { map ->
        map["map_uuid"].asString == mapUUID && accounts.any { it.userUUID == userUUID && it.username == map["owner"]?.asString }
    }

    /**
     * The user maps' elevation, computed: terrain tiles (elev.mapservice.example:
     * <user>/<map>/elev/<lon>/<lat>.png, 1000 tiles a degree, as UserTerrainDataSource asks) and the
     * map overlay's DEM picture tiles (<c>-tiles.…: <x>/<user>/<map>/<z>/<x>/<y>-dem.png, y counted
     * from the south), both clear outside the map.
     */
    private fun computedObject(bucket: String, key: String): Reply? {
        val p = key.split('/')
        if (bucket == "elev.mapservice.example" && p.size == 5 && p[2] == "elev") {
            val map = userMap(p[0], p[1]) ?: return null
            return tilePng(p[4].removeSuffix(".png"), p[3], 1000.0, 256) { lat, lon -> covers(map, lat, lon) }
        }
        if (bucket.contains("-tiles.") && p.size == 6 && p[5].endsWith("-dem.png")) {
            val map = userMap(p[1], p[2]) ?: return null
            return mercatorTile(p[3].toInt(), p[4].toInt(), 2.0.pow(p[3].toInt()).toInt() - 1 - p[5].removeSuffix("-dem.png").toInt()) { lat, lon ->
                if (!covers(map, lat, lon)) 0 else max(0, min(255, ((elevation(lat, lon) - 150.0) * 255.0 / 200.0).toInt()))
                    .let { shade -> (255 shl 24) or (shade shl 16) or ((255 - shade) shl 8) or 96 }
            }
        }
        return null
    }
}
