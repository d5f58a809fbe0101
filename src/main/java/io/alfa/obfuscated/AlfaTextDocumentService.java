/*
 * Passes the editor's document notifications to the server's core as the current text of a URI,
 * and answers read requests from the core's latest compiled model or from its lookups by URI and
 * position. Open, change and save hand the core text wrapped in a Scala Option, close tells it the
 * URI is closed, and hover also records the position on the server. Code actions and code lenses
 * both return the pair of commands built by commands(), whose identifiers come from
 * AlfaWorkspaceService, where executeCommand dispatches on the same strings. Every request returns
 * an already completed future, so all work runs on the calling thread.
 */
package io.alfa.obfuscated;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.eclipse.lsp4j.CompletionItemKind;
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
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;
import org.eclipse.lsp4j.ReferenceParams;
import org.eclipse.lsp4j.SymbolInformation;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.services.TextDocumentService;

import scala.Option;

/**
 * The requests on documents: a change recompiles the workspace with the text the editor holds; the
 * outline, hovers, definitions, references, completions and folding ranges read the latest model.
 * The code lenses and code actions are the workspace's two commands.
 */
public class AlfaTextDocumentService implements TextDocumentService {
    /**
     * Set once in the constructor; every handler reaches the core, and its compiled model, through
     * it.
     */
    private final AlfaLanguageServer server;

    public AlfaTextDocumentService(AlfaLanguageServer server) {
        this.server = server;
    }

    @Override
    public void didOpen(DidOpenTextDocumentParams params) {
        // Option.apply turns a null text into an empty Option rather than a Some holding null.
        server.getCore().changed(params.getTextDocument().getUri(), Option.apply(params.getTextDocument().getText()));
    }

    @Override
    public void didChange(DidChangeTextDocumentParams params) {
        // Only the last change's text is passed, as the whole document; with three changes last is
        // 2, and an empty change list gives -1 and so an empty Option.
        int last = params.getContentChanges().size() - 1;
        server.getCore().changed(params.getTextDocument().getUri(),
                Option.apply(last < 0 ? null : params.getContentChanges().get(last).getText()));
    }

    @Override
    public void didSave(DidSaveTextDocumentParams params) {
        // In LSP a save carries text only when the client was asked to include it; otherwise
        // getText is null and the core gets an empty Option.
        server.getCore().changed(params.getTextDocument().getUri(), Option.apply(params.getText()));
    }

    @Override
    public void didClose(DidCloseTextDocumentParams params) {
        server.getCore().closed(params.getTextDocument().getUri());
    }

    /**
     * Before any compilation has finished, latest is empty and the outline is an empty list rather
     * than an error.
     */
    @Override
    public CompletableFuture<List<Either<SymbolInformation, DocumentSymbol>>> documentSymbol(DocumentSymbolParams params) {
        Option<CompilationResult> latest = server.getCore().latest();
        List<DocumentSymbol> symbols = latest.isEmpty() ? Collections.emptyList()
                : new DocumentSymbolBuilder(server.getCore().getLogger()).build(latest.get(), params.getTextDocument().getUri());
        // Each symbol goes on the right side of the Either, the nested DocumentSymbol form rather
        // than the flat SymbolInformation one.
        return CompletableFuture.completedFuture(
                symbols.stream().map(Either::<SymbolInformation, DocumentSymbol>forRight).collect(Collectors.toList()));
    }

    /** The kind and name of the type whose declaration holds the position. */
    @Override
    public CompletableFuture<Hover> hover(HoverParams params) {
        String uri = params.getTextDocument().getUri();
        // The position is recorded before the lookup, so it is stored even when no type is found.
        server.setHoverPosition(new HoverPositionInfo(uri, params.getPosition()));
        Option<UdtDefinition> udt = server.getCore().typeAt(uri, params.getPosition().getLine() + 1);
        // A null Hover tells the client there is nothing to show.
        return CompletableFuture.completedFuture(udt.isEmpty() ? null
                : new Hover(new MarkupContent(MarkupKind.PLAINTEXT, udt.get().toString())));
    }

