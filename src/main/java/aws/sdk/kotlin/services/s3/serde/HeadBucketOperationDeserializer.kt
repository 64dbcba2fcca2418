/*
 * Turns a HeadBucket HTTP response into a `HeadBucketResponse`. A non-success status is handed to
 * `handleHeadBucketError`, which never returns. Otherwise four response headers are copied into
 * builder fields.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.HeadBucketResponse
import aws.sdk.kotlin.services.s3.model.LocationType
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class HeadBucketOperationDeserializer : HttpDeserialize<HeadBucketResponse> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): HeadBucketResponse {
        if (!call.response.status.isSuccess()) {
            return handleHeadBucketError(context, call)
        }
        val builder = HeadBucketResponse.Builder()
        // Absent headers leave their fields null. The location-type header string is mapped
        // through `LocationType.fromValue`.
        builder.bucketLocationType = call.response.headers["x-amz-bucket-location-type"]?.let { LocationType.fromValue(it) }
        // Kotlin's `toBoolean` is true only for "true" in any letter case. For example, "TRUE"
        // gives true, while "yes" or "1" give false.
        builder.accessPointAlias = call.response.headers["x-amz-access-point-alias"]?.toBoolean()
        builder.bucketLocationName = call.response.headers["x-amz-bucket-location-name"]
        builder.bucketRegion = call.response.headers["x-amz-bucket-region"]
        builder.correctErrors()
        return builder.build()
    }
}
