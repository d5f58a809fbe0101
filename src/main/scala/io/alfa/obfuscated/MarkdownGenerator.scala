/*
 * Writes Markdown documentation for the model through three writers run in order: versions, then
 * packages, then an index. The index is written only when the model has fewer than 2000
 * definitions, and the same flag is also passed to the first two writers.
 */
package io.alfa.obfuscated

import io.alfa.core.ModelIndex
import io.alfa.generators.common
import io.alfa.generators.common.{GeneratorContext, GeneratorModel}

import java.nio.file.Path

class MarkdownGenerator(context: GeneratorContext)
    extends common.BaseGenerator(context) {
    override def supportsIncremental = false

    override def generate(): List[Path] = {
        // Some output is only produced for models with fewer than 2000 entries
        val fewModels = context.model.allDefinitions().size() < 2000

        val ctx = new GeneratorModel(logger, context.model)

        new VersionMarkdownWriter(
            logger,
            context.outputDirectory,
            ctx,
            context.model,
            fewModels,
        ).write()

        new PackageMarkdownWriter(
            logger,
            context.outputDirectory,
            ctx,
            context.model,
            fewModels,
        ).write()

        if (fewModels)
            // The model is cast to ModelIndex here, so a model of any other type throws
            // ClassCastException.
            new MarkdownIndexWriter(ctx).write(context.outputDirectory, context.model.asInstanceOf[ModelIndex])

        List.empty
    }

    override def bundleNames: Array[String] = Array.empty[String]

    override def name: String = "markdown"
}
