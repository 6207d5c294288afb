package com.quarilor.datamanager

import android.graphics.Bitmap

import com.quarilor.api.ApiManager
import com.quarilor.api.exceptions.AddDocumentException
import com.quarilor.api.exceptions.DocumentDeletedException
import com.quarilor.api.exceptions.TokenRequiredException
import com.quarilor.api.model.ApiResponse
import com.quarilor.api.model.ContentItem
import com.quarilor.model.AddDocumentData
import com.quarilor.model.AnnotationDocument
import com.quarilor.model.AnnotationWrapper
import com.quarilor.model.Attachment
import com.quarilor.model.AttachmentLocal
import com.quarilor.model.Communication
import com.quarilor.model.Contact
import com.quarilor.model.ContactGeneralInfo
import com.quarilor.model.ContactSearchResult
import com.quarilor.model.DiscoveryData
import com.quarilor.model.Document
import com.quarilor.model.DocumentContents
import com.quarilor.model.DocumentDetails
import com.quarilor.model.DocumentEditData
import com.quarilor.model.DocumentItem
import com.quarilor.model.DocumentMetaData
import com.quarilor.model.DocumentPage
import com.quarilor.model.DocumentRevision
import com.quarilor.model.DocumentSearchResults
import com.quarilor.model.DocumentUploadData
import com.quarilor.model.Field
import com.quarilor.model.Folder
import com.quarilor.model.FolderContents
import com.quarilor.model.FolderDetails
import com.quarilor.model.Log
import com.quarilor.model.Optional
import com.quarilor.model.Organisation
import com.quarilor.model.Project
import com.quarilor.model.ProjectDocumentStatus
import com.quarilor.model.RepositoryLink
import com.quarilor.model.RepositoryLinkData
import com.quarilor.model.Result
import com.quarilor.model.Task
import com.quarilor.model.TaskActivityInstance
import com.quarilor.model.TaskActivityType
import com.quarilor.model.TaskDetail
import com.quarilor.model.TaskType
import com.quarilor.model.Todo
import com.quarilor.model.TodoComments
import com.quarilor.model.TodoDetail
import com.quarilor.model.TwoFactorAwareData
import com.quarilor.model.UploadMetaDataForm
import com.quarilor.model.User
import com.quarilor.model.ViewerStatusWrapper
import com.quarilor.model.ZoomLevel
import com.quarilor.util.AppAuthHelper
import com.quarilor.util.CookieHelper
import com.quarilor.util.MetaDataHelper
import com.quarilor.util.PreferencesHelper

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.reactivex.functions.Function8
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.File

import kotlin.comparisons.compareBy

/**
 * Because this is an object, every field below is one shared copy for all callers. A cache or
 * trigger changed by one screen is therefore seen by streams another screen holds open.
 */
object DataManager {
    /**
     * The same ApiManager object is also called by its type name in a few places. Both spellings
     * reach the same instance.
     */
    private val apiManager = ApiManager

    /**
     * It is created with a default value, so the first subscriber to getProjects triggers a fetch
     * at once. Each triggerProjectsRefresh emission causes one more fetch.
     */
    private val projectsReloadSubject = BehaviorSubject.createDefault(true)
    /**
     * Set only by selectProject and read only by getDocumentUploadData. It stays false until a
     * project has been selected.
     */
    private var projectFlagReplaceDocumentRevisions = false

    /**
     * Re-fetches the revision every time documentInvalidator emits, and it emits once on
     * subscription because it is created with a default value. Each new emission replaces the
     * previous inner stream; switchMap cancels it, so an older revision stream cannot emit after
     * an invalidation.
     */
    fun getDocumentRevision(documentId: Int, revisionId: Int, revisionNumber: Int): Flowable<DocumentContents> {
        return documentInvalidator
            .toFlowable(BackpressureStrategy.LATEST)
            .switchMap {
                // The revision supplies the map from view id to view name, so annotations can be
                // labelled with the name of the view they belong to.
                apiManager.getDocumentRevision(documentId, revisionNumber)
                    .flatMapPublisher { revision ->
                        getAnnotationsFlowable(revisionId, revision.documentViews.associate { it.id to it.name })
                            .map { annotations ->
                                DocumentContents(
                                    revision.documentName,
                                    revision.uploadDate,
                                    revision.documentViews,
                                    revision.isPreviewable,
                                    revision.isProcessing,
                                    annotations
                                )
                            }
                    }
                    .flatMap { documentContents ->
                        getDocumentIsDeletedObservable(documentId)
                            .map { isDeleted ->
                                if (isDeleted) throw DocumentDeletedException()
                                // The deletion flowable starts with false, so each contents value
                                // passes through at once. If this document id is later published
                                // as deleted, the map throws, and the stream ends with
                                // DocumentDeletedException.
                                documentContents
                            }
                    }
            }
    }

    /**
     * Returns a flowable that emits `false` on subscription and `true` if the document has been deleted
     */
    private fun getDocumentIsDeletedObservable(documentId: Int) =
        deletedDocumentsSubject
            .toFlowable(BackpressureStrategy.LATEST)
            .filter { deletedDocumentId -> deletedDocumentId == documentId }
            .map { true }
            .startWith(false)
            .distinctUntilChanged()


