// Stand-in for the company's document-management server (not the real product): projects,
// people, address books, workflow tasks, the v2 task list, to-dos with comments and logs, the
// token card, and the small images (API.md E11-E13, E15, E20, E23, E24, E29, E32, E38-E46, U2, U3, U5, U6).
package com.quarilor.stubserver

import okhttp3.mockwebserver.MockResponse

object ProjectRoutes {
    private fun documentIn(s: StubServer, req: Req, id: Int, v2: Boolean = false): Pair<Document, Project> {
        val d = s.store.document(id) ?: notFound(req, "Document $id not found")
        return d to s.auth.checkProject(req, s.store.folder(d.folderId)?.let { s.store.project(it.projectId) }, v2)
    }

    private fun workflow(s: StubServer, req: Req, id: Int): Workflow {
        val wf = s.store.workflows.firstOrNull { it.id == id } ?: notFound(req, "Workflow $id not found")
        s.auth.checkProject(req, s.store.project(wf.projectId))
        return wf
    }

    private fun instanceJson(s: StubServer, wf: Workflow, i: ActivityInstance): Map<String, Any?> {
        val v = Views(s)
        val def = wf.activities.first { it.id == i.activityDefId }
        return o("ID" to i.id, "Activity" to o("ID" to def.id, "Name" to def.name, "IsMultipleActorsAllowed" to def.multipleActors,
            "ActivityType" to def.activityType, "Question" to def.question,
            "Transitions" to def.transitions.map { t -> o("States" to t.states.map { o("ID" to it.id, "Name" to it.name) }) },
            "Actor" to def.role?.let { o("ID" to it.id, "Name" to it.name) }),
            "TaskType" to i.taskType, "Timeout" to i.timeout, "Actors" to i.candidateActorIds.mapNotNull { v.cgi(it) },
            "InstanceStates" to i.instanceStates.map { o("ID" to it.id, "Actor" to v.cgi(it.actorId)) })
    }

    private fun image(req: Req, name: String?, has: Boolean?): MockResponse =
        if (name != null && has == true) bytes("image/png", Files.scale(Files.badge(name), req.qi("width"), req.qi("height"))) else notFound(req, "No image")

    fun v1(s: StubServer, req: Req): MockResponse? {
        val store = s.store
        val v = Views(s)
        val p = req.path
        return when {
            p == "/api/rest/Project" -> v1(req, store.projects.filter { req.userId in it.memberIds }.sortedBy { it.name.lowercase() }.map { pr ->
                o("ID" to pr.id, "Name" to pr.name, "Details" to pr.details, "CustomerID" to pr.customerId,
                    "Customer" to store.customer(pr.customerId)?.let { o("ID" to it.id, "Name" to it.name) }, "City" to pr.city,
                    "Address" to pr.address, "Flags" to o("KeycloakMfa" to pr.mfa, "ReplaceDocumentRevisions" to pr.replaceRevisions))
            })
            p == "/api/rest/User" && req.method == "POST" && req.q("a") == "TOKEN_AUTHENTICATE" -> s.auth.tokenAuthenticate(req)
            p == "/api/rest/User" && req.q("p") != null -> {
                val project = s.auth.checkProject(req, store.project(req.int("p")))
                v1(req, project.memberIds.mapNotNull { store.person(it) }.sortedBy { it.name.lowercase() }.map { v.cgi(it.id) })
            }
            p == "/api/rest/User" -> v1(req, listOf(v.contact(store.person(req.userId), false)!!.apply { remove("Organizations") }))
            p == "/api/rest/Contact" -> {
                val f = store.folder(req.int("f"))?.takeIf { it.type == "ADDRESSBOOK" } ?: notFound(req, "Address book not found")
                s.auth.checkProject(req, store.project(f.projectId))
                v1(req, f.contactIds.mapNotNull { store.person(it) }.sortedBy { it.name.lowercase() }.take(req.qi("limit") ?: 1000).map { v.contact(it) })
            }
            p == "/api/rest/WorkflowInstance" -> {   // E11
                val (d, _) = documentIn(s, req, req.int("o"))
                v1(req, store.workflows.filter { it.documentId == d.id }.map { o("ID" to it.id, "AttachedTo" to v.document(d)) })
            }
            p == "/api/rest/ActivityTask" && req.method == "GET" -> {   // E12
                val wf = workflow(s, req, req.int("wfi"))
                val activity = req.qi("activity")
                v1(req, wf.instances.filter { activity == null || it.activityDefId == activity }.sortedBy { it.done }.map { instanceJson(s, wf, it) })
            }
            p == "/api/rest/ActivityTask" && req.method == "PUT" -> answer(s, req)
            p == "/api/rest/Log" -> {   // E20
                val project = s.auth.checkProject(req, store.project(req.int("p")))
                val ot = req.qi("ot") ?: 133
                val id = req.int("o")
                v1(req, store.logs.filter { it.projectId == project.id && it.objectType == ot && it.objectId == id }.sortedBy { Store.parse(it.time) }
                    .map { o("ID" to it.id, "Author" to v.contact(store.person(it.authorId), false), "Time" to it.time, "ActionType" to it.action) })
            }
            p == "/api/download/Project" -> store.project(req.int("r")).let { image(req, it?.name, it?.image) }
            p == "/api/download/Customer" -> store.customer(req.int("r")).let { image(req, it?.name, it?.image) }
            p == "/api/download/Contact" -> store.person(req.int("r")).let { image(req, it?.name, it?.image) }
            p == "/api/download/Organization" -> store.organisation(req.int("r")).let { image(req, it?.name, it?.image) }
            else -> null
        }
    }

