// Stands in for the AWS SDK's Kinesis client (aws.sdk.kotlin:kinesis, not served): records are kept in memory, nothing is sent.
package aws.sdk.kotlin.services.kinesis

import aws.sdk.kotlin.services.kinesis.model.PutRecordsRequest
import aws.sdk.kotlin.services.kinesis.model.PutRecordsRequestEntry
import aws.sdk.kotlin.services.kinesis.model.PutRecordsResponse
import aws.sdk.kotlin.services.kinesis.model.PutRecordsResultEntry
import java.io.Closeable

/** Like the real client, a closed one takes no more records. */
class KinesisClient : Closeable {
    private var closed = false

    suspend fun putRecords(input: PutRecordsRequest): PutRecordsResponse {
        check(!closed) { "KinesisClient is closed" }
        val records = input.records.orEmpty()
        synchronized(streams) { streams.getOrPut(input.streamName.orEmpty()) { mutableListOf() } += records }
        return PutRecordsResponse(records.map { PutRecordsResultEntry(null, null) })
    }

    override fun close() {
        closed = true
    }

    companion object {
        /** Every record put, by stream name. */
        val streams = mutableMapOf<String, MutableList<PutRecordsRequestEntry>>()
    }
}
