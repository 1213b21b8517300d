// The replacement for the app's backend, for running here: an HTTP server on loopback that answers every call of the app's ApiService.
package com.meltetra.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.meltetra.app.data.AuthRequest
import com.meltetra.app.data.ContactRequest
import com.meltetra.app.data.EventTrackRequest
import com.meltetra.app.data.GoogleReviewReplyRequest
import com.meltetra.app.data.ProfileUpdateRequest
import com.meltetra.app.data.RegisterRequest
import com.meltetra.app.data.ReviewLikeRequest
import com.meltetra.app.data.ReviewReplyRequest
import com.meltetra.app.data.ReviewSubmitRequest
import com.meltetra.app.data.UserReviewReplyRequest
import com.meltetra.app.data.UserUpdateRequest
import com.meltetra.app.data.VisitPlaceRequest
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Serves the store over HTTP: JSON under api/ (paths as in ApiService), images under images/.
 * Start with MeltetraServer.start(), point the app at [url] (system property meltetra.api.url),
 * call [reset] to go back to the seed and [stop] at the end.
 */
class MeltetraServer private constructor(private val http: HttpServer) {
    val store = Store()
    val url: String
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    init {
        val host = http.address.address.hostAddress.let { if (':' in it) "[$it]" else it }
        url = "http://$host:${http.address.port}/"
        store.baseUrl = url
        store.load(Seed.load())
    }

    /** Back to the seed data: every change and record is dropped. */
    fun reset() = synchronized(store) { store.load(Seed.load()) }

    fun stop() = http.stop(0)

    private class BadRequest(message: String) : Exception(message)

    private fun handle(ex: HttpExchange) {
        val answer = try {
            synchronized(store) { route(ex) }
        } catch (e: BadRequest) {
            Answer(400, mapOf("success" to false, "error" to e.message))
        } catch (e: Exception) {
            Answer(500, mapOf("success" to false, "error" to (e.message ?: e.toString())))
        }
        val body = answer.body
        val (bytes, type) = if (body is Upload) body.bytes to body.contentType
        else gson.toJson(body).toByteArray(Charsets.UTF_8) to "application/json; charset=utf-8"
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(answer.status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange): Answer {
        val method = ex.requestMethod
        val seg = ex.requestURI.path.trim('/').split('/')
        val q = query(ex.requestURI.rawQuery)
        val get = method == "GET"
        val post = method == "POST"
        fun ok(body: Any) = Answer(200, body)
        fun str(name: String) = q[name]?.takeIf { it.isNotBlank() }
        fun int(name: String) = str(name)?.toIntOrNull()
        fun long(name: String) = str(name)?.toLongOrNull()
        fun double(name: String) = str(name)?.toDoubleOrNull()
        fun id(i: Int) = seg[i].toLongOrNull() ?: throw BadRequest("bad id ${seg[i]}")

        if (get && seg.size == 2 && seg[0] == "images") {
            return image(seg[1])?.let(::ok) ?: notFound()
        }
        if (seg.firstOrNull() != "api") return notFound()
        val path = seg.drop(1).joinToString("/")
        val n = seg.size
        return when {
            get && path == "countries" -> ok(store.countries())
            get && path == "cities" -> ok(store.cities(str("country")))
            get && path == "categories" -> ok(store.categories(str("city"), str("country")))
            get && path == "places" -> ok(store.places(str("query"), str("category"), str("city"), str("country"), str("sort"),
                double("lat"), double("lng"), int("page"), int("per_page"), long("user_id")))
            get && path == "search/facets" -> ok(store.searchFacets(str("query"), str("city"), str("country")))
            get && n == 3 && seg[1] == "places" && seg[2] in setOf("popular", "latest", "most-viewed", "favorites") ->
                ok(store.highlight(seg[2], str("country"), int("per_page"), int("page"), long("user_id"), str("sort"), double("lat"), double("lng")))
            get && n == 3 && seg[1] == "places" -> store.placeDetail(id(2), long("user_id"))?.let(::ok) ?: notFound()
            get && n == 4 && seg[1] == "places" && seg[3] == "reviews" -> ok(store.placeReviews(id(2), int("page"), str("sort"), long("user_id")))
            get && path == "reviews/recent" -> ok(store.recentReviews(str("country"), int("page"), int("per_page"), str("sort")))
            post && path == "reviews" -> ok(store.submitReview(body(ex, ReviewSubmitRequest::class.java)))
            post && path == "reviews/photos" -> {
                val parts = multipart(ex)
                ok(store.uploadReviewPhotos(parts.text("place_id")?.toLongOrNull(), parts.text("user_id")?.toLongOrNull(), parts.files()))
            }
            post && path == "reviews/like" -> ok(store.like(body(ex, ReviewLikeRequest::class.java)))
            post && path == "reviews/reply" -> ok(store.reviewReply(body(ex, ReviewReplyRequest::class.java)))
            post && path == "reviews/google/reply" -> ok(store.googleReviewReply(body(ex, GoogleReviewReplyRequest::class.java)))
            post && path == "reviews/user/reply" -> ok(store.userReviewReply(body(ex, UserReviewReplyRequest::class.java)))
            post && path == "auth/register" -> store.register(body(ex, RegisterRequest::class.java))
            post && path == "auth/login" -> store.login(body(ex, AuthRequest::class.java))
            post && path == "auth/logout" -> ok(store.logout())
            post && path == "users/profile" -> ok(store.updateProfile(body(ex, ProfileUpdateRequest::class.java)))
            post && path == "users/avatar" -> {
                val parts = multipart(ex)
                ok(store.uploadAvatar(parts.text("user_id")?.toLongOrNull(), parts.files().firstOrNull()))
            }
            post && path == "users/push-id" -> ok(store.pushId(body(ex, UserUpdateRequest::class.java)))
            get && n == 5 && seg[1] == "users" && seg[3] == "favorites" && seg[4] == "ids" -> ok(store.favoriteIds(id(2)))
            get && n == 4 && seg[1] == "users" && seg[3] == "favorites" ->
                ok(store.userFavorites(id(2), int("per_page"), int("page"), str("sort"), double("lat"), double("lng")))
            post && n == 5 && seg[1] == "users" && seg[3] == "favorites" -> ok(store.addFavorite(id(2), id(4)))
            method == "DELETE" && n == 5 && seg[1] == "users" && seg[3] == "favorites" -> ok(store.removeFavorite(id(2), id(4)))
            get && n == 4 && seg[1] == "users" && seg[3] == "reviews" ->
                ok(store.userReviews(id(2), int("per_page"), int("page"), str("status"), str("extra")))
            get && n == 4 && seg[1] == "users" && seg[3] == "places" -> ok(store.ownerPlaces(id(2), int("page"), int("per_page")))
            get && n == 6 && seg[1] == "users" && seg[3] == "places" && seg[5] == "reviews" ->
                ok(store.ownerPlaceReviews(id(2), id(4), int("page"), int("per_page"), str("extra")))
            post && path == "events" -> ok(store.trackEvent(body(ex, EventTrackRequest::class.java)))
            post && path == "visits" -> ok(store.visit(body(ex, VisitPlaceRequest::class.java)))
            post && path == "contact" -> ok(store.contact(body(ex, ContactRequest::class.java)))
            else -> notFound()
        }
    }

    private fun notFound() = Answer(404, mapOf("success" to false, "error" to "not_found"))

    /** An upload by name, else the placeholder named by the part before the first '-' or '.' (place-3.png: place.png). */
    private fun image(name: String): Upload? {
        store.uploads[name]?.let { return it }
        val kind = name.substringBefore('-').substringBefore('.')
        val bytes = MeltetraServer::class.java.getResourceAsStream("$kind.png")?.use { it.readBytes() } ?: return null
        return Upload(bytes, "image/png")
    }

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
        }

