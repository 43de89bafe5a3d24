package app.core

import aws.sdk.kotlin.services.kinesis.KinesisClient

/**
 * The client analytics events are put to Kinesis with. putRecordToKinesis closes it after each
 * put, so the next put fails on the closed client and calls initKinesis for a new one.
 */
var kinesisClient: KinesisClient? = null

fun initKinesis() {
    kinesisClient = KinesisClient()
}
