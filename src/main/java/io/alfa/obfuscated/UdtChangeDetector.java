/*
 * Computes the list of IUdtModification entries that describe how user-defined types differ
 * between the previous and current model of a ModelPair. computeChanges keeps the type entries of
 * tracked kinds in each model and splits them with SetDifference. Entries found only in the
 * previous model become Removed entries. Entries found in both are compared field by field for
 * added, removed and retyped fields. The names of every UDT touched so far are then passed to
 * collectChangesFor, which flags methods of service or library entries whose arguments use one of
 * those names. The lambdas are serializable, and lambdaDeserializeSite links a lambda
 * deserialization bootstrap on demand, caching each linked handle or its linkage failure in the
 * LambdaLinkage cells.
 */
package io.alfa.obfuscated;

import alfa.rt.model.diff.ChangeCategoryType;
import alfa.rt.model.diff.ChangeUdtType;
import alfa.rt.model.diff.EditType;
import alfa.rt.model.diff.IUdtModification;
import alfa.rt.model.diff.Snippet;
import alfa.rt.model.diff.UdtEntryType;
import alfa.rt.model.diff.UdtReference;

import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.SerializedLambda;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReferenceArray;

import scala.Enumeration;
import scala.Function1;
import scala.Option;
import scala.Predef$;
import scala.Tuple2;
import scala.collection.SetLike;
import scala.collection.TraversableLike;
import scala.collection.TraversableOnce;
import scala.collection.generic.GenericTraversableTemplate;
import scala.collection.immutable.$colon$colon;
import scala.collection.immutable.Iterable$;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.runtime.BoxesRunTime;
import scala.runtime.LambdaDeserialize;

/**
 * Singleton holding the change detection logic; the instance methods are reached through MODULE$,
 * and the static helpers hold the bodies of the lambdas passed to the Scala collection operations.
 */
public final class UdtChangeDetector {
    /**
     * Set by the private constructor while the static initializer runs, so it is non-null once the
     * class is initialised; the static predicates call isTrackedKind through it.
     */
    public static UdtChangeDetector MODULE$;

    static {
        // The constructor stores itself in MODULE$, so the created object does not need to be kept
        // here.
        new UdtChangeDetector();
    }

