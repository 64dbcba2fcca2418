/*
 * Writes a Grant as an XML `Grant` element in the S3 namespace. It emits a `Grantee` child through
 * `serializeGranteeDocument` and a `Permission` enum value, each only when that field is set.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.Grant
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName

fun serializeGrantDocument(serializer: Serializer, input: Grant) {
    // The Grantee field carries the `xsi` namespace so that the prefix is declared on the
    // `Grantee` element itself.
    val granteeDescriptor = SdkFieldDescriptor(SerialKind.Struct, XmlSerialName("Grantee"), XmlNamespace("http://www.w3.org/2001/XMLSchema-instance", prefix = "xsi"))
    val permissionDescriptor = SdkFieldDescriptor(SerialKind.Enum, XmlSerialName("Permission"))
    val structSerializer = serializer.beginStruct(SdkObjectDescriptor.build {
        trait(XmlSerialName("Grant"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(granteeDescriptor)
        field(permissionDescriptor)
    })

    // Null fields are skipped entirely, not written empty. `endStruct` must run after both field
    // writes to close the `Grant` element.
    input.grantee?.let { structSerializer.field(granteeDescriptor, it, ::serializeGranteeDocument) }
    input.permission?.let { structSerializer.field(permissionDescriptor, it.value) }
    structSerializer.endStruct()
}
