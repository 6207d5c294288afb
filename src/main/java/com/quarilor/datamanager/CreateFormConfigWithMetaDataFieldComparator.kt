/*
 * Orders Field objects by ascending sequence through compareValues, which ranks null before any
 * value.
 */
package com.quarilor.datamanager

import com.quarilor.model.Field

internal class CreateFormConfigWithMetaDataFieldComparator<T> : Comparator<Field> {
    override fun compare(field1: Field, field2: Field): Int {
        return compareValues(field1.sequence, field2.sequence)
    }
}
