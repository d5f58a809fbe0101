/*
 * Serves as the LSP server for ALFA: it owns a ServerCore and creates the text-document and
 * workspace services, handing each of them this server. The client arrives through connect, which
 * wraps it in a LanguageClientBridge for the core. initialize passes the root URI to the core and
 * advertises the capabilities, and exit completes the core's exited future. Logging and compiler
 * access are delegated to the core, and a hover position is kept here through its setter and
 * getter.
 */
package io.alfa.obfuscated;

import java.io.PrintWriter;
import java.util.concurrent.CompletableFuture;

import org.eclipse.lsp4j.CodeLensOptions;
import org.eclipse.lsp4j.CompletionOptions;
import org.eclipse.lsp4j.ExecuteCommandOptions;
import org.eclipse.lsp4j.InitializeParams;
import org.eclipse.lsp4j.InitializeResult;
import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.TextDocumentSyncKind;
import org.eclipse.lsp4j.services.LanguageClient;
import org.eclipse.lsp4j.services.LanguageClientAware;
import org.eclipse.lsp4j.services.LanguageServer;
import org.eclipse.lsp4j.services.TextDocumentService;
import org.eclipse.lsp4j.services.WorkspaceService;

import io.alfa.utils.lsp.server.AlfaServer;

public class AlfaLanguageServer implements LanguageServer, LanguageClientAware, AlfaServer {
    private InitializeParams initializeParams;
    private TextDocumentService textDocumentService;
    private WorkspaceService workspaceService;
    private LanguageClient languageClient;

    private ServerCore core;
    private PrintWriter log;

    /**
     * Null until setHoverPosition is first called.
     */
    private HoverPositionInfo hoverPosition;

    /**
     * The core is built first because both services receive this server and can reach the core
     * through getCore; the client stays null until connect.
     */
    public AlfaLanguageServer(PrintWriter log) {
        this.log = log;
        this.core = new ServerCore(log);
        this.textDocumentService = new AlfaTextDocumentService(this);
        this.workspaceService = new AlfaWorkspaceService(this);
    }

    public LanguageClient getLanguageClient() {
        return languageClient;
    }

    public ServerCore getCore() {
        return core;
    }

    public TextDocumentService getTextDocumentService() {
        return textDocumentService;
    }

    public WorkspaceService getWorkspaceService() {
        return workspaceService;
    }

    /**
     * Keeps the raw client for getLanguageClient and gives the core a LanguageClientBridge around
     * it.
     */
    public void connect(LanguageClient client) {
        this.core.getLogger().debug("Phase setRemoteProxy");
        this.languageClient = client;
        this.core.setClient(new LanguageClientBridge(this.languageClient));
    }

    public CompletableFuture<InitializeResult> initialize(InitializeParams params) {
        this.core.getLogger().debug("Phase initialize");
        this.initializeParams = params ;
        // A missing params object or root URI leaves the core's root as it was.
        if (this.initializeParams != null && this.initializeParams.getRootUri() != null) {
        		this.core.setRootUri(this.initializeParams.getRootUri());
        }
        	ServerCapabilities capabilities = new ServerCapabilities();
        	capabilities.setCodeActionProvider(true);
        	capabilities.setCompletionProvider(new CompletionOptions());
        	capabilities.setDefinitionProvider(true);
        	
        	capabilities.setHoverProvider(true);
        	capabilities.setReferencesProvider(true);
        	// Full sync means each change notification carries the whole document text.
        	capabilities.setTextDocumentSync(TextDocumentSyncKind.Full);
        	capabilities.setDocumentSymbolProvider(true);
        	capabilities.setCodeLensProvider(new CodeLensOptions());
        	capabilities.setDocumentSymbolProvider(true);
        	capabilities.setFoldingRangeProvider(true);
        	// Advertises the command identifiers from AlfaWorkspaceService.generateDocs and
        	// generatePython so clients can execute them.
        	capabilities.setExecuteCommandProvider(new ExecuteCommandOptions(java.util.Arrays.asList(
        	        AlfaWorkspaceService.generateDocs(), AlfaWorkspaceService.generatePython())));

        	// The capabilities are built on the calling thread; only wrapping them in the result
        	// runs on the common pool.
        	return CompletableFuture.supplyAsync(() -> new InitializeResult(capabilities));
    }

    public CompletableFuture<Object> shutdown() {
        return CompletableFuture.completedFuture(null);
    }

    public void exit() {
        core.exited().complete(null);
    }

    public AlfaCompiler getCompiler() {
        return core.compiler();
    }

    /**
     * Puts a fixed header before the message and passes the throwable along so the logger can keep
     * its stack trace.
     */
    public void logFatal(Throwable e) {
        getCore().getLogger().error("ALFA IDE Major error.\n" + e.getMessage(), e);
    }

    public void logInfo(final String message) {
        getCore().getLogger().info(message);
    }

    public void logDebug(String message) {
        getCore().getLogger().debug(message);
    }

    public void logError(String message, Exception ex) {
        getCore().getLogger().error(message, ex);
    }

    public void setHoverPosition(HoverPositionInfo position) {
        hoverPosition = position;
    }

    public HoverPositionInfo getHoverPosition() {
        return hoverPosition;
    }
}