    /** E32: SETSTATE applies StateID (and the document status for SET_DOCUMENT_STATUS); SETACTOR assigns `actor`. */
    private fun answer(s: StubServer, req: Req): MockResponse {
        val store = s.store
        val wf = workflow(s, req, req.int("wfi"))
        val def = wf.activities.firstOrNull { it.id == req.int("activity") } ?: notFound(req, "Activity not found")
        val open = wf.instances.filter { it.activityDefId == def.id && !it.done }
        val inst = open.firstOrNull { i -> i.instanceStates.any { it.actorId == req.userId } } ?: open.firstOrNull { req.userId in it.candidateActorIds }
            ?: if (open.isEmpty()) badRequest("This task has already been answered") else forbidden("Access violation: Access denied")
        val b = req.json.asJsonObject
        val stateId = b.get("StateID")?.takeIf { !it.isJsonNull }?.asInt
        if (def.transitions.isNotEmpty() && def.transitions.none { t -> t.states.any { it.id == stateId } }) badRequest("State $stateId is not a choice of '${def.name}'")
        val objectId = b.get("ObjectID")?.takeIf { !it.isJsonNull }?.asInt
        when (req.q("a") ?: "SETSTATE") {
            "SETSTATE" -> if (def.activityType == "SET_DOCUMENT_STATUS") {
                val project = store.project(wf.projectId)!!
                if (project.statuses.none { it.id == objectId }) badRequest("Choose a document status")
                store.document(wf.documentId)?.apply { statusId = objectId!!; lastChanged = Store.now() }
            }
            "SETACTOR" -> {
                val actor = req.qi("actor") ?: badRequest("Choose a contact")
                if (actor !in store.project(wf.projectId)!!.memberIds) badRequest("Contact $actor is not a project member")
                inst.chosenObjectId = actor
            }
            else -> badRequest("Unknown action ${req.q("a")}")
        }
        inst.chosenStateId = stateId
        if (req.q("a") != "SETACTOR") inst.chosenObjectId = objectId
        inst.comment = b.str("Comment")
        inst.done = true
        val state = inst.instanceStates.firstOrNull { it.actorId == req.userId } ?: InstanceState(store.nextId(), req.userId).also { inst.instanceStates += it }
        return v1(req, listOf(o("ID" to state.id, "Actor" to Views(s).cgi(state.actorId))))
    }

    private fun todoJson(s: StubServer, t: Todo): Map<String, Any?> {
        val v = Views(s)
        return o("id" to t.id, "name" to t.name, "description" to t.description, "dueDate" to t.dueDate, "type" to "TODO",
            "status" to t.status, "startDate" to t.startDate, "endDate" to t.endDate, "assignee" to v.cgi2(t.assigneeId),
            "author" to v.cgi2(t.authorId),
            "attachments" to t.attachmentIds.mapNotNull { s.store.blob(it) }.map { o("id" to it.id, "name" to it.name, "uploaded" to it.uploaded, "uploadedBy" to v.cgi2(it.uploadedById)) },
            "linkedDocuments" to t.linkedDocumentIds.mapNotNull { s.store.document(it) }.map { o("id" to it.id, "name" to it.name) })
    }

