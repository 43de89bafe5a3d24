/*
 * Carries report strings; the list is empty when none is supplied.
 */
package com.network.eight.model

data class AppSettings(val report : ArrayList<String> = arrayListOf())
