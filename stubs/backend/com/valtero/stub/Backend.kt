package com.valtero.stub

/*
 * Stand-in for the driver app's HTTP backend (the ws_prod_v2/android_ws API, its demo twin and the
 * chat host), which can't be had here. A small HTTP server on this machine, in memory, written from
 * the app's callers (api/ApiService.kt, api/ChatApiService.kt, api/DriverApiService.java, the old
 * hand-built URLs, the request and response classes in model/ and api/): it keeps drivers, jobs and
 * what they submit in Store, and answers from that. Routes are registered per area (*Routes.kt).
 * The app reaches it through the system property valtero.backend (see api/HttpClient.kt).
 */

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

class Backend {
    val store = Store()
    private var server: HttpServer? = null
    private var pool: java.util.concurrent.ExecutorService? = null
    private val routes = mutableListOf<Route>()

    /** The base URL the app is pointed at, e.g. http://127.0.0.1:40123/ */
    val url: String get() = "http://127.0.0.1:${server!!.address.port}/"

    /** Every request served, newest last: "METHOD path". */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        StartRoutes.register(this)
        SignupRoutes.register(this)
        MissionRoutes.register(this)
        PaymentRoutes.register(this)
        EditJobRoutes.register(this)
        AutoAcceptRoutes.register(this)
        ZoneRoutes.register(this)
        WalletRoutes.register(this)
        NewsRoutes.register(this)
    }

    fun start(port: Int = 0): Backend {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        val p = Executors.newFixedThreadPool(4) { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
        s.executor = p
        pool = p
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this
    }

    /** Starts the server and points the app at it. */
    fun startForApp(): Backend {
        start()
        System.setProperty("valtero.backend", url)
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
        pool?.shutdownNow()
        pool = null
    }

    fun get(pattern: String, handler: (Call) -> Any?) = route("GET", pattern, handler)
    fun post(pattern: String, handler: (Call) -> Any?) = route("POST", pattern, handler)

    private fun route(method: String, pattern: String, handler: (Call) -> Any?) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = stripPrefix(ex.requestURI.rawPath)
            calls += "${ex.requestMethod} $path"
            val parts = path.split('/').map { URLDecoder.decode(it, "UTF-8") }
            val contentType = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val bytes = ex.requestBody.readBytes()
            val body = if (contentType.startsWith("multipart/")) multipartJson(bytes, contentType)
            else bytes.toString(Charsets.UTF_8)
            if (ex.requestMethod == "POST") store.record(path, body)
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }.associate {
                val (k, v) = it.split('=', limit = 2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }
            for (r in routes) {
                val params = r.match(ex.requestMethod, parts) ?: continue
                val json: JsonElement = if (body.isBlank()) JsonObject() else try {
                    JsonParser.parseString(body)
                } catch (e: Exception) {
                    JsonObject()
                }
                val result = synchronized(store) { r.handler(Call(params, query, json)) }
                val (status, payload) = if (result is Reply) result.status to result.body else 200 to result
                val text = when (payload) {
                    null -> "null"
                    is String -> payload
                    else -> gson.toJson(payload)
                }
                send(ex, status, text)
                return
            }
            send(ex, 404, """{"code":404,"desc":"not found: $path"}""")
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, """{"code":500,"desc":"${e.javaClass.simpleName}"}""")
        }
    }

    /**
     * A multipart body (POST covid19): the JSON of the part named "data", with "_files" listing the
     * names and sizes of the other parts.
     */
    private fun multipartJson(bytes: ByteArray, contentType: String): String {
        val boundary = "--" + contentType.substringAfter("boundary=").substringBefore(';').trim('"')
        val text = String(bytes, Charsets.ISO_8859_1)
        var data = JsonObject()
        val files = com.google.gson.JsonArray()
        for (part in text.split(boundary)) {
            val cut = part.indexOf("\r\n\r\n")
            if (cut < 0) continue
            val head = part.substring(0, cut)
            val content = part.substring(cut + 4).removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            if (name == "data") {
                data = try {
                    JsonParser.parseString(String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)).asJsonObject
                } catch (e: Exception) {
                    JsonObject()
                }
            } else files.add(JsonObject().apply { addProperty("name", name); addProperty("size", content.length) })
        }
        data.add("_files", files)
        return data.toString()
    }

    private fun send(ex: HttpExchange, status: Int, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private class Route(val method: String, val parts: List<String>, val handler: (Call) -> Any?) {
        fun match(m: String, path: List<String>): Map<String, String>? {
            if (m != method || path.size != parts.size) return null
            val out = mutableMapOf<String, String>()
            for (i in parts.indices) {
                val p = parts[i]
                if (p.startsWith("{") && p.endsWith("}")) out[p.substring(1, p.length - 1)] = path[i]
                else if (p != path[i]) return null
            }
            return out
        }
    }

    /** A request: path parameters, query parameters and the JSON body. */
    class Call(val path: Map<String, String>, val query: Map<String, String>, val body: JsonElement) {
        /** The first of the given body fields that is present, as text. */
        fun field(vararg names: String): String? {
            val o = body as? JsonObject ?: return null
            for (n in names) {
                val v = o.get(n)
                if (v != null && v !is JsonNull) return if (v.isJsonPrimitive) v.asString else v.toString()
            }
            return null
        }

        fun num(vararg names: String): Double? = field(*names)?.toDoubleOrNull()

        fun int(vararg names: String): Int? = num(*names)?.toInt()

        fun bool(vararg names: String): Boolean? = field(*names)?.toBooleanStrictOrNull()

        /** The body as an object (empty when it is something else). */
        val json: JsonObject get() = body as? JsonObject ?: JsonObject()

        fun array(name: String): com.google.gson.JsonArray =
            json.get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: com.google.gson.JsonArray()
    }

    /** A reply with an HTTP status other than 200. */
    class Reply(val status: Int, val body: Any?)

    companion object {
        val gson: Gson = GsonBuilder().serializeNulls().create()
        private val PREFIXES = listOf("/ws_prod_v2/android_ws", "/ws_demo/android_ws")

        fun stripPrefix(raw: String): String {
            val p = PREFIXES.firstOrNull { raw.startsWith("$it/") }
            return (if (p != null) raw.substring(p.length) else raw).trim('/')
        }

        /** The backend's usual envelope: {"code":…, "desc":…, "item":…} (model BaseResponseMessage). */
        fun message(code: Int, desc: String, item: Any? = null) = mapOf("code" to code, "desc" to desc, "item" to item)

        /** The older envelope (api ResponseMessage reads descTH; the point/completed caller reads desc). */
        fun old(code: Int, desc: String, item: Any? = null) =
            mapOf("code" to code, "desc" to desc, "descTH" to desc, "item" to item)

        /** The envelope of api/response/Response: {"responseCode","responseDesc","result"}. */
        fun result(code: Int, desc: String, item: Any? = null) =
            mapOf("responseCode" to code, "responseDesc" to desc, "result" to item)

        fun noDriver() = message(404, "Driver not found")

        /** A java.time.LocalDateTime field as the app's LocalDateTimeTypeAdapter reads it (ISO with offset). */
        fun iso(t: java.time.LocalDateTime?): String? =
            t?.withNano(0)?.atZone(java.time.ZoneId.systemDefault())?.toOffsetDateTime()?.format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME)

        /** A java.util.Date field (the app's Gson date format) or a plain date-time string. */
        fun plain(t: java.time.LocalDateTime?): String? =
            t?.withNano(0)?.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))

        fun option(id: String?, desc: String) = mapOf("id" to id, "desc" to desc)

        @JvmStatic
        fun main(args: Array<String>) {
            val b = Backend().start(args.firstOrNull()?.toInt() ?: 8089)
            b.store.seedDemo()
            println("backend stand-in listening at ${b.url}")
        }
    }
}
