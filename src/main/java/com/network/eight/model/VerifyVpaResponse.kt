package com.network.eight.model

/** The answer to a UPI id (VPA) check; data names the account holder when the id exists. */
data class VerifyVpaResponse(val success: Boolean = false, val code: String? = null, val data: VpaDetails = VpaDetails())

data class VpaDetails(val exists: Boolean = false, val name: String = "")
