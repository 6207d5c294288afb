// Stand-in for the company's document-management server and its OpenID Connect sign-in server
// (not the real product). It serves HTTPS on 127.0.0.1 (okhttp mockwebserver with a Dispatcher)
// from an in-memory store seeded from stubs/data/stubserver/seed.json; the seed's header lists
// the users, passwords, projects and the token card. Routes: Auth.kt (sign-in, sessions, access
// rules), DocumentRoutes.kt (folders, documents, viewer, downloads), ProjectRoutes.kt (projects,
// people, workflow tasks, to-dos).
//
// TLS: a CA kept in target/stubserver/ (made once, reused across starts and class loaders) signs
// each server's certificate (SAN IP 127.0.0.1 and localhost). start() writes
// target/stubserver/truststore.p12 (the CA plus the JDK's cacerts) and points
// javax.net.ssl.trustStore/-Password/-Type at it, so the app's OkHttp clients, AppAuth's
// HttpsURLConnection and Glide trust the server without a change to the app.
//
// Alone: mvn -B -o -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
//   && java -cp target/test-classes:target/classes:$(cat target/cp.txt) com.quarilor.stubserver.StubServerKt [port]
package com.quarilor.stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.logging.Level
import java.util.logging.Logger

class StubServer private constructor(port: Int) {
    val store: Store = Store.load()
    val auth = Auth(this)
    private val web = MockWebServer()
    val port: Int
    /** What the app's `server` preference gets. */
    val host: String

    init {
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        val serverCert = HeldCertificate.Builder()
            .commonName("127.0.0.1").addSubjectAlternativeName("127.0.0.1").addSubjectAlternativeName("localhost")
            .signedBy(Tls.ca()).build()
        web.useHttps(HandshakeCertificates.Builder().heldCertificate(serverCert, Tls.ca().certificate).build().sslSocketFactory(), false)
        web.protocols = listOf(Protocol.HTTP_1_1)
        web.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        web.start(InetAddress.getByName("127.0.0.1"), port)
        this.port = web.port
        host = "127.0.0.1:${this.port}"
    }

    val baseUrl get() = "https://$host"

    fun shutdown() = web.shutdown()

    /** Ends every session: their access and refresh tokens are refused from now on. */
    fun revokeSessions() = synchronized(store) { auth.revokeAll() }

    /** Lets every access token expire now (refresh tokens stay valid). */
    fun expireAccessTokens() = synchronized(store) { auth.expireAccessTokens() }

    /** The current token card of a user (E45 issues a new one). */
    fun tokenCard(username: String): TokenCard? = synchronized(store) { store.persons.firstOrNull { it.username == username }?.tokenCard }

    private fun handle(rr: RecordedRequest): MockResponse = synchronized(store) {
        val req = Req(rr)
        try {
            val p = req.path
            when {
                p.startsWith("/auth/") || p == "/api/v2/connect/authmethod" -> auth.route(req)
                p.startsWith("/api/v2/") -> { auth.requireV2(req); ProjectRoutes.v2(this, req) }
                p.startsWith("/api/") -> { auth.requireV1(req); DocumentRoutes.route(this, req) ?: ProjectRoutes.v1(this, req) }
                else -> null
            } ?: notFound(req)
        } catch (h: Halt) {
            h.response
        } catch (e: Exception) {
            e.printStackTrace()
            json(500, v1Body(req, emptyList<Any>(), "Error", e.toString()))
        }
    }

    companion object {
        fun start(): StubServer = StubServer(0)
        fun start(port: Int): StubServer = StubServer(port)
    }
}

/** Ends a route early with this response. */
class Halt(val response: MockResponse) : RuntimeException(null, null, false, false)

class Req(val rr: RecordedRequest) {
    val method: String = rr.method ?: "GET"
    val url: HttpUrl = rr.requestUrl!!
    val path: String = url.encodedPath
    val body: ByteArray = rr.body.readByteArray()
    var session: Session? = null
    val userId: Int get() = session?.userId ?: 0
    fun q(name: String): String? = url.queryParameter(name)
    fun qi(name: String): Int? = q(name)?.toIntOrNull()
    fun header(name: String): String? = rr.getHeader(name)
    val form: Map<String, String> by lazy {
        String(body).split('&').filter { it.contains('=') }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
    }
    val json: JsonElement by lazy { JsonParser.parseString(String(body, Charsets.UTF_8)) }
    /** A required int query or form parameter; a missing one is the §3 400 with detail. */
    fun int(name: String): Int = qi(name) ?: form[name]?.toIntOrNull() ?: badRequest("Parameter '$name' is missing or not a number")
}

val gson: Gson = Gson()

fun o(vararg pairs: Pair<String, Any?>): LinkedHashMap<String, Any?> = linkedMapOf(*pairs)

fun json(status: Int, body: Any): MockResponse =
    MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(Buffer().writeUtf8(if (body is String) body else gson.toJson(body)))

