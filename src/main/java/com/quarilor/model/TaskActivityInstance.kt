/*
 * Holds one workflow task activity as Gson parses it from the API, and carries it between Android
 * components as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Each nullable list is written as a 0/1 presence flag, followed by its
 * size and items when present. Two computed properties derive the current user's instance state id
 * and the due date from the raw fields.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.quarilor.extensions.parseApiDate
import com.quarilor.util.PreferencesHelper
import com.google.gson.annotations.SerializedName

data class TaskActivityInstance(
    @SerializedName("ID")
    val id: Int,
    @SerializedName("Activity")
    val activity: TaskActivity,
    @SerializedName("TaskType")
    val taskType: TaskType,
    @SerializedName("Timeout")
    val dueDateApiFormatted: String?,
    @SerializedName("Actors")
    val contactOptions: List<ContactGeneralInfo>?,
    @SerializedName("InstanceStates")
    val instanceStates: List<WorkflowInstanceState>?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        TaskActivity.CREATOR.createFromParcel(parcel),
        TaskType.valueOf(parcel.readString()!!),
        parcel.readString(),
        if (parcel.readInt() == 0)
            null
        else
            List(parcel.readInt()) {
                ContactGeneralInfo.CREATOR.createFromParcel(parcel)
            },
        if (parcel.readInt() == 0)
            null
        else
            List(parcel.readInt()) {
                parcelableCreator<WorkflowInstanceState>().createFromParcel(parcel)
            }
    )

    /**
     * Takes the first state whose actor id equals the stored user id; null if the list is null or
     * nothing matches.
     */
    val instanceStateId: Int?
        get() = instanceStates?.firstOrNull { it.actor.id == PreferencesHelper.getUserId() }?.id

    val dueDate: Long?
        get() = dueDateApiFormatted?.parseApiDate()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        activity.writeToParcel(parcel, flags)
        parcel.writeString(taskType.name)
        parcel.writeString(dueDateApiFormatted)
        // These flag, size and item writes must stay in step with the constructor's reads, or
        // every later field is misread.
        if (contactOptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contactOptions.size)
            contactOptions.forEach { it.writeToParcel(parcel, flags) }
        }
        if (instanceStates == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(instanceStates.size)
            instanceStates.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TaskActivityInstance> {
        override fun createFromParcel(parcel: Parcel): TaskActivityInstance {
            return TaskActivityInstance(parcel)
        }

        override fun newArray(size: Int): Array<TaskActivityInstance?> {
            return arrayOfNulls(size)
        }
    }
}
