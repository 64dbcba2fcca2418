/*
 * Writes a StorageClassAnalysis model as an XML element. It uses the same element name, namespace
 * and DataExport field that deserializeStorageClassAnalysisDocument reads, and passes the
 * DataExport child to its own writer.
 */
package aws.sdk.kotlin.services.s3.serde

import aws.sdk.kotlin.services.s3.model.StorageClassAnalysis
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.Serializer
import aws.smithy.kotlin.runtime.serde.field
import aws.smithy.kotlin.runtime.serde.serializeStruct
import aws.smithy.kotlin.runtime.serde.xml.XmlNamespace
import aws.smithy.kotlin.runtime.serde.xml.XmlSerialName

fun serializeStorageClassAnalysisDocument(serializer: Serializer, input: StorageClassAnalysis) {
    val dataExportDescriptor = SdkFieldDescriptor(SerialKind.Struct, XmlSerialName("DataExport"))
    val storageClassAnalysisDocumentDescriptor = SdkObjectDescriptor.build {
        trait(XmlSerialName("StorageClassAnalysis"))
        trait(XmlNamespace("http://s3.amazonaws.com/doc/2006-03-01/"))
        field(dataExportDescriptor)
    }

    serializer.serializeStruct(storageClassAnalysisDocumentDescriptor) {
        // When dataExport is null, no DataExport field is written and the struct has no children.
        // A set value goes through field with serializeStorageClassAnalysisDataExportDocument as
        // the writer for the nested struct.
        input.dataExport?.let { field(dataExportDescriptor, it, ::serializeStorageClassAnalysisDataExportDocument) }
    }
}
