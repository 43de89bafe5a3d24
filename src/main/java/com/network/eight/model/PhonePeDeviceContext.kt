/*
 * Optional PhonePe version code and device OS, both null when not given.
 */
package com.network.eight.model

data class PhonePeDeviceContext(
    val phonePeVersionCode: Long? = null,
    val deviceOS: String? = null,
)
