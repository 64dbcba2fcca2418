/*
 * Builds the HTTP HEAD request for HeadBucket. The request has no body, its URL path ends with a
 * trailing slash, and its only header is the optional expected bucket owner.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.HeadBucketRequest
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.headers
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.operation.ExecutionContext

/**
 * Serializer for the S3 `HeadBucket` operation.
 */
class HeadBucketOperationSerializer : HttpSerialize<HeadBucketRequest> {
    override suspend fun serialize(context: ExecutionContext, input: HeadBucketRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.HEAD
        builder.url {
            // Only the trailing slash is set on the path here. No bucket segment is appended by
            // this method.
            path.trailingSlash = true
        }
        builder.headers {
            // Comparing to true covers null as well: null gives null and "" gives false, so both
            // omit the header.
            if (input.expectedBucketOwner?.isNotEmpty() == true) {
                append("x-amz-expected-bucket-owner", input.expectedBucketOwner)
            }
        }
        return builder
    }
}
