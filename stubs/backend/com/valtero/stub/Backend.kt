package com.valtero.stub

/*
 * Stand-in for the driver app's HTTP backend (the ws_prod_v2/android_ws API, its demo twin and the
 * chat host), which can't be had here. A small HTTP server on this machine, in memory, written from
 * the app's callers (api/ApiService.kt, api/ChatApiService.kt, the request and response classes in
 * model/ and api/): it keeps drivers and what they submit, and answers from that.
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
    private val routes = mutableListOf<Route>()

    /** The base URL the app is pointed at, e.g. http://127.0.0.1:40123/ */
    val url: String get() = "http://127.0.0.1:${server!!.address.port}/"

    /** Every request served, newest last: "METHOD path". */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        StartRoutes.register(this)
    }

    fun start(port: Int = 0): Backend {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.executor = Executors.newFixedThreadPool(4)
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
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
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
                val result = r.handler(Call(params, query, json))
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

        /** The backend's usual envelope: {"code":…, "desc":…, "item":…}. */
        fun message(code: Int, desc: String, item: Any? = null) = mapOf("code" to code, "desc" to desc, "item" to item)

        @JvmStatic
        fun main(args: Array<String>) {
            val b = Backend().start(args.firstOrNull()?.toInt() ?: 8089)
            println("backend stand-in listening at ${b.url}")
        }
    }
}
