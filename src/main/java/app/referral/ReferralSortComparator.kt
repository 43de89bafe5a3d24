/*
 * Compares items of a kind chosen by type. Each branch casts both arguments, so the items must
 * match that branch.
 */
package app.referral

import com.google.android.gms.common.api.Scope
import com.network.eight.model.ReferralPointsInfoData
import java.util.Comparator
import java.util.Locale

class ReferralSortComparator(val type: Int) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        return when(type) {
            // Ranks intervalType as Day 0, Month 1 and anything else 2, so "Week" sorts after
            // both; equal ranks return 0.
            0 -> compareValues(when(((o1 as ReferralPointsInfoData)).intervalType) {
				"Day" -> 0
				"Month" -> 1
				else -> 2
			}, when(((o2 as ReferralPointsInfoData).intervalType)) {
				"Day" -> 0
				"Month" -> 1
				else -> 2
			})
			2 -> (o1 as Scope).scopeUri.compareTo((o2 as Scope).scopeUri)
			3 -> compareValues((o1 as Pair<*, *>).second as String?,
                    (o2 as Pair<*, *>).second as String?)
			else -> compareValues(((o1 as Map.Entry<*, *>).key.let { it as String }
                    .lowercase(Locale.ROOT)), ((o2 as Map.Entry<*, *>).key.let { it as String }
                    .lowercase(Locale.ROOT)))
        }
    }
}
