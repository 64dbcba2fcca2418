/*
 * Turns the HTTP result of a CreateBucket call into a CreateBucketResponse. On success it reads
 * only the Location header; otherwise it hands the call to throwCreateBucketError.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.CreateBucketResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class CreateBucketOperationDeserializer : HttpDeserialize<CreateBucketResponse> {
        override suspend fun deserialize(context: ExecutionContext, call: HttpCall): CreateBucketResponse {
            val response = call.response

            if (response.status.isSuccess()) {
                val builder = CreateBucketResponse.Builder()
                builder.location = response.headers["Location"]
                builder.correctErrors()
                return builder.build()
            } else {
                // throwCreateBucketError returns Nothing, so this branch always throws and needs
                // no return value.
                throwCreateBucketError(context, call)
            }
        }
    }
