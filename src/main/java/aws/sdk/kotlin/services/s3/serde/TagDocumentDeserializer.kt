/*
 * Reads one Tag XML element, with Key and Value string children, into a Tag model. The descriptor
 * registers both fields, so findNextFieldIndex can map each child element's name to the index that
 * the loop dispatches on.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.Tag
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName

fun deserializeTagDocument(deserializer: Deserializer): Tag {
    val builder = Tag.Builder()
    val keyDescriptor = SdkFieldDescriptor(SerialKind.String, XmlSerialName("Key"))
    val valueDescriptor = SdkFieldDescriptor(SerialKind.String, XmlSerialName("Value"))
    val tagDocumentDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("Tag"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(keyDescriptor)
        field(valueDescriptor)
    }

    deserializer.deserializeStruct(tagDocumentDescriptor) {
        // Children are matched by index rather than position, so Value may come before Key. If a
        // child repeats, the later value overwrites the earlier one. Unrecognized children are
        // skipped, and null from findNextFieldIndex ends the loop.
        loop@while(true) {
            when(findNextFieldIndex()) {
                keyDescriptor.index -> builder.key = deserializeString()
                valueDescriptor.index -> builder.value = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }

    builder.correctErrors()
    return builder.build()
}