    private fun <T> body(ex: HttpExchange, type: Class<T>): T {
        val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        return try {
            gson.fromJson(text, type) ?: throw BadRequest("empty body")
        } catch (e: JsonParseException) {
            throw BadRequest("bad json: ${e.message?.lineSequence()?.first()}")
        }
    }

    private class Part(val name: String?, val filename: String?, val contentType: String?, val bytes: ByteArray)

    private fun List<Part>.text(name: String) = firstOrNull { it.name == name && it.filename == null }?.bytes?.toString(Charsets.UTF_8)?.trim()

    /** Every part that carries a file: bytes, content type, file name. */
    private fun List<Part>.files() = filter { it.filename != null }.map { Triple(it.bytes, it.contentType, it.filename) }

    /** multipart/form-data: parts between "--boundary" lines, headers then a blank line then the bytes. */
    private fun multipart(ex: HttpExchange): List<Part> {
        val contentType = ex.requestHeaders.getFirst("Content-Type") ?: throw BadRequest("not multipart")
        val boundary = contentType.substringAfter("boundary=", "").substringBefore(';').trim('"')
        if (boundary.isEmpty()) throw BadRequest("not multipart")
        val body = ex.requestBody.readBytes()
        val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        val parts = mutableListOf<Part>()
        var at = indexOf(body, delimiter, 0)
        while (at >= 0) {
            val start = at + delimiter.size
            if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            val next = indexOf(body, delimiter, start)
            if (next < 0) break
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(Charsets.ISO_8859_1), start)
            if (headerEnd < 0 || headerEnd > next) break
            val headers = String(body, start, headerEnd - start, Charsets.ISO_8859_1).split("\r\n")
            val disposition = headers.firstOrNull { it.startsWith("Content-Disposition", true) }.orEmpty()
            parts += Part(
                name = Regex("(?:^|;)\\s*name=\"([^\"]*)\"").find(disposition.substringAfter(':'))?.groupValues?.get(1),
                filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1),
                contentType = headers.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim(),
                bytes = body.copyOfRange(headerEnd + 4, next - 2), // the part ends with CRLF before the delimiter
            )
            at = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }

    companion object {
        /** Binds the loopback address only; port 0 takes a free port. */
        fun start(port: Int = 0): MeltetraServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = MeltetraServer(http)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }
    }
}
