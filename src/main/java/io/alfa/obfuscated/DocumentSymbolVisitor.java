/*
 * Walks a compiled model and builds the LSP document-symbol tree for one file. The top of the
 * stack is the list that receives new symbols. Each included user-defined type adds its symbol
 * there and then pushes its own children list, so the fields, annotations and methods visited
 * inside it nest under it, and its exit hook pops that list again. Types from other files,
 * synthetic types and types past the UDT counter's limit are left out. Members are added only
 * while the threshold counter stays within MEMBER_LIMIT.
 */
package io.alfa.obfuscated;

import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.lsp4j.DocumentSymbol;
import org.eclipse.lsp4j.SymbolKind;

import scala.Enumeration;
import scala.Option;
import scala.collection.Seq;

class DocumentSymbolVisitor extends ModelVisitor {
	final DocumentSymbolBuilder context;
	final Stack symbolStack;
	final AtomicInteger udtCount;
	final String fileUri;
	final boolean logMismatches;
	final AtomicInteger threshold;
	/**
	 * Identity-based, so popIfIncluded matches the exact node object that addSymbol pushed for,
	 * even when another node compares equal.
	 */
	final java.util.Set<Object> pushed = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

	DocumentSymbolVisitor(DocumentSymbolBuilder context, Stack symbolStack, AtomicInteger udtCount, String fileUri, boolean logMismatches, AtomicInteger threshold) {
		this.context = context;
		this.symbolStack = symbolStack;
		this.udtCount = udtCount;
		this.fileUri = fileUri;
		this.logMismatches = logMismatches;
		this.threshold = threshold;
	}

	/**
	 * Pops only what addSymbol pushed for the node.
	 */
	private void popIfIncluded(Object node) {
		if (pushed.remove(node)) {
			symbolStack.pop();
		}
	}

	@Override
	public Enumeration.Value enter(NamespaceDefinition node) {
		return super.enter(node);
	}

	/**
	 * A type is included only if it comes from this file, is not synthetic and the running count
	 * is at most UDT_LIMIT; the warning fires only when the count equals the limit exactly.
	 */
	private boolean isIncluded(UserDefinedType udt) {
		if (udtCount.get() == DocumentSymbolBuilder.UDT_LIMIT) {
			context.logger.warn("Number of UDTs in file exceed threshold (" + DocumentSymbolBuilder.UDT_LIMIT + "), will not build DocSymbols");
		}
		return matchesFileUri((PositionedNode) udt) && udtCount.get() <= DocumentSymbolBuilder.UDT_LIMIT && !udt.isSynthetic();

	}

	/**
	 * Returns continueVisit after adding a symbol and pushing its children list. For an excluded
	 * type it returns skipChildren, pushes nothing, and the exit hook then pops nothing.
	 */
	private Enumeration.Value addSymbol(Object node, SymbolKind kind) {
		UserDefinedType udt = (UserDefinedType) node;
		if (isIncluded(udt)) {
			udtCount.incrementAndGet();
			DocumentSymbol symbol = new DocumentSymbol();
			symbol.setKind(kind);
			String name = udt.nameToken().text();
			// For example, the name Order with version 2 and type arguments that print as T and U
			// gives Order@2< T, U >.
			if (udt.versionedName().isVersioned()) {
				name += "@" + ((Version) udt.versionedName().version().get()).number();
			}
			if (udt.versionedName().typeArguments().isDefined()) {
				name += ((Seq) udt.versionedName().typeArguments().get()).mkString("< ", ", ", " >");
			}
			symbol.setName(name);
			symbol.setRange(LocationUtils.toRange(udt.location()));
			symbol.setSelectionRange(LocationUtils.toRange(udt.nameToken().location()));
			((List) symbolStack.peek()).add(symbol);
			// Members visited next are collected into this symbol's children
			List children = new ArrayList();
			symbolStack.push(children);
			pushed.add(node);
			// The symbol holds the same list object that sits on the stack, so members added after
			// this point show up in its children.
			symbol.setChildren(children);
			// The doc strings are joined with no separator.
			symbol.setDetail(udt.docs().mkString("", "", ""));
			return VisitResult.continueVisit();
		}
		return VisitResult.skipChildren();

	}

	/**
	 * A node without a source path counts as a match, and so does one whose comparison throws, so
	 * both still get symbols.
	 */
	private boolean matchesFileUri(PositionedNode node) {
		Option uri = node.location().sourcePath();
		if (uri.isDefined()) {
			try {
				// fileUri has to be a URI that Paths.get accepts, such as a file URI; otherwise
				// the catch below applies.
				boolean matches = ((Path) uri.get()).equals(Paths.get(new URI(fileUri)));
				if (!matches && logMismatches) {
					context.logger.warn("No match on " + fileUri + " " + node);
				}
				return matches;
			} catch (Exception ex) {
				context.logger.error("Failed to compare URIs " + fileUri, ex);
				return true;
			}
		}
		return true;
	}

	@Override
	public Enumeration.Value enter(ServiceDefinition node) {
		// The result is ignored, so children are visited even when the service is excluded.
		addSymbol(node, SymbolKind.Property);
		return super.enter(node);
	}

