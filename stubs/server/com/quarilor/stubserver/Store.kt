// Stand-in for the company's document-management server (not the real product): the in-memory
// store behind StubServer, seeded from stubs/data/stubserver/seed.json (the seed documents its
// users, projects and token card at its top). Page images and file bytes are made at run time.
package com.quarilor.stubserver

import com.google.gson.Gson
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

class TokenCard(var cardId: String = "", var codes: MutableList<String> = mutableListOf())

class Person(
    var id: Int = 0, var name: String = "", var function: String? = null, var address: String = "",
    var zip: String = "", var city: String = "", var email: String = "", var phone: String = "",
    var mobile: String = "", var fax: String = "", var organisationIds: List<Int> = listOf(),
    var username: String? = null, var password: String? = null, var mfa: Boolean = false,
    var tokenCard: TokenCard? = null, var image: Boolean = false
)

class Organisation(
    var id: Int = 0, var name: String = "", var function: String? = null, var vat: String? = null,
    var address: String = "", var zip: String = "", var city: String = "", var email: String = "",
    var phone: String = "", var fax: String = "", var image: Boolean = false
)

class Customer(var id: Int = 0, var name: String = "", var image: Boolean = false)

class Status(var id: Int = 0, var name: String = "", var sequence: Int = 0)

class Project(
    var id: Int = 0, var name: String = "", var details: String? = null, var customerId: Int = 0,
    var city: String? = null, var address: String? = null, var mfa: Boolean = false,
    var replaceRevisions: Boolean = false, var tokenCard: Boolean = false,
    var memberIds: MutableList<Int> = mutableListOf(), var statuses: List<Status> = listOf(),
    var image: Boolean = false
)

class Access(
    var view: Boolean = true, var viewOwn: Boolean = true, var download: Boolean = true,
    var downloadOwn: Boolean = true, var delete: Boolean = true, var deleteOwn: Boolean = true,
    var addRevision: Boolean = true, var addRevisionOwn: Boolean = true
)

class RepoLink(
    var formId: Int = 0, var defaultMetadataId: Int = 0, var defaults: Map<String, String>? = null,
    var useFieldsInName: Boolean = false, var reservationDelimiter: String? = null,
    var linkToRevision: Boolean = false
)

class BinderItem(var kind: String = "DOCUMENT", var id: Int = 0)

class Folder(
    var id: Int = 0, var projectId: Int = 0, var parentId: Int? = null, var name: String = "",
    var type: String = "DOCUMENTS", var authorId: Int = 0, var access: Access = Access(),
    var links: List<RepoLink> = listOf(), var binderItems: MutableList<BinderItem> = mutableListOf(),
    var contactIds: MutableList<Int> = mutableListOf()
)

class FormOption(var id: Int = 0, var name: String = "", var value: String = "")
class FormRecord(var id: Int = 0, var values: Map<String, String> = mapOf())
class FormField(
    var id: Int = 0, var name: String = "", var type: String = "TEXT", var required: Boolean = false,
    var sequence: Int = 0, var children: List<FormField> = listOf(),
    var options: List<FormOption> = listOf(), var records: List<FormRecord>? = null
)
class Form(var id: Int = 0, var name: String = "", var fields: List<FormField> = listOf())

class Meta(
    var formId: Int = 0, var fieldId: Int = 0, var topLevelFieldId: Int = 0, var value: String? = null,
    var humanReadable: String? = null, var columnName: String? = null
)

class View(var id: Int = 0, var name: String = "", var viewIndex: Int = 1, var pages: Int = 1) {
    @Transient var images: MutableList<ByteArray> = mutableListOf()
}

class Revision(
    var id: Int = 0, var number: Int = 1, var name: String = "", var revisionName: String = "A",
    var uploaded: String = "", var authorId: Int = 0, var mime: String = "",
    var fileGuid: String = "", var conversionStatus: Int = 0, var views: MutableList<View> = mutableListOf(),
    /** seed only: the text drawn on the generated pages */
    var text: String = ""
) {
    @Transient var bytes: ByteArray = ByteArray(0)
}

