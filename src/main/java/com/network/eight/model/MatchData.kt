/*
 * Holds one match record with a default for every property, so it can be built with no arguments;
 * short_name, status, play and teams are never null.
 */
package com.network.eight.model

data class MatchData(
    val short_name: String = "",
    val play: MatchPlay = MatchPlay(),
    val teams: TeamDetail = TeamDetail(),
    val status: String = "",
    val venue: Any? = null,
    val sub_title: Any? = null,
    val gender: Any? = null,
    val country_code: Any? = null,
    val name: Any? = null,
    val players: Any? = null,
    val start_at_local: Any? = null,
    val format: Any? = null,
    val association: Any? = null,
    val tournament: Any? = null,
    val start_at: Any? = null,
    val title: Any? = null,
    val metric_group: Any? = null,
    val data_review: Any? = null,
    val squad: Any? = null,
    val estimated_end_date: Any? = null,
    val sport: Any? = null,
    val play_status: Any? = null,
    val key: String? = null,
)
