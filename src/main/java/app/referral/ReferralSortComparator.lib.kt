package app.referral

import app.utils.ConstantsHolder

// R8 merged this comparator into ReferralSortComparator: it orders by ConstantsHolder.sortOrder, which no class of
// this version holds (app.utils.ConstantsHolder is not in the tree). Not compiled (README).
class ReferralSortComparatorLibraryParts(val type: Int) {
    fun compare(obj1: Any?, obj2: Any?): Int {
        return when(type) {
			// Orders by position in sortOrder. Values not in the list get -1 and sort first.
			1 -> { val list = ConstantsHolder.sortOrder
				list.indexOf(obj1 as String?) - list.indexOf(obj2 as String?) }
        }
    }
}
