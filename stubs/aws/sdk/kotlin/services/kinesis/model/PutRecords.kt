// Stands in for the AWS SDK's Kinesis PutRecords model (aws.sdk.kotlin:kinesis, not served).
package aws.sdk.kotlin.services.kinesis.model

class PutRecordsRequest private constructor() {
    var streamName: String? = null
    var records: List<PutRecordsRequestEntry>? = null

    companion object {
        operator fun invoke(block: PutRecordsRequest.() -> Unit) = PutRecordsRequest().apply(block)
    }
}

class PutRecordsRequestEntry private constructor() {
    var data: ByteArray? = null
    var partitionKey: String? = null

    companion object {
        operator fun invoke(block: PutRecordsRequestEntry.() -> Unit) = PutRecordsRequestEntry().apply(block)
    }
}

/**
 * The SDK's PutRecordsResponse also carries failedRecordCount and encryptionType. This stub holds
 * only the record list.
 */
class PutRecordsResponse(val records: List<PutRecordsResultEntry>)

/**
 * The SDK's result entry also has sequenceNumber and shardId. This stub keeps only the two error
 * fields, and the client always sets them to null.
 */
class PutRecordsResultEntry(val errorCode: String?, val errorMessage: String?)