	@Override
	public Enumeration.Value enter(FieldDefinition memberEntry) {
		FieldDescriptor udt = (FieldDescriptor) memberEntry;
		// Fields go into whichever list is on top of the stack, so a field inside an included type
		// becomes its child; this visitor reads threshold but does not change it.
		if (threshold.get() <= DocumentSymbolBuilder.MEMBER_LIMIT) {
			DocumentSymbol symbol = new DocumentSymbol();
			if (udt.dataType().typeKind() == TypeKinds.enumKind()) {
				symbol.setKind(SymbolKind.EnumMember);
			} else {
				symbol.setKind(SymbolKind.Field);
			}
			symbol.setName(udt.fieldName().text());
			// Fields not declared locally are marked with '*'
			if (!udt.owner().localFieldNames().contains(udt.fieldName().text())) {
				symbol.setName("*" + symbol.getName());
			}
			symbol.setRange(LocationUtils.toRange(udt.location()));
			symbol.setSelectionRange(LocationUtils.toRange(udt.fieldName().location()));
			// Non-empty docs are appended after " # ": a declared type printing as int with the
			// docs Count gives the detail int # Count.
			String s = udt.definition().docs().mkString("", "", "");
			if (s.length() > 0) {
				s = " # " + s;
			}
			symbol.setDetail(udt.declaredType().toString() + s);
			((List) symbolStack.peek()).add(symbol);
		}
		return super.enter(memberEntry);
	}

	@Override
	public Enumeration.Value enter(RecordDefinition node) {
		// Returning early means the default traversal never sees the children of a skipped type.
		if (addSymbol(node, SymbolKind.Struct) == VisitResult.skipChildren()) {
			return VisitResult.skipChildren();
		}
		return super.enter(node);
	}

	@Override
	public Enumeration.Value enter(TraitDefinition node) {
		if (addSymbol(node, SymbolKind.Interface) == VisitResult.skipChildren()) {
			return VisitResult.skipChildren();
		}
		return super.enter(node);
	}

	@Override
	public Enumeration.Value enter(EnumDefinition node) {
		if (addSymbol(node, SymbolKind.Enum) == VisitResult.skipChildren()) {
			return VisitResult.skipChildren();
		}
		return super.enter(node);
	}

	@Override
	public Enumeration.Value enter(EntityDefinition node) {
		if (addSymbol(node, SymbolKind.Class) == VisitResult.skipChildren()) {
			return VisitResult.skipChildren();
		}
		return super.enter(node);
	}

	@Override
	public Enumeration.Value enter(UnionDefinition node) {
		if (addSymbol(node, SymbolKind.Struct) == VisitResult.skipChildren()) {
			return VisitResult.skipChildren();
		}
		return super.enter(node);
	}

	@Override
	public Enumeration.Value enter(KeyDefinition node) {
		if (addSymbol(node, SymbolKind.Key) == VisitResult.skipChildren()) {
			return VisitResult.skipChildren();
		}
		return super.enter(node);
	}

	@Override
	public Enumeration.Value enter(TransformDefinition node) {
		if (addSymbol(node, SymbolKind.Operator) == VisitResult.skipChildren()) {
			return VisitResult.skipChildren();
		}
		return super.enter(node);
	}

	@Override
	public Enumeration.Value enter(AnnotationDefinition node) {
		// Annotations become leaf symbols named with a leading @; their children are skipped and
		// nothing is pushed, so no exit override is needed.
		AnnotationNode annotation = (AnnotationNode) node;
		if (threshold.get() <= DocumentSymbolBuilder.MEMBER_LIMIT) {
			DocumentSymbol symbol = new DocumentSymbol();
			symbol.setKind(SymbolKind.Property);
			symbol.setName("@" + annotation.annotationName().text());
			symbol.setRange(LocationUtils.toRange(annotation.location()));
			symbol.setSelectionRange(LocationUtils.toRange(annotation.annotationName().location()));
			((List) symbolStack.peek()).add(symbol);
		}
		return VisitResult.skipChildren();
	}

	@Override
	public Enumeration.Value enter(MethodDefinition node) {
		// Methods are leaves in the same way, with their joined docs as the detail.
		MethodNode method = (MethodNode) node;
		if (threshold.get() <= DocumentSymbolBuilder.MEMBER_LIMIT) {
			DocumentSymbol symbol = new DocumentSymbol();
			symbol.setKind(SymbolKind.Function);
			symbol.setName(method.methodName().text());
			symbol.setRange(LocationUtils.toRange(method.location()));
			symbol.setSelectionRange(LocationUtils.toRange(method.methodName().location()));
			symbol.setDetail(method.docs().mkString("", "", ""));
			((List) symbolStack.peek()).add(symbol);
		}
		return VisitResult.skipChildren();
	}

	@Override
	public Enumeration.Value enter(LibraryDefinition node) {
		// The library node goes through addSymbol like the other types, so it must also be a
		// UserDefinedType for that cast to succeed.
		LibraryNode module = (LibraryNode) node;

		if (addSymbol(module, SymbolKind.Module) == VisitResult.skipChildren()) {
			return VisitResult.skipChildren();
		}
		return super.enter(module);
	}

	@Override
	public void exit(ServiceDefinition node) {
		// Each exit hook pops through popIfIncluded, so an excluded type leaves its parent's list
		// on top of the stack.
		popIfIncluded(node);
		super.exit(node);
	}

	@Override
	public void exit(RecordDefinition node) {
		popIfIncluded(node);
		super.exit(node);
	}

	@Override
	public void exit(TraitDefinition node) {
		popIfIncluded(node);
		super.exit(node);
	}

	@Override
	public void exit(EnumDefinition node) {
		popIfIncluded(node);
		super.exit(node);
	}

	@Override
	public void exit(EntityDefinition node) {
		popIfIncluded(node);
		super.exit(node);
	}

	@Override
	public void exit(UnionDefinition node) {
		popIfIncluded(node);
		super.exit(node);
	}

	@Override
	public void exit(KeyDefinition node) {
		popIfIncluded(node);
		super.exit(node);
	}

	@Override
	public void exit(TransformDefinition node) {
		popIfIncluded(node);
		super.exit(node);
	}

	@Override
	public void exit(LibraryDefinition node) {
		popIfIncluded(node);
		super.exit(node);
	}

}
