package app.referral

import app.utils.ConstantsHolder
import com.google.android.gms.common.api.Scope

// R8 merged these library internals into ReferralSortComparator; the served libraries do this work. Not compiled (README).
class ReferralSortComparatorLibraryParts(val type: Int) {
    fun compare(obj1: Any?, obj2: Any?): Int {
        return when(type) {
			// Orders by position in sortOrder. Values not in the list get -1 and sort first.
			1 -> { val list = ConstantsHolder.sortOrder
				list.indexOf(obj1 as String?) - list.indexOf(obj2 as String?) }
			2 -> (obj1 as Scope).scopeUri.compareTo((obj2 as Scope).scopeUri)
			// Null values sort before non-null ones.
			3 -> compareValues((obj1 as Pair<*, *>).second as String?,
                    (obj2 as Pair<*, *>).second as String?)
        }
    }
}
