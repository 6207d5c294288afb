package com.quarilor.api

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.quarilor.api.authenticator.UserAuthenticator
import com.quarilor.api.interceptors.CookieInterceptor
import com.quarilor.api.interceptors.ErrorInterceptor
import com.quarilor.api.interceptors.TokenInterceptor
import com.quarilor.api.interceptors.TokenV2Interceptor
import com.quarilor.api.model.AddAnnotationRequest
import com.quarilor.api.model.AddAttachmentRequest
import com.quarilor.api.model.AddDocumentToFolderRequest
import com.quarilor.api.model.AnnotationsResponse
import com.quarilor.api.model.AnswerTaskActivityRequest
import com.quarilor.api.model.ApiRequest
import com.quarilor.api.model.ApiResponse
import com.quarilor.api.model.AuthMethod
import com.quarilor.api.model.ContentItem
import com.quarilor.api.model.CreateCommunicationRequest
import com.quarilor.api.model.CreateTodoRequest
import com.quarilor.api.model.DeleteTodoRequest
import com.quarilor.api.model.UpdateDocumentRequest
import com.quarilor.api.model.UpdateTodoRequest
import com.quarilor.api.typeadapters.ActionTypeTypeAdapter
import com.quarilor.api.typeadapters.ContentItemDeserializer
import com.quarilor.api.typeadapters.ConversionStatusTypeAdapter
import com.quarilor.api.typeadapters.DocumentStatusTypeAdapter
import com.quarilor.api.typeadapters.FormDeserializer
import com.quarilor.api.typeadapters.FormFieldTypeTypeAdapter
import com.quarilor.api.typeadapters.OptionNameTypeAdapter
import com.quarilor.api.typeadapters.TaskActivityTypeTypeAdapter
import com.quarilor.api.typeadapters.TaskTypeTypeAdapter
import com.quarilor.api.typeadapters.TaskTypeTypeAdapterV2
import com.quarilor.api.typeadapters.ViewerTypeAdapter
import com.quarilor.extensions.formatApiDate3
import com.quarilor.model.AnnotationDocument
import com.quarilor.model.Communication
import com.quarilor.model.Contact
import com.quarilor.model.ContactGeneralInfo
import com.quarilor.model.DiscoveryData
import com.quarilor.model.Document
import com.quarilor.model.DocumentRevision
import com.quarilor.model.DocumentStatus
import com.quarilor.model.Field
import com.quarilor.model.Folder
import com.quarilor.model.Form
import com.quarilor.model.Log
import com.quarilor.model.Option
import com.quarilor.model.Project
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.model.RepositoryLink
import com.quarilor.model.Task
import com.quarilor.model.TaskActivityInstance
import com.quarilor.model.TaskActivityType
import com.quarilor.model.TaskType
import com.quarilor.model.Todo
import com.quarilor.model.UploadMetaDataForm
import com.quarilor.model.User
import com.quarilor.model.ViewerStatus
import com.quarilor.model.ViewerStatusWrapper
import com.quarilor.model.Workflow
import com.quarilor.model.WorkflowInstanceState
import com.quarilor.model.ZoomLevel
import com.quarilor.util.PreferencesHelper
import com.google.gson.GsonBuilder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * This class should be used to access any API endpoint, since it will automatically perform the authentication before
 * attempting the call.
 *
 * The API Manager does not catch any exceptions when calling the endpoint, so the caller must catch IOExceptions.
 */
object ApiManager {

    private const val FOLDER_TYPE_CONTACTS = 2

    private const val ACTION_ANSWER_ACTIVITY_TASK_STATE = "SETSTATE"
    private const val ACTION_ANSWER_ACTIVITY_TASK_CONTACT = "SETACTOR"

    /**
     * These clients are built once with the server read from PreferencesHelper at that moment; if
     * the server setting changes, call recreateServices so later calls go to the new host.
     */
    private var quarilorApi: QuarilorApi =
        create(QuarilorApi::class.java, provideAuthRequiredOkHttpClientBuilder())
    private var quarilorV2Api: QuarilorV2Api =
        create(QuarilorV2Api::class.java, provideAuthRequiredV2OkHttpClientBuilder())
    private var tokenApi: TokenApi =
        create(TokenApi::class.java, provideBasicOkHttpClientBuilder())

