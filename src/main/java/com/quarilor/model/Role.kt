/*
 * Carries the id and name of a task activity's actor and can travel in a Bundle, because it writes
 * both fields to a Parcel.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The v1 actor of a task activity; RoleV2 is its v2 counterpart.
 */
data class Role(
  @SerializedName("ID")
  val id: Int,
  @SerializedName("Name")
  val name: String
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeInt(id)
    writeString(name)
  }

  companion object CREATOR : Parcelable.Creator<Role> {
    /**
     * Reads id then name, the order writeToParcel wrote them; the !! throws on a null name.
     */
    override fun createFromParcel(parcel: Parcel) = Role(
      id = parcel.readInt(),
      name = parcel.readString()!!
    )

    override fun newArray(size: Int): Array<Role?> = arrayOfNulls(size)
  }
}
