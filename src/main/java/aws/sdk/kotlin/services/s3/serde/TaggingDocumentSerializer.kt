/*
 * Writes a Tagging model as a Tagging XML element that holds one TagSet list. Each list entry is
 * written by serializeTagDocument.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.Tagging
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.asSdkSerializable
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.xml.XmlCollectionName
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName

fun serializeTaggingDocument(serializer: Serializer, input: Tagging) {
    // XmlSerialName names the list wrapper TagSet, while XmlCollectionName names each member
    // element Tag. For example, two tags produce one TagSet element holding two Tag elements.
    val tagSetDescriptor = SdkFieldDescriptor(SerialKind.List, XmlSerialName("TagSet"), XmlCollectionName("Tag"))
    val taggingDocumentDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("Tagging"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(tagSetDescriptor)
    }

    serializer.serializeStruct(taggingDocumentDescriptor) {
        listField(tagSetDescriptor) {
            // Entries are written in list order, and an empty tagSet writes no Tag elements. Each
            // entry is wrapped by asSdkSerializable, which pairs it with serializeTagDocument for
            // the list serializer.
            for(_elem0 in input.tagSet) {
                serializeSdkSerializable(asSdkSerializable(_elem0, ::serializeTagDocument))
            }
        }
    }
}
