/*
 * Orders Field objects by ascending sequence; compareValues ranks a null before any value.
 */
package com.quarilor.datamanager

import com.quarilor.model.Field

internal class CreateFormConfigFieldComparator<T> : Comparator<Field> {
    override fun compare(field1: Field, field2: Field): Int {
        return compareValues(field1.sequence, field2.sequence)
    }
}
