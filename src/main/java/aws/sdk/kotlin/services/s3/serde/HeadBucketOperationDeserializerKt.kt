/*
 * Builds and throws the exception for a failed HeadBucket response. The body is read fully once
 * and wrapped back into the response so later readers still have the bytes. The error code comes
 * from the parsed body, or is "NotFound" for an empty 404, since HEAD responses carry no body.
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

internal suspend fun handleHeadBucketError(context: ExecutionContext, call: HttpCall): Nothing {
    val body = call.response.body.readAll()
    val wrappedResponse = call.response.withPayload(body)
    val wrappedCall = call.copy(response = wrappedResponse)

    val errorDetails = try {
        // an empty 404 response is reported as NotFound
        if (body == null && call.response.status == HttpStatusCode.NotFound) {
            S3ErrorDetails("NotFound")
        } else {
            // An empty body with any status other than 404 fails here. The catch below turns that
            // failure into an S3Exception.
            checkNotNull(body) { "unable to parse error from empty response" }
            parseS3ErrorResponse(body)
        }
    } catch (ex: Exception) {
        // Any parse failure becomes an S3Exception that keeps the cause. Its metadata is set with
        // null error details, because none were parsed.
        throw S3Exception("Failed to parse response as 'restXml' error", ex).also {
            setS3ErrorMetadata(it, wrappedCall.response, null)
        }
    }

    // The code "NotFound" is built by `NotFoundDeserializer` from the wrapped call. Any other code
    // yields a plain S3Exception with the parsed message.
    val err = when (errorDetails.code) {
        "NotFound" -> NotFoundDeserializer().deserialize(context, wrappedCall)
        else -> S3Exception(errorDetails.message)
    }

    setS3ErrorMetadata(err, wrappedResponse, errorDetails)
    throw err
}
