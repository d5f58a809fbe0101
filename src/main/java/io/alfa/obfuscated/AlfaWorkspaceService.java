/*
 * Runs the two commands whose identifiers generateDocs and generatePython return, the same strings
 * the document service puts on its code lenses and code actions, by passing the folder argument to
 * a DocumentationService made in the constructor. Configuration and watched-file notifications are
 * accepted and ignored.
 */
package io.alfa.obfuscated;

import java.util.concurrent.CompletableFuture;

import org.eclipse.lsp4j.DidChangeConfigurationParams;
import org.eclipse.lsp4j.DidChangeWatchedFilesParams;
import org.eclipse.lsp4j.ExecuteCommandParams;
import org.eclipse.lsp4j.services.WorkspaceService;

import com.google.gson.JsonPrimitive;

/**
 * The workspace's commands: the documentation, or the Python, of the workspace folder that is the
 * command's argument.
 */
public class AlfaWorkspaceService implements WorkspaceService {
    private final DocumentationService documentation;

    public AlfaWorkspaceService(AlfaLanguageServer server) {
        this.documentation = new DocumentationService(server);
    }

    /**
     * The command identifiers live here so the document service and executeCommand compare the
     * same strings.
     */
    public static String generateDocs() {
        return "alfa.generateDocs";
    }

    public static String generatePython() {
        return "alfa.generatePython";
    }

    @Override
    public CompletableFuture<Object> executeCommand(ExecuteCommandParams params) {
        // With no arguments the folder becomes the empty string instead of failing.
        Object argument = params.getArguments() == null || params.getArguments().isEmpty() ? "" : params.getArguments().get(0);
        // Arguments arriving from JSON are Gson JsonPrimitives; getAsString yields the bare text,
        // where String.valueOf would keep the quotes.
        String folder = argument instanceof JsonPrimitive ? ((JsonPrimitive) argument).getAsString() : String.valueOf(argument);
        CompletableFuture<String> result;
        if (generateDocs().equals(params.getCommand())) {
            result = documentation.generateDocumentation(folder);
        } else if (generatePython().equals(params.getCommand())) {
            result = documentation.generatePython(folder);
        } else {
            // An unknown command completes normally, with a message as its result rather than an
            // error.
            result = CompletableFuture.completedFuture("Unknown command " + params.getCommand());
        }
        // Only widens the future's type from String to Object; the text is unchanged.
        return result.thenApply(text -> text);
    }

    @Override
    public void didChangeConfiguration(DidChangeConfigurationParams params) {
    }

    @Override
    public void didChangeWatchedFiles(DidChangeWatchedFilesParams params) {
    }
}