fun bytes(mime: String, data: ByteArray, fileName: String? = null): MockResponse =
    MockResponse().setResponseCode(200).setHeader("Content-Type", mime).setBody(Buffer().write(data)).apply {
        if (fileName != null) setHeader("Content-Disposition", "attachment; filename=\"$fileName\"")
    }

fun v1Body(req: Req, items: List<Any?>, result: String = "Success", message: String? = null) =
    o("ActionType" to (req.q("a") ?: req.method), "Result" to result, "Message" to message, "Items" to items)

fun v1(req: Req, items: List<Any?>, result: String = "Success", message: String? = null) = json(200, v1Body(req, items, result, message))

fun v2(details: List<Any?>, action: String = "GET") = json(200, o("actionType" to action, "details" to details))

fun noContent(): MockResponse = MockResponse().setResponseCode(204)

/** §3: HTTP 400 with a non-empty `detail`. */
fun badRequest(detail: String): Nothing = throw Halt(json(400, o(
    "guid" to java.util.UUID.randomUUID().toString(), "type" to "about:blank", "title" to "Bad Request",
    "titleKey" to "error.badRequest", "detail" to detail, "detailKey" to "error.badRequest.detail")))

fun notFound(req: Req, what: String = "Not found: ${req.method} ${req.path}"): Nothing =
    throw Halt(json(404, v1Body(req, emptyList<Any>(), "Error", what)))

fun forbidden(message: String): Nothing = throw Halt(json(403, o("guid" to java.util.UUID.randomUUID().toString(), "message" to message)))

/** The CA kept in target/stubserver and the trust store the JVM reads. */
object Tls {
    const val PASSWORD = "changeit"
    private val dir get() = File(System.getProperty("stubserver.dir") ?: "target/stubserver").absoluteFile
    @Volatile private var held: HeldCertificate? = null

    fun ca(): HeldCertificate = held ?: synchronized(System.getProperties()) {
        // System.getProperties() is one object for every class loader (Robolectric loads this class again)
        held ?: load().also { held = it }
    }

    /** The files are made under a file lock too, in case several test JVMs start at once. */
    private fun load(): HeldCertificate {
        dir.mkdirs()
        return java.nio.channels.FileChannel.open(File(dir, "lock").toPath(), java.nio.file.StandardOpenOption.CREATE,
            java.nio.file.StandardOpenOption.WRITE).use { ch -> ch.lock().use { loadLocked() } }
    }

    private fun loadLocked(): HeldCertificate {
        val caFile = File(dir, "ca.pem")
        val ca = caFile.takeIf { it.isFile }?.let { f ->
            runCatching { HeldCertificate.decode(f.readText()) }.getOrNull()
                ?.takeIf { it.certificate.notAfter.time > System.currentTimeMillis() + 86_400_000L }
        } ?: HeldCertificate.Builder().certificateAuthority(0).commonName("Quarilor stand-in CA")
            .duration(3650, java.util.concurrent.TimeUnit.DAYS).build().also { c ->
                val tmp = File(dir, "ca.pem.tmp")
                tmp.writeText(c.certificatePem() + c.privateKeyPkcs8Pem())
                java.nio.file.Files.move(tmp.toPath(), caFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE)
            }
        val trust = File(dir, "truststore.p12")
        val ks = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        runCatching {
            val jdk = File(System.getProperty("java.home"), "lib/security/cacerts")
            val cacerts = KeyStore.getInstance(KeyStore.getDefaultType()).apply { jdk.inputStream().use { load(it, null) } }
            for (a in cacerts.aliases()) if (cacerts.isCertificateEntry(a)) ks.setCertificateEntry(a, cacerts.getCertificate(a))
        }
        ks.setCertificateEntry("quarilor-stand-in-ca", ca.certificate)
        val existing = runCatching {
            KeyStore.getInstance("PKCS12").apply { trust.inputStream().use { load(it, PASSWORD.toCharArray()) } }.getCertificate("quarilor-stand-in-ca")
        }.getOrNull()
        if (existing != ca.certificate) {
            val tmp = File(dir, "truststore.p12.tmp")
            tmp.outputStream().use { ks.store(it, PASSWORD.toCharArray()) }
            java.nio.file.Files.move(tmp.toPath(), trust.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE)
        }
        System.setProperty("javax.net.ssl.trustStore", trust.path)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        return ca
    }
}

/** Runs the stand-in alone: prints its address and the seeded sign-in, then waits. */
fun main(args: Array<String>) {
    val server = StubServer.start(args.firstOrNull()?.toInt() ?: 0)
    println("Quarilor stand-in server on ${server.baseUrl}  (the app's server setting: ${server.host})")
    println("Trust store: ${System.getProperty("javax.net.ssl.trustStore")} (password ${Tls.PASSWORD}); CA: ${File(System.getProperty("javax.net.ssl.trustStore")).parentFile}/ca.pem")
    for (p in server.store.persons.filter { it.username != null })
        println("Sign in: ${p.username} / ${p.password}  (contact id ${p.id}${if (p.mfa) ", MFA" else ""}${p.tokenCard?.let { ", token card ${it.cardId}: ${it.codes.joinToString()}" } ?: ""})")
    Thread.currentThread().join()
}
