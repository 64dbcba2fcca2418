/*
 * Produces the XML request body for a CreateBucketConfiguration as a byte array, using a fresh
 * XmlSerializer created on each call. The root element carries the configured name and namespace.
 * Each non-null member is written in declared order: the two nested structures are handed to their
 * own document serializers, and the enum is written by its string value. Members that are null
 * produce no element.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.CreateBucketConfiguration
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName
import aws.smithy.kotlin.runtime.serde.xml.XmlSerializer

internal fun serializeCreateBucketConfigurationPayloadWithXmlNameCreateBucketConfiguration(input: CreateBucketConfiguration): ByteArray {
        val serializer = XmlSerializer()
    val CREATEBUCKETCONFIGURATION_BUCKET_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, XmlSerialName("Bucket"))
    val CREATEBUCKETCONFIGURATION_LOCATION_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Struct, XmlSerialName("Location"))
    val CREATEBUCKETCONFIGURATION_LOCATIONCONSTRAINT_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Enum, XmlSerialName("LocationConstraint"))
    val objDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("CreateBucketConfiguration"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(CREATEBUCKETCONFIGURATION_BUCKET_DESCRIPTOR)
        field(CREATEBUCKETCONFIGURATION_LOCATION_DESCRIPTOR)
        field(CREATEBUCKETCONFIGURATION_LOCATIONCONSTRAINT_DESCRIPTOR)
    }
    serializer.serializeStruct(objDescriptor) {
            // The function reference is called with the nested value to write the Bucket and
            // Location child structures inside this element.
            input.bucket?.let { field(CREATEBUCKETCONFIGURATION_BUCKET_DESCRIPTOR, it, ::serializeBucketInfoDocument) }
            input.location?.let { field(CREATEBUCKETCONFIGURATION_LOCATION_DESCRIPTOR, it, ::serializeLocationInfoDocument) }
            input.locationConstraint?.let { field(CREATEBUCKETCONFIGURATION_LOCATIONCONSTRAINT_DESCRIPTOR, it.value) }
        }
    // Bytes are taken only after serializeStruct returns, once the root struct has been ended.
    return serializer.toByteArray()
    }
