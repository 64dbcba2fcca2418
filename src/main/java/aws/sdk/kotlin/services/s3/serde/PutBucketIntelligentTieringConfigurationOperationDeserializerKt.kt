/*
 * Converts a failed PutBucketIntelligentTieringConfiguration HTTP response into a thrown
 * S3Exception. The public function forwards to a private one. That function reads the whole body,
 * re-attaches the bytes to a copy of the call, and picks error details from the status and body.
 * Every path ends by handing the exception and the copied response to b, then throwing.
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

public suspend fun throwPutBucketIntelligentTieringConfigurationError(context: ExecutionContext, call: HttpCall): Nothing {
    throwPutBucketIntelligentTieringConfigurationErrorImpl(context, call)
}

private suspend fun throwPutBucketIntelligentTieringConfigurationErrorImpl(context: ExecutionContext, call: HttpCall): Nothing {
    val bodyBytes = call.response.body.readAll()
    val augmentedCall = call.copy(response = call.response.withPayload(bodyBytes))
    val errorDetails = try {
        when {
            // A 404 with no body still gets details built from "NotFound". Any other empty
            // response reaches error(), and the catch below turns that into an S3Exception with
            // null details.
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

    val ex = S3Exception(errorDetails.a)
    b(ex, augmentedCall.response, errorDetails)
    throw ex
}