    // Kinds whose fields are compared between the two models
    public boolean isTrackedKind(Enumeration.Value kind) {
        // Returns true for seven kinds: record, entity, key, trait, enumeration, union and
        // untaggedUnion. Each nested test runs only when the previous kind did not match, and any
        // other kind returns false. The null-aware comparison means a null kind matches only a
        // SymbolKinds value that is itself null.
        Enumeration.Value record = SymbolKinds$.MODULE$.record();
        if (kind == null ? record != null : !kind.equals(record)) {
            Enumeration.Value entity = SymbolKinds$.MODULE$.entity();
            if (kind == null ? entity != null : !kind.equals(entity)) {
                Enumeration.Value key = SymbolKinds$.MODULE$.key();
                if (kind == null ? key != null : !kind.equals(key)) {
                    Enumeration.Value trait = SymbolKinds$.MODULE$.trait();
                    if (kind == null ? trait != null : !kind.equals(trait)) {
                        Enumeration.Value enumeration = SymbolKinds$.MODULE$.enumeration();
                        if (kind == null ? enumeration != null : !kind.equals(enumeration)) {
                            Enumeration.Value union = SymbolKinds$.MODULE$.union();
                            if (kind == null ? union != null : !kind.equals(union)) {
                                Enumeration.Value untaggedUnion = SymbolKinds$.MODULE$.untaggedUnion();
                                if (kind == null ? untaggedUnion != null : !kind.equals(untaggedUnion)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * The result lists removed types first, then field-level changes of common types, then method
     * entries from collectChangesFor. Within each group the order follows Set iteration, which
     * carries no ordering guarantee. Types present only in the current model add no entry here.
     */
    public List<IUdtModification> computeChanges(ModelPair modelPair) {
        // lambda$made$9 boxes isTrackedPrevious, so only entries of the seven tracked kinds take
        // part in the comparison.
        Set udtsSet1 = (Set) modelPair.previous().typeEntries()
                .filter((Function1 & Serializable & scala.Serializable) entry -> lambda$made$9((TypeEntry) entry));
        Set udtsSet2 = (Set) modelPair.current().typeEntries()
                .filter((Function1 & Serializable & scala.Serializable) entry -> lambda$made$10((TypeEntry) entry));
        // The comparison depends on how TypeEntry defines equality; entries count as common only
        // when SetDifference places them in both sets.
        SetDifference udtDiff = new SetDifference<>(udtsSet1, udtsSet2);
        Set commonUdts = udtDiff.inBoth();
        // Each entry present only in the previous model becomes a one-element list from
        // lambda$made$0. The resulting Set of lists is flattened with the identity conformance and
        // turned into a List.
        List deleted = ((TraversableOnce) ((GenericTraversableTemplate) udtDiff.onlyInFirst()
                .map((Function1 & Serializable & scala.Serializable) entry -> lambda$made$0((TypeEntry) entry),
                Set$.MODULE$.canBuildFrom())).flatten((Function1) Predef$.MODULE$.$conforms())).toList();
        // lambda$made$4 needs the ModelPair to look up both definitions of each common UDT. It
        // returns a Set of modifications per type, and these are flattened into one List.
        List changed = ((TraversableOnce) ((GenericTraversableTemplate) commonUdts
                .map((Function1 & Serializable & scala.Serializable) entry -> lambda$made$4(modelPair,
                (TypeEntry) entry), Set$.MODULE$.canBuildFrom())).flatten((Function1) Predef$.MODULE$.$conforms()))
                .toList();
        // Builds the combined list of removed and changed entries. Its target UDT names seed the
        // method scan below.
        List udtChanges = (List) ((TraversableLike) deleted).$plus$plus(changed, List$.MODULE$.canBuildFrom());
        // lambda$made$5 extracts the target UDT name of each modification. A name can repeat when
        // a type has several field changes, which only affects the contains checks in
        // hasModifiedArgument. The method entries are appended after all UDT entries.
        return (List) ((TraversableLike) udtChanges).$plus$plus(collectChangesFor(modelPair,
                (List) ((TraversableLike) udtChanges).map((Function1 & Serializable & scala.Serializable) modification -> lambda$made$5(
                (IUdtModification) modification), List$.MODULE$.canBuildFrom())), List$.MODULE$.canBuildFrom());
    }

    // Methods whose arguments refer to one of the changed UDTs
    private List<IUdtModification> collectChangesFor(ModelPair modelPair, List<String> udtNames) {
        // Both models are filtered to service and library entries. Only entries present in both
        // are scanned, and the scan uses their definitions from the current model.
        Set udtsSet1 = (Set) modelPair.previous().typeEntries()
                .filter((Function1 & Serializable & scala.Serializable) entry -> lambda$made$11((TypeEntry) entry));
        Set udtsSet2 = (Set) modelPair.current().typeEntries()
                .filter((Function1 & Serializable & scala.Serializable) entry -> lambda$made$12((TypeEntry) entry));
        // Pipeline: keep common entries, apply isStructKindC again, fetch each current definition
        // with lambda$made$6, turn its methods into entries with lambda$made$8, then flatten the
        // Set of lists into a List.
        return ((TraversableOnce) ((GenericTraversableTemplate) ((Set) ((SetLike) new SetDifference<>(udtsSet1,
                udtsSet2).inBoth()
                .filter((Function1 & Serializable & scala.Serializable) entry -> lambda$made$13((TypeEntry) entry)))
                .map((Function1 & Serializable & scala.Serializable) entry -> lambda$made$6(modelPair,
                (TypeEntry) entry), Set$.MODULE$.canBuildFrom()))
                .map((Function1 & Serializable & scala.Serializable) definition -> lambda$made$8(udtNames,
                (UdtDefinition) definition), Set$.MODULE$.canBuildFrom()))
                .flatten((Function1) Predef$.MODULE$.$conforms())).toList();
    }

    /**
     * Filter predicate for the previous model's entries, delegating to the singleton's kind check.
     */
    public static final boolean isTrackedPrevious(TypeEntry entry) {
        return MODULE$.isTrackedKind(entry.kind());
    }

    /**
     * Filter predicate for the current model's entries; it applies the same test as
     * isTrackedPrevious.
     */
    public static final boolean isTrackedCurrent(TypeEntry entry) {
        return MODULE$.isTrackedKind(entry.kind());
    }

    /**
     * Builds the entries for a type that exists only in the previous model, and always classes
     * them as a breaking data structure change.
     */
    public static final List lambda$made$0(TypeEntry entry) {
        // The ChangeUdtType is derived from the entry's kind, so the reported type category
        // follows SymbolKinds.
        ChangeUdtType rootType = SnippetRenderer$.MODULE$.changeUdtType(entry.kind());
        return SnippetRenderer$.MODULE$.udtModifications((List) new $colon$colon(entry, (List) Nil$.MODULE$),
                rootType, EditType.Removed, ChangeCategoryType.BreakingDataStructureChange);
    }

    /**
     * Builds the entry for a field key that exists only in the current definition. Its category
     * depends on whether the field is optional and on the owning type's kind.
     */
    public static final List lambda$made$1(UdtDefinition after, TypeEntry entry, UdtReference rootUdt,
            ChangeUdtType rootType, String fieldKey) {
        // The key comes from the current definition's own key set, so the Option is expected to be
        // defined; otherwise get throws NoSuchElementException.
        FieldDescriptor currentField = (FieldDescriptor) after.fields().get(fieldKey).get();
        // The new snippet holds the field's toString text; the old snippet stays empty because the
        // field did not exist before.
        Optional newSnippet = Optional.of(Snippet.newBuilder().setCode(currentField.toString()).build());
        // A new required field breaks existing data, except in unions
        if (!currentField.fieldType().isOptional()) {
            // Example: a non-optional field added to a record yields BreakingDataStructureChange.
            // The same field added to a union, or an optional field added to any kind, falls
            // through to DataStructureUpsert.
            Enumeration.Value kind = entry.kind();
            Enumeration.Value union = SymbolKinds$.MODULE$.union();
            if (kind == null ? union != null : !kind.equals(union)) {
                return SnippetRenderer$.MODULE$.entryModifications(rootUdt,
                        (List) new $colon$colon(fieldKey, (List) Nil$.MODULE$), UdtEntryType.Field, rootType,
                        EditType.Added, ChangeCategoryType.BreakingDataStructureChange, Optional.empty(),
                        newSnippet, SnippetRenderer$.MODULE$.noDescription());
            }
        }
        return SnippetRenderer$.MODULE$.entryModifications(rootUdt,
                (List) new $colon$colon(fieldKey, (List) Nil$.MODULE$), UdtEntryType.Field, rootType,
                EditType.Added, ChangeCategoryType.DataStructureUpsert, Optional.empty(), newSnippet,
                SnippetRenderer$.MODULE$.noDescription());
    }

    /**
     * Builds the entry for a field key that exists only in the previous definition. A removal is
     * always reported as a breaking data structure change.
     */
    public static final List lambda$made$2(UdtDefinition before, UdtReference rootUdt, ChangeUdtType rootType,
            String fieldKey) {
        // The key comes from the previous definition's key set, so get is expected to find it.
        FieldDescriptor currentField = (FieldDescriptor) before.fields().get(fieldKey).get();
        // Only the old snippet is filled, from the removed field's toString; the new snippet is
        // empty.
        Optional oldSnippet = Optional.of(Snippet.newBuilder().setCode(currentField.toString()).build());
        return SnippetRenderer$.MODULE$.entryModifications(rootUdt,
                (List) new $colon$colon(fieldKey, (List) Nil$.MODULE$), UdtEntryType.Field, rootType,
                EditType.Removed, ChangeCategoryType.BreakingDataStructureChange, oldSnippet, Optional.empty(),
                SnippetRenderer$.MODULE$.noDescription());
    }

    /**
     * Filter for field keys present in both definitions. Field types are compared by their
     * toString text, so two types count as equal exactly when they print the same.
     */
    public static final boolean fieldTypeChanged(UdtDefinition before, UdtDefinition after, String fieldKey) {
        // Both lookups rely on the key being in both key sets; a missing key makes get throw
        // NoSuchElementException.
        FieldDescriptor currentFieldBefore = (FieldDescriptor) before.fields().get(fieldKey).get();
        FieldDescriptor currentFieldAfter = (FieldDescriptor) after.fields().get(fieldKey).get();
        String typeBefore = currentFieldBefore.fieldType().toString();
        String typeAfter = currentFieldAfter.fieldType().toString();
        // Null-aware inequality on the two type strings: true means the type changed and the field
        // is passed on to lambda$made$3.
        return typeBefore == null ? typeAfter != null : !typeBefore.equals(typeAfter);
    }

    /**
     * Builds an Updated entry for a field whose type text changed, carrying both the old and the
     * new field text as snippets.
     */
    public static final List lambda$made$3(UdtDefinition before, UdtDefinition after, UdtReference rootUdt,
            ChangeUdtType rootType, String fieldKey) {
        FieldDescriptor currentFieldBefore = (FieldDescriptor) before.fields().get(fieldKey).get();
        FieldDescriptor currentFieldAfter = (FieldDescriptor) after.fields().get(fieldKey).get();
        // Snippets use the whole field's toString, not only its type, so a reader sees the full
        // before and after declaration.
        Optional oldSnippet = Optional.of(Snippet.newBuilder().setCode(currentFieldBefore.toString()).build());
        Optional newSnippet = Optional.of(Snippet.newBuilder().setCode(currentFieldAfter.toString()).build());
        // Only a change in parenthesised parts keeps the structure compatible
        ChangeCategoryType category = currentFieldBefore.toString().replaceAll("\\((.*?)\\)", "")
                .equals(currentFieldAfter.toString().replaceAll("\\((.*?)\\)", ""))
                ? ChangeCategoryType.DataStructureUpsert
                : ChangeCategoryType.BreakingDataStructureChange;
        // The regex lazily removes each parenthesised group from the full field text. For
        // instance, "a: string(5)" and "a: string(10)" both become "a: string" and give
        // DataStructureUpsert, while "a: int" against "a: long" stays different and is breaking.
        // With nested parentheses, the lazy match stops at the first closing parenthesis.
        return SnippetRenderer$.MODULE$.entryModifications(rootUdt,
                (List) new $colon$colon(fieldKey, (List) Nil$.MODULE$), UdtEntryType.Field, rootType,
                EditType.Updated, category, oldSnippet, newSnippet, SnippetRenderer$.MODULE$.noDescription());
    }

    /**
     * Diffs one UDT present in both models. It returns the union of the added, removed and updated
     * field entries as a Set, so equal entries collapse into one.
     */
    public static final Set lambda$made$4(ModelPair modelPair, TypeEntry entry) {
        // Both lookups use get, which throws NoSuchElementException when findUdt returns None for
        // the entry's name in either model.
        UdtDefinition before = (UdtDefinition) modelPair.previous().findUdt(entry.name()).get();
        UdtDefinition after = (UdtDefinition) modelPair.current().findUdt(entry.name()).get();
        ChangeUdtType rootType = SnippetRenderer$.MODULE$.changeUdtType(entry.kind());
        // The reference shared by every field entry of this type, built from the entry name and
        // the kind-derived ChangeUdtType.
        UdtReference rootUdt = UdtReference.newBuilder().setUdtName(entry.name()).setUdtType(rootType).build();
        Set fieldsOrderB = before.fields().keySet();
        Set fieldsOrderA = after.fields().keySet();
        // The field keys are split three ways: keys only in the previous definition were removed,
        // keys only in the current one were added, and keys in both are checked for a type change.
        SetDifference fieldDiff = new SetDifference<>(fieldsOrderB, fieldsOrderA);
        // Each added key maps to the list from lambda$made$1; the lambda captures after, entry,
        // rootUdt and rootType.
        Set fieldsAdded = (Set) fieldDiff.onlyInSecond()
                .map((Function1 & Serializable & scala.Serializable) fieldKey -> lambda$made$1(after, entry, rootUdt,
                rootType, (String) fieldKey), Set$.MODULE$.canBuildFrom());
        // Each removed key maps to the list from lambda$made$2, which reads the field from the
        // previous definition.
        Set fieldsRemoved = (Set) fieldDiff.onlyInFirst()
                .map((Function1 & Serializable & scala.Serializable) fieldKey -> lambda$made$2(before, rootUdt,
                rootType, (String) fieldKey), Set$.MODULE$.canBuildFrom());
        // Keys in both definitions are filtered by lambda$made$14, which uses the textual type
        // comparison, before lambda$made$3 builds the Updated entries. Keys whose type text is
        // unchanged produce nothing.
        Set fieldsChanged = (Set) ((SetLike) fieldDiff.inBoth()
                .filter((Function1 & Serializable & scala.Serializable) fieldKey -> lambda$made$14(before, after,
                (String) fieldKey)))
                .map((Function1 & Serializable & scala.Serializable) fieldKey -> lambda$made$3(before, after,
                rootUdt, rootType, (String) fieldKey), Set$.MODULE$.canBuildFrom());
        // Each of the three Sets holds lists; these are flattened and concatenated with Set
        // builders, so the result is a Set of modifications with no defined order.
        return (Set) ((TraversableLike) ((TraversableLike) fieldsAdded.flatten((Function1) Predef$.MODULE$.$conforms()))
                .$plus$plus(fieldsRemoved.flatten((Function1) Predef$.MODULE$.$conforms()), Set$.MODULE$.canBuildFrom()))
                .$plus$plus(fieldsChanged.flatten((Function1) Predef$.MODULE$.$conforms()), Set$.MODULE$.canBuildFrom());
    }

    /**
     * Extracts the target UDT name that is matched against argument types in hasModifiedArgument.
     */
    public static final String lambda$made$5(IUdtModification modification) {
        return modification.getTargetUdt().getUdtName();
    }

    /**
     * True for service and library entries, the kinds whose methods are scanned. Every other kind
     * returns false.
     */
    public static final boolean isStructKind(TypeEntry entry) {
        Enumeration.Value kind = entry.kind();
        Enumeration.Value service = SymbolKinds$.MODULE$.service();
        if (kind == null ? service != null : !kind.equals(service)) {
            Enumeration.Value sameKind = entry.kind();
            Enumeration.Value library = SymbolKinds$.MODULE$.library();
            if (sameKind == null ? library != null : !sameKind.equals(library)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Filter for the current model's entries in collectChangesFor. Its test matches isStructKind:
     * service or library.
     */
    public static final boolean isStructKindB(TypeEntry entry) {
        Enumeration.Value kind = entry.kind();
        Enumeration.Value service = SymbolKinds$.MODULE$.service();
        if (kind == null ? service != null : !kind.equals(service)) {
            Enumeration.Value sameKind = entry.kind();
            Enumeration.Value library = SymbolKinds$.MODULE$.library();
            if (sameKind == null ? library != null : !sameKind.equals(library)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applied after the common-entry step in collectChangesFor with the same service or library
     * test, so it keeps every entry that passed the first two filters.
     */
    public static final boolean isStructKindC(TypeEntry entry) {
        Enumeration.Value kind = entry.kind();
        Enumeration.Value service = SymbolKinds$.MODULE$.service();
        if (kind == null ? service != null : !kind.equals(service)) {
            Enumeration.Value sameKind = entry.kind();
            Enumeration.Value library = SymbolKinds$.MODULE$.library();
            if (sameKind == null ? library != null : !sameKind.equals(library)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the definition from the current model, so method arguments are checked against the
     * current signatures; get throws if the name is not found.
     */
    public static final UdtDefinition lambda$made$6(ModelPair modelPair, TypeEntry entry) {
        return (UdtDefinition) modelPair.current().findUdt(entry.name()).get();
    }

    /**
     * The argument is a (name, MemberEntry) pair. It matches when its data type is a UDT whose
     * name is among the changed UDT names.
     */
    public static final boolean hasModifiedArgument(List udtNames, Tuple2 argument) {
        // The && short-circuits, so the cast to TypeReference happens only after isUdt returned
        // true.
        return ((MemberEntry) argument._2()).dataType().isUdt()
                && udtNames.contains(((TypeReference) ((MemberEntry) argument._2()).dataType()).udtName());
    }

    /**
     * Turns one (method name, MemberMap) pair into at most one BreakingApiChange entry for the
     * owning service or library.
     */
    public static final List lambda$made$7(List udtNames, UdtReference rootUdt, ChangeUdtType rootType,
            Tuple2 methodEntry) {
        // find stops at the first argument that matches, so a method with two changed argument
        // types still yields a single entry naming only the first one found.
        Option res = ((MemberMap) methodEntry._2()).arguments()
                .find((Function1 & Serializable & scala.Serializable) member -> lambda$made$15(udtNames,
                (Tuple2) member));
        if (res.isDefined()) {
            Tuple2 argument = (Tuple2) res.get();
            String name = (String) argument._1();
            // The argument already passed hasModifiedArgument, so its data type is a UDT and the
            // cast to TypeReference applies.
            String argType = ((TypeReference) ((MemberEntry) argument._2()).dataType()).udtName();
            // The description reads, for example, "Structure of type 'Person' for argument named
            // 'p' has been modified". The 60 passed to StringBuilder is only its initial capacity;
            // longer text grows the buffer.
            return SnippetRenderer$.MODULE$.entryModifications(rootUdt,
                    (List) new $colon$colon((String) methodEntry._1(), (List) Nil$.MODULE$), UdtEntryType.Method,
                    rootType, EditType.Updated, ChangeCategoryType.BreakingApiChange, Optional.empty(),
                    Optional.empty(),
                    Optional.of(new StringBuilder(60).append("Structure of type '").append(argType)
                    .append("' for argument named '").append(name).append("' has been modified").toString()));
        }
        // A method with no argument referring to a changed UDT contributes an empty list, which
        // disappears when flattened.
        return List$.MODULE$.empty();
    }

    /**
     * Collects the method entries of one service or library definition. The root reference uses
     * the definition's entry name and its kind-derived ChangeUdtType.
     */
    public static final List lambda$made$8(List udtNames, UdtDefinition definition) {
        ChangeUdtType rootType = SnippetRenderer$.MODULE$.changeUdtType(definition.kind());
        UdtReference rootUdt = UdtReference.newBuilder().setUdtName(definition.entry().name())
                .setUdtType(rootType).build();
        // methods() is mapped with the Iterable builder to one list per method, then flattened and
        // converted to a List.
        return ((TraversableOnce) ((GenericTraversableTemplate) ((TraversableLike) definition.methods())
                .map((Function1 & Serializable & scala.Serializable) methodEntry -> lambda$made$7(udtNames, rootUdt,
                rootType, (Tuple2) methodEntry), Iterable$.MODULE$.canBuildFrom()))
                .flatten((Function1) Predef$.MODULE$.$conforms())).toList();
    }

    /**
     * Private so that the static initializer creates the only instance; assigning MODULE$ here
     * makes the singleton visible before any static method runs.
     */
    private UdtChangeDetector() {
        MODULE$ = this;
    }

    /**
     * Boxes isTrackedPrevious because the Function1 used by filter returns Object.
     */
    public static final Object lambda$made$9(TypeEntry entry) {
        return BoxesRunTime.boxToBoolean(isTrackedPrevious(entry));
    }

    /**
     * Boxed version of isTrackedCurrent for the current model's filter.
     */
    public static final Object lambda$made$10(TypeEntry entry) {
        return BoxesRunTime.boxToBoolean(isTrackedCurrent(entry));
    }

    /**
     * Boxed version of isStructKind, used on the previous model in collectChangesFor.
     */
    public static final Object lambda$made$11(TypeEntry entry) {
        return BoxesRunTime.boxToBoolean(isStructKind(entry));
    }

    /**
     * Boxed version of isStructKindB, used on the current model in collectChangesFor.
     */
    public static final Object lambda$made$12(TypeEntry entry) {
        return BoxesRunTime.boxToBoolean(isStructKindB(entry));
    }

    /**
     * Boxed version of isStructKindC, applied to the common entries.
     */
    public static final Object lambda$made$13(TypeEntry entry) {
        return BoxesRunTime.boxToBoolean(isStructKindC(entry));
    }

    /**
     * Boxed version of fieldTypeChanged, used to filter the common field keys.
     */
    public static final Object lambda$made$14(UdtDefinition before, UdtDefinition after, String fieldKey) {
        return BoxesRunTime.boxToBoolean(fieldTypeChanged(before, after, fieldKey));
    }

    /**
     * Boxed version of hasModifiedArgument, used by find in lambda$made$7.
     */
    public static final Object lambda$made$15(List udtNames, Tuple2 argument) {
        return BoxesRunTime.boxToBoolean(hasModifiedArgument(udtNames, argument));
    }

    /**
     * Entry point for rebuilding a serialized lambda of this class; all the work happens in
     * lambdaDeserializeSite.
     */
    private static Object deserializeLambda(SerializedLambda lambda) {
        return lambdaDeserializeSite(lambda);
    }

    // Links the lambda deserialization bootstrap once and caches the call site
    private static Object lambdaDeserializeSite(SerializedLambda serialized) {
        // Cell 0 caches the linked CallSite. The first call links it with the name
        // "lambdaDeserialize", the type (SerializedLambda)Object and sixteen handles to the
        // lambda$made methods. Later calls reuse the cached call site, or rethrow the cached
        // error.
        LambdaLinkage linked = LambdaLinkage.cells.get(0);
        if (linked == null) {
            try {
                // site receives the lookup, name and requested type as args[0] to args[2],
                // followed by the handles. It checks that the call site's target has exactly the
                // type from bootstrapType1.
                linked = LambdaLinkage.keep(0,
                        LambdaLinkage.site(bootstrapHandle0(), MethodHandles.lookup(), "lambdaDeserialize",
                        bootstrapType1(), bootstrapHandle1(), bootstrapHandle2(), bootstrapHandle3(),
                        bootstrapHandle4(), bootstrapHandle5(), bootstrapHandle6(), bootstrapHandle7(),
                        bootstrapHandle8(), bootstrapHandle9(), bootstrapHandle10(), bootstrapHandle11(),
                        bootstrapHandle12(), bootstrapHandle13(), bootstrapHandle14(), bootstrapHandle15(),
                        bootstrapHandle16()),
                        null);
            } catch (LinkageError error) {
                // A linkage failure is stored, so every later deserialization attempt rethrows the
                // same error instead of linking again.
                linked = LambdaLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call types to match exactly, which is why the argument is
            // typed SerializedLambda and the result is cast to Object.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(serialized);
        } catch (Throwable thrown) {
            // pass rethrows the throwable unchanged, including checked ones, without wrapping; the
            // throw statement is never reached.
            throw LambdaLinkage.pass(thrown);
        }
    }

    /**
     * Cell 1: a handle to scala.runtime.LambdaDeserialize.bootstrap. The check, look up and keep
     * pattern here is repeated by every handle method below: a missing cell is filled once, and
     * get returns the handle or throws the stored error.
     */
    private static MethodHandle bootstrapHandle0() {
        LambdaLinkage linked = LambdaLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(1,
                        MethodHandles.lookup().findStatic(LambdaDeserialize.class, "bootstrap", bootstrapType0()),
                        null);
            } catch (ReflectiveOperationException error) {
                // Reflective failures are converted into LinkageError subclasses so that one error
                // type can be cached and rethrown.
                linked = LambdaLinkage.keep(1, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(1, null, error);
            }
        }
        // Whichever value won the compareAndSet in keep is returned, so racing threads all see the
        // same handle or the same error.
        return (MethodHandle) linked.get();
    }

    /**
     * Signature of the bootstrap method: (Lookup, String, MethodType, MethodHandle[]) returning
     * CallSite.
     */
    private static MethodType bootstrapType0() {
        Class<?>[] paramTypes = {MethodHandles.Lookup.class, String.class, MethodType.class, MethodHandle[].class};
        return MethodType.methodType(CallSite.class, paramTypes);
    }

    /**
     * The call site type (SerializedLambda)Object, which site compares against the linked target's
     * type.
     */
    private static MethodType bootstrapType1() {
        Class<?>[] paramTypes = {SerializedLambda.class};
        return MethodType.methodType(Object.class, paramTypes);
    }

    /**
     * Cell 2: handle to lambda$made$9, typed (TypeEntry)Object.
     */
    private static MethodHandle bootstrapHandle1() {
        LambdaLinkage linked = LambdaLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(2,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$9", bootstrapType2()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(2, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(2, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * The (TypeEntry)Object type is shared by the five boxed kind predicates lambda$made$9 to
     * lambda$made$13.
     */
    private static MethodType bootstrapType2() {
        Class<?>[] paramTypes = {TypeEntry.class};
        return MethodType.methodType(Object.class, paramTypes);
    }

    /**
     * Cell 3: handle to lambda$made$10, which boxes the current model's tracked-kind test.
     */
    private static MethodHandle bootstrapHandle2() {
        LambdaLinkage linked = LambdaLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(3,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$10", bootstrapType2()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(3, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(3, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Cell 4: handle to lambda$made$0, the builder of removed-type entries.
     */
    private static MethodHandle bootstrapHandle3() {
        LambdaLinkage linked = LambdaLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(4,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$0", bootstrapType3()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(4, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(4, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (TypeEntry)List, matching lambda$made$0.
     */
    private static MethodType bootstrapType3() {
        Class<?>[] paramTypes = {TypeEntry.class};
        return MethodType.methodType(List.class, paramTypes);
    }

    /**
     * Cell 5: handle to lambda$made$4, the per-UDT field diff.
     */
    private static MethodHandle bootstrapHandle4() {
        LambdaLinkage linked = LambdaLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(5,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$4", bootstrapType4()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(5, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(5, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (ModelPair, TypeEntry)Set, matching lambda$made$4.
     */
    private static MethodType bootstrapType4() {
        Class<?>[] paramTypes = {ModelPair.class, TypeEntry.class};
        return MethodType.methodType(Set.class, paramTypes);
    }

    /**
     * Cell 6: handle to lambda$made$5, the name extractor.
     */
    private static MethodHandle bootstrapHandle5() {
        LambdaLinkage linked = LambdaLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(6,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$5", bootstrapType5()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(6, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(6, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (IUdtModification)String, matching lambda$made$5.
     */
    private static MethodType bootstrapType5() {
        Class<?>[] paramTypes = {IUdtModification.class};
        return MethodType.methodType(String.class, paramTypes);
    }

    /**
     * Cell 7: handle to lambda$made$11, the boxed isStructKind.
     */
    private static MethodHandle bootstrapHandle6() {
        LambdaLinkage linked = LambdaLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(7,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$11", bootstrapType2()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(7, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(7, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Cell 8: handle to lambda$made$12, the boxed isStructKindB.
     */
    private static MethodHandle bootstrapHandle7() {
        LambdaLinkage linked = LambdaLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(8,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$12", bootstrapType2()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(8, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(8, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Cell 9: handle to lambda$made$13, the boxed isStructKindC.
     */
    private static MethodHandle bootstrapHandle8() {
        LambdaLinkage linked = LambdaLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(9,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$13", bootstrapType2()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(9, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(9, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Cell 10: handle to lambda$made$6, which fetches the current definition.
     */
    private static MethodHandle bootstrapHandle9() {
        LambdaLinkage linked = LambdaLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(10,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$6", bootstrapType6()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(10, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(10, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (ModelPair, TypeEntry)UdtDefinition, matching lambda$made$6.
     */
    private static MethodType bootstrapType6() {
        Class<?>[] paramTypes = {ModelPair.class, TypeEntry.class};
        return MethodType.methodType(UdtDefinition.class, paramTypes);
    }

    /**
     * Cell 11: handle to lambda$made$8, which builds the per-definition method entries.
     */
    private static MethodHandle bootstrapHandle10() {
        LambdaLinkage linked = LambdaLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(11,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$8", bootstrapType7()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(11, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(11, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (List, UdtDefinition)List, matching lambda$made$8.
     */
    private static MethodType bootstrapType7() {
        Class<?>[] paramTypes = {List.class, UdtDefinition.class};
        return MethodType.methodType(List.class, paramTypes);
    }

    /**
     * Cell 12: handle to lambda$made$1, which builds added-field entries.
     */
    private static MethodHandle bootstrapHandle11() {
        LambdaLinkage linked = LambdaLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(12,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$1", bootstrapType8()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(12, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(12, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Five parameters matching lambda$made$1: the current definition, the entry, the root
     * reference, the root type and the field key.
     */
    private static MethodType bootstrapType8() {
        Class<?>[] paramTypes = {UdtDefinition.class, TypeEntry.class, UdtReference.class, ChangeUdtType.class,
                String.class};
        return MethodType.methodType(List.class, paramTypes);
    }

    /**
     * Cell 13: handle to lambda$made$2, which builds removed-field entries.
     */
    private static MethodHandle bootstrapHandle12() {
        LambdaLinkage linked = LambdaLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(13,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$2", bootstrapType9()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(13, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(13, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (UdtDefinition, UdtReference, ChangeUdtType, String)List, matching lambda$made$2.
     */
    private static MethodType bootstrapType9() {
        Class<?>[] paramTypes = {UdtDefinition.class, UdtReference.class, ChangeUdtType.class, String.class};
        return MethodType.methodType(List.class, paramTypes);
    }

    /**
     * Cell 14: handle to lambda$made$14, the boxed field type comparison.
     */
    private static MethodHandle bootstrapHandle13() {
        LambdaLinkage linked = LambdaLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(14,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$14",
                        bootstrapType10()), null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(14, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(14, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (UdtDefinition, UdtDefinition, String)Object, matching lambda$made$14.
     */
    private static MethodType bootstrapType10() {
        Class<?>[] paramTypes = {UdtDefinition.class, UdtDefinition.class, String.class};
        return MethodType.methodType(Object.class, paramTypes);
    }

    /**
     * Cell 15: handle to lambda$made$3, which builds updated-field entries.
     */
    private static MethodHandle bootstrapHandle14() {
        LambdaLinkage linked = LambdaLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(15,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$3", bootstrapType11()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(15, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(15, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Both definitions, the root reference, the root type and the key, matching lambda$made$3.
     */
    private static MethodType bootstrapType11() {
        Class<?>[] paramTypes = {UdtDefinition.class, UdtDefinition.class, UdtReference.class, ChangeUdtType.class,
                String.class};
        return MethodType.methodType(List.class, paramTypes);
    }

    /**
     * Cell 16: handle to lambda$made$15, the boxed argument match.
     */
    private static MethodHandle bootstrapHandle15() {
        LambdaLinkage linked = LambdaLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(16,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$15",
                        bootstrapType12()), null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(16, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(16, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (List, Tuple2)Object, matching lambda$made$15.
     */
    private static MethodType bootstrapType12() {
        Class<?>[] paramTypes = {List.class, Tuple2.class};
        return MethodType.methodType(Object.class, paramTypes);
    }

    /**
     * Cell 17: handle to lambda$made$7, the last of the sixteen handles passed to the bootstrap.
     */
    private static MethodHandle bootstrapHandle16() {
        LambdaLinkage linked = LambdaLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = LambdaLinkage.keep(17,
                        MethodHandles.lookup().findStatic(UdtChangeDetector.class, "lambda$made$7", bootstrapType13()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = LambdaLinkage.keep(17, null, LambdaLinkage.failure(error));
            } catch (LinkageError error) {
                linked = LambdaLinkage.keep(17, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (List, UdtReference, ChangeUdtType, Tuple2)List, matching lambda$made$7.
     */
    private static MethodType bootstrapType13() {
        Class<?>[] paramTypes = {List.class, UdtReference.class, ChangeUdtType.class, Tuple2.class};
        return MethodType.methodType(List.class, paramTypes);
    }

    /**
     * Write-once cache of linkage results. Each cell stores either a linked value or the
     * LinkageError raised while linking it.
     */
    private static final class LambdaLinkage {
        /**
         * Eighteen cells: index 0 holds the call site, index 1 the bootstrap method, and indices 2
         * to 17 the handles to the lambda methods.
         */
        static final AtomicReferenceArray<LambdaLinkage> cells = new AtomicReferenceArray<>(18);
        /**
         * The linked handle or call site; it is null when linking failed.
         */
        final Object value;
        /**
         * The failure to rethrow from get; it is null when linking succeeded.
         */
        final LinkageError error;

        LambdaLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Stores a new result only if the cell is still empty, then returns whatever the cell
         * holds, so the first result to land wins and later attempts are discarded.
         */
        static LambdaLinkage keep(int i, Object value, LinkageError error) {
            cells.compareAndSet(i, null, new LambdaLinkage(value, error));
            return cells.get(i);
        }

        /**
         * Rethrows the stored error each time it is called; this turns a failed link into a
         * permanent failure for that cell.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Calls the bootstrap with args and requires a CallSite whose target type equals args[2],
         * the requested MethodType.
         */
        static Object site(MethodHandle bootstrap, Object... args) {
            try {
                Object result = bootstrap.invokeWithArguments(args);
                // The ClassCastException and WrongMethodTypeException thrown here are not Errors,
                // so the catch below wraps them in BootstrapMethodError.
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters, the first being Lookup. It then
         * passes the bootstrap's result through an identity handle for the Class in args[2], which
         * converts it to that type or fails.
         */
        static Object constant(MethodHandle bootstrap, Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective exception to a LinkageError. A LinkageError cause is returned as is.
         * Otherwise IllegalAccessException becomes IllegalAccessError, NoSuchMethodException
         * becomes NoSuchMethodError, NoSuchFieldException becomes NoSuchFieldError, and anything
         * else becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError res = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) {
                res = new IllegalAccessError(e.getMessage());
            }
            if (e instanceof NoSuchMethodException) {
                res = new NoSuchMethodError(e.getMessage());
            }
            if (e instanceof NoSuchFieldException) {
                res = new NoSuchFieldError(e.getMessage());
            }
            // The new error's cause is the original cause, or the exception itself when that cause
            // is null. For example, a NoSuchMethodException without a cause yields a
            // NoSuchMethodError whose cause is that exception.
            res.initCause(e.getCause() == null ? e : e.getCause());
            return res;
        }

        /**
         * Throws any Throwable without declaring it: T is erased, so the cast does nothing at run
         * time. The RuntimeException return type only lets callers write throw pass(t); the method
         * never returns.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T) t;
        }
    }
}