class Document(
    var id: Int = 0, var folderId: Int = 0, var name: String = "", var description: String = "",
    var statusId: Int = 1, var authorId: Int = 0, var metadata: MutableList<Meta> = mutableListOf(),
    var checkedOutBy: Int? = null, var checkedOutOn: String? = null, var lastChanged: String = "",
    var revisions: MutableList<Revision> = mutableListOf()
) {
    val latest: Revision get() = revisions.maxByOrNull { it.number }!!
}

class Annotation(
    var id: Int = 0, var revisionId: Int = 0, var viewId: Int = 0, var page: Int = 1,
    var subject: String = "", var body: String? = null, var shape: Int = 0, var x: Int = 0, var y: Int = 0,
    var w: Int = 0, var h: Int = 0, var public: Boolean = true, var authorId: Int = 0,
    var created: String = "", var attachmentIds: MutableList<Int> = mutableListOf()
)

class Transition(var states: List<Status> = listOf())
class ActivityDef(
    var id: Int = 0, var name: String = "", var activityType: String = "USER_ACTIVITY",
    var question: String? = null, var multipleActors: Boolean = false,
    var transitions: List<Transition> = listOf(), var role: Status? = null
)
class InstanceState(var id: Int = 0, var actorId: Int = 0)
class ActivityInstance(
    var id: Int = 0, var activityDefId: Int = 0, var taskType: String = "SET_STATE",
    var timeout: String? = null, var candidateActorIds: MutableList<Int> = mutableListOf(),
    var instanceStates: MutableList<InstanceState> = mutableListOf(), var done: Boolean = false,
    var chosenStateId: Int? = null, var chosenObjectId: Int? = null, var comment: String? = null,
    var attachmentIds: MutableList<Int> = mutableListOf(), var started: String = ""
)
class Workflow(
    var id: Int = 0, var projectId: Int = 0, var documentId: Int = 0, var name: String = "",
    var type: String = "", var activities: List<ActivityDef> = listOf(),
    var instances: MutableList<ActivityInstance> = mutableListOf()
)

class Todo(
    var id: Int = 0, var projectId: Int = 0, var name: String = "", var description: String = "",
    var dueDate: String? = null, var status: String = "OPEN", var startDate: String = "",
    var endDate: String? = null, var assigneeId: Int = 0, var authorId: Int = 0,
    var attachmentIds: MutableList<Int> = mutableListOf(), var linkedDocumentIds: MutableList<Int> = mutableListOf()
)

class Communication(
    var id: Int = 0, var parent: String = "", var subject: String = "", var body: String = "",
    var authorId: Int = 0, var sent: String = "", var type: String = "NOTE", var public: Boolean = true
)

class LogEntry(
    var id: Int = 0, var projectId: Int = 0, var objectType: Int = 133, var objectId: Int = 0,
    var authorId: Int = 0, var time: String = "", var action: String = "ADD"
)

/** A stored file: a todo/annotation/task attachment. */
class Blob(var id: Int = 0, var name: String = "", var mime: String = "", var uploaded: String = "", var uploadedById: Int = 0) {
    @Transient var bytes: ByteArray = ByteArray(0)
}

class Seed(
    var clientId: String = "", var redirectUri: String = "",
    var persons: MutableList<Person> = mutableListOf(), var organisations: MutableList<Organisation> = mutableListOf(),
    var customers: MutableList<Customer> = mutableListOf(), var projects: MutableList<Project> = mutableListOf(),
    var folders: MutableList<Folder> = mutableListOf(), var forms: MutableList<Form> = mutableListOf(),
    var documents: MutableList<Document> = mutableListOf(), var annotations: MutableList<Annotation> = mutableListOf(),
    var workflows: MutableList<Workflow> = mutableListOf(), var todos: MutableList<Todo> = mutableListOf(),
    var communications: MutableList<Communication> = mutableListOf(), var logs: MutableList<LogEntry> = mutableListOf()
)

