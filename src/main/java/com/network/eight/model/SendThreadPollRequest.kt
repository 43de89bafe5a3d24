/*
 * Holds two required strings, an id and a pollId, for one request.
 */
package com.network.eight.model

data class SendThreadPollRequest(

	val id : String,
	val pollId : String
)
