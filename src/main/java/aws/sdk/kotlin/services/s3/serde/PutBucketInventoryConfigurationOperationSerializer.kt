/*
 * Builds the HTTP PUT request for PutBucketInventoryConfiguration. The URL gets "inventory" with
 * an empty value and, when id is non-null, "id", both through q2. A non-empty expectedBucketOwner
 * goes to b as x-amz-expected-bucket-owner. The optional inventoryConfiguration is turned into
 * body bytes by a, and only then is application/xml given as the Content-Type.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.PutBucketInventoryConfigurationRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.headers
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.text.encoding.PercentEncoding

public class PutBucketInventoryConfigurationOperationSerializer : HttpSerialize<PutBucketInventoryConfigurationRequest> {
    override suspend fun serialize(context: ExecutionContext, input: PutBucketInventoryConfigurationRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.PUT
        builder.url {
            h().n(true)
            parameters.decodedParameters { q2("inventory", "") }
            parameters.decodedParameters(PercentEncoding.h.i()) {
                input.id?.let { q2("id", it) }
            }
        }
        builder.headers {
            // An empty expectedBucketOwner is treated like null, so "" never reaches b.
            input.expectedBucketOwner?.let { if (it.isNotEmpty()) b("x-amz-expected-bucket-owner", it) }
        }

        input.inventoryConfiguration?.let { inputPayload ->
            val bytes = a(inputPayload)
            builder.body = HttpBody.fromBytes(bytes)
        }

        if (builder.body !is HttpBody.Empty) {
            builder.headers.p("Content-Type", "application/xml")
        }
        return builder
    }
}