/** One staged upload (E17), consumed by file name. */
class Upload(val name: String, val mime: String, val bytes: ByteArray)

/** The whole store; all access goes through StubServer's lock. */
class Store(val seed: Seed) {
    val persons get() = seed.persons
    val projects get() = seed.projects
    val folders get() = seed.folders
    val documents get() = seed.documents
    val annotations get() = seed.annotations
    val workflows get() = seed.workflows
    val todos get() = seed.todos
    val communications get() = seed.communications
    val logs get() = seed.logs
    val blobs = mutableListOf<Blob>()
    /** userId → fileName → upload */
    val staged = mutableMapOf<Int, MutableMap<String, Upload>>()

    private val ids = AtomicInteger(1000)
    private val revisionIds = AtomicInteger(20000)
    fun nextId() = ids.incrementAndGet()
    fun nextRevisionId() = revisionIds.incrementAndGet()

    init {
        for (d in documents) for (r in d.revisions) {
            r.bytes = Files.make(r.name, r.text.ifEmpty { d.name }, r.views.sumOf { it.pages }.coerceAtLeast(1))
            if (r.mime.isEmpty()) r.mime = Files.mime(r.name)
            for (v in r.views) v.images = if (r.mime.startsWith("image/") && v.viewIndex == 1) mutableListOf(Files.png(ImageIO.read(r.bytes.inputStream())))
                else (1..v.pages).map { Files.page("${r.text.ifEmpty { d.name }} · ${v.name} · page $it") }.toMutableList()
            if (r.fileGuid.isEmpty()) r.fileGuid = java.util.UUID.nameUUIDFromBytes("${r.id}".toByteArray()).toString()
        }
        val all = persons.map { it.id } + seed.organisations.map { it.id } + seed.customers.map { it.id } + projects.map { it.id } +
            folders.map { it.id } + documents.map { it.id } + documents.flatMap { d -> d.revisions.flatMap { r -> r.views.map { it.id } } } +
            annotations.map { it.id } + workflows.flatMap { w -> listOf(w.id) + w.activities.map { it.id } + w.instances.flatMap { i -> listOf(i.id) + i.instanceStates.map { it.id } } } +
            todos.map { it.id } + communications.map { it.id } + logs.map { it.id } + seed.forms.flatMap { f -> listOf(f.id) + f.fields.flatMap { x -> listOf(x.id) + x.children.map { it.id } } }
        ids.set(all.filter { it < 10000 }.maxOrNull() ?: 1000)
        revisionIds.set(maxOf(20000, documents.flatMap { d -> d.revisions.map { it.id } }.maxOrNull() ?: 0))
    }

    fun person(id: Int) = persons.firstOrNull { it.id == id }
    fun project(id: Int) = projects.firstOrNull { it.id == id }
    fun folder(id: Int) = folders.firstOrNull { it.id == id }
    fun document(id: Int) = documents.firstOrNull { it.id == id }
    fun form(id: Int) = seed.forms.firstOrNull { it.id == id }
    fun organisation(id: Int) = seed.organisations.firstOrNull { it.id == id }
    fun customer(id: Int) = seed.customers.firstOrNull { it.id == id }
    fun blob(id: Int) = blobs.firstOrNull { it.id == id }
    fun revision(id: Int): Pair<Document, Revision>? {
        for (d in documents) d.revisions.firstOrNull { it.id == id }?.let { return d to it }
        return null
    }
    fun view(id: Int): Triple<Document, Revision, View>? {
        for (d in documents) for (r in d.revisions) r.views.firstOrNull { it.id == id }?.let { return Triple(d, r, it) }
        return null
    }
    /** §2.0: try the value as a revision number of the document, then as a revision id; 0 = latest. */
    fun resolveRevision(documentId: Int?, value: Int?): Pair<Document, Revision>? {
        val d = documentId?.let { document(it) }
        if (d != null) {
            if (value == null || value == 0) return d to d.latest
            d.revisions.firstOrNull { it.number == value }?.let { return d to it }
        }
        return value?.let { revision(it) }
    }
    fun projectOfFolder(f: Folder) = project(f.projectId)
    fun path(f: Folder): String = (f.parentId?.let { folder(it) }?.let { path(it) } ?: "") + "/" + f.name
    fun subtree(f: Folder): List<Folder> = listOf(f) + folders.filter { it.parentId == f.id }.flatMap { subtree(it) }

