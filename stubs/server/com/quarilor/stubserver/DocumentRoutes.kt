// Stand-in for the company's document-management server (not the real product): folders,
// binders, documents, revisions, uploads, metadata forms, the tile viewer, annotations, search and
// downloads (API.md E1-E10, E14, E17-E19, E21, E22, E25-E28, E30, E31, E33-E37, U1, U4, U7-U9).
package com.quarilor.stubserver

import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.util.Base64

/** JSON forms of the store's objects (API.md §2.1). */
class Views(private val s: StubServer) {
    private val store get() = s.store

    fun cgi(id: Int?): Map<String, Any?>? = id?.let { store.person(it) }?.let { o("ID" to it.id, "Name" to it.name) }
    fun cgi2(id: Int?): Map<String, Any?> = store.person(id ?: 0).let { o("id" to (it?.id ?: 0), "name" to (it?.name ?: "")) }

    fun organisation(g: Organisation) = o("ID" to g.id, "Name" to g.name, "Function" to g.function, "VAT" to g.vat,
        "Address" to g.address, "Zip" to g.zip, "City" to g.city, "Email" to g.email, "Phone" to g.phone, "Fax" to g.fax)

    fun contact(p: Person?, orgs: Boolean = true) = p?.let {
        o("ID" to p.id, "Name" to p.name, "Function" to p.function,
            "Organizations" to if (orgs) p.organisationIds.mapNotNull { store.organisation(it) }.map { organisation(it) } else null,
            "Address" to p.address, "Zip" to p.zip, "City" to p.city, "Email" to p.email, "Phone" to p.phone,
            "Mobile" to p.mobile, "Fax" to p.fax)
    }

    fun access(a: Access) = o("VIEW" to a.view, "VIEW_OWN" to a.viewOwn, "DOWNLOAD" to a.download, "DOWNLOAD_OWN" to a.downloadOwn,
        "DELETE" to a.delete, "DELETE_OWN" to a.deleteOwn, "ADD_REVISION" to a.addRevision, "ADD_REVISION_OWN" to a.addRevisionOwn)

    fun folder(f: Folder) = o("ObjectType" to "FOLDER", "ID" to f.id, "Name" to f.name, "Path" to store.path(f), "Type" to f.type,
        "NrChildren" to store.folders.count { it.parentId == f.id && it.type != "ADDRESSBOOK" },
        "NrItems" to when (f.type) {
            "BINDER" -> f.binderItems.size
            "ADDRESSBOOK" -> f.contactIds.size
            else -> store.documents.count { it.folderId == f.id }
        },
        "AuthorID" to f.authorId, "Access" to access(f.access), "NrRepositoryLinks" to f.links.size)

    fun meta(m: List<Meta>) = m.flatMap { listOf(it) + choiceColumns(it) }.map {
        o("columnName" to it.columnName, "formFieldId" to it.fieldId, "formId" to it.formId, "humanReadableValue" to it.humanReadable,
            "stringValue" to it.value, "topLevelFormFieldId" to it.topLevelFieldId)
    }

    /** A CHOICE value stands for its record: each of the record's columns (name, description) is answered as an entry of its own. */
    private fun choiceColumns(m: Meta): List<Meta> {
        val field = store.form(m.formId)?.fields?.firstOrNull { it.id == m.fieldId && it.type == "CHOICE" } ?: return emptyList()
        val record = field.records?.firstOrNull { it.id.toString() == m.value } ?: return emptyList()
        return field.children.map { c -> record.values[c.id.toString()].let { v -> Meta(m.formId, c.id, field.id, v, v, c.name) } }
    }

    fun annotationCount(r: Revision) = store.annotations.count { it.revisionId == r.id }

    fun document(d: Document): Map<String, Any?> {
        val r = d.latest
        return o("ObjectType" to "DOCUMENT", "ID" to d.id, "Name" to d.name, "Author" to cgi(r.authorId), "Uploaded" to r.uploaded,
            "Size" to r.bytes.size.toLong(), "RevisionID" to r.id, "RevisionNr" to r.number, "RevisionName" to r.revisionName,
            "NextRevisionName" to nextRevisionName(r.revisionName), "StatusID" to d.statusId, "ConversionStatus" to r.conversionStatus,
            "NrAnnotations" to annotationCount(r), "FolderID" to d.folderId, "Folder" to store.folder(d.folderId)?.let { folder(it) },
            "CheckedOutBy" to cgi(d.checkedOutBy), "CheckedOutOn" to d.checkedOutOn, "MetaData" to meta(d.metadata), "FileGuid" to r.fileGuid)
    }

