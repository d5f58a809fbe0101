/*
 * Writes the model out as JSON files. Namespaces, the complete hierarchy and the UDT list each go
 * to one fixed-name file, and then every listed UDT is fetched and written to a file of its own.
 * Each writeln sits between the startFile and endFile of its file, so writes go to the file that
 * is open at that point.
 */
package io.alfa.obfuscated

import alfa.rt.Alfa
import alfa.rt.codec.json.{JsonCodecConfig, JsonTypeWriteMode}
import alfa.rt.model.ModelBaseNode
import io.alfa.core.AlfaInternalException
import io.alfa.generators.common
import io.alfa.generators.common.GeneratorContext

import java.nio.file.Path

class AlfaDocModelGenerator(context: GeneratorContext)
    extends common.BaseGenerator(context) {

    PathUtils.toPath(context.outputDirectory.getFileSystem, context.outputDirectory.toString)

    /**
     * Always regenerates everything, because no incremental mode is offered.
     */
    override def supportsIncremental = false

    override def generate(): List[Path] = {
        val ctx = new common.GeneratorModel(logger, context.model)
        val allUdts = ctx.getAllUdts
        val allNamespaces = ctx.getAllNamespaces
        val completeHierarchy = ctx.getCompleteHierarchy

        startFile("AllNamespaces.json", outputDirectory)
        writeln(Alfa.jsonCodec.toFormattedJson(allNamespaces))
        endFile

        startFile("AllHierarchy.json", outputDirectory)
        writeln(Alfa.jsonCodec.toFormattedJson(completeHierarchy))
        endFile

        startFile("AllUdts.json", outputDirectory)
        writeln(Alfa.jsonCodec.toFormattedJson(allUdts))
        endFile

        // Looks up each UDT by its fully qualified name. The first failed lookup throws
        // AlfaInternalException and stops the run, leaving the files already written in place.
        allUdts.getUdts.forEach(name => {
            val result = ctx.getUdtDetails(name.getFullyQualifiedName)
            if (result.isFailure) {
                throw new AlfaInternalException(
                    "Failed to get UDT " + name.getFullyQualifiedName,
                )
            }
            val udt = result.getResult.asInstanceOf[ModelBaseNode]

            // The file name embeds the qualified name; a UDT named a.b.C goes to "UDT-a.b.C.json".
            startFile(s"UDT-${udt.getName.getFullyQualifiedName}.json", outputDirectory)
            // Unlike the three summary files, which use the codec's defaults, per-UDT output uses
            // the AlwaysWriteType mode; the config is rebuilt for each UDT.
            val config = JsonCodecConfig.newBuilder
                .setWriteTypeMode(JsonTypeWriteMode.AlwaysWriteType)
                .build
            writeln(Alfa.jsonCodec.toFormattedJson(config, udt))
            endFile
        })

        // Returns no paths even though files were written.
        List.empty
    }

    override def bundleNames: Array[String] = Array.empty[String]

    override def name: String = "alfa-doc-model"
}
