/*
 * Reads a StorageClassAnalysis XML element into the model. A descriptor names the element, its
 * namespace and its single DataExport child, and that descriptor drives a field loop. The loop
 * hands DataExport to its own document reader and skips any other child before the builder is
 * finished.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.StorageClassAnalysis
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName

fun deserializeStorageClassAnalysisDocument(deserializer: Deserializer): StorageClassAnalysis {
    val builder = StorageClassAnalysis.Builder()
    val dataExportDescriptor = SdkFieldDescriptor(SerialKind.Struct, XmlSerialName("DataExport"))
    val storageClassAnalysisDocumentDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("StorageClassAnalysis"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(dataExportDescriptor)
    }

    deserializer.deserializeStruct(storageClassAnalysisDocumentDescriptor) {
        // The loop runs until findNextFieldIndex returns null, which marks the end of this
        // struct's children. Any child element that is not DataExport goes to skipValue, so the
        // reader moves past it.
        loop@while(true) {
            when(findNextFieldIndex()) {
                dataExportDescriptor.index -> builder.dataExport = deserializeStorageClassAnalysisDataExportDocument(deserializer)
                null -> break@loop
                else -> skipValue()
            }
        }
    }

    // A document with no DataExport child never assigns builder.dataExport before these calls.
    builder.correctErrors()
    return builder.build()
}