    /** Each type of the model, by its name. */
    @Override
    public CompletableFuture<Either<List<CompletionItem>, CompletionList>> completion(CompletionParams params) {
        List<CompletionItem> items = new ArrayList<>();
        // The position and typed prefix are not read; every type is offered and the client does
        // the filtering.
        for (UdtDefinition udt : server.getCore().types()) {
            CompletionItem item = new CompletionItem(udt.versionedName().simpleName());
            item.setDetail(udt.toString());
            // Enum is tested first, so a type that is both an enum and a trait shows as Enum;
            // traits and services show as Interface, all others as Class.
            item.setKind(udt.isEnum() ? CompletionItemKind.Enum
                    : udt.isTrait() || udt.isService() ? CompletionItemKind.Interface : CompletionItemKind.Class);
            items.add(item);
        }
        // A plain list on the left side, not a CompletionList, so the result is not marked
        // incomplete.
        return CompletableFuture.completedFuture(Either.forLeft(items));
    }

    /** The declaration of the type named at the position. */
    @Override
    public CompletableFuture<Either<List<? extends Location>, List<? extends LocationLink>>> definition(DefinitionParams params) {
        // Unlike hover, the position goes to the core as given, with its zero-based line.
        Option<UdtDefinition> udt = server.getCore().typeNamedAt(params.getTextDocument().getUri(), params.getPosition());
        return CompletableFuture.completedFuture(Either.forLeft(udt.isEmpty() ? Collections.emptyList()
                : Collections.singletonList(LocationUtils.toLocation(udt.get().location()))));
    }

    /** The places that name the type named at the position as a type, and its declaration if asked for. */
    @Override
    public CompletableFuture<List<? extends Location>> references(ReferenceParams params) {
        Option<UdtDefinition> udt = server.getCore().typeNamedAt(params.getTextDocument().getUri(), params.getPosition());
        List<Location> found = new ArrayList<>();
        if (udt.isDefined()) {
            // The declaration is added first, and only when the client's context asks for it.
            if (params.getContext().isIncludeDeclaration()) {
                found.add(LocationUtils.toLocation(udt.get().location()));
            }
            found.addAll(server.getCore().references(udt.get()));
        }
        return CompletableFuture.completedFuture(found);
    }

    /** The workspace's commands, on its folder. */
    private List<Command> commands() {
        // The root folder is each command's single argument; executeCommand reads its first
        // argument as the folder.
        List<Object> folder = Collections.singletonList(server.getCore().rootFolder());
        return Arrays.asList(new Command("Generate documentation", AlfaWorkspaceService.generateDocs(), folder),
                new Command("Generate Python", AlfaWorkspaceService.generatePython(), folder));
    }

    /**
     * The request's range and diagnostics are not read: every code action request gets the same
     * two commands.
     */
    @Override
    public CompletableFuture<List<Either<Command, CodeAction>>> codeAction(CodeActionParams params) {
        return CompletableFuture.completedFuture(
                commands().stream().map(Either::<Command, CodeAction>forLeft).collect(Collectors.toList()));
    }

    /** The workspace's commands, on the file's namespace line. */
    @Override
    public CompletableFuture<List<? extends CodeLens>> codeLens(CodeLensParams params) {
        // A negative line means the file has no namespace line, and no lenses are returned.
        int line = server.getCore().namespaceLine(params.getTextDocument().getUri());
        // A zero-width range at the start of the namespace line; it is built even for a negative
        // line but then not used.
        Range range = new Range(new Position(line, 0), new Position(line, 0));
        // Each lens carries its command already and null data, so the client has nothing to
        // resolve.
        return CompletableFuture.completedFuture(line < 0 ? Collections.emptyList()
                : commands().stream().map(command -> new CodeLens(range, command, null)).collect(Collectors.toList()));
    }

    /** Each type declared in the file over more than one line, from its first line to its last. */
    @Override
    public CompletableFuture<List<FoldingRange>> foldingRange(FoldingRangeRequestParams params) {
        List<FoldingRange> ranges = new ArrayList<>();
        for (UdtDefinition udt : server.getCore().typesIn(params.getTextDocument().getUri())) {
            // Types that start and end on the same line have nothing to fold and are skipped.
            if (udt.location().endLine() > udt.location().startLine()) {
                ranges.add(new FoldingRange(udt.location().startLine() - 1, udt.location().endLine() - 1));
            }
        }
        return CompletableFuture.completedFuture(ranges);
    }
}