    /** Takes a staged upload by name and keeps it as a stored file. */
    fun takeUpload(userId: Int, name: String): Blob? {
        val up = staged[userId]?.remove(name) ?: return null
        return Blob(nextId(), up.name, up.mime, now(), userId).also { it.bytes = up.bytes; blobs += it }
    }

    /** Fills a new revision from uploaded bytes: raster images are their own single page. */
    fun fillRevision(r: Revision, up: Upload) {
        r.bytes = up.bytes
        r.mime = Files.mime(up.name, up.mime)
        r.fileGuid = java.util.UUID.randomUUID().toString()
        val img = runCatching { ImageIO.read(up.bytes.inputStream()) }.getOrNull()
        r.views = mutableListOf()
        when {
            img != null -> { r.conversionStatus = 0; r.views += View(nextId(), "Original", 1, 1).also { it.images = mutableListOf(Files.png(img)) } }
            r.mime == "application/pdf" -> {
                val n = Files.pdfPageCount(up.bytes).coerceAtLeast(1)
                r.conversionStatus = 0
                r.views += View(nextId(), "Original", 1, n).also { v -> v.images = (1..n).map { Files.page("${up.name} · page $it") }.toMutableList() }
            }
            else -> r.conversionStatus = -1
        }
    }

    companion object {
        private val gson = Gson()
        fun load(): Store {
            val text = Store::class.java.getResourceAsStream("/stubserver/seed.json")?.reader()?.readText()
                ?: java.io.File("stubs/data/stubserver/seed.json").readText()
            // the seed may start with // comment lines documenting it
            val json = text.lines().filterNot { it.trimStart().startsWith("//") }.joinToString("\n")
            return Store(gson.fromJson(json, Seed::class.java))
        }
        private val fmt = ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") } }
        fun now(): String = fmt.get().format(Date())
        fun format(millis: Long): String = fmt.get().format(Date(millis))
        /** Parses the dates the app and the seed send (with or without millis and zone). */
        fun parse(s: String?): Long? {
            if (s.isNullOrBlank()) return null
            val v = s.replace("Z", "+0000")
            for (p in listOf("yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"))
                runCatching { return SimpleDateFormat(p).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(v).time }
            return null
        }
    }
}

/** Makes file bytes and page images. */
object Files {
    init { System.setProperty("java.awt.headless", "true") }

    fun mime(name: String, given: String? = null): String = when (name.substringAfterLast('.', "").lowercase()) {
        "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "pdf" -> "application/pdf"; "txt" -> "text/plain"
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        else -> given?.takeIf { it.isNotBlank() && it != "*/*" } ?: "application/octet-stream"
    }

    fun png(img: BufferedImage): ByteArray = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()

    /** A drawn page: a title block, a grid and a few shapes, so tiles differ from one another. */
    fun page(text: String, w: Int = 800, h: Int = 600): ByteArray {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        g.color = Color.WHITE; g.fillRect(0, 0, w, h)
        g.color = Color(220, 228, 240)
        for (x in 0 until w step 50) g.drawLine(x, 0, x, h)
        for (y in 0 until h step 50) g.drawLine(0, y, w, y)
        val seed = text.hashCode()
        g.stroke = BasicStroke(4f)
        g.color = Color(40 + (seed and 0x7f), 80, 160)
        g.drawRect(60 + (seed ushr 3 and 63), 120, 300, 200)
        g.drawOval(420, 160 + (seed ushr 9 and 63), 260, 180)
        g.color = Color.BLACK; g.font = Font(Font.SANS_SERIF, Font.BOLD, 28)
        g.drawString(text, 40, 60)
        g.dispose()
        return png(img)
    }