    fun revision(d: Document, r: Revision) = o("ObjectType" to "REVISION", "ID" to r.id, "Name" to r.name, "DocumentID" to d.id,
        "DocumentName" to d.name, "Description" to d.description, "Author" to contact(store.person(r.authorId), false),
        "Uploaded" to r.uploaded, "RevisionName" to r.revisionName, "RevisionNr" to r.number, "NrRevisions" to d.revisions.size,
        "Size" to r.bytes.size.toLong(), "StatusID" to d.statusId, "ConversionStatus" to r.conversionStatus,
        "NrAnnotations" to annotationCount(r), "IsLastRevision" to (r === d.latest),
        "Views" to r.views.sortedBy { it.viewIndex }.map { o("ID" to it.id, "Name" to it.name, "ViewIndex" to it.viewIndex, "NumPages" to it.images.size) },
        "Folder" to store.folder(d.folderId)?.let { folder(it) },
        "NrLinks" to store.folders.count { f -> f.binderItems.any { it.kind == "REVISION" && it.id == r.id } },
        "CheckedOutBy" to cgi(d.checkedOutBy), "CheckedOutOn" to d.checkedOutOn, "MetaData" to meta(d.metadata), "FileGuid" to r.fileGuid)

    fun field(f: FormField): Map<String, Any?> = o("ObjectType" to "FORMFIELD", "ID" to f.id, "Name" to f.name, "FormFieldType" to f.type,
        "Children" to f.children.map { field(it) },
        "Options" to f.options.map { o("ObjectType" to "FORMFIELDOPTION", "ID" to it.id, "Name" to it.name, "Value" to it.value) },
        "Records" to f.records?.map { o("ObjectType" to "FORMRECORD", "ID" to it.id, "Values" to listOf(it.values)) },
        "Required" to f.required, "Sequence" to f.sequence, "Width" to 0, "Height" to 0)

    fun annotation(a: Annotation) = o("ID" to a.id, "Subject" to a.subject, "Body" to a.body, "Shape" to a.shape, "RegionX" to a.x,
        "RegionY" to a.y, "RegionW" to a.w, "RegionH" to a.h, "DocumentView" to a.viewId, "Page" to a.page,
        "Author" to cgi(a.authorId), "Created" to a.created)

    companion object {
        /** "A" → "B", "Z" → "AA", "3" → "4", "1.2" → "1.3", otherwise a "1" is appended. */
        fun nextRevisionName(name: String): String {
            Regex("(\\d+)$").find(name)?.let { return name.substring(0, it.range.first) + (it.value.toLong() + 1) }
            if (name.isNotEmpty() && name.last() in 'A'..'Y') return name.dropLast(1) + (name.last() + 1)
            if (name.isNotEmpty() && name.last() == 'Z') return name.dropLast(1) + "AA"
            return name + "1"
        }
    }
}

