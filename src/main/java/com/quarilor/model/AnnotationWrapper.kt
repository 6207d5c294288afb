/*
 * Wraps an annotation with a number and a document view name so the three can travel through an
 * Android Parcel. Equality ignores documentViewName, so wrappers that differ only in that name
 * compare equal. writeToParcel and CREATOR must keep the same field order: annotation, number,
 * then name.
 */
package com.quarilor.model

import android.os.Parcel
import android.os.Parcelable

data class AnnotationWrapper(
    val annotation: IAnnotation,
    val number: Int,
    val documentViewName: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores the annotation's runtime type with it, so readValue below can rebuild
        // it with this class's class loader before the cast to IAnnotation.
        parcel.writeValue(annotation)
        parcel.writeInt(number)
        parcel.writeString(documentViewName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AnnotationWrapper> {
            override fun createFromParcel(parcel: Parcel): AnnotationWrapper {
                return AnnotationWrapper(
                    parcel.readValue(AnnotationWrapper::class.java.classLoader)!! as IAnnotation,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AnnotationWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }

    //equals/hashcode are based on annotation id, document view id, page and number
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) {
            return false
        }
        other as AnnotationWrapper

        if (annotation.annotationId != other.annotation.annotationId){
            return false
        }

        // The view id only counts when both annotations are AnnotationDocument; otherwise matching
        // id, page and number are enough.
        if (annotation is AnnotationDocument && (other.annotation is AnnotationDocument)){
            if (annotation.documentViewId != other.annotation.documentViewId){
                return false
            }
        }

        if (annotation.page != other.annotation.page){
            return false
        }

        if (number != other.number){
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Example: annotationId 2, documentViewId 5, page 1, number 3 gives 2*31+5=67, then
        // 67*31+1=2078, then 2078*31+3=64421.
        var result = annotation.annotationId * 31
        if (annotation is AnnotationDocument) {
            result += annotation.documentViewId
        }
        result = result * 31 + annotation.page
        result = result * 31 + number

        return result
    }
}
