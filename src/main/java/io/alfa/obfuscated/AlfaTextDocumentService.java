package io.alfa.obfuscated;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.eclipse.lsp4j.CodeAction;
import org.eclipse.lsp4j.CodeActionParams;
import org.eclipse.lsp4j.CodeLens;
import org.eclipse.lsp4j.CodeLensParams;
import org.eclipse.lsp4j.Command;
import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.DefinitionParams;
import org.eclipse.lsp4j.DidChangeTextDocumentParams;
import org.eclipse.lsp4j.DidCloseTextDocumentParams;
import org.eclipse.lsp4j.DidOpenTextDocumentParams;
import org.eclipse.lsp4j.DidSaveTextDocumentParams;
import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.DocumentSymbolParams;
import org.eclipse.lsp4j.FoldingRange;
import org.eclipse.lsp4j.FoldingRangeRequestParams;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.HoverParams;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.LocationLink;
import org.eclipse.lsp4j.MarkupContent;
import org.eclipse.lsp4j.MarkupKind;
import org.eclipse.lsp4j.ReferenceParams;
import org.eclipse.lsp4j.SymbolInformation;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.services.TextDocumentService;

import scala.Option;

/**
 * The requests on documents: a change recompiles the workspace with the text the editor holds; the
 * outline and hovers read the latest model. The other requests that initialize advertises find
 * nothing.
 */
public class AlfaTextDocumentService implements TextDocumentService {
    private final AlfaLanguageServer server;

    public AlfaTextDocumentService(AlfaLanguageServer server) {
        this.server = server;
    }

    @Override
    public void didOpen(DidOpenTextDocumentParams params) {
        server.getCore().changed(params.getTextDocument().getUri(), Option.apply(params.getTextDocument().getText()));
    }

    @Override
    public void didChange(DidChangeTextDocumentParams params) {
        int last = params.getContentChanges().size() - 1;
        server.getCore().changed(params.getTextDocument().getUri(),
                Option.apply(last < 0 ? null : params.getContentChanges().get(last).getText()));
    }

    @Override
    public void didSave(DidSaveTextDocumentParams params) {
        server.getCore().changed(params.getTextDocument().getUri(), Option.apply(params.getText()));
    }

    @Override
    public void didClose(DidCloseTextDocumentParams params) {
        server.getCore().closed(params.getTextDocument().getUri());
    }

    @Override
    public CompletableFuture<List<Either<SymbolInformation, DocumentSymbol>>> documentSymbol(DocumentSymbolParams params) {
        Option<CompilationResult> latest = server.getCore().latest();
        List<DocumentSymbol> symbols = latest.isEmpty() ? Collections.emptyList()
                : new DocumentSymbolBuilder(server.getCore().getLogger()).build(latest.get(), params.getTextDocument().getUri());
        return CompletableFuture.completedFuture(
                symbols.stream().map(Either::<SymbolInformation, DocumentSymbol>forRight).collect(Collectors.toList()));
    }

    /** The kind and name of the type whose declaration holds the position. */
    @Override
    public CompletableFuture<Hover> hover(HoverParams params) {
        String uri = params.getTextDocument().getUri();
        server.setHoverPosition(new HoverPositionInfo(uri, params.getPosition()));
        Option<UdtDefinition> udt = server.getCore().typeAt(uri, params.getPosition().getLine() + 1);
        return CompletableFuture.completedFuture(udt.isEmpty() ? null
                : new Hover(new MarkupContent(MarkupKind.PLAINTEXT, udt.get().kind() + " " + udt.get().fullyQualifiedName())));
    }

    @Override
    public CompletableFuture<Either<List<CompletionItem>, CompletionList>> completion(CompletionParams params) {
        return CompletableFuture.completedFuture(Either.forLeft(Collections.emptyList()));
    }

    @Override
    public CompletableFuture<Either<List<? extends Location>, List<? extends LocationLink>>> definition(DefinitionParams params) {
        return CompletableFuture.completedFuture(Either.forLeft(Collections.emptyList()));
    }

    @Override
    public CompletableFuture<List<? extends Location>> references(ReferenceParams params) {
        return CompletableFuture.completedFuture(Collections.emptyList());
    }

    @Override
    public CompletableFuture<List<Either<Command, CodeAction>>> codeAction(CodeActionParams params) {
        return CompletableFuture.completedFuture(Collections.emptyList());
    }

    @Override
    public CompletableFuture<List<? extends CodeLens>> codeLens(CodeLensParams params) {
        return CompletableFuture.completedFuture(Collections.emptyList());
    }

    @Override
    public CompletableFuture<List<FoldingRange>> foldingRange(FoldingRangeRequestParams params) {
        return CompletableFuture.completedFuture(Collections.emptyList());
    }
}
