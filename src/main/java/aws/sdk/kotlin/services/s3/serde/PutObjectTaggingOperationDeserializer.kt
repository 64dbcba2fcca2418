/*
 * Builds a PutObjectTaggingResponse from a successful HTTP response, reading only the version id
 * header. Any other status goes to throwPutObjectTaggingError, which always throws.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.PutObjectTaggingResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class PutObjectTaggingOperationDeserializer : HttpDeserialize<PutObjectTaggingResponse> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): PutObjectTaggingResponse  {
        val response = call.response
        return if (response.status.isSuccess()) {
            val builder = PutObjectTaggingResponse.Builder()
            // If the header is absent, versionId stays null.
            builder.versionId = response.headers["x-amz-version-id"]
            builder.correctErrors()
            builder.build()
        } else {
            throwPutObjectTaggingError(context, call)
        }
    }
}
