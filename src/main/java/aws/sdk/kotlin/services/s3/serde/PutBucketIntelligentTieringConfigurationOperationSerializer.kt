/*
 * Builds the HTTP PUT request for PutBucketIntelligentTieringConfiguration from its request
 * object. Inside decodedParameters, the URL block passes "intelligent-tiering" with an empty value
 * to q2, and passes "id" only when id is set. The optional configuration payload becomes the body
 * through a. A Content-Type of application/xml is set only when a body exists.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.PutBucketIntelligentTieringConfigurationRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.text.encoding.PercentEncoding

public class PutBucketIntelligentTieringConfigurationOperationSerializer : HttpSerialize<PutBucketIntelligentTieringConfigurationRequest> {
    override suspend fun serialize(context: ExecutionContext, input: PutBucketIntelligentTieringConfigurationRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.PUT
        builder.url {
            h().n(true)
            parameters.decodedParameters { q2("intelligent-tiering", "") }
            parameters.decodedParameters(PercentEncoding.h.i()) {
                input.id?.let { q2("id", it) }
            }
        }

        input.intelligentTieringConfiguration?.let { inputPayload ->
            val bytes = a(inputPayload)
            builder.body = HttpBody.fromBytes(bytes)
        }

        // If intelligentTieringConfiguration is null, the builder keeps its empty body, so no
        // Content-Type is given to p.
        if (builder.body !is HttpBody.Empty) {
            builder.headers.p("Content-Type", "application/xml")
        }
        return builder
    }
}
