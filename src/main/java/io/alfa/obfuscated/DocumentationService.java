/*
 * Runs the documentation and Python generators over a workspace. Each method compiles the
 * workspace directory through the server's compiler. When there are errors it logs each one and
 * returns a message with the error count and the first error. Otherwise it prepares an output
 * folder under generated, builds a GeneratorContext from the compiler environment, the model, an
 * empty map and the localandreachable scope, and runs the generator. The returned futures are
 * already complete, so all the work happens on the calling thread.
 */
package io.alfa.obfuscated;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import io.alfa.generators.common.GeneratorContext;
import io.alfa.utils.lsp.server.AlfaServer;

public class DocumentationService {
    private final AlfaServer server;

    public DocumentationService(AlfaServer server) {
        this.server = server;
    }

    public CompletableFuture<String> generateDocumentation(String workspaceUri) {
        server.logInfo("Generate Documentation invoked : " + workspaceUri);
        // Paths.get reads workspaceUri as a plain file-system path.
        CompilationResult model = server.getCompiler().compile(Paths.get(workspaceUri));
        if (model.hasErrors()) {
            model.errorList().forEach(error -> {
                server.logInfo(error.toString());
            });
            // For example, with three errors in /ws the reply begins "3 Errors Found in Alfa files
            // in /ws".
            return CompletableFuture.completedFuture(model.errors().size()+" Errors Found in Alfa files in " + workspaceUri+", cannot generate documentation. First error - "+model.errors().head());
        } else {
            // For /ws the output goes to /ws/generated/docs, which prepareDirectory readies before
            // generation.
            Path outputDir = Paths.get(workspaceUri, "generated", "docs");
            FileHelper.prepareDirectory(outputDir);
            GeneratorContext context = new GeneratorContext(server.getCompiler().getEnvironment(), outputDir, model, Collections.emptyMap(), GenerationScope.localandreachable);

            DocumentationGenerator generator = new DocumentationGenerator(context);
            generator.generate();

            // The reply names the index.html entry page inside the normalized output folder.
            String path = outputDir.normalize().resolve("index.html").toString();
            return CompletableFuture.completedFuture("Documentation generation completed.\nGenerated to:\n" + path);
        }
    }

    public CompletableFuture<String> generatePython(String workspaceUri) {
        server.logInfo("Generate Python invoked : " + workspaceUri);
        CompilationResult model = server.getCompiler().compile(Paths.get(workspaceUri));
        if (model.hasErrors()) {
            model.errorList().forEach(error -> {
                server.logInfo(error.toString());
            });
            return CompletableFuture.completedFuture(model.errors().size()+" Errors Found in Alfa files in " + workspaceUri+", cannot generate python. First error - "+model.errors().head());
        } else {
            Path outputDir = Paths.get(workspaceUri, "generated", "python");
            FileHelper.prepareDirectory(outputDir);
            GeneratorContext context = new GeneratorContext(server.getCompiler().getEnvironment(), outputDir, model, Collections.emptyMap(), GenerationScope.localandreachable);
            PythonGenerator generator = new PythonGenerator(context);
            generator.generate();
            // Unlike the documentation reply, this one reports the folder itself, without
            // normalizing it.
            return CompletableFuture.completedFuture("Python generation completed.\nGenerated to:\n" + outputDir);
        }
    }
}
