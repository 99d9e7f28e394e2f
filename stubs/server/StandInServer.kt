// Stand-in for the app's REST backend (not part of the app, no network reached): a small HTTP server
// on a free port of this machine that keeps its data in memory, seeded from stubs/server/seed.json.
// The tests and the start command start it through StandInServer.shared(), which also points the
// app's ApiClient at it (system property velrerix.api.baseUrl). Each area's endpoints are in its own
// *Routes.kt file beside this one, listed in Routes.kt.
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class StandInServer private constructor(private val seedFile: File) {

    private val routes = mutableListOf<Route>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The seed's collections by name; each record is a JSON object with an "id". */
    val data = mutableMapOf<String, MutableList<JsonObject>>()

    /** The church's app licence: unpaid (the app is blocked) until a test's own [markLicencePaid]. */
    var licencePaid = false
        private set

    /** Signed-in users: access token to user id. */
    private val tokens = mutableMapOf<String, Long>()

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    init {
        reset()
        areaRoutes.forEach { it(this) }
        http.createContext("/") { exchange -> afterTheAppsMainLoop(); synchronized(this) { answer(exchange) } }
        http.executor = Executors.newCachedThreadPool { Thread(it, "stand-in-server").apply { isDaemon = true } }
        http.start()
    }

    /**
     * A network's answer reaches the app after the thread that asked has gone back to its loop. This
     * server, on the same machine, could answer before a coroutine that asked on the main thread has
     * even suspended, so each answer waits until the main looper has run once more (at most a moment,
     * for a main thread that blocks on the answer itself).
     */
    private fun afterTheAppsMainLoop() {
        val ran = CountDownLatch(1)
        android.os.Handler(android.os.Looper.getMainLooper()).post { ran.countDown() }
        ran.await(100, TimeUnit.MILLISECONDS)
    }

    /** Puts the data back to the seed file's and signs everyone out. */
    @Synchronized
    fun reset() {
        data.clear()
        tokens.clear()
        licencePaid = false
        val seed = JsonParser.parseString(seedFile.readText()).asJsonObject
        seed.entrySet().forEach { (name, records) ->
            data[name] = records.asJsonArray.map { it.asJsonObject }.toMutableList()
        }
    }

    fun get(pattern: String, handler: Request.() -> Any?) = route("GET", pattern, handler)
    fun post(pattern: String, handler: Request.() -> Any?) = route("POST", pattern, handler)
    fun patch(pattern: String, handler: Request.() -> Any?) = route("PATCH", pattern, handler)
    fun put(pattern: String, handler: Request.() -> Any?) = route("PUT", pattern, handler)
    fun delete(pattern: String, handler: Request.() -> Any?) = route("DELETE", pattern, handler)

    /** [pattern] is a path such as "api/v1/kids/{id}/"; each {name} matches one path segment. */
    private fun route(method: String, pattern: String, handler: Request.() -> Any?) {
        val segments = pattern.trim('/').split('/')
        val regex = Regex("/" + segments.joinToString("/") { if (it.startsWith("{")) "([^/]+)" else Regex.escape(it) } + "/?")
        val names = segments.filter { it.startsWith("{") }.map { it.trim('{', '}') }
        routes += Route(method, regex, names, handler)
    }

    fun collection(name: String): MutableList<JsonObject> = data.getOrPut(name) { mutableListOf() }

    fun find(name: String, id: Long): JsonObject? = collection(name).firstOrNull { it["id"].asLong == id }

    /** Adds [record] to the collection under the next free id and returns it. */
    fun insert(name: String, record: JsonObject): JsonObject {
        val list = collection(name)
        record.addProperty("id", (list.maxOfOrNull { it["id"].asLong } ?: 0L) + 1)
        list += record
        return record
    }

    /**
     * Signs in a seed user with its password: {access_token, user}. Null for anyone else.
     */
    fun signIn(email: String?, password: String?): JsonObject? {
        val user = collection("users").firstOrNull {
            it["email"].asString.equals(email?.trim(), ignoreCase = true) && it["password"].asString == password
        } ?: return null
        val token = UUID.randomUUID().toString().also { tokens[it] = user["id"].asLong }
        return JsonObject().apply {
            addProperty("access_token", token)
            add("user", user.public())
        }
    }

    /**
     * Records a payment as the payment stand-in does: kept with its amount and answered unpaid
     * ("pending"). Only a test's own [markPaid] call changes that.
     */
    fun recordPayment(kind: String, amount: Double, details: JsonObject): JsonObject =
        insert("payments", details.deepCopy().apply {
            addProperty("kind", kind)
            addProperty("amount", amount)
            addProperty("status", "pending")
        })

    /** For tests only (no endpoint calls it): marks a recorded payment paid. */
    @Synchronized
    fun markPaid(paymentId: Long) {
        requireNotNull(find("payments", paymentId)) { "no payment $paymentId" }.addProperty("status", "paid")
    }

    /** For tests only (no endpoint calls it): marks the church's app licence paid. */
    @Synchronized
    fun markLicencePaid() {
        licencePaid = true
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        var status = 200
        var body: Any? = null
        try {
            val matches = routes.mapNotNull { r -> r.regex.matchEntire(path)?.let { r to it } }
            val (route, match) = matches.firstOrNull { it.first.method == exchange.requestMethod }
                ?: throw HttpError(if (matches.isEmpty()) 404 else 405, "${exchange.requestMethod} $path")
            val request = Request(
                this, exchange.requestMethod, path,
                route.names.withIndex().associate { (i, name) -> name to decode(match.groupValues[i + 1]) },
                parseQuery(exchange.requestURI.rawQuery),
                exchange.requestBody.readBytes().toString(Charsets.UTF_8),
                tokens[exchange.requestHeaders.getFirst("Authorization")?.substringAfter(' ')],
            )
            when (val result = route.handler(request)) {
                is Reply -> { status = result.status; body = result.body }
                Unit, null -> status = 204
                else -> body = result
            }
        } catch (e: HttpError) {
            status = e.status
            body = JsonObject().apply { addProperty("message", e.message) }
        }
        // A ByteArray answer is a file, sent as it is.
        val bytes = if (body == null) null else body as? ByteArray ?: gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (body is ByteArray) "application/octet-stream" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.write(it) }
        exchange.close()
    }

    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: Request.() -> Any?)

    companion object {
        /** The system property that ApiClient reads for the base URL. */
        const val BASE_URL_PROPERTY = "velrerix.api.baseUrl"

        /** The seed file; stubs/server/seed.json of the working directory unless set. */
        const val SEED_PROPERTY = "velrerix.stub.seed"

        val gson: Gson = GsonBuilder().serializeNulls().create()

        private var shared: StandInServer? = null

        /**
         * The one server of this class loader, started on first use, with the app's base URL set to
         * it (again on each call: a JVM whose tests run in several Robolectric sandboxes holds one
         * server per sandbox, and the system property is shared).
         */
        @JvmStatic
        @Synchronized
        fun shared(): StandInServer = (shared ?: StandInServer(
            File(System.getProperty(SEED_PROPERTY) ?: "stubs/server/seed.json"),
        ).also { shared = it }).also { System.setProperty(BASE_URL_PROPERTY, it.baseUrl) }

        private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")

        private fun parseQuery(query: String?): Map<String, String> =
            query.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
            }
    }
}

