/*
 * Reads a `Grantee` XML element into a `Grantee` model through its builder. Each field gets a
 * descriptor registered in one object descriptor. A loop then asks the deserializer for the next
 * field index and dispatches on it until none remain. Unknown fields are skipped, and the builder
 * is built only after the loop ends.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.Grantee
import aws.sdk.kotlin.services.s3.model.Type
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.xml.XmlAttribute
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName

fun deserializeGrantee(deserializer: Deserializer): Grantee {
    val builder = Grantee.Builder()
    val displayNameDescriptor = SdkFieldDescriptor(SerialKind.String, XmlSerialName("DisplayName"))
    val emailAddressDescriptor = SdkFieldDescriptor(SerialKind.String, XmlSerialName("EmailAddress"))
    val idDescriptor = SdkFieldDescriptor(SerialKind.String, XmlSerialName("ID"))
    // The type is read from an XML attribute named `xsi:type`, not from a child element. Its
    // string is mapped through `Type.fromValue`.
    val typeDescriptor = SdkFieldDescriptor(SerialKind.Enum, XmlSerialName("xsi:type"), XmlAttribute)
    val uriDescriptor = SdkFieldDescriptor(SerialKind.String, XmlSerialName("URI"))
    val objDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("Grantee"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(displayNameDescriptor)
        field(emailAddressDescriptor)
        field(idDescriptor)
        field(typeDescriptor)
        field(uriDescriptor)
    }
    deserializer.deserializeStruct(objDescriptor) {
        // The loop ends only when `findNextFieldIndex` returns null. If a field repeats, the later
        // value overwrites the earlier one in the builder.
        loop@while (true) {
            when (findNextFieldIndex()) {
                displayNameDescriptor.index -> builder.displayName = deserializeString()
                emailAddressDescriptor.index -> builder.emailAddress = deserializeString()
                idDescriptor.index -> builder.id = deserializeString()
                typeDescriptor.index -> builder.type = Type.fromValue(deserializeString())
                uriDescriptor.index -> builder.uri = deserializeString()
                null -> break@loop
                else -> skipValue()
            }
        }
    }

    // `correctErrors` runs after every field has been read and before `build`.
    builder.correctErrors()
    return builder.build()
}
