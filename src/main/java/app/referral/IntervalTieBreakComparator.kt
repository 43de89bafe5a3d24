package app.referral

import com.network.eight.model.ReferralPointsInfoData

/**
 * Orders by [primary]; entries it finds equal go by their number of intervals, shortest first.
 */
class IntervalTieBreakComparator(private val primary: Comparator<Any?>) : Comparator<ReferralPointsInfoData> {
    override fun compare(a: ReferralPointsInfoData, b: ReferralPointsInfoData): Int =
        primary.compare(a, b).takeIf { it != 0 } ?: a.intervals.compareTo(b.intervals)
}
