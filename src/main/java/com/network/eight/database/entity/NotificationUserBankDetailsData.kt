/*
 * Plain holder for a bank-details notification: owner, confirmation status, optional avatar and
 * rejection reason.
 */
package com.network.eight.database.entity

data class NotificationUserBankDetailsData(
    val ownerId: String,
    val ownerName: String,
    val confirmationStatus: String,
    val ownerAvatar: String? = null,
    val rejectionReason: String? = null,
)