object DocumentRoutes {
    fun route(s: StubServer, req: Req): MockResponse? {
        val store = s.store
        val v = Views(s)
        val p = req.path
        val a = req.q("a")

        fun folderOf(id: Int): Folder = store.folder(id)?.also { s.auth.checkProject(req, store.project(it.projectId)) } ?: notFound(req, "Folder $id not found")
        fun docOf(id: Int): Document = store.document(id)?.also { folderOf(it.folderId) } ?: notFound(req, "Document $id not found")
        fun revOf(doc: Int?, rev: Int?): Pair<Document, Revision> =
            store.resolveRevision(doc, rev)?.also { docOf(it.first.id) } ?: notFound(req, "Revision $rev not found")
        fun pageOf(): ByteArray {
            val (_, r) = revOf(req.qi("r"), req.qi("revision"))
            val view = r.views.sortedBy { it.viewIndex }.getOrNull((req.qi("dv") ?: req.qi("vw") ?: 1) - 1) ?: notFound(req, "View not found")
            return view.images.getOrNull((req.qi("pg") ?: 1) - 1) ?: notFound(req, "Page not found")
        }
        fun mayDelete(f: Folder, authorId: Int) {
            if (!(f.access.delete || (f.access.deleteOwn && authorId == req.userId))) forbidden("Access violation: Access denied")
        }

        return when {
            p == "/api/rest/DocumentStatus" ->
                v1(req, s.auth.checkProject(req, store.project(req.int("p"))).statuses.sortedBy { it.sequence }.map { o("ID" to it.id, "Name" to it.name, "Sequence" to it.sequence) })

            p == "/api/rest/Folder" && req.method == "GET" -> when {
                req.q("o") != null -> {   // E21/E22: binders holding a revision or a document
                    val id = req.int("o")
                    val kind = req.q("ot") ?: "DOCUMENT"
                    if (kind == "REVISION") revOf(null, id) else docOf(id)
                    v1(req, store.folders.filter { f -> f.type == "BINDER" && f.binderItems.any { it.kind == kind && it.id == id } }
                        .filter { runCatching { s.auth.checkProject(req, store.project(it.projectId)) }.isSuccess }.map { v.folder(it) })
                }
                req.q("r") != null -> v1(req, listOf(v.folder(folderOf(req.int("r")))))
                else -> {
                    val project = s.auth.checkProject(req, store.project(req.int("p")))
                    val parent = req.qi("parent")
                    val list = if (req.qi("ftype") == 2) store.folders.filter { it.projectId == project.id && it.type == "ADDRESSBOOK" && (parent == null || it.parentId == parent) }
                    else store.folders.filter { it.projectId == project.id && it.parentId == parent && it.type != "ADDRESSBOOK" }
                    v1(req, list.sortedBy { it.name.lowercase() }.map { v.folder(it) })
                }
            }
            p == "/api/rest/Folder" && a == "DELETE" -> {
                val f = folderOf(req.int("r"))
                mayDelete(f, f.authorId)
                val gone = store.subtree(f).map { it.id }.toSet()
                val docs = store.documents.filter { it.folderId in gone }
                docs.forEach { d -> removeDocument(store, d) }
                store.folders.removeAll { it.id in gone }
                v1(req, emptyList<Any>())
            }
            p == "/api/rest/RepositoryLink" -> v1(req, folderOf(req.int("f")).links.mapNotNull { l ->
                store.form(l.formId)?.let { form ->
                    o("Form" to o("ID" to form.id, "Name" to form.name, "Fields" to form.fields.sortedBy { it.sequence }.map { v.field(it) }),
                        "DefaultMetadata" to l.defaults?.let { o("ID" to l.defaultMetadataId, "Values" to listOf(it)) },
                        "UseFieldsInName" to l.useFieldsInName, "ReservationDelimiter" to l.reservationDelimiter, "LinkToRevision" to l.linkToRevision)
                }
            })
            p == "/api/rest/DocumentRevision" -> {
                val d = docOf(req.int("doc"))
                val r = store.resolveRevision(d.id, req.qi("revision"))?.takeIf { it.first === d }?.second ?: notFound(req, "Revision not found")
                v1(req, listOf(v.revision(d, r)))
            }
            p == "/api/rest/Document" && req.method == "GET" -> when {
                req.q("r") != null -> v1(req, listOf(v.document(docOf(req.int("r")))))
                req.q("f") != null -> {
                    val f = folderOf(req.int("f"))
                    val name = req.q("name")
                    v1(req, store.documents.filter { it.folderId == f.id && (name == null || it.name.contains(name, true)) }
                        .sortedBy { it.name.lowercase() }.take(req.qi("limit") ?: 100).map { v.document(it) })
                }
                else -> {
                    val project = s.auth.checkProject(req, store.project(req.int("p")))
                    val docs = store.documents.filter { store.folder(it.folderId)?.projectId == project.id }
                    if (a == "SEARCH") {
                        val term = req.q("name") ?: ""
                        v1(req, docs.filter { it.name.contains(term, true) }.sortedBy { it.name.lowercase() }.map { v.document(it) })
                    } else v1(req, docs.sortedByDescending { Store.parse(it.lastChanged) ?: 0 }.take(req.qi("limit") ?: 25).map { v.document(it) })
                }
            }
            p == "/api/rest/Document" && req.method == "POST" && a == "DELETE" -> {
                val d = docOf(req.int("r"))
                mayDelete(store.folder(d.folderId)!!, d.authorId)
                removeDocument(store, d)
                v1(req, emptyList<Any>())
            }
            p == "/api/rest/Document" && req.method == "POST" -> {   // E37
                val f = folderOf(req.int("f"))
                if (f.type != "DOCUMENTS") badRequest("Documents can only be added to a document folder, not to '${f.name}'")
                val out = req.json.asJsonObject.getAsJsonArray("Items").map { el ->
                    val it = el.asJsonObject
                    val fileName = it.str("FileName") ?: badRequest("FileName is missing")
                    val up = store.staged[req.userId]?.get(fileName) ?: badRequest("The file '$fileName' was not uploaded")
                    val docId = it.get("DocumentID")?.takeIf { j -> !j.isJsonNull }?.asInt
                    val meta = it.getAsJsonArray("MetaData")?.let { m -> metadata(store, m) }
                    val d = if (docId != null) docOf(docId).also { d -> if (d.folderId != f.id) badRequest("Document $docId is not in folder ${f.id}") }
                        else Document(store.nextId(), f.id, it.str("Name") ?: fileName, authorId = req.userId).also { d -> store.documents += d }
                    store.staged[req.userId]?.remove(fileName)
                    val replace = docId != null && it.get("ReplaceLastRevision")?.takeIf { j -> !j.isJsonNull }?.asBoolean == true
                    val last = d.revisions.maxByOrNull { r -> r.number }
                    if (replace && last != null) d.revisions.remove(last)
                    val r = Revision(store.nextRevisionId(), if (replace && last != null) last.number else (last?.number ?: 0) + 1, fileName,
                        when { last == null -> "A"; replace -> last.revisionName; else -> Views.nextRevisionName(last.revisionName) },
                        Store.now(), req.userId)
                    store.fillRevision(r, up)
                    d.revisions += r
                    if (docId != null && it.get("UseOrgFileName")?.takeIf { j -> !j.isJsonNull }?.asBoolean == true) d.name = fileName
                    else if (docId == null) d.name = it.str("Name") ?: fileName
                    d.description = it.str("Description") ?: d.description
                    it.get("StatusID")?.takeIf { j -> !j.isJsonNull }?.asInt?.let { st -> d.statusId = st }
                    meta?.let { m -> d.metadata = m }
                    d.lastChanged = Store.now()
                    v.revision(d, r)
                }
                v1(req, out)
            }
            p == "/api/rest/Document" && req.method == "PUT" -> {   // E31
                val d = docOf(req.int("r"))
                val b = req.json.asJsonObject
                val meta = b.getAsJsonArray("MetaData")?.let { metadata(store, it) }
                b.get("StatusID")?.takeIf { !it.isJsonNull }?.asInt?.let { d.statusId = it }
                b.str("Name")?.takeIf { it.isNotBlank() }?.let { d.name = it }
                b.str("Description")?.let { d.description = it }
                meta?.let { d.metadata = it }
                d.lastChanged = Store.now()
                v1(req, emptyList<Any>())
            }
            p == "/api/rest/BinderItem" && req.method == "GET" -> {
                val f = folderOf(req.int("f"))
                v1(req, f.binderItems.mapNotNull { item ->
                    if (item.kind == "DOCUMENT") store.document(item.id)?.let { v.document(it) }
                    else store.revision(item.id)?.let { (d, r) -> v.revision(d, r) }
                }.take(req.qi("limit") ?: 100))
            }
            p == "/api/rest/BinderItem" && a == "REMOVE_FROM_BINDER" -> {
                val f = folderOf(req.int("f"))
                val key = req.form["itemkey"] ?: req.q("itemkey") ?: badRequest("itemkey is missing")
                if (!f.binderItems.removeIf { "${it.kind}_${it.id}" == key }) v1(req, emptyList<Any>(), "Error", "$key is not in this binder")
                else v1(req, emptyList<Any>())
            }
            p == "/api/upload" -> {   // E17: staged per user, by file name
                val boundary = req.header("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary") ?: badRequest("Not a multipart upload")
                MultipartReader(Buffer().write(req.body), boundary).use { mr ->
                    while (true) {
                        val part = mr.nextPart() ?: break
                        val disposition = part.headers["Content-Disposition"] ?: ""
                        val name = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                        val data = part.body.readByteArray()
                        store.staged.getOrPut(req.userId) { mutableMapOf() }[name] = Upload(name, part.headers["Content-Type"] ?: "", data)
                    }
                }
                json(200, o("ActionType" to "UPLOAD", "Result" to "Success", "Items" to emptyList<Any>()))
            }
            p == "/api/rest/Attachment" && req.method == "POST" -> {   // E19
                val key = req.q("itemkey") ?: badRequest("itemkey is missing")
                val target: MutableList<Int> = when {
                    key.startsWith("ANNOTATION_") -> store.annotations.firstOrNull { it.id == key.substringAfter('_').toIntOrNull() }
                        ?.also { revOf(null, it.revisionId) }?.attachmentIds
                    key.startsWith("WORKFLOWINSTANCESTATE_") -> key.substringAfter('_').toIntOrNull()?.let { sid ->
                        store.workflows.flatMap { it.instances }.firstOrNull { i -> i.instanceStates.any { it.id == sid } }?.attachmentIds }
                    else -> null
                } ?: notFound(req, "$key not found")
                val names = req.json.asJsonObject.getAsJsonArray("Items").map { it.asJsonObject.str("FileName") ?: "" }
                names.forEach { n -> if (store.staged[req.userId]?.containsKey(n) != true) badRequest("The file '$n' was not uploaded") }
                names.forEach { n -> target += store.takeUpload(req.userId, n)!!.id }
                v1(req, emptyList<Any>())
            }
            p == "/api/rest/TileData" && req.method == "GET" ->   // E27
                v1(req, listOf(o("TileInfo" to Files.zoomLevels(pageOf()).map { (w, h) -> o("Width" to w, "Height" to h) })))
            p == "/api/rest/TileData" && req.method == "POST" -> {   // E26
                val cr = (req.form["tile"] ?: badRequest("tile is missing")).split(',').mapNotNull { it.trim().toIntOrNull() }
                if (cr.size != 2) badRequest("tile must be \"column,row\"")
                val tile = Files.tile(pageOf(), req.qi("zf") ?: 0, cr[0], cr[1]) ?: notFound(req, "Tile ${cr[0]},${cr[1]} is outside the page")
                v1(req, listOf(o("Tile" to listOf(o("URL" to "data:image/png;base64," + Base64.getEncoder().encodeToString(tile))))))
            }
            p == "/api/rest/Annotation" && req.method == "GET" -> {
                val (_, r) = revOf(null, req.int("revision"))
                v1(req, store.annotations.filter { it.revisionId == r.id }.sortedBy { it.id }.map { v.annotation(it) })
            }
            p == "/api/rest/Annotation" && req.method == "POST" -> {   // E30
                val b = req.json.asJsonObject
                val (d, r, view) = store.view(b.get("DocumentView").asInt) ?: badRequest("Unknown document view")
                docOf(d.id)
                val page = b.get("Page")?.asInt ?: 1
                if (page < 1 || page > view.images.size) badRequest("Page $page does not exist in view '${view.name}'")
                val subject = b.str("Subject")?.takeIf { it.isNotBlank() } ?: badRequest("Subject is required")
                val ann = Annotation(store.nextId(), r.id, view.id, page, subject, b.str("Body"), b.get("Shape")?.asInt ?: 0,
                    b.get("RegionX")?.asInt ?: 0, b.get("RegionY")?.asInt ?: 0, b.get("RegionW")?.asInt ?: 0, b.get("RegionH")?.asInt ?: 0,
                    b.get("Public")?.asBoolean ?: true, req.userId, Store.now())
                store.annotations += ann
                v1(req, listOf(v.annotation(ann)))
            }
            p.startsWith("/api/files/") && p.endsWith("/viewer-statuses") -> {   // E33 (no envelope)
                val guid = p.removePrefix("/api/files/").removeSuffix("/viewer-statuses")
                val (d, r) = store.documents.flatMap { d -> d.revisions.map { d to it } }.firstOrNull { it.second.fileGuid == guid } ?: notFound(req, "File $guid not found")
                docOf(d.id)
                val statuses = when {
                    r.mime == "application/pdf" -> listOf(o("viewerType" to "pdftron-viewer", "conversionStatus" to "OK"))
                    r.conversionStatus >= 0 && r.views.isNotEmpty() -> listOf(o("viewerType" to "tile-viewer", "conversionStatus" to "OK"))
                    else -> listOf(o("viewerType" to "pdftron-viewer", "conversionStatus" to "UNSUPPORTED"))
                }
                json(200, o("results" to listOf(o("viewerStatuses" to statuses))))
            }
            p == "/api/viewer/annotations" -> {   // E34 (no envelope)
                val (_, r) = revOf(null, req.int("revisionId"))
                json(200, o("annotations" to store.annotations.filter { it.revisionId == r.id }.sortedBy { it.id }.map {
                    o("page" to it.page, "communication" to o("id" to it.id, "subject" to it.subject, "body" to (it.body ?: ""),
                        "author" to v.cgi2(it.authorId), "sentDate" to it.created, "type" to "ANNOTATION", "name" to it.subject,
                        "hasAttachments" to it.attachmentIds.isNotEmpty(), "public" to it.public))
                }))
            }
            p == "/api/rest/Search" -> {   // E35
                val project = s.auth.checkProject(req, store.project(req.int("p")))
                val term = req.q("s")?.trim() ?: badRequest("s is missing")
                if (term.length < 3) badRequest("Search for at least 3 characters")
                val folders = store.folders.filter { it.projectId == project.id && it.type != "ADDRESSBOOK" && it.name.contains(term, true) }
                val docs = store.documents.filter { store.folder(it.folderId)?.projectId == project.id && it.name.contains(term, true) }
                v1(req, folders.sortedBy { it.name.lowercase() }.map { v.folder(it) } + docs.sortedBy { it.name.lowercase() }.map { v.document(it) })
            }
            p == "/api/download/Document" && a == "PREVIEW" ->   // E25 / U1
                bytes("image/png", Files.scale(pageOf(), req.qi("width"), req.qi("height")))
            p == "/api/download/Document" && a == "DOWNLOAD" -> {   // U7 / U8
                val (d, r) = if (req.q("revision") != null) revOf(null, req.qi("revision")) else docOf(req.int("r")).let { it to it.latest }
                val f = store.folder(d.folderId)!!
                if (!(f.access.download || (f.access.downloadOwn && d.authorId == req.userId))) forbidden("Access violation: Access denied")
                bytes(r.mime, r.bytes, r.name)
            }
            p.startsWith("/api/reports/projects/") && p.endsWith("/pdf") -> {   // U9
                val parts = p.split('/')
                val (d, r) = revOf(null, parts.getOrNull(6)?.toIntOrNull())
                if (store.folder(d.folderId)?.projectId != parts.getOrNull(4)?.toIntOrNull()) notFound(req, "Revision not in this project")
                val anns = store.annotations.filter { it.revisionId == r.id }
                val pdf = if (r.mime == "application/pdf" && anns.isEmpty()) r.bytes
                    else Files.pdf(listOf("${d.name} (${r.revisionName})") + anns.map { "Annotation p${it.page}: ${it.subject} - ${store.person(it.authorId)?.name}" })
                bytes("application/pdf", pdf, d.name.substringBefore('.') + ".pdf")
            }
            p == "/api/download/Attachment" -> {   // U4
                val b = store.blob(req.int("r")) ?: notFound(req)
                bytes(b.mime, if (b.mime.startsWith("image/")) Files.scale(b.bytes, req.qi("width"), req.qi("height")) else b.bytes)
            }
            else -> null
        }
    }