    /**
     * Yields annotation lists for one revision, numbered from 1. It updates live whenever
     * addAnnotation pushes a new list into the revision's subject.
     */
    private fun getAnnotationsFlowable(revisionId: Int, documentViewNames: Map<Int, String?>): Flowable<List<AnnotationWrapper>> {
        // startWith subscribes to the API call first. Its doOnSuccess stores the list in the
        // subject before the list is emitted. The subject is then subscribed and replays that same
        // list. If the API call fails, the error ends the whole stream and the subject is never
        // subscribed.
        val apiGetAnnotations =
            getAnnotationsSubject(revisionId).startWith(
                apiManager.getAnnotations(revisionId)
                    .doOnSuccess { getAnnotationsSubject(revisionId).onNext(it) }
                    .toObservable()
            )

        // distinctUntilChanged drops the replayed duplicate from the subject, so a new subscriber
        // sees one list rather than two equal ones. Later pushes with different content still
        // pass.
        return apiGetAnnotations
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.LATEST)
            .map {
                // Numbering follows the view, then the page, then the creation date. The displayed
                // number is index + 1, so the first annotation is 1.
                it.sortedWith(compareBy(AnnotationDocumentViewIdSelector, AnnotationDocumentPageSelector, AnnotationDocumentCreateDateSelector))
                    .mapIndexed { index, annotation ->
                        AnnotationWrapper(annotation, index + 1, documentViewNames[annotation.documentViewId] ?: "")
                    }
            }
    }

    /**
     * Keyed by revision id. getAnnotationsFlowable and addAnnotation share it, so a list pushed by
     * one reaches streams opened by the other. Entries are added here and never removed.
     */
    private val annotationsSubjects = mutableMapOf<Int, BehaviorSubject<List<AnnotationDocument>>>()

    // One subject per revision, created on first use
    private fun getAnnotationsSubject(revisionId: Int): BehaviorSubject<List<AnnotationDocument>> {
        // Storing the subject back is what makes later calls return the same instance. Without it,
        // every call would create a fresh subject, and pushed lists would reach no subscriber.
        val subject = annotationsSubjects[revisionId] ?: BehaviorSubject.create()
        annotationsSubjects[revisionId] = subject
        return subject
    }

    /**
     * Creates the annotation, then uploads each attachment and links it to the new annotation's
     * id. Finally it re-reads the revision's annotations into the shared subject, so open
     * annotation streams show the new one.
     */
    fun addAnnotation(
        documentRevisionId: Int,
        documentViewId: Int,
        pageIndex: Int,
        subject: String,
        description: String,
        shapeType: Int,
        shapeX: Int,
        shapeY: Int,
        shapeWidth: Int,
        shapeHeight: Int,
        attachments: List<File>
    ): Completable {
        // pageIndex is zero-based here and sent one-based: page 0 goes out as 1. Attachments are
        // uploaded concurrently. A failed upload fails the Completable and skips the refresh,
        // although the annotation already exists. With no attachments, the refresh runs straight
        // away.
        return apiManager.addAnnotation(documentViewId, pageIndex + 1, subject, description, shapeType, shapeX, shapeY, shapeWidth, shapeHeight)
            .flatMapCompletable { newAnnotation ->
                Observable.fromIterable(attachments)
                    .flatMapCompletable { file ->
                        apiManager.uploadDocument(file)
                            .andThen(apiManager.addAttachmentToAnnotation(newAnnotation.id, file))
                    }
            }
            .andThen(
                apiManager.getAnnotations(documentRevisionId)
                    .doOnSuccess { getAnnotationsSubject(documentRevisionId).onNext(it) }
                    .ignoreElement()
                    // Ignore errors on refresh
                    .onErrorComplete()
            )
    }


    /**
     * Builds a live DocumentDetails from eight sources. combineLatest emits nothing until each
     * source has produced a value. After that, any source that emits again, such as tasks after
     * tasksInvalidator or annotations after addAnnotation, yields a new DocumentDetails built from
     * the latest values of the others.
     */
    fun getDocumentDetails(folderId: Int, documentId: Int, revisionId: Int, revisionNumber: Int, fileGuid: String?): Flowable<DocumentDetails> {
        // replay(1).refCount shares one upstream among combineLatest, repositoryLinks and
        // annotations. Each invalidation therefore costs one revision request, not three. flatMap
        // keeps earlier in-flight requests alive, so fast invalidations can deliver results in
        // completion order.
        val documentRevision = documentInvalidator
            .toFlowable(BackpressureStrategy.LATEST)
            .flatMap { apiManager.getDocumentRevision(documentId, revisionNumber).toFlowable() }
            .replay(1)
            .refCount()

        // Uses the stored projectId, not a parameter, so it depends on selectProject. This source
        // is fetched once and never refreshed.
        val projectStatuses = getDocumentStatuses(projectId)
            .toFlowable()

        // Re-fetched for every revision emission, using the folder id carried by that revision.
        val repositoryLinks = documentRevision
            .flatMap { apiManager.getRepositoryLinks(it.folder.id).toFlowable() }

        // Fetched once. These binder folders are merged with the revision's folder and the
        // revision folders when DocumentDetails is built.
        val documentFolders = apiManager.getBinderFoldersForDocument(documentId)
            .toFlowable()

        // Also fetched once and merged into the same folder list.
        val revisionFolders = apiManager.getBinderFoldersForRevision(revisionId)
            .toFlowable()

        // This annotation source is used when the viewer status says a PDF is available. These
        // annotations have no view names, so the name is an empty string. They are sorted only by
        // page and then creation date, unlike getAnnotationsFlowable.
        val annotationsWithoutViewName = apiManager.getAnnotations(revisionId, folderId)
            .toFlowable()
            .map { it.annotations
                .sortedWith(compareBy(AnnotationPdfPageSelector, AnnotationPdfAnnotationCreateDateSelector))
                .mapIndexed { index, annotation ->
                    AnnotationWrapper(annotation, index + 1, "")
                }
            }

        // This source is live: a new list is pushed after each addAnnotation on the same revision,
        // and a new revision emission reopens it with fresh view names.
        val annotations = documentRevision.flatMap { revision ->
            getAnnotationsFlowable(revisionId, revision.documentViews.associate { it.id to it.name })
        }

        // Re-fetched on every tasksInvalidator emission.
        val tasks = getTasksForDocument(documentId)

        // RxJava 2 does not allow null emissions, so the status is wrapped in Optional. Without a
        // fileGuid, one empty Optional is emitted so that combineLatest still gets a value from
        // this source.
        val viewerStatuses = if (fileGuid != null) {
            getViewerStatuses(fileGuid).map { Optional(it) }.toFlowable()
        } else {
            Flowable.just(Optional<ViewerStatusWrapper>(null))
        }

        // For every viewer status, DocumentDetailsAnnotationsSelector receives both annotation
        // sources and returns the flowable to follow. The same viewer-status flowable is also
        // subscribed again below inside combineLatest.
        val annotationsFlowable = viewerStatuses.flatMap(DocumentDetailsAnnotationsSelector(annotationsWithoutViewName, annotations))

        // Folder example: a revision folder 5, document folders [5, 7] and revision folders [7, 9]
        // give [5, 7, 9]. The revision's own folder comes first, and distinctBy keeps the first of
        // each id.
        return Flowable.combineLatest(
            documentRevision,
            projectStatuses,
            repositoryLinks,
            documentFolders,
            revisionFolders,
            annotationsFlowable,
            tasks,
            viewerStatuses,
            Function8 { revision: DocumentRevision, statuses: List<ProjectDocumentStatus>, repositoryLinks: List<RepositoryLink>, documentFolders: List<Folder>, revisionFolders: List<Folder>, annotations: List<AnnotationWrapper>, tasks: List<TaskActivityInstance>, viewerStatuses: Optional<ViewerStatusWrapper> ->
                DocumentDetails(
                    revision = revision,
                    statuses = statuses,
                    repositoryLinkDatas = createFormConfigWithMetaData(revision.metaData, repositoryLinks),
                    folders = (listOf(revision.folder) + documentFolders + revisionFolders)
                        .distinctBy { it.id },
                    annotations = annotations,
                    tasks = tasks,
                    viewerStatusWrapper = viewerStatuses.data
                )
            })
            .flatMap { document ->
                getDocumentIsDeletedObservable(documentId)
                    .map { isDeleted ->
                        if (isDeleted) throw DocumentDeletedException()
                        // Every details emission opens its own deletion watcher, which emits false
                        // at once. A later deletion of this document makes it throw
                        // DocumentDeletedException.
                        document
                    }
            }
    }

    /**
     * Gathers everything the upload form needs in one Single. If any of the status, link or folder
     * calls fails, the whole result fails. Duplicate-name lookups cannot fail it, because they
     * fall back to Unknown.
     */
    fun getDocumentUploadData(folderId: Int, selectedFileNames: List<String>): Single<DocumentUploadData> {
        val submitChangesTo = getDocumentStatuses(projectId)

        val binderFields = apiManager.getRepositoryLinks(folderId)

        val folder = apiManager.getFolder(projectId, folderId)
            .map { FolderDetails(it, PreferencesHelper.getUserId()) }

        val documentsWithTheSameName =
            if (selectedFileNames.isEmpty()) {
                // Single.zip over an empty list would not produce a map, so no selected files
                // short-circuits to an empty map.
                Single.just(mapOf())
            } else {
                // One lookup is made per distinct name, and distinct is case-sensitive. ["a.pdf",
                // "a.pdf"] makes one call, while ["a.pdf", "A.PDF"] makes two. The server result
                // is then narrowed to exact, case-insensitive name matches, and the first match is
                // kept.
                Single.zip(selectedFileNames.distinct().map { fileName ->
                    apiManager.getDocuments(folderId, fileName)
                        .map { it.filter { document -> document.name.equals(fileName, true) } }
                        .map { if (it.isEmpty()) DocumentUploadData.MatchingDocumentResult.NoMatch else DocumentUploadData.MatchingDocumentResult.MatchingDocument(it.first()) }
                        .onErrorReturn { DocumentUploadData.MatchingDocumentResult.Unknown }
                        .map { fileName to it }
                }) {
                    // The zipper receives an untyped array, so each element is cast back to its
                    // name-and-result pair before building the map.
                    it.map { it as Pair<String, DocumentUploadData.MatchingDocumentResult> }.toMap()
                }
            }

        // projectFlagReplaceDocumentRevisions is read when the zip completes, so it reflects the
        // most recent selectProject.
        return Single.zip(
            submitChangesTo,
            binderFields,
            folder,
            documentsWithTheSameName,
            Function4 { documentStatuses: List<ProjectDocumentStatus>,
                        repositoryLinks: List<RepositoryLink>,
                        folderDetails: FolderDetails,
                        documentsWithTheSameName: Map<String, DocumentUploadData.MatchingDocumentResult> ->
                DocumentUploadData(
                    documentStatuses,
                    createFormConfig(repositoryLinks),
                    folderDetails,
                    documentsWithTheSameName,
                    projectFlagReplaceDocumentRevisions
                )
            }
        )
    }

    /**
     * Statuses are requested in parallel with the revision chain. Links and folder depend on the
     * revision's folder id, so they run only after the revision arrives. The Triple carries the
     * revision into the outer zip. A failure anywhere fails the whole result.
     */
    fun getDocumentEditData(documentId: Int, revisionNumber: Int): Single<DocumentEditData> {
        val documentStatuses = getDocumentStatuses(projectId)

        return apiManager.getDocumentRevision(documentId, revisionNumber)
            .flatMap { revision ->
                val repositoryLinks = apiManager.getRepositoryLinks(revision.folder.id)
                val folder = apiManager.getFolder(projectId, revision.folder.id)
                    .map { FolderDetails(it, PreferencesHelper.getUserId()) }

                Single.zip(
                    repositoryLinks,
                    folder,
                    BiFunction { repositoryLinks: List<RepositoryLink>, folder: FolderDetails ->
                        Triple(revision, repositoryLinks, folder)
                    }
                )
            }
            .let { documentRevision ->
                Single.zip(
                    documentStatuses,
                    documentRevision,
                    BiFunction { documentStatuses: List<ProjectDocumentStatus>, (revision, repositoryLinks, folder): Triple<DocumentRevision, List<RepositoryLink>, FolderDetails> ->
                        DocumentEditData(
                            documentStatuses,
                            revision,
                            createFormConfigWithMetaData(revision.metaData, repositoryLinks),
                            folder
                        )
                    }
                )
            }
    }

    /**
     * Loads one page's background image and its zoom levels in parallel.
     */
    fun getDocumentPage(
        documentId: Int,
        revisionId: Int,
        revisionNumber: Int,
        documentViewIndex: Int,
        pageIndex: Int,
        uploadDate: Long
    ): Single<DocumentPage> =
        Single.zip(
            apiManager.getBackgroundImage(documentId, revisionNumber, documentViewIndex, pageIndex, uploadDate)
                .onErrorReturn {
                    // A failed image becomes a 1×1 placeholder, so the page still opens with its
                    // zoom levels. An error from the zoom-level call still fails the page.
                    Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
                },
            apiManager.getZoomLevels(documentId, revisionId, documentViewIndex, pageIndex),
            BiFunction { backgroundImage: Bitmap, zoomLevels: List<ZoomLevel> ->
                DocumentPage(backgroundImage, zoomLevels)
            }
        )

    fun getBase64Tile(documentId: Int, revisionId: Int, documentViewIndex: Int, pageIndex: Int, column: Int, row: Int, zoomFactor: Int, uploadDate: Long): Single<String> =
        apiManager.getBase64Tile(documentId, revisionId, documentViewIndex, pageIndex, column, row, zoomFactor, uploadDate)

    /**
     * View and page indexes come in zero-based and go out one-based: view 0, page 2 becomes vw=1,
     * pg=3. The server is read from preferences on each call, so a changed server takes effect at
     * once.
     */
    fun getBackgroundImageUrl(documentId: Int, revisionNumber: Int, documentViewIndex: Int, pageIndex: Int, uploadDate: Long): String =
        "https://${PreferencesHelper.getServer()}/api/download/Document?a=PREVIEW&revision=$revisionNumber&r=$documentId&vw=${documentViewIndex + 1}&pg=${pageIndex + 1}&documentDate=$uploadDate"

    /**
     * Takes an explicit project id. Most callers in this object pass the stored projectId.
     */
    fun getDocumentStatuses(projectId: Int): Single<List<ProjectDocumentStatus>> =
        apiManager.getDocumentStatuses(projectId)

    /**
     * On success, both triggers fire. Open document streams reload the revision, and folder and
     * recent lists reload their contents.
     */
    fun updateDocumentData(documentId: Int, status: ProjectDocumentStatus, name: String, description: String, metaData: List<UploadMetaDataForm>): Completable =
        apiManager.updateDocumentData(documentId, status, name, description, metaData)
            .doOnComplete {
                documentInvalidator.onNext(true)
                documentsInvalidator.onNext(true)
            }

    /**
     * Set by selectProject and read by several methods instead of a parameter. Its value is 0
     * until a project has been selected.
     */
    private var projectId = 0
    /**
     * Built once and then reused. isInitialized guards the lazy creation.
     */
    private lateinit var projectsObservable: Flowable<Result<List<Project>>>
    /**
     * Fetch errors are turned into a Result inside flatMapSingle, so a failed refresh emits an
     * empty list with the error and the shared stream stays alive for the next trigger. replay(1)
     * hands the last Result to each new subscriber.
     */
    fun getProjects(): Flowable<Result<List<Project>>> {
        if(!this::projectsObservable.isInitialized) {
            projectsObservable = projectsReloadSubject
                .flatMapSingle {
                    // Every fetch is subscribed on the io scheduler. Projects with an id of 0 or
                    // below are dropped.
                    apiManager.getProjects()
                        .map { it.filter { it.id > 0 } }
                        .doOnSuccess { projects ->
                            projects.forEach { project ->
                                project.imageUrl = getProjectImageUrl(project.id)
                                // Image URLs are written into the returned objects in place,
                                // before they are wrapped in a Result.
                                project.customer.imageUrl = getCustomerImageUrl(project.customer.id)
                            }
                        }
                        .map { Result(data = it, error = null) }
                        .onErrorReturn { Result(data = listOf(), error = it) }
                        .subscribeOn(Schedulers.io())
                }
                .toFlowable(BackpressureStrategy.LATEST)
                .replay(1)
                .refCount()
        }
        return projectsObservable
    }

    /**
     * Takes the first Result, which is the cached one if a fetch already finished. A stored error
     * is rethrown. An empty term returns every project, and otherwise matching is
     * case-insensitive: "lab" matches "Lab Tower".
     */
    fun searchProjects(searchTerm: String): Single<List<Project>> =
        getProjects()
            .map { result ->
                result.error?.let { throw it }
                result.data
                    .filter { searchTerm.isEmpty() || it.name.contains(searchTerm, true) }
            }
            .firstOrError()

    /**
     * Makes the shared projects stream fetch again. Each subscriber then receives the new Result.
     */
    fun triggerProjectsRefresh() = projectsReloadSubject.onNext(true)

    /**
     * Must be called before methods that read projectId or the revision-replace flag.
     */
    fun selectProject(project: Project) {
        projectId = project.id
        projectFlagReplaceDocumentRevisions = project.flags.replaceDocumentRevisions
    }

    /**
     * These helpers build preview URLs from the server saved in preferences and the given id.
     */
    private fun getProjectImageUrl(projectId: Int) = "https://${PreferencesHelper.getServer()}/api/download/Project?a=PREVIEW&r=$projectId"
    private fun getCustomerImageUrl(customerId: Int) = "https://${PreferencesHelper.getServer()}/api/download/Customer?a=PREVIEW&r=$customerId"
    fun getAttachmentImageUrl(attachmentId: Int) = "https://${PreferencesHelper.getServer()}/api/download/Attachment?a=PREVIEW&r=$attachmentId"

    /**
     * Answers with the same API call that hasTasks uses.
     */
    fun hasProjectAccess(projectId: Int): Single<Boolean> {
        return apiManager.hasTasks(projectId)
    }


    /**
     * Only the most recent (project, folder) pair is cached. Calling with another pair replaces
     * the stream, while earlier subscribers keep the stream they already hold.
     */
    private lateinit var folderContentsObservable: Flowable<TwoFactorAwareData<FolderContents>>
    private var folderContentsProjectId = 0
    /**
     * The isInitialized check runs first, so these starting values are never compared before a
     * stream exists.
     */
    private var folderContentsParentFolderId: Int? = 0
    /**
     * Created with a default value, so a list stream fetches as soon as it is subscribed.
     * Deletions, additions, edits and setAuthToken push to it.
     */
    private val documentsInvalidator = BehaviorSubject.createDefault(true)
    /**
     * Within this object, only updateDocumentData pushes here. That makes open revision and
     * details streams re-fetch the revision.
     */
    private val documentInvalidator = BehaviorSubject.createDefault(true)

    /**
     * A null parent means the project root. The root has no folder record, documents or binder
     * items, so only its subfolders are fetched.
     */
    fun getFolderContents(projectId: Int, parentFolderId: Int? = null): Flowable<TwoFactorAwareData<FolderContents>> {
        if(!this::folderContentsObservable.isInitialized || projectId != folderContentsProjectId || parentFolderId != folderContentsParentFolderId) {
            folderContentsProjectId = projectId
            folderContentsParentFolderId = parentFolderId
            folderContentsObservable = documentsInvalidator
                .flatMapSingle {
                    // The user id is read again on every refresh and passed into FolderDetails.
                    val userId = PreferencesHelper.getUserId()

                    val folderDetails = if (parentFolderId == null) {
                        // The root has no folder record to fetch, so a fixed FolderDetails is used
                        // instead.
                        Single.just(FolderDetails(true, false, false, false, false, false))
                    } else {
                        apiManager.getFolder(projectId, parentFolderId)
                            .map { FolderDetails(it, userId) }
                    }

                    val subFolders = apiManager.getFolders(projectId, parentFolderId)

                    // The one-argument getDocuments overload lists every document in the folder,
                    // with no name filter.
                    val documents =
                        if (parentFolderId != null) ApiManager.getDocuments(parentFolderId)
                        else Single.just(emptyList())

                    val binderItems =
                        if (parentFolderId != null) apiManager.getBinderDocuments(parentFolderId)
                        else Single.just(emptyList())

                    // Make sure the result is always updated, even if the token is invalid
                    Single.zip(
                        folderDetails,
                        subFolders,
                        documents,
                        binderItems,
                        Function4 { details, subFolders, documents, binderItems ->
                            val documentItems = documents.map { DocumentItem.Document(it) } + binderItems.mapNotNull {
                                // Folder documents come first, then binder entries. Revision and
                                // document items from the binder are kept, and any other kind of
                                // ContentItem is dropped.
                                when (it) {
                                    is ContentItem.RevisionItem -> DocumentItem.Revision(it.revision)
                                    is ContentItem.DocumentItem -> DocumentItem.Document(it.document)
                                    else -> null
                                }
                            }

                            FolderContents(
                                details,
                                subFolders,
                                documentItems
                            )
                        }
                    )
                    .map { TwoFactorAwareData.AuthenticatedData(it) as TwoFactorAwareData<FolderContents> }
                    .onErrorResumeNext {
                        // A missing token becomes ErrorData, so the shared stream keeps running
                        // and can emit fresh data after setAuthToken invalidates it. Any other
                        // error ends the shared stream for every subscriber.
                        if (it is TokenRequiredException) {
                            Single.just(TwoFactorAwareData.ErrorData(it))
                        } else {
                            Single.error(it)
                        }
                    }
                }
                .toFlowable(BackpressureStrategy.LATEST)
                .replay(1)
                .refCount()
        }
        return folderContentsObservable
    }

    /**
     * Applies a case-insensitive name filter to the cached folder contents. An empty term keeps
     * everything.
     */
    fun searchFolderContents(projectId: Int, parentFolderId: Int? = null, searchTerm: String): Flowable<FolderContents> {
        return getFolderContents(projectId, parentFolderId)
            .map {
                // Expects authenticated data only. An ErrorData value makes this cast throw
                // ClassCastException, which ends the search stream with an error.
                it as TwoFactorAwareData.AuthenticatedData
                FolderContents(it.data.folderDetails,
                    it.data.subFolders.filter { searchTerm.isEmpty() || it.name.contains(searchTerm, true) },
                    it.data.documentItems.filter {
                        when(it) {
                            is DocumentItem.Document -> searchTerm.isEmpty() || it.document.name.contains(searchTerm, true)
                            is DocumentItem.Revision -> searchTerm.isEmpty() || it.revision.displayName.contains(searchTerm, true)
                        }
                    }
                )
            }
    }

    /**
     * Matches the extension as a case-insensitive suffix: ".pdf" matches "Plan.PDF". An empty
     * extension returns all documents in the folder.
     */
    fun searchDocuments(folderId: Int, extension: String): Single<List<Document>> {
        return ApiManager.getDocuments(folderId)
            .map { allDocumentsInFolder ->
                if (extension.isNotEmpty()) {
                    allDocumentsInFolder.filter { it.name.endsWith(extension, true) }
                } else {
                    allDocumentsInFolder
                }
            }
    }

    /**
     * On success, folder and recent-document lists reload.
     */
    fun deleteFolder(folderId: Int): Completable =
        apiManager.deleteFolder(folderId)
            .doOnComplete {
                documentsInvalidator.onNext(true)
            }


    /**
     * Not cached: each subscription makes its own request, and it repeats on every
     * documentsInvalidator emission. Folder and document hits are kept, and other ContentItem
     * kinds are dropped.
     */
    fun searchDocumentsInProject(projectId: Int, searchTerm: String): Flowable<DocumentSearchResults> =
        documentsInvalidator
            .flatMapSingle {
                apiManager
                    .searchDocumentsInProject(projectId, searchTerm)
                    .map { contentItems ->
                        val folders = contentItems.filterIsInstance<ContentItem.FolderItem>().map { it.folder }
                        val documents = contentItems.filterIsInstance<ContentItem.DocumentItem>().map { it.document }

                        DocumentSearchResults(folders, documents)
                    }
            }
            .toFlowable(BackpressureStrategy.LATEST)


    /**
     * Cached for one project at a time, following the same replace-on-change rule as the folder
     * contents cache.
     */
    private lateinit var recentDocumentsObservable: Flowable<TwoFactorAwareData<List<Document>>>
    private var recentDocumentsProjectId = 0
    /**
     * TokenRequiredException becomes ErrorData, so this stream survives until setAuthToken
     * triggers a reload. Other errors end it.
     */
    fun getRecentDocuments(projectId: Int): Flowable<TwoFactorAwareData<List<Document>>> {
        if (!this::recentDocumentsObservable.isInitialized || projectId != this.recentDocumentsProjectId) {
            recentDocumentsProjectId = projectId
            recentDocumentsObservable = documentsInvalidator
                .flatMapSingle {
                    // Make sure the result is always updated, even if the token is invalid
                    apiManager.getRecentChanges(projectId)
                        .map { TwoFactorAwareData.AuthenticatedData(it) as TwoFactorAwareData<List<Document>> }
                        .onErrorResumeNext {
                            if (it is TokenRequiredException) {
                                Single.just(TwoFactorAwareData.ErrorData(it))
                            } else {
                                Single.error(it)
                            }
                        }
                }
                .toFlowable(BackpressureStrategy.LATEST)
                .replay(1)
                .refCount()
        }
        return recentDocumentsObservable
    }

    /**
     * Like searchFolderContents, this expects AuthenticatedData. An ErrorData value makes the cast
     * throw, which ends the stream with an error.
     */
    fun searchRecentDocuments(projectId: Int, searchTerm: String): Flowable<List<Document>> {
        return getRecentDocuments(projectId)
            .map {
                (it as TwoFactorAwareData.AuthenticatedData).data.filter { searchTerm.isEmpty() || it.name.contains(searchTerm, true)}
            }
    }

    /**
     * A PublishSubject does not replay. A watcher subscribed after a deletion never sees that
     * deletion, and starts from false.
     */
    private val deletedDocumentsSubject = PublishSubject.create<Int>()
    /**
     * Lists are invalidated first. Then the id is published, so open revision and details streams
     * for this document fail with DocumentDeletedException.
     */
    fun deleteDocument(documentId: Int): Completable =
        apiManager.deleteDocument(documentId).doOnComplete {
            documentsInvalidator.onNext(true)
            deletedDocumentsSubject.onNext(documentId)
        }

    /**
     * Only the lists are invalidated. Open document streams are not told about the removal.
     */
    fun deleteDocumentFromBinder(folderId: Int, documentId: Int): Completable =
        apiManager.deleteDocumentFromBinder(folderId, documentId)
            .doOnComplete {
                documentsInvalidator.onNext(true)
            }

    /**
     * Only the lists are invalidated here as well.
     */
    fun deleteRevisionFromBinder(folderId: Int, revisionId: Int): Completable =
        apiManager.deleteRevisionFromBinder(folderId, revisionId)
            .doOnComplete {
                documentsInvalidator.onNext(true)
            }

    /**
     * Items with a documentId get a metadata update only, and the others are uploaded and added.
     * Items run concurrently. When an add fails, the error carries that item's index and the
     * revisions added so far, so the caller can see what succeeded. Updates are never recorded,
     * and their errors are not wrapped.
     */
    fun addDocuments(addDocumentDatas: List<AddDocumentData>): Completable {
        val uploadedDocuments = mutableListOf<DocumentRevision>()
        return Observable.fromIterable(addDocumentDatas.withIndex())
            .flatMapCompletable { (index, addDocumentData) ->
                if(addDocumentData.documentId != null) {
                    apiManager.updateDocumentData(addDocumentData.documentId, addDocumentData.status, addDocumentData.name, addDocumentData.description, addDocumentData.metaData)
                } else {
                    apiManager.uploadDocument(addDocumentData.file)
                        .andThen(apiManager.addDocumentToFolder(addDocumentData.folderId, addDocumentData.file, addDocumentData.status, addDocumentData.name, addDocumentData.description, addDocumentData.metaData, addDocumentData.revisionForDocumentId, addDocumentData.replaceRevision, addDocumentData.renameRevision))
                        .doOnSuccess { uploadedDocuments.add(it) }
                        .onErrorResumeNext { Single.error(AddDocumentException(it, index, uploadedDocuments)) }
                        .ignoreElement()
                }
            }
            .doOnComplete {
                // The lists are invalidated only when every item succeeds.
                documentsInvalidator.onNext(true)
            }
    }

    /**
     * Uploads the file, then adds it to the folder. The returned revision is dropped, and lists
     * are invalidated on success.
     */
    fun addDocument(folderId: Int, file: File, name: String, description: String, status: ProjectDocumentStatus, metaData: List<UploadMetaDataForm>, revisionForDocumentId: Int?, replaceRevision: Boolean, renameRevision: Boolean): Completable =
        apiManager.uploadDocument(file)
            .andThen(apiManager.addDocumentToFolder(folderId, file, status, name, description, metaData, revisionForDocumentId, replaceRevision, renameRevision))
            .doOnSuccess {
                documentsInvalidator.onNext(true)
            }
            .ignoreElement()


    /**
     * Created with a default value, so the first subscriber to getContacts triggers a fetch
     * immediately.
     */
    private val contactsReloadSubject = BehaviorSubject.createDefault(true)

    private lateinit var contactsObservable: Flowable<Result<List<Contact>>>
    private var contactsProjectId = 0

    /**
     * A contact can sit in several folders, and here it becomes one entry. Contact 4 in folder A
     * with organisation 1 and in folder B with organisations 1 and 2 yields one contact 4 with
     * organisations [1, 2]. Folder contact lists are fetched concurrently.
     */
    fun getContacts(projectId: Int): Flowable<Result<List<Contact>>> {
        if(!this::contactsObservable.isInitialized || projectId != contactsProjectId) {
            contactsProjectId = projectId
            contactsObservable = contactsReloadSubject
                .flatMapSingle {
                    apiManager.getContactFolders(projectId)
                        .flatMap {
                            Observable.fromIterable(it)
                                .flatMapSingle { contactFolder ->
                                    apiManager.getContacts(contactFolder.id)
                                }
                                .collectInto(mutableListOf<Contact>()) { allContacts, folderContacts ->
                                    allContacts.addAll(folderContacts)
                                }
                                .map { it.toList() }
                        }
                        .map { allContacts ->
                            allContacts
                                .groupBy { it.id }
                                .values
                                .map {
                                    // All other fields come from the first copy seen.
                                    // Organisations from every copy are merged, null lists are
                                    // skipped, and duplicates are dropped by id.
                                    it.first().copy(
                                        organisations = it.mapNotNull { contact ->
                                            contact.organisations
                                        }.flatten().distinctBy { organisation ->  organisation.id }
                                    )
                                }
                        }
                        .map { Result(data = it, error = null) as Result<List<Contact>> }
                        .onErrorReturn { Result(data = listOf(), error = it) }
                        .subscribeOn(Schedulers.io())
                }
                .toFlowable(BackpressureStrategy.LATEST)
                .replay(1)
                .refCount()
        }
        return contactsObservable
    }

    /**
     * Makes the shared contacts stream fetch again.
     */
    fun triggerContactsRefresh() = contactsReloadSubject.onNext(true)

    /**
     * Rethrows a stored fetch error. An id that is not in the list ends in IllegalStateException.
     */
    fun getContact(projectId: Int, contactId: Int): Single<Contact> =
        getContacts(projectId)
            .map { result ->
                result.error?.let { throw it }
                result.data
            }
            .map { contacts ->
                contacts.firstOrNull { it.id == contactId } ?: throw IllegalStateException("Contact $contactId could not be found")
            }
            .firstOrError()

    /**
     * Searches the organisations of every contact and returns the first with a matching id. A
     * missing id throws IllegalStateException.
     */
    fun getOrganisation(projectId: Int, organisationId: Int): Single<Organisation> =
        getContacts(projectId)
            .map { result ->
                result.error?.let { throw it }
                result.data
            }
            .map { contacts ->
                contacts.mapNotNull { contact -> contact.organisations }
                    .flatten()
                    .firstOrNull { it.id == organisationId }
                    ?: throw IllegalStateException("Organisation $organisationId could not be found")
            }
            .firstOrError()

    /**
     * With an empty term, contains("") is true, so every contact and every organisation is
     * returned. Organisations are deduplicated by id because several contacts can share one.
     */
    fun searchContacts(projectId: Int, searchTerm: String): Single<ContactSearchResult> =
        getContacts(projectId)
            .map { result ->
                result.error?.let { throw it }
                result.data
            }
            .map { allContacts ->
                val contacts = allContacts
                    .filter { contact -> searchTerm.isEmpty() || contact.name.contains(searchTerm, true) }

                val organisations = allContacts
                    .mapNotNull { it.organisations }
                    .flatten()
                    .filter { organisation ->
                        organisation.name.contains(searchTerm, true)
                    }
                    .distinctBy { it.id }

                ContactSearchResult(contacts, organisations)
            }
            .firstOrError()

    /**
     * Uses the stored projectId set by selectProject.
     */
    fun getProjectContacts(): Single<List<ContactGeneralInfo>> = apiManager.getProjectContacts(projectId)

    /**
     * Builds preview URLs in the same way as the project and customer helpers.
     */
    fun getUserImageUrl(userId: Int) = "https://${PreferencesHelper.getServer()}/api/download/Contact?a=PREVIEW&r=$userId"
    fun getOrganisationImageUrl(organisationId: Int) = "https://${PreferencesHelper.getServer()}/api/download/Organization?a=PREVIEW&r=$organisationId"

    /**
     * When the server changes, it is saved before the services are rebuilt. The rebuilt services
     * then use the new host. authMethod and the user are deferred so that they are read from the
     * rebuilt services.
     */
    fun logIn(server: String, scheduler: Scheduler? = null): Completable {
        // fromCallable runs only on subscription, so the server is saved and the services rebuilt
        // only when the returned Completable is subscribed.
        val serviceRecreateIfNeeded =
            if (PreferencesHelper.getServer() != server) {
                Completable.fromCallable {
                    PreferencesHelper.saveServer(server)
                    apiManager.recreateServices()
                }
            } else {
                Completable.complete()
            }

        return serviceRecreateIfNeeded
            .andThen(Single.defer { apiManager.getAuthMethod() })
            .flatMapCompletable {
                // The discovery URL reported by the server's auth method drives the login flow. A
                // login failure fails logIn, and the user fetch that follows is skipped.
                AppAuthHelper.login(it.discoveryUrl)
            }
            .let { if (scheduler != null) it.observeOn(scheduler) else it }
            .andThen(Single.defer { ApiManager.getMyUser() }
                // ignore errors here
                .ignoreElement().onErrorComplete()
            )
    }

    /**
     * After a token is accepted, folder and recent-document streams that emitted ErrorData fetch
     * again and can now emit AuthenticatedData.
     */
    fun setAuthToken(token: String): Single<ApiResponse<Any>> =
        apiManager.setAuthToken(token)
            // Re-fetch documents
            .doOnSuccess { documentsInvalidator.onNext(true) }

    fun requestTokenCard(projectId: Int): Completable = apiManager.requestTokenCard(projectId)

    /**
     * onErrorComplete comes before doOnComplete, so cookies and preferences are cleared whether
     * the remote logout succeeds or fails.
     */
    fun logOut(): Completable =
        apiManager.getAuthMethod()
            .flatMapCompletable {
                AppAuthHelper.logOut(it.discoveryUrl)
            }
            // Ignore errors
            .onErrorComplete()
            .doOnComplete {
                CookieHelper.clear()
                PreferencesHelper.clear()
            }

    /**
     * Unlike logOut, errors are passed on to the caller.
     */
    fun refreshToken(): Completable =
        apiManager.getAuthMethod()
            .flatMapCompletable {
                AppAuthHelper.refreshToken(it.discoveryUrl)
            }

    /**
     * The image URL is set on the returned user in place.
     */
    fun getMyUser(): Single<User> = apiManager.getMyUser()
        .doOnSuccess {
            it.imageUrl = getUserImageUrl(it.id)
        }

    fun getDiscoveryData(): Single<DiscoveryData> =
        apiManager.getAuthMethod()
            .flatMap { apiManager.getDiscoveryData(it.discoveryUrl) }

    fun createTodo(projectId: Int, name: String, description: String?, assigneeId: Int, dueDate: Long?, localAttachments: List<AttachmentLocal>, linkedDocumentIds: List<Int>): Completable {
        val attachmentUploadObservable = if(localAttachments.isNotEmpty()) {
            Observable.fromIterable(localAttachments)
                .flatMapCompletable { addTodoAttachment ->
                    apiManager.uploadDocument(addTodoAttachment.file)
                }
        } else {
            Completable.complete()
        }

        return attachmentUploadObservable
            .andThen(
                apiManager.createTodo(projectId, name, description, assigneeId, dueDate, localAttachments.map { it.fileName }, linkedDocumentIds)
                    .doOnComplete {
                        tasksInvalidator.onNext(true)
                    }
            )
    }

    /**
     * Returns the contacts of the stored project.
     */
    fun getCreateTodoData() =
        getProjectContacts()

    fun getTodo(projectId: Int, todoId: Int): Single<Todo> =
        apiManager.getTodo(projectId, todoId)

    /**
     * Each linked document fetch is wrapped in a list, so a failure becomes an empty list and is
     * dropped. Only documents that loaded appear in the result. An empty link list skips
     * Single.zip, which needs at least one source.
     */
    fun getTodoDetail(projectId: Int, todoId: Int): Single<TodoDetail> =
        apiManager.getTodo(projectId, todoId)
            .flatMap { todo ->
                if(todo.linkedDocuments.isNotEmpty()) {
                    Single.zip(todo.linkedDocuments
                        .map { document ->
                            apiManager.getDocument(document.id)
                                .map { listOf(it) }
                                .onErrorReturn { listOf() }
                        }
                    ) {
                        TodoDetail(
                            todo = todo,
                            documents = it.mapNotNull { (it as List<Document>).firstOrNull() }
                        )
                    }
                } else {
                    Single.just(TodoDetail(todo, listOf()))
                }
            }

    /**
     * Logs and comments are fetched once. Comments created later through createTodoCommunication
     * are added live. scan emits its empty seed immediately, so combineLatest can emit as soon as
     * logs and comments arrive.
     */
    fun getTodoComments(projectId: Int, todoId: Int): Flowable<TodoComments> {
        val logs = apiManager.getLogs(projectId, todoId)
            .toFlowable()

        val comments = apiManager.getTodoCommunications(todoId)
            .toFlowable()

        val createdComments = createdTaskCommentsSubject
            .toFlowable(BackpressureStrategy.LATEST)
            .scan(listOf<Communication>()) { commentsOfCurrentTaskPreviouslyCreated, (createdTaskId, communication) ->
                if (createdTaskId == todoId) {
                    commentsOfCurrentTaskPreviouslyCreated + communication
                } else {
                    commentsOfCurrentTaskPreviouslyCreated
                }
            }

        return Flowable.combineLatest(logs, comments, createdComments, Function3 { logs: List<Log>, comments: List<Communication>, createdComments: List<Communication> ->
            TodoComments(logs, comments + createdComments)
        })
    }

    /**
     * The attachment list sent is the new local file names followed by the names of the existing
     * attachments passed in. Uploads complete before the update is sent, and a failed upload skips
     * the update.
     */
    fun updateTodo(projectId: Int, todoId: Int, name: String, description: String?, assigneeId: Int, dueDate: Long?, localAttachments: List<AttachmentLocal>, attachments: List<Attachment>, linkedDocumentIds: List<Int>): Completable {
        val attachmentUploadObservable = if(localAttachments.isNotEmpty()) {
            Observable.fromIterable(localAttachments)
                .flatMapCompletable { addTodoAttachment ->
                    apiManager.uploadDocument(addTodoAttachment.file)
                }
        } else {
            Completable.complete()
        }

        return attachmentUploadObservable
            .andThen(
                apiManager.updateTodo(projectId, todoId, name, description, assigneeId, dueDate, localAttachments.map { it.fileName } + attachments.map { it.name }, linkedDocumentIds)
                    .doOnComplete {
                        tasksInvalidator.onNext(true)
                    }
            )
    }

    /**
     * On success, task streams reload.
     */
    fun deleteTodo(projectId: Int, todoId: Int): Completable =
        apiManager.deleteTodo(projectId, todoId)
            .doOnComplete {
                tasksInvalidator.onNext(true)
            }

    /**
     * On success, task streams reload.
     */
    fun resolveTodo(projectId: Int, todoId: Int): Completable =
        apiManager.resolveTodo(projectId, todoId)
            .doOnComplete {
                tasksInvalidator.onNext(true)
            }


    private val createdTaskCommentsSubject = PublishSubject.create<Pair<Int, Communication>>()
    /**
     * The created communication is not returned to the caller. It reaches open comment streams
     * only through the subject.
     */
    fun createTodoCommunication(todoId: Int, subject: String, body: String): Completable =
        apiManager.createTodoCommunication(todoId, subject, body)
            .doOnSuccess { communication ->
                createdTaskCommentsSubject.onNext(todoId to communication)
            }
            // Ignore the communication
            .ignoreElement()

    private val tasksInvalidator = BehaviorSubject.createDefault(true)
    /**
     * Fed by getTasks, with whether the list is empty, and by getTasksForDocument, only when
     * activities are found.
     */
    private val hasTasksSubject = PublishSubject.create<Boolean>()

    /**
     * A failed check becomes an empty list and is filtered out, so errors emit nothing and the
     * stream stays alive. Example: the API reports false, then a document shows activities, and
     * true is emitted. distinctUntilChanged suppresses repeated values.
     */
    fun hasTasks(projectId: Int): Flowable<Boolean> {
        return tasksInvalidator
            .toFlowable(BackpressureStrategy.LATEST)
            .flatMapSingle {
                // Ignore errors
                apiManager.hasTasks(projectId)
                    .map { listOf(it) }
                    .onErrorReturn { listOf() }
            }
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .mergeWith(hasTasksSubject.toFlowable(BackpressureStrategy.LATEST))
            .distinctUntilChanged()
    }

    /**
     * Errors from the task fetch are not caught, so one failure ends this stream.
     */
    fun getTasks(projectId: Int): Flowable<List<Task>> {
        return tasksInvalidator
            .toFlowable(BackpressureStrategy.LATEST)
            .flatMapSingle {
                apiManager.getTasks(projectId)
                    .doOnSuccess {
                        hasTasksSubject.onNext(it.isNotEmpty())
                    }
            }
    }

    /**
     * The document is fetched first to learn its current revision number, and then that revision
     * is loaded. Statuses are fetched from the stored project only for set-document-status tasks.
     * Both branches run in parallel.
     */
    fun getTaskDetail(workflowId: Int, activityId: Int, documentId: Int): Single<TaskDetail> {
        val documentDetails = apiManager.getDocument(documentId)
            .flatMap { document ->
                apiManager.getDocumentRevision(document.id, document.revisionNumber)
            }

        val taskWithStatuses = apiManager.getTaskActivity(workflowId, activityId)
            .flatMap { taskActivityInstance ->
                val documentStatuses =
                    if (taskActivityInstance.taskType == TaskType.SET_STATE && taskActivityInstance.activity.activityType == TaskActivityType.SET_DOCUMENT_STATUS) {
                        getDocumentStatuses(projectId)
                    } else {
                        Single.just(listOf<ProjectDocumentStatus>())
                    }
                documentStatuses.map { taskActivityInstance to it }
            }

        return Single.zip(
            documentDetails,
            taskWithStatuses,
            BiFunction { document: DocumentRevision, task: Pair<TaskActivityInstance, List<ProjectDocumentStatus>> ->
                TaskDetail(task.first, task.second, document)
            }
        )
    }

    /**
     * Attachments are uploaded and linked to the workflow state concurrently, before the answer is
     * sent. A failed upload skips the answer. On success, tasksInvalidator makes task streams
     * reload.
     */
    fun answerTaskActivity(
        workflowInstanceStateId: Int,
        workflowId: Int,
        activityId: Int,
        stateId: Int,
        comment: String?,
        attachments: List<File>,
        selectedDocumentStatusId: Int? = null,
        selectedContactId: Int? = null
    ): Completable =
        Observable.fromIterable(attachments)
            .flatMapCompletable { file ->
                apiManager.uploadDocument(file)
                    .andThen(apiManager.addAttachmentToTask(workflowInstanceStateId, file))
            }
            .andThen(apiManager.answerTaskActivity(workflowId, activityId, stateId, comment, selectedDocumentStatusId, selectedContactId))
            .doOnSuccess {
                tasksInvalidator.onNext(true)
            }
            .ignoreElement()

    /**
     * On each invalidation, the document's workflows are loaded. Activities are then fetched for
     * each workflow concurrently and concatenated. An empty result sends nothing to
     * hasTasksSubject, and errors end the stream.
     */
    fun getTasksForDocument(documentId: Int): Flowable<List<TaskActivityInstance>> =
        tasksInvalidator
            .toFlowable(BackpressureStrategy.LATEST)
            .flatMapSingle {
                apiManager.getWorkflows(documentId)
                    .flatMap {
                        Observable.fromIterable(it.map { it.id })
                            .flatMapSingle { workflowId ->
                                apiManager.getTaskActivities(workflowId)
                            }
                            .collectInto(mutableListOf<TaskActivityInstance>()) { list, items ->
                                list.addAll(items)
                            }
                            .map { it.toList() }
                    }
            }
            .doOnNext { fileTaskActivities ->
                if (fileTaskActivities.isNotEmpty()) {
                    hasTasksSubject.onNext(true)
                }
            }

    fun getViewerStatuses(fileGuid: String) : Single<ViewerStatusWrapper> =
            apiManager.getViewerStatuses(fileGuid)

    /**
     * The metadata is grouped by form id and then, inside each form, by top-level field. Fields
     * are sorted by sequence, the form's order.
     */
    private fun createFormConfigWithMetaData(metaData: List<DocumentMetaData>, repositoryLinks: List<RepositoryLink>): List<RepositoryLinkData> {
        // Metadata entries without a matching repository link form are ignored.
        val associatedMetaDataByRepositoryLinkId = metaData.groupBy { it.formId }

        // Example: a link whose form is 12, with fields 1 and 2, given metadata for form 12 fields
        // 1 and 2 and for form 99. Each field gets its own form 12 entry, and the form 99 entry
        // goes unused. A link with no metadata gets an empty list for every field.
        return repositoryLinks.map {
            RepositoryLinkData(
                repositoryLink = it,
                metaDatas = associatedMetaDataByRepositoryLinkId[it.form.id].orEmpty()
                    .let { metaDataForRepositoryLink ->
                        it.form.fields.sortedWith(CreateFormConfigWithMetaDataFieldComparator<Field>()).map { field -> MetaDataHelper.parseMetaData(field, metaDataForRepositoryLink.filter { it.topLevelFormFieldId == field.id }) }
                    }
            )
        }
    }

    /**
     * Used for new uploads, where no metadata exists yet. Each field is parsed with an empty list
     * and the link's default metadata.
     */
    private fun createFormConfig(repositoryLinks: List<RepositoryLink>) = repositoryLinks.map {
        RepositoryLinkData(
            repositoryLink = it,
            metaDatas = it.form.fields.sortedWith(CreateFormConfigFieldComparator<Field>())
                .map { field -> MetaDataHelper.parseMetaData(field, listOf(), it.defaultMetaData) }
        )
    }
}