    private fun log(s: StubServer, t: Todo, userId: Int, action: String) {
        s.store.logs += LogEntry(s.store.nextId(), t.projectId, 133, t.id, userId, Store.now(), action)
    }

    /** E41/E42 body → the to-do (attachment list replaced by name: kept ones stay, new ones come from staging). */
    private fun applyTodo(s: StubServer, req: Req, project: Project, t: Todo) {
        val b = req.json.asJsonObject
        val name = b.str("name")?.trim().orEmpty()
        if (name.isEmpty()) badRequest("The name of the to-do is required")
        val assignee = b.get("assigneeId")?.takeIf { !it.isJsonNull }?.asInt ?: 0
        if (assignee != 0 && assignee !in project.memberIds) badRequest("The assignee is not a member of this project")
        val due = b.str("dueDate").orEmpty()
        if (due.isNotEmpty() && Store.parse(due) == null) badRequest("The due date '$due' is not a date")
        val linked = b.getAsJsonArray("linkedDocumentIds")?.map { it.asInt } ?: emptyList()
        linked.forEach { id -> if (s.store.document(id)?.let { s.store.folder(it.folderId)?.projectId } != project.id) badRequest("Document $id is not in this project") }
        val names = b.getAsJsonArray("attachmentNames")?.map { it.asString } ?: emptyList()
        val kept = t.attachmentIds.mapNotNull { s.store.blob(it) }.filter { it.name in names }
        val fresh = names.filter { n -> kept.none { it.name == n } }
        fresh.forEach { n -> if (s.store.staged[req.userId]?.containsKey(n) != true) badRequest("The file '$n' was not uploaded") }
        t.name = name
        t.description = b.str("description") ?: ""
        t.assigneeId = assignee
        t.dueDate = due.takeIf { it.isNotEmpty() }?.let { Store.format(Store.parse(it)!!) }
        t.linkedDocumentIds = linked.toMutableList()
        t.attachmentIds = (kept.map { it.id } + fresh.map { s.store.takeUpload(req.userId, it)!!.id }).toMutableList()
    }

    private fun commJson(s: StubServer, c: Communication) = o("id" to c.id, "subject" to c.subject, "body" to c.body,
        "author" to Views(s).cgi2(c.authorId), "sent" to c.sent, "type" to c.type, "name" to c.subject, "hasAttachments" to false, "public" to c.public)