    /** An avatar or logo: the initials of the name on a colour taken from it. */
    fun badge(name: String): ByteArray {
        val img = BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(Math.floorMod(name.hashCode(), 0xFFFFFF)); g.fillRect(0, 0, 128, 128)
        g.color = Color.WHITE; g.font = Font(Font.SANS_SERIF, Font.BOLD, 48)
        g.drawString(name.split(' ').filter { it.isNotEmpty() }.take(2).joinToString("") { it.take(1).uppercase() }, 24, 82)
        g.dispose()
        return png(img)
    }

    fun scale(bytes: ByteArray, width: Int?, height: Int?): ByteArray {
        if (width == null && height == null) return bytes
        val src = ImageIO.read(bytes.inputStream()) ?: return bytes
        val f = minOf((width ?: Int.MAX_VALUE).toDouble() / src.width, (height ?: Int.MAX_VALUE).toDouble() / src.height)
        if (f >= 1.0) return bytes
        return png(resize(src, (src.width * f).toInt().coerceAtLeast(1), (src.height * f).toInt().coerceAtLeast(1)))
    }

    fun resize(src: BufferedImage, w: Int, h: Int): BufferedImage {
        val out = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = out.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
        g.drawImage(src, 0, 0, w, h, null); g.dispose()
        return out
    }

    /** Level z is the page scaled by 1/2^z; levels stop once the page fits in one 256 tile. */
    fun zoomLevels(page: ByteArray): List<Pair<Int, Int>> {
        val img = ImageIO.read(page.inputStream())
        val out = mutableListOf(img.width to img.height)
        while (out.last().first > 256 || out.last().second > 256) out += ((out.last().first + 1) / 2).coerceAtLeast(1) to ((out.last().second + 1) / 2).coerceAtLeast(1)
        return out
    }

    fun tile(page: ByteArray, zoom: Int, col: Int, row: Int): ByteArray? {
        val levels = zoomLevels(page)
        val (w, h) = levels.getOrNull(zoom) ?: return null
        val img = ImageIO.read(page.inputStream()).let { if (zoom == 0) it else resize(it, w, h) }
        val x = col * 256; val y = row * 256
        if (col < 0 || row < 0 || x >= w || y >= h) return null
        return png(img.getSubimage(x, y, minOf(256, w - x), minOf(256, h - y)))
    }

    /** A minimal valid PDF with one text line per page. */
    fun pdf(lines: List<String>): ByteArray {
        val objs = mutableListOf<String>()
        val n = lines.size
        objs += "<< /Type /Catalog /Pages 2 0 R >>"
        objs += "<< /Type /Pages /Kids [${(0 until n).joinToString(" ") { "${4 + it * 2} 0 R" }}] /Count $n >>"
        objs += "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        lines.forEach { line ->
            val esc = line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            val stream = "BT /F1 18 Tf 50 780 Td ($esc) Tj ET"
            objs += "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents ${objs.size + 2} 0 R >>"
            objs += "<< /Length ${stream.length} >>\nstream\n$stream\nendstream"
        }
        val sb = StringBuilder("%PDF-1.4\n")
        val offsets = objs.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = sb.length
        sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
        sb.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return sb.toString().toByteArray(Charsets.ISO_8859_1)
    }

    fun pdfPageCount(bytes: ByteArray): Int = Regex("/Type\\s*/Page[^s]").findAll(String(bytes, Charsets.ISO_8859_1)).count()

    /** The original file of a seeded revision, made from its name and text. */
    fun make(name: String, text: String, pages: Int): ByteArray = when (mime(name)) {
        "image/png" -> page(text)
        "image/jpeg" -> ByteArrayOutputStream().also { ImageIO.write(ImageIO.read(page(text).inputStream()), "jpg", it) }.toByteArray()
        "application/pdf" -> pdf((1..pages).map { "$text - page $it" })
        else -> (text + "\n").toByteArray()
    }
}