/** An answer with a status other than 200; [body] is written as JSON. */
class Reply(val status: Int, val body: Any? = null)

/** Ends a request with [status] and {"message": ...}. */
class HttpError(val status: Int, message: String) : RuntimeException(message)

class Request(
    val server: StandInServer,
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val body: String,
    private val userId: Long?,
) {
    fun param(name: String): String = params.getValue(name)

    fun id(name: String = "id"): Long = param(name).toLongOrNull() ?: throw HttpError(404, path)

    fun json(): JsonObject = if (body.isBlank()) JsonObject() else JsonParser.parseString(body).asJsonObject

    /** The signed-in user's record, or 401. */
    val user: JsonObject get() = userId?.let { server.find("users", it) } ?: throw HttpError(401, "not signed in")

    val signedIn: Boolean get() = userId != null

    /**
     * One page of [items] as the app's paged lists read it: {meta: {limit, next, offset,
     * total_count}, objects}, from the limit and offset of the query (20 and 0 by default).
     */
    fun page(items: List<JsonElement>): JsonObject {
        val limit = query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val offset = query["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val next = offset + limit
        return JsonObject().apply {
            add("meta", JsonObject().apply {
                addProperty("limit", limit)
                if (next < items.size) addProperty("next", "$path?limit=$limit&offset=$next") else add("next", JsonNull.INSTANCE)
                addProperty("offset", offset)
                addProperty("total_count", items.size)
            })
            add("objects", JsonArray().apply { items.drop(offset).take(limit).forEach { add(it) } })
        }
    }
}

/** A copy of a record without the fields the server keeps to itself. */
fun JsonObject.public(): JsonObject = deepCopy().apply { remove("password") }