    private fun removeDocument(store: Store, d: Document) {
        store.documents.remove(d)
        val revs = d.revisions.map { it.id }.toSet()
        store.folders.forEach { f -> f.binderItems.removeIf { (it.kind == "DOCUMENT" && it.id == d.id) || (it.kind == "REVISION" && it.id in revs) } }
        store.annotations.removeIf { it.revisionId in revs }
        store.todos.forEach { it.linkedDocumentIds.remove(d.id) }
    }

    /** UploadMetaDataForm[] → stored values (CHOICE shows the record's first column, dates without millis, as the app parses them). */
    private fun metadata(store: Store, forms: com.google.gson.JsonArray): MutableList<Meta> = forms.flatMap { el ->
        val f = el.asJsonObject
        val form = store.form(f.get("Form").asInt) ?: badRequest("Unknown form ${f.get("Form")}")
        f.getAsJsonArray("Fields").map { fe ->
            val id = fe.asJsonObject.get("ID").asInt
            val value = fe.asJsonObject.str("Value")
            val top = form.fields.firstOrNull { it.id == id || it.children.any { c -> c.id == id } } ?: badRequest("Field $id is not in form ${form.name}")
            val field = if (top.id == id) top else top.children.first { it.id == id }
            val human = when (field.type) {
                "CHOICE" -> field.records?.firstOrNull { it.id.toString() == value }?.let { r -> field.children.firstOrNull()?.let { r.values[it.id.toString()] } } ?: value
                "DATE", "DATETIME" -> Store.parse(value)?.let { Store.format(it) } ?: value
                else -> value
            }
            Meta(form.id, id, top.id, value, human, if (top.id != id) field.name else null)
        }
    }.toMutableList().also { list ->
        val missing = forms.flatMap { el -> store.form(el.asJsonObject.get("Form").asInt)!!.fields.filter { it.required } }
            .filter { req -> list.none { it.topLevelFieldId == req.id && !it.value.isNullOrBlank() } }
        if (missing.isNotEmpty()) badRequest("Required field '${missing.first().name}' has no value")
    }
}

fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString
