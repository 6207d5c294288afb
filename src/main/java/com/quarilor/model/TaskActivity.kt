/*
 * Models a workflow activity read from JSON by Gson and passed between Android components as a
 * Parcelable. Write and read order must match field by field: writeToParcel emits a flag int
 * before each nullable list or object, and nested transitions and states write their own counts so
 * the matching CREATOR can rebuild lists of the same size.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TaskActivity(
  @SerializedName("ID")
  val id: Int,
  @SerializedName("Name")
  val name: String,
  @SerializedName("IsMultipleActorsAllowed")
  val multipleContactOptionsAllowed: Boolean,
  @SerializedName("ActivityType")
  val activityType: TaskActivityType,
  @SerializedName("Question")
  val question: String?,
  @SerializedName("Transitions")
  val transitions: List<TaskTransition>?,
  @SerializedName("Actor")
  val actor: Role?
) : Parcelable {
  /**
   * Flattens every transition's states into one list; empty when transitions is null.
   */
  val options: List<TaskState>
    get() = transitions?.flatMap { it.states }.orEmpty()

  data class TaskState(
    @SerializedName("ID")
    val id: Int,
    @SerializedName("Name")
    val name: String
  ): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
      writeInt(id)
      writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TaskState> {
      override fun createFromParcel(parcel: Parcel) = TaskState(
        id = parcel.readInt(),
        name = parcel.readString()!!
      )

      override fun newArray(size: Int): Array<TaskState?> = arrayOfNulls(size)
    }
  }

  data class TaskTransition(
    @SerializedName("States")
    val states: List<TaskState>
  ): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
      // The count comes first so createFromParcel knows how many states to read.
      writeInt(states.size)
      states.forEach {
        it.writeToParcel(this, flags)
      }
    }

    companion object CREATOR : Parcelable.Creator<TaskTransition> {
      override fun createFromParcel(parcel: Parcel): TaskTransition = TaskTransition(
        states = List(parcel.readInt()) { TaskState.CREATOR.createFromParcel(parcel) }
      )

      override fun newArray(size: Int): Array<TaskTransition?> = arrayOfNulls(size)
    }
  }

  companion object CREATOR : Parcelable.Creator<TaskActivity> {
    override fun createFromParcel(parcel: Parcel): TaskActivity = TaskActivity(
      id = parcel.readInt(),
      name = parcel.readString()!!,
      multipleContactOptionsAllowed = parcel.readInt() != 0,
      activityType = TaskActivityType.valueOf(parcel.readString()!!),
      question = parcel.readString(),
      transitions = if (parcel.readInt() == 0) null else List(parcel.readInt()) { TaskTransition.CREATOR.createFromParcel(parcel) },
      actor = if (parcel.readInt() != 0) Role.CREATOR.createFromParcel(parcel) else null
    )

    override fun newArray(size: Int): Array<TaskActivity?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeInt(this@TaskActivity.id)
    writeString(this@TaskActivity.name)
    // Booleans go as 1 or 0; the reader treats any nonzero value as true.
    writeInt(if (multipleContactOptionsAllowed) 1 else 0)
    writeString(activityType.name)
    writeString(question)
    // 0 marks null; 1 is followed by the list size and then each transition.
    if (transitions == null) {
      writeInt(0)
    } else {
      writeInt(1)
      writeInt(transitions.size)
      transitions.forEach { it.writeToParcel(this, flags) }
    }
    if (actor == null) {
      writeInt(0)
    } else {
      writeInt(1)
      actor.writeToParcel(this, flags)
    }
  }
}
