/*
 * Holds one document revision with its statuses, repository link data, folders, annotations, tasks
 * and an optional viewer status, and parcels them by hand. writeToParcel emits the revision, then
 * each list as an int count followed by that many element records, then a 0/1 flag and, after a 1,
 * the viewer status. createFromParcel reads in exactly that order, so a change on one side must be
 * mirrored on the other or every later read lands on the wrong bytes.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class DocumentDetails(
    val revision: DocumentRevision,
    val statuses: List<ProjectDocumentStatus>,
    val repositoryLinkDatas: List<RepositoryLinkData>,
    val folders: List<Folder>,
    val annotations: List<AnnotationWrapper>,
    val tasks: List<TaskActivityInstance>,
    val viewerStatusWrapper: ViewerStatusWrapper?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // The revision is non-null, so it gets no presence flag. Elements are flattened directly,
        // with no class name, so the reader must call the matching concrete CREATOR.
        revision.writeToParcel(parcel, flags)

        // The count prefix sizes the reader's loop: two statuses write 2 then two status records,
        // and an empty list writes just 0.
        parcel.writeInt(statuses.size)
        for (status in statuses) {
            status.writeToParcel(parcel, flags)
        }

        parcel.writeInt(repositoryLinkDatas.size)
        for (ld in repositoryLinkDatas) {
            ld.writeToParcel(parcel, flags)
        }

        parcel.writeInt(folders.size)
        for (f in folders) {
            f.writeToParcel(parcel, flags)
        }

        parcel.writeInt(annotations.size)
        for (a in annotations) {
            a.writeToParcel(parcel, flags)
        }

        parcel.writeInt(tasks.size)
        for (t in tasks) {
            t.writeToParcel(parcel, flags)
        }

        // Presence flag: null writes 0 alone, otherwise 1 is followed by the wrapper's fields.
        if (viewerStatusWrapper == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            viewerStatusWrapper.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<DocumentDetails> {
        override fun createFromParcel(source: Parcel): DocumentDetails {
            val revision = DocumentRevision.CREATOR.createFromParcel(source)
            val statusesSize = source.readInt()
            // A negative count read from a mismatched parcel makes the ArrayList constructor throw
            // IllegalArgumentException.
            val statuses = ArrayList<ProjectDocumentStatus>(statusesSize)
            repeat(statusesSize) {
                statuses += ProjectDocumentStatus.CREATOR.createFromParcel(source)
            }

            val repoSize = source.readInt()
            val repositoryLinkDatas = ArrayList<RepositoryLinkData>(repoSize)
            repeat(repoSize) {
                repositoryLinkDatas += RepositoryLinkData.CREATOR.createFromParcel(source)
            }

            val foldersSize = source.readInt()
            val folders = ArrayList<Folder>(foldersSize)
            repeat(foldersSize) {
                folders += Folder.CREATOR.createFromParcel(source)
            }

            val annotationsSize = source.readInt()
            val annotations = ArrayList<AnnotationWrapper>(annotationsSize)
            repeat(annotationsSize) {
                annotations += AnnotationWrapper.CREATOR.createFromParcel(source)
            }

            val tasksSize = source.readInt()
            val tasks = ArrayList<TaskActivityInstance>(tasksSize)
            repeat(tasksSize) {
                tasks += TaskActivityInstance.CREATOR.createFromParcel(source)
            }

            // Any non-zero value counts as present, which covers the 1 written by writeToParcel.
            val hasViewerStatus = source.readInt() != 0
            val viewerStatusWrapper =
                if (hasViewerStatus) {
                    // parcelableCreator looks up the type's Parcelable.Creator at runtime, unlike
                    // the direct CREATOR references above.
                    parcelableCreator<ViewerStatusWrapper>().createFromParcel(source)
                } else {
                    null
                }

            return DocumentDetails(
                revision = revision,
                statuses = statuses,
                repositoryLinkDatas = repositoryLinkDatas,
                folders = folders,
                annotations = annotations,
                tasks = tasks,
                viewerStatusWrapper = viewerStatusWrapper,
            )
        }

        override fun newArray(size: Int): Array<DocumentDetails?> = arrayOfNulls(size)
    }
}
