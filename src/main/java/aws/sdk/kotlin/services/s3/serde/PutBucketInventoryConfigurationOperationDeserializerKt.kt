/*
 * Raises the error for a failed PutBucketInventoryConfiguration call. The public function
 * delegates to a private one that reads the full body, copies the call so its response carries
 * those bytes, and derives error details from the status and body. The resulting S3Exception, or a
 * parse-failure S3Exception wrapping the cause, is passed with the response to b and thrown.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.internal.S3ErrorDetails
import aws.sdk.kotlin.services.s3.internal.a
import aws.sdk.kotlin.services.s3.internal.b
import aws.sdk.kotlin.services.s3.model.S3Exception
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public suspend fun throwPutBucketInventoryConfigurationError(context: ExecutionContext, call: HttpCall): Nothing {
    throwPutBucketInventoryConfigurationErrorImpl(context, call)
}

private suspend fun throwPutBucketInventoryConfigurationErrorImpl(context: ExecutionContext, call: HttpCall): Nothing {
    val bodyBytes = call.response.body.readAll()
    val augmentedCall = call.copy(response = call.response.withPayload(bodyBytes))
    val errorDetails = try {
        when {
            bodyBytes == null && call.response.status == HttpStatusCode.NotFound ->
                S3ErrorDetails("NotFound")

            bodyBytes != null -> a(bodyBytes)

            else -> error("unable to parse error from empty response")
        }
    } catch (ex: Exception) {
        val e = S3Exception("Failed to parse response as 'restXml' error", ex)
        b(e, augmentedCall.response, null)
        throw e
    }
    // evaluated before the exception type is chosen
    errorDetails.b

    // The exception is built from errorDetails.a, and the same details object is passed to b
    // alongside the response.
    val ex = S3Exception(errorDetails.a)
    b(ex, augmentedCall.response, errorDetails)
    throw ex
}
