/*
 * Deserializes the PutBucketInventoryConfiguration HTTP response. A non-success status goes to
 * throwPutBucketInventoryConfigurationError. That function returns Nothing, so control reaches the
 * Builder, where b is called before build, only on success.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.PutBucketInventoryConfigurationResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.operation.ExecutionContext

public class PutBucketInventoryConfigurationOperationDeserializer : HttpDeserialize<PutBucketInventoryConfigurationResponse> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): PutBucketInventoryConfigurationResponse {
        if (!call.response.status.isSuccess()) {
            throwPutBucketInventoryConfigurationError(context, call)
        }

        return PutBucketInventoryConfigurationResponse.Builder().apply {
            b()
        }.build()
    }
}
