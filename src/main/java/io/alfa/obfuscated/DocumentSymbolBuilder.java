package io.alfa.obfuscated;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.lsp4j.DocumentSymbol;

/**
 * The outline of one file: its user-defined types, each with its fields and methods as children.
 */
public class DocumentSymbolBuilder {
    /** The most types and members of a file that the outline lists. */
    public static final int UDT_LIMIT = 500;
    public static final int MEMBER_LIMIT = 200;

    final Logger logger;

    public DocumentSymbolBuilder(Logger logger) {
        this.logger = logger;
    }

    @SuppressWarnings("unchecked")
    public List<DocumentSymbol> build(CompilationResult model, String fileUri) {
        List<DocumentSymbol> symbols = new ArrayList<>();
        Stack<Object> stack = new Stack<>();
        stack.push(symbols);
        ModelWalker.walk(model, new DocumentSymbolVisitor(this, stack, new AtomicInteger(), fileUri, false, new AtomicInteger()));
        return symbols;
    }
}
