/*
 * Turns a failed PutObjectTagging HTTP response into a thrown S3Exception by reading the body,
 * parsing it as an S3 error, and attaching metadata from the response. A parse failure still
 * yields an S3Exception: the parse error becomes its cause and no parsed details are attached. The
 * public function delegates to the private one, and both return Nothing.
 */
@file:JvmName("PutObjectTaggingOperationDeserializerKt")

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

suspend fun throwPutObjectTaggingError(context: ExecutionContext, call: HttpCall): Nothing = parseAndThrowTaggingError(context, call)

private suspend fun parseAndThrowTaggingError(context: ExecutionContext, call: HttpCall): Nothing {
    // eagerly read the response body
    val payload = call.response.body.readAll()
    // The metadata steps below get this rebuilt response because the original body stream has
    // already been consumed.
    val hydratedResponse = call.response.withPayload(payload)
    val hydratedCall = call.copy(response = hydratedResponse)

    val errorDetails = try {
        // A 404 without a body has nothing to parse, so the status code alone decides the error.
        if (payload == null && call.response.status == HttpStatusCode.NotFound) {
            S3ErrorDetails(
                code = "NotFound",
            )
        } else {
            // For example, a 403 with no body throws here, and the catch turns that into the
            // "Failed to parse" S3Exception.
            checkNotNull(payload) { "unable to parse error from empty response" }
            parseS3ErrorResponse(payload)
        }
    } catch (ex: Exception) {
        // translate any errors when parsing into an equivalent service exception
        val exception = S3Exception("Failed to parse response as 'restXml' error", ex).apply {
            setS3ErrorMetadata(this, hydratedCall.response, null)
        }
        throw exception
    }

    // map to modeled service error
    val ex = when (errorDetails.code) {
        else -> S3Exception(errorDetails.message)
    }
    // The when has only an else branch, so every parsed code maps to a generic S3Exception.
    setS3ErrorMetadata(ex, hydratedResponse, errorDetails)
    throw ex
}