    fun v2(s: StubServer, req: Req): MockResponse? {
        val store = s.store
        val seg = req.path.removePrefix("/api/v2/").split('/')
        if (seg[0] == "communications") {
            fun todoOf(parent: String?): Todo {
                val t = parent?.takeIf { it.startsWith("TODO_") }?.substringAfter('_')?.toIntOrNull()?.let { id -> store.todos.firstOrNull { it.id == id } }
                    ?: notFound(req, "Parent $parent not found")
                s.auth.checkProject(req, store.project(t.projectId), true)
                return t
            }
            return when (req.method) {
                "GET" -> { val t = todoOf(req.q("parent")); v2(store.communications.filter { it.parent == "TODO_${t.id}" }.sortedBy { Store.parse(it.sent) }.map { commJson(s, it) }) }
                "POST" -> {
                    val b = req.json.asJsonObject
                    val t = todoOf(b.str("parent"))
                    val body = b.str("body")?.trim().orEmpty()
                    if (body.isEmpty()) badRequest("The comment is empty")
                    val c = Communication(store.nextId(), "TODO_${t.id}", b.str("subject") ?: "", body, req.userId, Store.now(), "NOTE", b.get("isPublic")?.asBoolean ?: true)
                    store.communications += c
                    v2(listOf(commJson(s, c)), "POST")
                }
                else -> null
            }
        }
        if (seg[0] != "projects" || seg.size < 3) return null
        val rest = seg.drop(2).joinToString("/")
        if (rest == "reset-token-card" && req.method == "POST") {   // E45: open to members of a token-card project before they pass it
            store.project(seg[1].toIntOrNull() ?: 0)?.takeIf { req.userId in it.memberIds && it.tokenCard } ?: notFound(req, "Project not found")
            return s.auth.resetTokenCard(req)
        }
        val project = s.auth.checkProject(req, store.project(seg[1].toIntOrNull() ?: 0), true)
        val todoId = seg.getOrNull(3)?.toIntOrNull()
        fun todo(): Todo = store.todos.firstOrNull { it.id == todoId && it.projectId == project.id } ?: notFound(req, "To-do $todoId not found")
        return when {
            rest == "tasks/my/open" && req.method == "GET" -> {   // E38
                val me = req.userId
                val tasks = store.workflows.filter { it.projectId == project.id }.flatMap { wf ->
                    wf.instances.filter { i -> !i.done && (i.instanceStates.any { it.actorId == me } || me in i.candidateActorIds) }.map { i ->
                        val def = wf.activities.first { it.id == i.activityDefId }
                        o("id" to def.id, "type" to "TASK", "name" to def.name,
                            "source" to listOfNotNull(store.document(wf.documentId)?.let { o("id" to it.id, "name" to it.name) }),
                            "startDate" to i.started.ifEmpty { null }, "dueDate" to i.timeout,
                            "workflowInstance" to o("id" to wf.id, "type" to wf.type, "name" to wf.name),
                            "role" to def.role?.let { o("id" to it.id, "name" to it.name, "color" to "#3F51B5") },
                            "assigmentType" to if (i.instanceStates.any { it.actorId == me }) "USER" else "ROLE", "taskStatus" to "OPEN")
                    }
                } + store.todos.filter { it.projectId == project.id && it.status == "OPEN" && it.assigneeId == me }.map { t ->
                    o("id" to t.id, "type" to "TODO", "name" to t.name,
                        "source" to t.linkedDocumentIds.mapNotNull { store.document(it) }.map { o("id" to it.id, "name" to it.name) },
                        "startDate" to t.startDate, "dueDate" to t.dueDate, "assigmentType" to "USER", "taskStatus" to "OPEN")
                }
                val sort = req.q("sort")
                val sorted = when (sort?.removePrefix("-")) {
                    "dueDate" -> tasks.sortedWith(compareBy<Map<String, Any?>> { it["dueDate"] == null }.thenBy { Store.parse(it["dueDate"] as String?) ?: 0 })
                    "name" -> tasks.sortedBy { (it["name"] as String).lowercase() }
                    else -> tasks
                }.let { if (sort?.startsWith("-") == true) it.reversed() else it }
                v2(sorted.take(req.qi("size") ?: 20))
            }
            rest == "todos" && req.method == "POST" -> {   // E42
                val t = Todo(store.nextId(), project.id, startDate = Store.now(), authorId = req.userId)
                applyTodo(s, req, project, t)
                store.todos += t
                log(s, t, req.userId, "ADD")
                MockResponse().setResponseCode(201)
            }
            rest == "todos/bulk/delete" && req.method == "POST" -> {   // E44
                val ids = req.json.asJsonObject.getAsJsonArray("records").map { it.asInt }
                ids.forEach { id -> if (store.todos.none { it.id == id && it.projectId == project.id }) notFound(req, "To-do $id not found") }
                store.todos.removeIf { it.id in ids }
                store.communications.removeIf { c -> ids.any { c.parent == "TODO_$it" } }
                noContent()
            }
            rest.matches(Regex("todos/\\d+")) && req.method == "GET" -> v2(listOf(todoJson(s, todo())))
            rest.matches(Regex("todos/\\d+")) && req.method == "PATCH" -> {   // E41
                val t = todo()
                applyTodo(s, req, project, t)
                log(s, t, req.userId, "EDIT")
                noContent()
            }
            rest.matches(Regex("todos/\\d+/resolve")) && req.method == "POST" -> {   // E43
                val t = todo()
                if (t.status == "RESOLVED") badRequest("The to-do is already resolved")
                t.status = "RESOLVED"; t.endDate = Store.now()
                log(s, t, req.userId, "RESOLVE")
                noContent()
            }
            else -> null
        }
    }
}
