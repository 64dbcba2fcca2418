/*
 * Converts a failed CreateBucket HTTP response into a thrown S3Exception. The body is read once
 * and parsed for an S3 error code. That code selects a dedicated deserializer for the two
 * bucket-conflict errors, or a generic S3Exception otherwise, and error metadata is attached
 * before throwing.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.internal.S3ErrorDetails
import aws.sdk.kotlin.services.s3.internal.parseS3ErrorResponse
import aws.sdk.kotlin.services.s3.internal.setS3ErrorMetadata
import aws.sdk.kotlin.services.s3.model.S3Exception
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal suspend fun throwCreateBucketError(context: ExecutionContext, call: HttpCall): Nothing {
    val errorData = call.response.body.readAll()
    // readAll consumes the body stream, so the bytes are put back into a copied response that the
    // per-error deserializers below can read again.
    val rootResponse = call.response.withPayload(errorData)
    val errorCall = call.copy(response = rootResponse)
    val errorDetails = try {
        // an empty 404 response carries no error document
        if (errorData == null && call.response.status == HttpStatusCode.NotFound) {
            S3ErrorDetails("NotFound")
        } else {
            when (errorData) {
                // A missing body with any status other than 404 throws here and is rewrapped by
                // the catch below as a parse failure.
                null -> error("unable to parse error from empty response")
                else -> parseS3ErrorResponse(errorData)
            }
        }
    } catch (ex: Exception) {
        val serviceErr = S3Exception("Failed to parse response as 'restXml' error", ex)
        setS3ErrorMetadata(serviceErr, errorCall.response, null)
        throw serviceErr
    }
    val exception = when (errorDetails.code) {
        "BucketAlreadyOwnedByYou" -> {
                BucketAlreadyOwnedByYouDeserializer().deserialize(context, errorCall)
        }

        "BucketAlreadyExists" -> {
                BucketAlreadyExistsDeserializer().deserialize(context, errorCall)
        }

        else -> S3Exception(errorDetails.message)
    }
    setS3ErrorMetadata(exception, rootResponse, errorDetails)
    throw exception
}
