/*
 * Writes one CorsRule as an XML struct element through the supplied Serializer, which the caller
 * owns and keeps writing to afterward. The field descriptors are built first and registered on the
 * object descriptor. The same instances are then passed to each write, so the serializer can match
 * each value to its declared XML name. The four string lists are flattened, and null optional
 * members are left out entirely.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.CorsRule
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.xml.Flattened
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName

internal fun serializeCorsRuleDocument(serializer: Serializer, input: CorsRule) {
    // Flattened lists repeat the member name for each element with no wrapper element, so
    // allowedHeaders of ["Authorization", "Range"] yields two adjacent AllowedHeader elements.
    val CORSRULE_ALLOWEDHEADERS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, XmlSerialName("AllowedHeader"), Flattened)
    val CORSRULE_ALLOWEDMETHODS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, XmlSerialName("AllowedMethod"), Flattened)
    val CORSRULE_ALLOWEDORIGINS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, XmlSerialName("AllowedOrigin"), Flattened)
    val CORSRULE_EXPOSEHEADERS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, XmlSerialName("ExposeHeader"), Flattened)
    val CORSRULE_ID_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, XmlSerialName("ID"))
    val CORSRULE_MAXAGESECONDS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, XmlSerialName("MaxAgeSeconds"))
    val objDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("CorsRule"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(CORSRULE_ALLOWEDHEADERS_DESCRIPTOR)
        field(CORSRULE_ALLOWEDMETHODS_DESCRIPTOR)
        field(CORSRULE_ALLOWEDORIGINS_DESCRIPTOR)
        field(CORSRULE_EXPOSEHEADERS_DESCRIPTOR)
        field(CORSRULE_ID_DESCRIPTOR)
        field(CORSRULE_MAXAGESECONDS_DESCRIPTOR)
    }
    serializer.serializeStruct(objDescriptor) {
        input.allowedHeaders?.let {
            listField(CORSRULE_ALLOWEDHEADERS_DESCRIPTOR) {
                for (el0 in it) {
                    serializeString(el0)
                }
            }
        }
        // allowedMethods and allowedOrigins are read without a null check, so they are written on
        // every call, unlike the optional header lists around them.
        listField(CORSRULE_ALLOWEDMETHODS_DESCRIPTOR) {
            for (el0 in input.allowedMethods) {
                serializeString(el0)
            }
        }
        listField(CORSRULE_ALLOWEDORIGINS_DESCRIPTOR) {
            for (el0 in input.allowedOrigins) {
                serializeString(el0)
            }
        }
        input.exposeHeaders?.let {
            listField(CORSRULE_EXPOSEHEADERS_DESCRIPTOR) {
                for (el0 in it) {
                    serializeString(el0)
                }
            }
        }
        input.id?.let { field(CORSRULE_ID_DESCRIPTOR, it) }
        // The value goes through toInt() because this descriptor is declared as
        // SerialKind.Integer.
        input.maxAgeSeconds?.let { field(CORSRULE_MAXAGESECONDS_DESCRIPTOR, it.toInt()) }
    }
}
