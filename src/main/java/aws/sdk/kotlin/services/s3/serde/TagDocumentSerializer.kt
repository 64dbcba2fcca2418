/*
 * Writes a Tag model as a Tag XML element in the service namespace, with Key and Value string
 * children. It builds the same descriptor that deserializeTagDocument reads with.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.Tag
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName

fun serializeTagDocument(serializer: Serializer, input: Tag) {
    val keyDescriptor = SdkFieldDescriptor(SerialKind.String, XmlSerialName("Key"))
    val valueDescriptor = SdkFieldDescriptor(SerialKind.String, XmlSerialName("Value"))
    val tagDocumentDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("Tag"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(keyDescriptor)
        field(valueDescriptor)
    }

    // Key is written before Value, in the order the descriptor lists them. Both values go straight
    // to field, with no let guard like the one used for the optional DataExport.
    serializer.serializeStruct(tagDocumentDescriptor) {
        field(keyDescriptor, input.key)
        field(valueDescriptor, input.value)
    }
}