    private fun provideAuthRequiredOkHttpClientBuilder(): OkHttpClient.Builder {
        // Interceptors run in the order added: the token is attached first, then cookies, and
        // ErrorInterceptor sees the response before the others on the way back.
        return provideBasicOkHttpClientBuilder()
            .addInterceptor(TokenInterceptor(this))
            .addInterceptor(CookieInterceptor(this))
            .addInterceptor(ErrorInterceptor())
    }

    /**
     * Same chain as the v1 client, but with TokenV2Interceptor and a UserAuthenticator that OkHttp
     * consults when a response asks for authentication.
     */
    private fun provideAuthRequiredV2OkHttpClientBuilder(): OkHttpClient.Builder {
        return provideBasicOkHttpClientBuilder()
            .addInterceptor(TokenV2Interceptor(this))
            .addInterceptor(CookieInterceptor(this))
            .addInterceptor(ErrorInterceptor())
            .authenticator(UserAuthenticator())
    }

    /**
     * Token and discovery calls use this plain client, so they carry no token or cookie of their
     * own and cannot recurse into the interceptors that depend on them.
     */
    private fun provideBasicOkHttpClientBuilder(): OkHttpClient.Builder {
        return OkHttpClient.Builder()
    }

    private fun <T> create(serviceClass: Class<T>, httpClientBuilder: OkHttpClient.Builder): T {
        // Every service shares the same Gson setup, so the enum and polymorphic adapters apply to
        // all three APIs alike.
        val gson = GsonBuilder()
            .registerTypeAdapter(DocumentStatus::class.java, DocumentStatusTypeAdapter())
            .registerTypeAdapter(ContentItem::class.java, ContentItemDeserializer())
            .registerTypeAdapter(TaskType::class.java, TaskTypeTypeAdapter())
            .registerTypeAdapter(Task.TaskType::class.java, TaskTypeTypeAdapterV2())
            .registerTypeAdapter(TaskActivityType::class.java, TaskActivityTypeTypeAdapter())
            .registerTypeAdapter(Form::class.java, FormDeserializer())
            .registerTypeAdapter(Field.FormFieldType::class.java, FormFieldTypeTypeAdapter())
            .registerTypeAdapter(Option.OptionName::class.java, OptionNameTypeAdapter())
            .registerTypeAdapter(Log.ActionType::class.java, ActionTypeTypeAdapter())
            .registerTypeAdapter(ViewerStatus.ConversionStatus::class.java, ConversionStatusTypeAdapter())
            .registerTypeAdapter(ViewerStatus.ViewerType::class.java, ViewerTypeAdapter())
            .create()

        val retrofit: Retrofit = Retrofit.Builder()
            .client(httpClientBuilder.build())
            .baseUrl("https://${PreferencesHelper.getServer()}/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        return retrofit.create(serviceClass)
    }

    /**
     * Rebuilds all three services so they pick up the current PreferencesHelper.server as the base
     * URL. Any Single already created keeps the old service.
     */
    fun recreateServices() {
        quarilorApi = create(QuarilorApi::class.java, provideAuthRequiredOkHttpClientBuilder())
        quarilorV2Api = create(QuarilorV2Api::class.java, provideAuthRequiredV2OkHttpClientBuilder())
        tokenApi = create(TokenApi::class.java, provideBasicOkHttpClientBuilder())
    }

    fun getAuthMethod(): Single<AuthMethod> = tokenApi.getAuthMethod()

    fun getDiscoveryData(url: String): Single<DiscoveryData> = tokenApi.getDiscoveryData(url)

    fun setAuthToken(authToken: String): Single<ApiResponse<Any>> {
        return quarilorApi.setAuthToken("TOKEN_AUTHENTICATE", authToken)
    }

    fun requestTokenCard(projectId: Int): Completable = quarilorV2Api.requestTokenCard(projectId)

    /**
     * Requests details of a specific [Document]
     */
    fun getDocument(documentId: Int): Single<Document> {
        // first() throws NoSuchElementException if items is empty, so a missing document surfaces
        // as an error rather than a null.
        return quarilorApi.getDocument(documentId)
            .map { response -> response.items.first() }
    }

    /**
     * Request details of a specific [DocumentRevision], specified by the document and revision numbers
     */
    fun getDocumentRevision(documentId: Int, revisionNumber: Int): Single<DocumentRevision> {
        return quarilorApi.getDocumentRevision(documentId, revisionNumber)
            .map { response -> response.items.first() }
    }

    /**
     * Calls the zoomlevels endpoint. Expects zero-indexed [documentViewIndex] and [pageIndex]
     */
    fun getZoomLevels(
        documentId: Int,
        revisionId: Int,
        documentViewIndex: Int,
        pageIndex: Int
    ): Single<List<ZoomLevel>> {
        // The endpoint counts pages and document views from 1, so the zero-indexed arguments are
        // shifted by one here. Note the page index is passed before the view index in this call,
        // unlike the order of this method's own parameters.
        return quarilorApi.getZoomLevels(
            documentId,
            revisionId,
            pageIndex + 1,
            documentViewIndex + 1
        ).map { zoomLevelsWrapperResponse ->
            zoomLevelsWrapperResponse.items[0].zoomLevels
        }
    }

    /**
     * Calls the tiles endpoint. Expects zero-indexed [documentViewIndex] and [pageIndex]
     */
    fun getBase64Tile(
        documentId: Int, revisionId: Int, documentViewIndex: Int, pageIndex: Int,
        column: Int, row: Int, zoomFactor: Int, uploadDate: Long
    ): Single<String> {
        // Column and row are joined into a single "column,row" string, so column 3, row 7 is sent
        // as "3,7". Indices are shifted to one-based as in the other viewer calls.
        return quarilorApi
            .getTiles(
                "$column,$row", documentId, revisionId,
                pageIndex + 1, documentViewIndex + 1, zoomFactor,
                uploadDate
            ).map { response ->
                val wrapper = response.items[0]
                // Each tile arrives as a data-URI style string; only the text after the last comma
                // is returned, so a value "data:image/png;base64,AAAA" yields "AAAA". A string
                // with no comma is returned whole.
                wrapper.tiles[0].base64Tile.split(",").last()
            }
    }

    /**
     * Retrieves Annotations for a Document Revision.
     *
     * The database ID of the Revision [revision] of the Document should be used.
     */
    fun getAnnotations(revision: Int): Single<List<AnnotationDocument>> {
        return quarilorApi.getAnnotations(revision).map { response -> response.items }
    }

    /**
     * Retrieves Annotations for a Document Revision.
     * This method returns the full response.
     *
     * The database ID of the Revision [revisionId] of the Document should be used.
     */
    fun getAnnotations(revisionId: Int, folderId: Int?): Single<AnnotationsResponse> {
        return quarilorApi.getAnnotations(revisionId, folderId)
    }

    /**
     * Creates an Annotation on a Document View, with a given subject, description and dimensions (x, y, w, h)
     *
     * The database ID of the Document View [documentViewId] should be used.
     */
    fun addAnnotation(
        documentViewId: Int, pageNumber: Int, subject: String, description: String,
        shapeType: Int, shapeX: Int, shapeY: Int, shapeWidth: Int, shapeHeight: Int
    ): Single<AnnotationDocument> {
        return quarilorApi.addAnnotation(
            AddAnnotationRequest(
                documentViewId, pageNumber, subject, description,
                shapeType, shapeX, shapeY, shapeWidth, shapeHeight
            )
        ).map { response -> response.items.first() }
    }

    /**
     * Uploads an attachment to a given Annotation. The Annotation is specified by its database ID
     * [annotationId]
     */
    fun addAttachmentToAnnotation(annotationId: Int, file: File): Completable {
        // Attachments are addressed by a typed key, e.g. annotation 5 becomes "ANNOTATION_5".
        return addAttachment("ANNOTATION_$annotationId", file)
    }

    /**
     * Requests the Background Image for a Document.
     * Expects zero-indexed [documentViewIndex] and [pageIndex]
     */
    fun getBackgroundImage(
        documentId: Int,
        revisionNumber: Int,
        documentViewIndex: Int,
        pageIndex: Int,
        uploadDate: Long
    ): Single<Bitmap> {
        // Here the view index precedes the page index, the reverse of the zoom level and tile
        // calls. decodeStream returns null if the bytes cannot be decoded, which RxJava rejects as
        // a null value in map.
        return quarilorApi.getBackgroundImage(
            documentId, revisionNumber,
            documentViewIndex + 1, pageIndex + 1, uploadDate
        ).map { response -> BitmapFactory.decodeStream(response.byteStream()) }
    }

    /**
     * Gets the Projects the User is a part of
     */
    fun getProjects(): Single<List<Project>> {
        return quarilorApi.getProjects().map { response -> response.items }
    }

    /**
     * Gets the document folders within a [parentFolderId]. If no [parentFolderId] is used, it will return the top
     * level folders
     */
    fun getFolders(
        projectId: Int,
        parentFolderId: Int? = null
    ): Single<List<Folder>> {
        // The folder endpoint can return other kinds of folder, so only document folders are kept;
        // an empty response gives an empty list.
        return quarilorApi.getFolders(projectId, parentFolderId)
            .map { response -> response.items }
            .flatMap {
                Observable.fromIterable(it)
                    .filter(Folder::isDocumentFolder)
                    .toList()
            }
    }

    /**
     * Gets a specific Folder
     */
    fun getFolder(projectId: Int, folderId: Int): Single<Folder> {
        return quarilorApi.getFolder(projectId, folderId)
            .map { response -> response.items.first() }
    }

    /**
     * Gets the list of Binder Folders which a document is part of
     */
    fun getBinderFoldersForDocument(documentId: Int): Single<List<Folder>> {
        return quarilorApi.getBinderFoldersForDocument(documentId).map { it.items }
    }

    /**
     * Gets the list of Binder Folders which a revision is part of
     */
    fun getBinderFoldersForRevision(revisionId: Int): Single<List<Folder>> {
        return quarilorApi.getBinderFoldersForRevision(revisionId).map { it.items }
    }

    /**
     * Deletes a folder and everything within it
     */
    fun deleteFolder(folderId: Int): Completable {
        // A reply that parses but reports no success is turned into an IOException, so callers see
        // one error path for both transport and server failures.
        return quarilorApi.deleteFolder(folderId)
            .doOnSuccess { if (!it.isSuccess) throw IOException("No success response") }
            .ignoreElement()
    }

    /**
     * Gets the Documents which have the provided [parentFolderId] as parent.
     * If [documentName] is provided, the Documents are filtered by it
     */
    fun getDocuments(
        parentFolderId: Int,
        documentName: String? = null
    ): Single<List<Document>> {
        return quarilorApi.getDocuments(parentFolderId, documentName)
            .map { response -> response.items }
    }

    /**
     * Retrieves a list of the Documents and sub-Folders contained within a Binder Folder
     */
    fun getBinderDocuments(parentFolderId: Int): Single<List<ContentItem>> {
        return quarilorApi.getBinderDocuments(parentFolderId).map { it.items }
    }

    /**
     * Deletes a Document. Fails with an IOException if the response is not successful
     */
    fun deleteDocument(documentId: Int): Completable =
        quarilorApi.deleteDocument(documentId)
            .doOnSuccess { if (!it.isSuccess) throw IOException("No success response") }
            .ignoreElement()

    /**
     * Removes a Document from a Binder Folder
     */
    fun deleteDocumentFromBinder(folderId: Int, documentId: Int): Completable {
        // The server identifies the item by a typed key, here "DOCUMENT_" plus the ID, e.g.
        // "DOCUMENT_42". Revisions use the same endpoint with a "REVISION_" key.
        return quarilorApi.deleteDocumentFromBinder("DOCUMENT_$documentId", folderId)
            .doOnSuccess { if (!it.isSuccess) throw IOException("No success response") }
            .ignoreElement()
    }

    /**
     * Removes a Document Revision from a Binder Folder
     */
    fun deleteRevisionFromBinder(folderId: Int, revisionId: Int): Completable {
        return quarilorApi.deleteDocumentFromBinder("REVISION_$revisionId", folderId)
            .doOnSuccess { if (!it.isSuccess) throw IOException("No success response") }
            .ignoreElement()
    }

    /**
     * Searches the Documents within a Project for the search term
     */
    fun searchDocuments(projectId: Int, searchTerm: String): Single<List<Document>> {
        return quarilorApi.searchDocuments(projectId, searchTerm)
            .map { response -> response.items }
    }

    /**
     * Gets the recently changed Documents of a Project
     */
    fun getRecentChanges(projectId: Int): Single<List<Document>> {
        return quarilorApi.getRecentChanges(projectId).map { response -> response.items }
    }

    /**
     * Gets the folders of the contacts type, keeping only those that are Contact folders
     */
    fun getContactFolders(projectId: Int): Single<List<Folder>> {
        // The folders are fetched with the contacts type and then filtered again to keep only
        // contact folders.
        return quarilorApi.getFolders(projectId, null, FOLDER_TYPE_CONTACTS)
            .map { response -> response.items }
            .flatMap {
                Observable.fromIterable(it)
                    .filter(Folder::isContactFolder)
                    .toList()
            }
    }

    /**
     * Get [Contact]s which are part of a Contact folder
     */
    fun getContacts(parentFolderId: Int): Single<List<Contact>> {
        return quarilorApi.getContacts(parentFolderId)
            .map { response -> response.items }
    }

    /**
     * Gets all Contacts for the Project
     */
    fun getProjectContacts(projectId: Int): Single<List<ContactGeneralInfo>> {
        return quarilorApi.getProjectContacts(projectId).map { response -> response.items }
    }

    /**
     * Gets the details of the current User and saves their User ID in the Preferences
     */
    fun getMyUser(): Single<User> {
        // The user ID is stored only when the call succeeds; a failed call leaves the stored value
        // unchanged.
        return quarilorApi.getMyUser()
            .map { response -> response.items.first() }
            .doOnSuccess { PreferencesHelper.saveUserId(it.id) }
    }

    /**
     * Uploads a bare document. This "document" can then be used to create a new Document,
     * see [addDocumentToFolder]
     */
    fun uploadDocument(file: File): Completable {
        // The file is sent under the multipart field name "data" with its own file name and a
        // wildcard media type.
        val requestFile = file.asRequestBody("*/*".toMediaTypeOrNull())

        val requestBody = MultipartBody.Part.createFormData("data", file.name, requestFile)
        return quarilorApi.uploadDocument(requestBody)
    }

    /**
     * Adds an uploaded document to a Folder.
     * Use [revisionForDocumentId] to specify the ID of an existing Document to add a revision to.
     * [replaceRevision] and [renameRevision] are ignored if [revisionForDocumentId] is not specified
     */
    fun addDocumentToFolder(
        folderId: Int, file: File, status: ProjectDocumentStatus,
        name: String, description: String, metaData: List<UploadMetaDataForm>,
        revisionForDocumentId: Int?, replaceRevision: Boolean, renameRevision: Boolean
    ): Single<DocumentRevision> {
        // The replace and rename flags are sent as null unless a document ID is given, so they
        // only take effect when adding a revision.
        val requestBody = AddDocumentToFolderRequest(
            status.id, file.name, name, description, metaData, revisionForDocumentId,
            if (revisionForDocumentId != null) replaceRevision else null,
            if (revisionForDocumentId != null) renameRevision else null
        )
        return quarilorApi.addDocumentToFolder(folderId, ApiRequest(listOf(requestBody)))
            .doOnSuccess { if (!it.isSuccess) throw IOException("No success response") }
            .map { response -> response.items.first() }
    }

    /**
     * Retrieves the possible Document Statuses for a Project
     */
    fun getDocumentStatuses(projectId: Int): Single<List<ProjectDocumentStatus>> {
        return quarilorApi.getDocumentStatuses(projectId).map { it.items }
    }

    /**
     * Searches a Project for documents and folders matching [searchTerm].
     * The response contains both folders and documents
     */
    fun searchDocumentsInProject(projectId: Int, searchTerm: String): Single<List<ContentItem>> {
        return quarilorApi.searchDocumentsInProject(projectId, searchTerm)
            .doOnSuccess { if (!it.isSuccess) throw IOException("No success response") }
            .map { response -> response.items }
    }

    /**
     * Creates a new Todo in a Project with a mandatory [name] and [assigneeId]. Optionally, a [description] and
     * a [dueDate] can also be specified
     */
    fun createTodo(
        projectId: Int,
        name: String,
        description: String?,
        assigneeId: Int,
        dueDate: Long?,
        attachmentNames: List<String>,
        linkedDocumentIds: List<Int>
    ): Completable {
        // A missing due date is sent as an empty string rather than being omitted.
        val formattedDate = dueDate?.formatApiDate3() ?: ""

        val requestBody =
            CreateTodoRequest(
                name,
                description,
                assigneeId,
                formattedDate,
                attachmentNames,
                linkedDocumentIds
            )
        return quarilorV2Api.createTodo(projectId, requestBody)
    }

    /**
     * Gets a Todo by its Database ID: [todoId]
     */
    fun getTodo(projectId: Int, todoId: Int): Single<Todo> {
        return quarilorV2Api.getTodo(projectId, todoId).map { response -> response.items.first() }
    }

    /**
     * Updates a Todo with a new [name], [description], [assigneeId], [dueDate]
     */
    fun updateTodo(
        projectId: Int,
        todoId: Int,
        name: String,
        description: String?,
        assigneeId: Int,
        dueDate: Long?,
        attachmentsNames: List<String>,
        linkedDocumentIds: List<Int>
    ): Completable {
        // As when creating, a null due date becomes an empty string.
        val formattedDate = dueDate?.formatApiDate3() ?: ""

        val requestBody = UpdateTodoRequest(
            name,
            description,
            assigneeId,
            formattedDate,
            attachmentsNames,
            linkedDocumentIds
        )
        return quarilorV2Api.updateTodo(projectId, todoId, requestBody)
    }

    /**
     * Deletes a Todo
     */
    fun deleteTodo(projectId: Int, todoId: Int): Completable {
        val requestBody = DeleteTodoRequest(listOf(todoId))
        return quarilorV2Api.deleteTodo(projectId, requestBody)
    }

    /**
     * Retrieves the change history for a Content Item
     */
    fun getLogs(projectId: Int, documentId: Int): Single<List<Log>> {
        return quarilorApi.getLogs(projectId, documentId).map { response -> response.items }
    }

    /**
     * Gets the Communications attached to the Todo with [todoId] as a Database ID
     */
    fun getTodoCommunications(todoId: Int): Single<List<Communication>> {
        return quarilorV2Api.getCommunications("TODO_$todoId")
            .map { it.items }
    }

    /**
     * Marks a Todo as resolved
     */
    fun resolveTodo(projectId: Int, todoId: Int): Completable =
        quarilorV2Api.resolveTodo(projectId, todoId)

    /**
     * Creates a Communication attached to the Todo with [todoId] as a Database ID
     */
    fun createTodoCommunication(todoId: Int, subject: String, body: String): Single<Communication> {
        val requestBody = CreateCommunicationRequest(true, "TODO_$todoId", subject, body)
        return quarilorV2Api.createCommunication(requestBody).map { it.items.first() }
    }

    /**
     * Checks if a given Project has at least 1 task instance, limiting the number of results to 1
     */
    fun hasTasks(projectId: Int): Single<Boolean> {
        // Asks for at most one task so the check stays cheap; true means at least one task exists.
        return quarilorV2Api.getTasks(projectId, null, 1).map { it.items.isNotEmpty() }
    }

    /**
     * Gets the Task Instances of a Project
     */
    fun getTasks(projectId: Int): Single<List<Task>> {
        return quarilorV2Api.getTasks(projectId).map { response -> response.items }
    }

    /**
     * Gets all information regarding a specific Activity of a Task Instance
     */
    fun getTaskActivity(workflowId: Int, activityId: Int): Single<TaskActivityInstance> {
        return quarilorApi.getTaskActivity(workflowId, activityId).map { it.items.first() }
    }

    /**
     * Gets all the Activities of a Task Instance
     */
    fun getTaskActivities(workflowId: Int): Single<List<TaskActivityInstance>> {
        // Passing null as the activity ID returns all activities of the workflow instead of a
        // single one.
        return quarilorApi.getTaskActivity(workflowId, null).map { it.items }
    }

    /**
     * Answers a Task Activity, using the activity and state Database IDs [activityId] and [stateId].
     *
     * Additionally, either a Contact ID [selectedContactId] or an Option Database ID [selectedObjectId] may be specified
     */
    fun answerTaskActivity(
        workflowId: Int,
        activityId: Int,
        stateId: Int,
        comment: String?,
        selectedObjectId: Int?,
        selectedContactId: Int?
    ): Single<WorkflowInstanceState> {
        // An empty comment is sent as null, so "" and null behave the same.
        val body = AnswerTaskActivityRequest(
            stateId,
            selectedObjectId,
            if (comment.isNullOrEmpty()) null else comment
        )
        // When a contact is chosen, the server is told to set the actor; otherwise it sets the
        // state.
        val action = if (selectedContactId != null)
            ACTION_ANSWER_ACTIVITY_TASK_CONTACT
        else
            ACTION_ANSWER_ACTIVITY_TASK_STATE
        return quarilorApi.answerTaskActivity(
            body, workflowId, activityId, selectedContactId, action
        ).doOnSuccess { if (!it.isSuccess) throw IOException("No success response") }
            .map { it.items.first() }
    }

    /**
     * Uploads a file as an attachment to a given WorkflowInstance's State. The State is specified by its
     * Database ID [stateId]
     */
    fun addAttachmentToTask(stateId: Int, file: File): Completable =
        addAttachment("WORKFLOWINSTANCESTATE_$stateId", file)

    /**
     * Gets the Workflows associated with a Document
     */
    fun getWorkflows(documentId: Int): Single<List<Workflow>> {
        return quarilorApi.getWorkflows(documentId).map { it.items }
    }

    /**
     * Gets the Repository Links for a Folder
     */
    fun getRepositoryLinks(folderId: Int): Single<List<RepositoryLink>> {
        return quarilorApi.getRepositoryLinks(folderId).map { it.items }
    }

    /**
     * Edits the information of an existing Document. All of the parameters are mandatory.
     */
    fun updateDocumentData(
        documentId: Int, status: ProjectDocumentStatus, name: String,
        description: String, metaData: List<UploadMetaDataForm>
    ): Completable {
        return quarilorApi.updateDocumentData(
            documentId, UpdateDocumentRequest(
                status.id, name, description,
                metaData
            )
        )
            .doOnSuccess { if (!it.isSuccess) throw IOException("No success response") }
            .ignoreElement()
    }

    fun getViewerStatuses(fileGuid: String): Single<ViewerStatusWrapper> {
        // The cast fails with ClassCastException if the first result is not a ViewerStatusWrapper,
        // and first() fails on an empty list.
        return quarilorApi.getViewerStatuses(fileGuid)
            .map { response -> response.results.first() as ViewerStatusWrapper }
    }

    //Helper methods

    private fun addAttachment(itemKey: String, file: File): Completable {
        // The file name is used for both fields of the attachment request.
        val body = AddAttachmentRequest(file.name, file.name)
        return quarilorApi.addAttachment(itemKey, ApiRequest(listOf(body)))
            .doOnSuccess { if (!it.isSuccess) throw IOException("No success response") }
            .ignoreElement()
    }
}
