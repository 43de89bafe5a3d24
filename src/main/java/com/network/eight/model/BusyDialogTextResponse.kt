/*
 * Holds LoadingTextModel messages, and the list defaults to empty when none are given.
 */
package com.network.eight.model

data class BusyDialogTextResponse(val messages: ArrayList<LoadingTextModel> = ArrayList())
