/*
 * Stand-in for the SDK maker's backend, written for this project's builds and tests: not the real
 * service. A small HTTP server on 127.0.0.1 that answers /config and /ads-configuration from the
 * data file it is given and keeps every event posted to /events.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class BackendStub(dataFile: File, private val port: Int = 0) {

    private val data: JsonObject = Json.parseToJsonElement(dataFile.readText()).jsonObject

    private val receivedEvents = mutableListOf<JsonObject>()

    @Volatile
    private var server: HttpServer? = null

    /** Snapshot of every event received, in order. */
    val events: List<JsonObject>
        get() = synchronized(receivedEvents) { receivedEvents.toList() }

    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "BackendStub is not started" }.address.port}"

    fun start(): BackendStub {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        httpServer.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        httpServer.start()
        server = httpServer
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val route = "${exchange.requestMethod} ${exchange.requestURI.path}"
        if (route !in setOf("POST /config", "POST /ads-configuration", "POST /events")) {
            return respond(exchange, 404, errorBody("not found: $route"))
        }
        if (exchange.requestHeaders.getFirst("X-Api-Key").isNullOrBlank()) {
            return respond(exchange, 401, errorBody("missing X-Api-Key"))
        }
        val answer = try {
            when (route) {
                "POST /config" -> config(readBody(exchange))
                "POST /ads-configuration" -> buildJsonObject {
                    data["adsConfiguration"]?.let { put("adsConfiguration", it) }
                }
                else -> {
                    val posted = readBody(exchange)["events"]?.jsonArray.orEmpty().map { it.jsonObject }
                    synchronized(receivedEvents) { receivedEvents.addAll(posted) }
                    JsonObject(emptyMap())
                }
            }
        } catch (e: IllegalArgumentException) { // malformed JSON or a body of the wrong shape
            return respond(exchange, 400, errorBody("bad request: ${e.message}"))
        }
        respond(exchange, 200, answer)
    }

    /** The requested format's ad units, whether the user is held out, and the dynamic key name. */
    private fun config(request: JsonObject): JsonObject {
        val userId = request["userId"]?.jsonPrimitive?.content
        val adFormat = request["ads"]?.jsonObject?.get("applovinAd")?.jsonObject?.get("adFormat")?.jsonPrimitive?.content
        val adUnits = adFormat?.let { data["adUnits"]?.jsonObject?.get(it) } ?: JsonArray(emptyList())
        val holdoutUserIds = data["holdoutUserIds"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content }
        return buildJsonObject {
            put("adUnitsApplovin", buildJsonObject {
                put("adUnits", adUnits)
                put("inHoldout", userId in holdoutUserIds)
                data["dynamicKeyName"]?.let { put("dynamicKeyName", it) }
            })
        }
    }

    private fun readBody(exchange: HttpExchange): JsonObject =
        Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject

    private fun errorBody(message: String): JsonObject = buildJsonObject { put("error", JsonPrimitive(message)) }

    private fun respond(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().encodeToByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
