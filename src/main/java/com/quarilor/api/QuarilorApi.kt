/*
 * Declares the Retrofit contract for the older REST endpoints under api/rest, plus a few download,
 * upload and viewer routes. Retrofit builds the implementation, and each method returns an RxJava
 * Single or Completable that sends the request when subscribed. Most reads share one shape: an
 * endpoint name, a project, folder or document id under a short query key, and fixed defaults for
 * expand, metadata and extra. Several endpoints are reached by more than one method, and those
 * methods differ only in the query keys they send. Many calls name an action such as DELETE, ADD
 * or SEARCH in the a query parameter, so one endpoint serves several operations.
 */
package com.quarilor.api

import com.quarilor.api.model.AddAnnotationRequest
import com.quarilor.api.model.AddAttachmentRequest
import com.quarilor.api.model.AddDocumentToFolderRequest
import com.quarilor.api.model.AnnotationsResponse
import com.quarilor.api.model.AnswerTaskActivityRequest
import com.quarilor.api.model.ApiRequest
import com.quarilor.api.model.ApiResponse
import com.quarilor.api.model.ContentItem
import com.quarilor.api.model.TileDataWrapper
import com.quarilor.api.model.UpdateDocumentRequest
import com.quarilor.api.model.ViewerStatusResponse
import com.quarilor.api.model.ZoomLevelWrapper
import com.quarilor.model.AnnotationDocument
import com.quarilor.model.Contact
import com.quarilor.model.ContactGeneralInfo
import com.quarilor.model.Document
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.quarilor.model.Log
import com.quarilor.model.Project
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.model.RepositoryLink
import com.quarilor.model.TaskActivityInstance
import com.quarilor.model.User
import com.quarilor.model.Workflow
import com.quarilor.model.WorkflowInstanceState

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface QuarilorApi {

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL, whereas the other paths here are relative to the base URL.
     */
    @GET("/api/rest/DocumentStatus")
    fun getDocumentStatuses(@Query("p") projectId: Int): Single<ApiResponse<ProjectDocumentStatus>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so with the default nulls the
     * request carries only p and nritems; the Boolean is sent as the text true or false.
     */
    @GET("api/rest/Folder")
    fun getFolders(
        @Query("p") projectId: Int,
        @Query("parent") parentFolderId: Int? = null,
        @Query("ftype") folderType: Int? = null,
        @Query("nritems") addDocumentCount: Boolean = true
    ): Single<ApiResponse<Folder>>

    /**
     * Same endpoint as getFolders; it differs only by sending the folder id under r instead of
     * parent and ftype, and the result keeps the list-style ApiResponse wrapper.
     */
    @GET("api/rest/Folder")
    fun getFolder(
        @Query("p") projectId: Int,
        @Query("r") folderId: Int,
        @Query("nritems") addDocumentCount: Boolean = true
    ): Single<ApiResponse<Folder>>

    /**
     * expand is sent as one comma-separated value; a caller that passes its own value replaces the
     * whole default list rather than adding to it.
     */
    @GET("api/rest/RepositoryLink")
    fun getRepositoryLinks(
        @Query("f") folderId: Int,
        @Query("metadata") metaData: String = "new",
        @Query("shortformat") shortformat: Boolean = true,
        @Query("expand") expand: String = "FORMFIELD,FORMFIELDOPTION,FORMRECORD",
    ): Single<ApiResponse<RepositoryLink>>

    @GET("api/rest/DocumentRevision")
    fun getDocumentRevision(
        @Query("doc") documentId: Int,
        @Query("revision") revision: Int,
        @Query("extra") loadExtraData: Boolean = true,
        @Query("expand") expand: String = "DOCUMENTVIEW,FOLDER,CONTACT",
        @Query("metadata") metaData: String = "new",
    ): Single<ApiResponse<DocumentRevision>>

    /**
     * Same Document endpoint as getDocument and getDocuments, scoped by project p and capped at 25
     * items unless limit is given.
     */
    @GET("api/rest/Document")
    fun getRecentChanges(
        @Query("p") projectId: Int,
        @Query("limit") limit: Int = 25,
        @Query("expand") expand: String = "CONTENT,DOCUMENT,DOCUMENTSTATUS,FOLDER",
        @Query("extra") extra: Boolean = true,
        @Query("metadata") metaData: String = "new",
    ): Single<ApiResponse<Document>>

    /**
     * Selects by document id under r; the result still arrives in the ApiResponse<Document>
     * wrapper.
     */
    @GET("api/rest/Document")
    fun getDocument(
        @Query("r") documentId: Int,
        @Query("metadata") metaData: String = "new",
    ): Single<ApiResponse<Document>>

    /**
     * documentName has no default but is nullable; passing null drops name from the query, leaving
     * folder f and the other defaults.
     */
    @GET("api/rest/Document")
    fun getDocuments(
        @Query("f") folderId: Int,
        @Query("name") documentName: String?,
        @Query("limit") limit: Int = 100,
        @Query("extra") loadExtraData: Boolean = true,
        @Query("metadata") metaData: String = "new",
        @Query("predictLatestVersion") addNextVersionName: Boolean = true
    ): Single<ApiResponse<Document>>

    /**
     * Form-encoded: the document id goes in the POST body as r while the DELETE action rides in
     * the query string; the response is typed Any, so callers get no typed payload.
     */
    @FormUrlEncoded
    @POST("api/rest/Document")
    fun deleteDocument(
        @Field("r") documentId: Int,
        @Query("a") action: String = "DELETE"
    ): Single<ApiResponse<Any>>

    /**
     * Same pattern as deleteDocument, aimed at the Folder endpoint.
     */
    @FormUrlEncoded
    @POST("api/rest/Folder")
    fun deleteFolder(
        @Field("r") folderId: Int,
        @Query("a") action: String = "DELETE"
    ): Single<ApiResponse<Any>>

    /**
     * o carries the object id and ot names its kind; here the kind defaults to DOCUMENT.
     */
    @GET("api/rest/WorkflowInstance")
    fun getWorkflows(
        @Query("o") documentId: Int,
        @Query("ot") parameterType: String = "DOCUMENT",
    ): Single<ApiResponse<Workflow>>

    /**
     * A null activityId omits activity, leaving the workflow instance wfi as the only filter
     * besides expand.
     */
    @GET("api/rest/ActivityTask")
    fun getTaskActivity(
        @Query("wfi") workflowId: Int,
        @Query("activity") activityId: Int?,
        @Query("expand") expand: String = "ACTIVITY",
    ): Single<ApiResponse<TaskActivityInstance>>

    @GET("api/rest/User")
    fun getMyUser(): Single<ApiResponse<User>>

    @GET("api/rest/BinderItem")
    fun getBinderDocuments(
        @Query("f") folderId: Int,
        @Query("limit") limit: Int = 100,
        @Query("expand") expand: String = "FOLDER,CONTACT",
    ): Single<ApiResponse<ContentItem>>

    /**
     * There is no body; both the action and the token travel as query parameters of a POST.
     */
    @POST("api/rest/User")
    fun setAuthToken(
        @Query("a") action: String = "TOKEN_AUTHENTICATE",
        @Query("token") token: String,
    ): Single<ApiResponse<Any>>

    /**
     * Completable discards the response body and only signals completion or error.
     */
    @FormUrlEncoded
    @POST("api/rest/UserAccessToken")
    fun deleteToken(
        @Field("r") tokenId: Int,
        @Query("a") action: String = "DELETE",
    ): Completable

    /**
     * The caller builds the whole MultipartBody.Part, including its part name and content type;
     * nothing else is sent.
     */
    @Multipart
    @POST("api/upload")
    fun uploadDocument(
        @Part file: MultipartBody.Part
    ): Completable

    /**
     * The binder item is identified by the string itemkey in the form body, with the binder folder
     * sent as f in the query.
     */
    @FormUrlEncoded
    @POST("api/rest/BinderItem")
    fun deleteDocumentFromBinder(
        @Field("itemkey") key: String,
        @Query("f") folderId: Int,
        @Query("a") action: String = "REMOVE_FROM_BINDER",
    ): Single<ApiResponse<Any>>

    /**
     * The body is serialized by the configured converter inside an ApiRequest wrapper, while the
     * item key goes in the query.
     */
    @POST("api/rest/Attachment")
    fun addAttachment(
        @Query("itemkey") itemKey: String,
        @Body request: ApiRequest<AddAttachmentRequest>,
    ): Single<ApiResponse<Any>>

    @GET("api/rest/Log")
    fun getLogs(
        @Query("p") projectId: Int,
        @Query("o") documentId: Int,
        @Query("ot") ot: Int = 133,
        @Query("expand") expand: String = "CONTACT",
    ): Single<ApiResponse<Log>>

    /**
     * Queries the Folder endpoint by object id and kind, as getWorkflows does, with o holding the
     * revision id and ot REVISION.
     */
    @GET("api/rest/Folder")
    fun getBinderFoldersForRevision(
        @Query("o") revisionId: Int,
        @Query("ot") parameterType: String = "REVISION"
    ): Single<ApiResponse<Folder>>

    @GET("api/rest/Folder")
    fun getBinderFoldersForDocument(
        @Query("o") documentId: Int,
        @Query("ot") parameterType: String = "DOCUMENT"
    ): Single<ApiResponse<Folder>>

    @GET("api/rest/Contact")
    fun getContacts(
        @Query("f") folderId: Int,
        @Query("limit") limit: Int = 1000,
        @Query("expand") expand: String = "ORGANIZATION"
    ): Single<ApiResponse<Contact>>

    /**
     * Same User endpoint as getMyUser; adding p changes the expected item type to
     * ContactGeneralInfo.
     */
    @GET("api/rest/User")
    fun getProjectContacts(
        @Query("p") projectId: Int
    ): Single<ApiResponse<ContactGeneralInfo>>

    /**
     * Returns the raw ResponseBody without conversion; the caller owns it and must read or close
     * it to release the connection.
     */
    @GET("api/download/Document")
    fun getBackgroundImage(
        @Query("r") documentId: Int,
        @Query("revision") revisionNumber: Int,
        @Query("vw") view: Int,
        @Query("pg") page: Int,
        @Query("documentDate") uploadDate: Long,
        @Query("a") actionType: String = "PREVIEW"
    ): Single<ResponseBody>

    /**
     * Only tile goes in the form body; everything else is in the query, and loadtileinfo defaults
     * to false here but to true in getZoomLevels, the GET on the same endpoint.
     */
    @FormUrlEncoded
    @POST("api/rest/TileData")
    fun getTiles(
        @Field("tile") tile: String,
        @Query("r") documentId: Int,
        @Query("revision") revision: Int,
        @Query("pg") page: Int,
        @Query("dv") view: Int,
        @Query("zf") zoomFactor: Int,
        @Query("documentDate") uploadDate: Long,
        @Query("loadtileinfo") loadInfo: Boolean = false,
        @Query("a") actionType: String = "FILTER"
    ): Single<ApiResponse<TileDataWrapper>>

    @GET("api/rest/TileData")
    fun getZoomLevels(
        @Query("r") documentId: Int,
        @Query("revision") revision: Int,
        @Query("pg") page: Int,
        @Query("dv") view: Int,
        @Query("loadtileinfo") loadInfo: Boolean = true
    ): Single<ApiResponse<ZoomLevelWrapper>>

    /**
     * Overloaded with the getAnnotations below; a call with one Int, such as getAnnotations(5),
     * resolves here because the other overload has no default for folderId.
     */
    @GET("api/rest/Annotation")
    fun getAnnotations(
        @Query("revision") revision: Int,
        @Query("expand") expand: String = "CONTACT"
    ): Single<ApiResponse<AnnotationDocument>>

    @GET("api/rest/Project")
    fun getProjects(): Single<ApiResponse<Project>>

    /**
     * The body is AddAnnotationRequest itself, not wrapped in ApiRequest as in addAttachment.
     */
    @POST("api/rest/Annotation")
    fun addAnnotation(
        @Body request: AddAnnotationRequest,
        @Query("a") actionType: String = "ADD"
    ): Single<ApiResponse<AnnotationDocument>>

    /**
     * The document id goes in the query as r and the new values in the PUT body.
     */
    @PUT("api/rest/Document")
    fun updateDocumentData(
        @Query("r") documentId: Int,
        @Body request: UpdateDocumentRequest,
    ): Single<ApiResponse<Any>>

    /**
     * A null selectedContactId omits actor from the query.
     */
    @PUT("api/rest/ActivityTask")
    fun answerTaskActivity(
        @Body request: AnswerTaskActivityRequest,
        @Query("wfi") workflowId: Int,
        @Query("activity") activityId: Int,
        @Query("actor") selectedContactId: Int?,
        @Query("a") action: String = "SETSTATE",
    ): Single<ApiResponse<WorkflowInstanceState>>

    /**
     * Retrofit URL-encodes the fileGuid path segment; the response is a bare ViewerStatusResponse
     * rather than an ApiResponse.
     */
    @GET("api/files/{fileGuid}/viewer-statuses")
    fun getViewerStatuses(
        @Path("fileGuid") fileGuid: String,
    ): Single<ViewerStatusResponse>

    /**
     * A null folderId omits folderId, so only revisionId is sent.
     */
    @GET("api/viewer/annotations")
    fun getAnnotations(
        @Query("revisionId") revisionId: Int,
        @Query("folderId") folderId: Int?
    ): Single<AnnotationsResponse>

    /**
     * Uses the Search endpoint with the term under s, while searchDocuments queries the Document
     * endpoint with name and a=SEARCH.
     */
    @GET("api/rest/Search")
    fun searchDocumentsInProject(
        @Query("p") projectId: Int,
        @Query("s") searchTerm: String,
        @Query("expand") expand: String = "FOLDER"
    ): Single<ApiResponse<ContentItem>>

    @GET("api/rest/Document")
    fun searchDocuments(
        @Query("p") projectId: Int,
        @Query("name") searchTerm: String,
        @Query("expand") expand: String = "FOLDER",
        @Query("a") action: String = "SEARCH",
        @Query("metadata") metaData: String = "new"
    ): Single<ApiResponse<Document>>

    /**
     * Posts the wrapped request to the Document endpoint with the target folder in f and expects
     * the resulting DocumentRevision back.
     */
    @POST("api/rest/Document")
    fun addDocumentToFolder(
        @Query("f") folderId: Int,
        @Body request: ApiRequest<AddDocumentToFolderRequest>
    ): Single<ApiResponse<DocumentRevision>>
}
