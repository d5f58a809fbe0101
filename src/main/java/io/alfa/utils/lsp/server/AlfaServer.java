package io.alfa.utils.lsp.server;

import io.alfa.obfuscated.AlfaCompiler;

/**
 * What the server's commands need of it: a log and the compiler of the workspace.
 */
public interface AlfaServer {
    void logInfo(String message);

    AlfaCompiler getCompiler();
}
