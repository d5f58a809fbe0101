/*
 * Computes the list of change records between the two model versions held by a ModelPair, left
 * being the earlier side. Services and libraries found on the left but not on the right become
 * UDT-level Removed records. Services found on both sides are looked up as snapshots on each side,
 * sorted by fully qualified name, zipped pairwise and compared method by method to yield Removed,
 * Added and Updated entry records. Every record is tagged BreakingApiChange. The rest of the class
 * resolves and caches, per index, the method handles used to rebuild its serializable functions
 * from a SerializedLambda.
 */
package io.alfa.obfuscated;

import alfa.rt.model.diff.ChangeCategoryType;
import alfa.rt.model.diff.ChangeUdtType;
import alfa.rt.model.diff.EditType;
import alfa.rt.model.diff.IUdtModification;
import alfa.rt.model.diff.UdtEntryModification;
import alfa.rt.model.diff.UdtEntryType;
import alfa.rt.model.diff.UdtModification;
import alfa.rt.model.diff.UdtReference;

import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.SerializedLambda;
import java.lang.invoke.WrongMethodTypeException;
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
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.immutable.Map;
import scala.collection.immutable.Set;
import scala.collection.immutable.Set$;
import scala.math.Ordering;
import scala.runtime.BoxesRunTime;
import scala.runtime.LambdaDeserialize;

/**
 * Holds no state beyond the MODULE$ singleton; each helper is static and receives everything it
 * needs as arguments, so calls do not affect one another.
 */
public final class UdtModificationDiffer {
    /**
     * Assigned by the private constructor when the static initializer runs, so it is set once the
     * class has been initialized.
     */
    public static UdtModificationDiffer MODULE$;

    static {
        // The result is not kept here because the constructor itself stores the instance into
        // MODULE$.
        new UdtModificationDiffer();
    }

    // Removed services and libraries first, then method changes of services present on both sides.
    public List<IUdtModification> diffModel(final ModelPair pair) {
        // Service sets are computed once here and passed to both helpers, so each side is filtered
        // only once; filter on an immutable Set returns a Set, which the cast relies on.
        final Set leftServices = ((Set)pair.left().typeEntries().filter((Function1 & Serializable & scala.Serializable)item -> lambda$made$12((TypeEntry)item)));
        final Set rightServices = ((Set)pair.right().typeEntries().filter((Function1 & Serializable & scala.Serializable)item -> lambda$made$13((TypeEntry)item)));
        final List serviceChanges = this.diffRemovedAndAdded(pair, leftServices, rightServices);
        final List udtChanges = this.diffUpdatedUdts(pair, leftServices, rightServices);
        // The List builder keeps order, so every UDT-level removal precedes every method-level
        // record in the returned list.
        return (List)((TraversableLike)serviceChanges).$plus$plus(udtChanges, List$.MODULE$.canBuildFrom());
    }

    /**
     * Despite its name, produces only Removed records: left services missing from the right, then
     * left libraries missing from the right, by Set.contains on TypeEntry. Example: left services
     * {A, B} and right services {B} give one Removed service record, for A. Each group is mapped
     * into a Set before toList, so within a group the order follows set iteration, not any sort.
     */
    private List<IUdtModification> diffRemovedAndAdded(final ModelPair pair, final Set<TypeEntry> leftServices, final Set<TypeEntry> rightServices) {
        final List removedServices = ((TraversableOnce)((SetLike)leftServices.filter((Function1 & Serializable & scala.Serializable)item -> lambda$made$14(rightServices, (TypeEntry)item))).map((Function1 & Serializable & scala.Serializable)item -> lambda$made$0((TypeEntry)item), Set$.MODULE$.canBuildFrom())).toList();
        // Libraries are filtered here from the pair itself, because the caller only passes service
        // sets.
        final Set leftLibraries = ((Set)pair.left().typeEntries().filter((Function1 & Serializable & scala.Serializable)item -> lambda$made$15((TypeEntry)item)));
        final Set rightLibraries = ((Set)pair.right().typeEntries().filter((Function1 & Serializable & scala.Serializable)item -> lambda$made$16((TypeEntry)item)));
        // Same pattern as the service step: filter by absence from the right set, map to a Removed
        // library record, then convert to a List.
        final List removedLibraries = ((TraversableOnce)((SetLike)leftLibraries.filter((Function1 & Serializable & scala.Serializable)item -> lambda$made$17(rightLibraries, (TypeEntry)item))).map((Function1 & Serializable & scala.Serializable)item -> lambda$made$1((TypeEntry)item), Set$.MODULE$.canBuildFrom())).toList();
        return (List)((TraversableLike)removedServices).$plus$plus(removedLibraries, List$.MODULE$.canBuildFrom());
    }

    /**
     * Pairs the left and right snapshots of every service present on both sides and hands the
     * pairs to flattenUdtChanges. Each common service must resolve through findUdt on both sides,
     * because the Option get in lambda$made$2 and lambda$made$4 throws NoSuchElementException on
     * None.
     */
    private List<IUdtModification> diffUpdatedUdts(final ModelPair pair, final Set<TypeEntry> leftServices, final Set<TypeEntry> rightServices) {
        // Intersection of the two service sets, by TypeEntry equality as seen by Set.contains.
        final Set commonServices = (Set)leftServices.filter((Function1 & Serializable & scala.Serializable)item -> lambda$made$18(rightServices, (TypeEntry)item));
        // Sorting both lists by fully qualified name lines up the two sides for zip. Example:
        // common {b.S, a.T} gives left [a.T, b.S] and right [a.T, b.S], so zip yields (a.T, a.T)
        // and (b.S, b.S). The pairing matches only while each snapshot's name equals the name it
        // was looked up by.
        final List leftSnapshots = ((List)((TraversableOnce)commonServices.map((Function1 & Serializable & scala.Serializable)item -> lambda$made$2(pair, (TypeEntry)item), Set$.MODULE$.canBuildFrom())).toList().sortBy((Function1 & Serializable & scala.Serializable)definition -> lambda$made$3((UdtSnapshot)definition), Ordering.String$.MODULE$));
        final List rightSnapshots = ((List)((TraversableOnce)commonServices.map((Function1 & Serializable & scala.Serializable)item -> lambda$made$4(pair, (TypeEntry)item), Set$.MODULE$.canBuildFrom())).toList().sortBy((Function1 & Serializable & scala.Serializable)definition -> lambda$made$5((UdtSnapshot)definition), Ordering.String$.MODULE$));
        // zip stops at the shorter list, so an unmatched trailing snapshot on either side would
        // produce no pair.
        final List paired = (List)leftSnapshots.zip(rightSnapshots, List$.MODULE$.canBuildFrom());
        return this.flattenUdtChanges(paired);
    }

    /**
     * Maps each (left, right) snapshot pair to its Set of entry records through lambda$made$11,
     * then flattens them into one List; $conforms lets flatten treat each Set as the traversable
     * to splice in. An empty input gives an empty list.
     */
    private List<IUdtModification> flattenUdtChanges(final List<Tuple2<UdtSnapshot, UdtSnapshot>> paired) {
        return (List)(Object)((GenericTraversableTemplate)((TraversableLike)paired).map((Function1 & Serializable & scala.Serializable)pair -> lambda$made$11((Tuple2)pair), List$.MODULE$.canBuildFrom())).flatten((Function1)Predef$.MODULE$.$conforms());
    }

    /**
     * Null-aware equality on the entry kind: true when both kind and the service kind are null, or
     * when kind equals the service kind; any other mix is false.
     */
    public static final boolean isLeftService(final TypeEntry entry) {
        final Enumeration.Value kind = entry.kind();
        final Enumeration.Value serviceKind = SymbolKinds$.MODULE$.service();
        if (kind == null) {
            if (serviceKind == null) {
                return true;
            }
        } else if (kind.equals(serviceKind)) {
            return true;
        }

        return false;
    }

    /**
     * Same test as isLeftService; it is used by the filter over the right side's entries.
     */
    public static final boolean isRightService(final TypeEntry entry) {
        final Enumeration.Value kind = entry.kind();
        final Enumeration.Value serviceKind = SymbolKinds$.MODULE$.service();
        if (kind == null) {
            if (serviceKind == null) {
                return true;
            }
        } else if (kind.equals(serviceKind)) {
            return true;
        }

        return false;
    }

    /**
     * Filter predicate for removed services: true when the left entry has no equal entry in the
     * right service set.
     */
    public static final boolean isServiceRemoved(final Set rightServices, final TypeEntry item) {
        return !rightServices.contains(item);
    }

    /**
     * Builds the UDT-level Removed record for a service. Only the before snippet is set, rendered
     * from the left entry, because the service has no right-hand counterpart.
     */
    public static final UdtModification lambda$made$0(final TypeEntry item) {
        final UdtReference ref = UdtReference.newBuilder().setUdtName(item.fullyQualifiedName()).setUdtType(ChangeUdtType.Service).build();
        return UdtModification.newBuilder().setEditType(EditType.Removed).setTargetUdt(ref).setBeforeSnippet(SnippetRenderer$.MODULE$.snippet((ModelElement)item)).setChangeCategory(ChangeCategoryType.BreakingApiChange).build();
    }

    /**
     * Null-aware equality against the library kind, structured like the service test: null matches
     * only null, otherwise equals decides.
     */
    public static final boolean isLeftLibrary(final TypeEntry entry) {
        final Enumeration.Value kind = entry.kind();
        final Enumeration.Value libraryKind = SymbolKinds$.MODULE$.library();
        if (kind == null) {
            if (libraryKind == null) {
                return true;
            }
        } else if (kind.equals(libraryKind)) {
            return true;
        }

        return false;
    }

    /**
     * Same test as isLeftLibrary, applied to the right side's entries.
     */
    public static final boolean isRightLibrary(final TypeEntry entry) {
        final Enumeration.Value kind = entry.kind();
        final Enumeration.Value libraryKind = SymbolKinds$.MODULE$.library();
        if (kind == null) {
            if (libraryKind == null) {
                return true;
            }
        } else if (kind.equals(libraryKind)) {
            return true;
        }

        return false;
    }

    /**
     * True when the left library entry has no equal entry in the right library set.
     */
    public static final boolean isLibraryRemoved(final Set rightLibraries, final TypeEntry item) {
        return !rightLibraries.contains(item);
    }

    /**
     * Builds the UDT-level Removed record for a library; it matches lambda$made$0 except that the
     * reference type is Library.
     */
    public static final UdtModification lambda$made$1(final TypeEntry item) {
        final UdtReference ref = UdtReference.newBuilder().setUdtName(item.fullyQualifiedName()).setUdtType(ChangeUdtType.Library).build();
        return UdtModification.newBuilder().setEditType(EditType.Removed).setTargetUdt(ref).setBeforeSnippet(SnippetRenderer$.MODULE$.snippet((ModelElement)item)).setChangeCategory(ChangeCategoryType.BreakingApiChange).build();
    }

    /**
     * Complement of isServiceRemoved; it selects the services present on both sides.
     */
    public static final boolean isServiceKept(final Set rightServices, final TypeEntry item) {
        return rightServices.contains(item);
    }

    /**
     * Looks up the left snapshot by the entry's fully qualified name; get throws
     * NoSuchElementException if the left model has no such UDT.
     */
    public static final UdtSnapshot lambda$made$2(final ModelPair pair, final TypeEntry item) {
        return (UdtSnapshot)pair.left().findUdt(item.fullyQualifiedName()).get();
    }

    /**
     * Sort key for the left snapshots; the String ordering makes it lexicographic.
     */
    public static final String lambda$made$3(final UdtSnapshot definition) {
        return definition.udtName().fullyQualifiedName();
    }

    /**
     * Right-side counterpart of lambda$made$2, looked up in the right model by the same name.
     */
    public static final UdtSnapshot lambda$made$4(final ModelPair pair, final TypeEntry item) {
        return (UdtSnapshot)pair.right().findUdt(item.fullyQualifiedName()).get();
    }

    /**
     * Sort key for the right snapshots; it must match lambda$made$3 so that both lists sort the
     * same way.
     */
    public static final String lambda$made$5(final UdtSnapshot definition) {
        return definition.udtName().fullyQualifiedName();
    }

    /**
     * Pairs the Option lookups of one method name in both maps. Names come from the left key set,
     * so the first element is always defined; the second is None when the right map lacks the
     * name.
     */
    public static final Tuple2 lambda$made$6(final Map leftMembers, final Map rightMembers, final String name) {
        return new Tuple2(leftMembers.get(name), rightMembers.get(name));
    }

    /**
     * Keeps only pairs whose right lookup is defined, that is, method names present on both sides.
     */
    public static final boolean hasRightMember(final Tuple2 pair) {
        return ((Option)pair._2()).isDefined();
    }

    /**
     * Unwraps both Options into a pair of members. It runs only on pairs that passed
     * hasRightMember, so neither get throws.
     */
    public static final Tuple2 lambda$made$7(final Tuple2 pair) {
        return new Tuple2(((Option)pair._1()).get(), ((Option)pair._2()).get());
    }

    /**
     * True for a left method name absent from the right map; these become Removed entry records.
     */
    public static final boolean isMissingFromRight(final Map rightMembers, final String key) {
        return !rightMembers.keySet().contains(key);
    }

    /**
     * True for a right method name absent from the left map; these become Added entry records.
     */
    public static final boolean isMissingFromLeft(final Map leftMembers, final String key) {
        return !leftMembers.keySet().contains(key);
    }

    /**
     * Decides whether a method counts as Updated by comparing the toString renderings of both
     * members, with null-aware string equality. Example: two members that render identically yield
     * false, so no Updated record is built even if the objects are not equal.
     */
    public static final boolean differsInText(final Tuple2 pair) {
        final String left = pair._1().toString();
        final String right = pair._2().toString();
        return left == null ? right != null : !left.equals(right);
    }

    /**
     * Builds a Removed method record carrying only the before snippet. The name comes from the
     * left key set, so the map lookup finds a value.
     */
    public static final UdtEntryModification lambda$made$8(final Map leftMembers, final UdtReference ref, final String name) {
        final MemberMap member = (MemberMap)leftMembers.get(name).get();
        return UdtEntryModification.newBuilder().setEditType(EditType.Removed).setBeforeSnippet(SnippetRenderer$.MODULE$.snippet(member)).setChangeCategory(ChangeCategoryType.BreakingApiChange).setEntryName(name).setEntryType(UdtEntryType.Method).setTargetUdt(ref).build();
    }

    /**
     * Builds an Added method record carrying only the after snippet, rendered from the right
     * member.
     */
    public static final UdtEntryModification lambda$made$9(final Map rightMembers, final UdtReference ref, final String name) {
        final MemberMap member = (MemberMap)rightMembers.get(name).get();
        return UdtEntryModification.newBuilder().setEditType(EditType.Added).setAfterSnippet(SnippetRenderer$.MODULE$.snippet(member)).setChangeCategory(ChangeCategoryType.BreakingApiChange).setEntryName(name).setEntryType(UdtEntryType.Method).setTargetUdt(ref).build();
    }

    /**
     * Builds an Updated method record with both snippets. The entry name is taken from the left
     * member's methodName, not from the map key that matched the pair.
     */
    public static final UdtEntryModification lambda$made$10(final UdtReference ref, final Tuple2 pair) {
        final MemberMap left = (MemberMap)pair._1();
        final MemberMap right = (MemberMap)pair._2();
        return UdtEntryModification.newBuilder().setEditType(EditType.Updated).setBeforeSnippet(SnippetRenderer$.MODULE$.snippet(left)).setAfterSnippet(SnippetRenderer$.MODULE$.snippet(right)).setChangeCategory(ChangeCategoryType.BreakingApiChange).setEntryName(left.methodName().fullyQualifiedName()).setEntryType(UdtEntryType.Method).setTargetUdt(ref).build();
    }

    /**
     * Compares the method maps of one service's two snapshots. Example: left methods {f, g} and
     * right methods {g, h}, where g renders differently, give Removed f, Added h and Updated g.
     * All records share one Service reference named after the left snapshot.
     */
    public static final Set lambda$made$11(final Tuple2 pair) {
        final Map leftMembers = ((UdtSnapshot)pair._1()).methods();
        final Map rightMembers = ((UdtSnapshot)pair._2()).methods();
        // Despite the variable name this holds (left member, right member) pairs for names on both
        // sides, built by lookup, filter on right presence, then unwrap.
        final Set existingNames = (Set)((TraversableLike)((SetLike)leftMembers.keySet().map((Function1 & Serializable & scala.Serializable)name -> lambda$made$6(leftMembers, rightMembers, (String)name), Set$.MODULE$.canBuildFrom())).filter((Function1 & Serializable & scala.Serializable)candidate -> lambda$made$19((Tuple2)candidate))).map((Function1 & Serializable & scala.Serializable)candidate -> lambda$made$7((Tuple2)candidate), Set$.MODULE$.canBuildFrom());
        final Set missingOnRight = (Set)leftMembers.keySet().filter((Function1 & Serializable & scala.Serializable)name -> lambda$made$20(rightMembers, (String)name));
        final Set missingOnLeft = (Set)rightMembers.keySet().filter((Function1 & Serializable & scala.Serializable)name -> lambda$made$21(leftMembers, (String)name));
        // Narrows the common pairs to those whose text differs; identical pairs produce no record.
        final Set updatedNames = (Set)existingNames.filter((Function1 & Serializable & scala.Serializable)candidate -> lambda$made$22((Tuple2)candidate));
        // A single reference is built once and shared by every record this call emits; its type is
        // always Service.
        final UdtReference ref = UdtReference.newBuilder().setUdtName(((UdtDefinition)pair._1()).udtName().fullyQualifiedName()).setUdtType(ChangeUdtType.Service).build();
        final Set removedChanges = (Set)missingOnRight.map((Function1 & Serializable & scala.Serializable)name -> lambda$made$8(leftMembers, ref, (String)name), Set$.MODULE$.canBuildFrom());
        final Set addedChanges = (Set)missingOnLeft.map((Function1 & Serializable & scala.Serializable)name -> lambda$made$9(rightMembers, ref, (String)name), Set$.MODULE$.canBuildFrom());
        final Set updatedChanges = (Set)updatedNames.map((Function1 & Serializable & scala.Serializable)candidate -> lambda$made$10(ref, (Tuple2)candidate), Set$.MODULE$.canBuildFrom());
        // Result is a Set of removed, added and updated records; its iteration order is not the
        // order of concatenation.
        return (Set)((TraversableLike)((TraversableLike)removedChanges).$plus$plus(addedChanges, Set$.MODULE$.canBuildFrom())).$plus$plus(updatedChanges, Set$.MODULE$.canBuildFrom());
    }

    /**
     * Private so that the static initializer creates the only instance, which registers itself in
     * MODULE$.
     */
    private UdtModificationDiffer() {
        MODULE$ = this;
    }

    /**
     * The Scala Function1 used by filter returns Object, so each boolean predicate result is boxed
     * here; lambda$made$12 to lambda$made$22 all follow this pattern.
     */
    public static final Object lambda$made$12(final TypeEntry entry) {
        return BoxesRunTime.boxToBoolean(isLeftService(entry));
    }

    public static final Object lambda$made$13(final TypeEntry entry) {
        return BoxesRunTime.boxToBoolean(isRightService(entry));
    }

    /**
     * Captures the right service set so the filter in diffRemovedAndAdded can test each left entry
     * against it.
     */
    public static final Object lambda$made$14(final Set rightServices, final TypeEntry item) {
        return BoxesRunTime.boxToBoolean(isServiceRemoved(rightServices, item));
    }

    public static final Object lambda$made$15(final TypeEntry entry) {
        return BoxesRunTime.boxToBoolean(isLeftLibrary(entry));
    }

    public static final Object lambda$made$16(final TypeEntry entry) {
        return BoxesRunTime.boxToBoolean(isRightLibrary(entry));
    }

    /**
     * Captures the right library set for the library removal filter.
     */
    public static final Object lambda$made$17(final Set rightLibraries, final TypeEntry item) {
        return BoxesRunTime.boxToBoolean(isLibraryRemoved(rightLibraries, item));
    }

    /**
     * Captures the right service set for the intersection in diffUpdatedUdts.
     */
    public static final Object lambda$made$18(final Set rightServices, final TypeEntry item) {
        return BoxesRunTime.boxToBoolean(isServiceKept(rightServices, item));
    }

    /**
     * Boxed form of hasRightMember, used as the filter on lookup pairs in lambda$made$11.
     */
    public static final Object lambda$made$19(final Tuple2 pair) {
        return BoxesRunTime.boxToBoolean(hasRightMember(pair));
    }

    /**
     * Captures the right method map while filtering the left key set.
     */
    public static final Object lambda$made$20(final Map rightMembers, final String key) {
        return BoxesRunTime.boxToBoolean(isMissingFromRight(rightMembers, key));
    }

    public static final Object lambda$made$21(final Map leftMembers, final String key) {
        return BoxesRunTime.boxToBoolean(isMissingFromLeft(leftMembers, key));
    }

    /**
     * Boxed form of differsInText, used to narrow the common pairs to updated ones.
     */
    public static final Object lambda$made$22(final Tuple2 pair) {
        return BoxesRunTime.boxToBoolean(differsInText(pair));
    }

    /**
     * Delegates to siteForSerialized, which returns the function rebuilt from the given
     * SerializedLambda.
     */
    private static Object deserializeLambda(final SerializedLambda lambda) {
        return siteForSerialized(lambda);
    }

    /**
     * Cell 0 caches the call site from LambdaDeserialize.bootstrap, built on first use. If
     * building it raises a LinkageError, that error is stored in the cell and link.get rethrows it
     * on this call and every later one, so resolution is not retried.
     */
    private static Object siteForSerialized(final SerializedLambda serialized) {
        Linkage link = Linkage.cells.get(0);
        if (link == null) {
            try {
                // Arguments after the bootstrap handle are the lookup, the name, the expected type
                // and the 23 target handles; Linkage.site checks the resulting target type against
                // the third of these, bootstrapType1.
                link = Linkage.keep(0, Linkage.site(bootstrapHandle0(), MethodHandles.lookup(), "lambdaDeserialize", bootstrapType1(), bootstrapHandle1(), bootstrapHandle2(), bootstrapHandle3(), bootstrapHandle4(), bootstrapHandle5(), bootstrapHandle6(), bootstrapHandle7(), bootstrapHandle8(), bootstrapHandle9(), bootstrapHandle10(), bootstrapHandle11(), bootstrapHandle12(), bootstrapHandle13(), bootstrapHandle14(), bootstrapHandle15(), bootstrapHandle16(), bootstrapHandle17(), bootstrapHandle18(), bootstrapHandle19(), bootstrapHandle20(), bootstrapHandle21(), bootstrapHandle22(), bootstrapHandle23()), null);
            } catch (LinkageError err) {
                link = Linkage.keep(0, null, err);
            }
        }

        try {
            // invokeExact needs the exact static type (SerializedLambda)Object, which the argument
            // and the Object cast supply; a mismatch would throw WrongMethodTypeException.
            return (Object)((CallSite)link.get()).getTarget().invokeExact(serialized);
        } catch (Throwable t) {
            // pass rethrows the original throwable unchanged, including checked ones, instead of
            // wrapping it.
            throw Linkage.pass(t);
        }
    }

    /**
     * Resolves LambdaDeserialize.bootstrap into cell 1. A reflective failure is turned into the
     * matching LinkageError by Linkage.failure and cached like any other linkage error.
     */
    private static MethodHandle bootstrapHandle0() {
        Linkage link = Linkage.cells.get(1);
        if (link == null) {
            try {
                link = Linkage.keep(1, MethodHandles.lookup().findStatic(LambdaDeserialize.class, "bootstrap", bootstrapType0()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(1, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(1, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Type of the bootstrap method: lookup, name, expected type and an array of target handles,
     * returning a CallSite.
     */
    private static MethodType bootstrapType0() {
        Class<?>[] clargs = new Class<?>[]{MethodHandles.Lookup.class, String.class, MethodType.class, MethodHandle[].class};
        return MethodType.methodType(CallSite.class, clargs);
    }

    /**
     * Type of the deserializing call: one SerializedLambda in, Object out; it must agree with
     * invokeExact in siteForSerialized.
     */
    private static MethodType bootstrapType1() {
        Class<?>[] clargs = new Class<?>[]{SerializedLambda.class};
        return MethodType.methodType(Object.class, clargs);
    }

    /**
     * Each bootstrapHandle number resolves one static target of this class into cell number plus
     * one; here cell 2 holds lambda$made$12. Once a cell is filled, later calls reuse it.
     */
    private static MethodHandle bootstrapHandle1() {
        Linkage link = Linkage.cells.get(2);
        if (link == null) {
            try {
                link = Linkage.keep(2, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$12", bootstrapType2()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(2, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(2, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Shared by the four single-TypeEntry predicates, lambda$made$12, 13, 15 and 16, whose boxed
     * result is typed as Object.
     */
    private static MethodType bootstrapType2() {
        Class<?>[] clargs = new Class<?>[]{TypeEntry.class};
        return MethodType.methodType(Object.class, clargs);
    }

    /**
     * Cell 3, lambda$made$13; it reuses bootstrapType2 because its shape matches lambda$made$12.
     */
    private static MethodHandle bootstrapHandle2() {
        Linkage link = Linkage.cells.get(3);
        if (link == null) {
            try {
                link = Linkage.keep(3, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$13", bootstrapType2()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(3, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(3, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Cell 4, lambda$made$14, which takes the captured right service set before the entry.
     */
    private static MethodHandle bootstrapHandle3() {
        Linkage link = Linkage.cells.get(4);
        if (link == null) {
            try {
                link = Linkage.keep(4, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$14", bootstrapType3()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(4, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(4, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Set comes first because the captured set precedes the filtered entry in the parameter list.
     */
    private static MethodType bootstrapType3() {
        Class<?>[] clargs = new Class<?>[]{Set.class, TypeEntry.class};
        return MethodType.methodType(Object.class, clargs);
    }

    /**
     * Cell 5, lambda$made$0, the service removal record builder.
     */
    private static MethodHandle bootstrapHandle4() {
        Linkage link = Linkage.cells.get(5);
        if (link == null) {
            try {
                link = Linkage.keep(5, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$0", bootstrapType4()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(5, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(5, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Shared by both removal builders, lambda$made$0 and lambda$made$1, which return
     * UdtModification rather than Object.
     */
    private static MethodType bootstrapType4() {
        Class<?>[] clargs = new Class<?>[]{TypeEntry.class};
        return MethodType.methodType(UdtModification.class, clargs);
    }

    /**
     * Cell 6 holds lambda$made$15 and cell 7 below holds lambda$made$16, the library kind
     * predicates.
     */
    private static MethodHandle bootstrapHandle5() {
        Linkage link = Linkage.cells.get(6);
        if (link == null) {
            try {
                link = Linkage.keep(6, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$15", bootstrapType2()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(6, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(6, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    private static MethodHandle bootstrapHandle6() {
        Linkage link = Linkage.cells.get(7);
        if (link == null) {
            try {
                link = Linkage.keep(7, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$16", bootstrapType2()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(7, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(7, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Cell 8, lambda$made$17, the library removal filter with the captured right library set.
     */
    private static MethodHandle bootstrapHandle7() {
        Linkage link = Linkage.cells.get(8);
        if (link == null) {
            try {
                link = Linkage.keep(8, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$17", bootstrapType3()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(8, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(8, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Cell 9, lambda$made$1, the library removal record builder.
     */
    private static MethodHandle bootstrapHandle8() {
        Linkage link = Linkage.cells.get(9);
        if (link == null) {
            try {
                link = Linkage.keep(9, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$1", bootstrapType4()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(9, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(9, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Cell 10, lambda$made$18, the intersection filter for common services.
     */
    private static MethodHandle bootstrapHandle9() {
        Linkage link = Linkage.cells.get(10);
        if (link == null) {
            try {
                link = Linkage.keep(10, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$18", bootstrapType3()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(10, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(10, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Cell 11, lambda$made$2, the left snapshot lookup; cell 13 holds its right-side twin
     * lambda$made$4.
     */
    private static MethodHandle bootstrapHandle10() {
        Linkage link = Linkage.cells.get(11);
        if (link == null) {
            try {
                link = Linkage.keep(11, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$2", bootstrapType5()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(11, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(11, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * ModelPair first, as the captured pair precedes each entry; the return is UdtSnapshot.
     */
    private static MethodType bootstrapType5() {
        Class<?>[] clargs = new Class<?>[]{ModelPair.class, TypeEntry.class};
        return MethodType.methodType(UdtSnapshot.class, clargs);
    }

    /**
     * Cell 12, lambda$made$3; cell 14 holds lambda$made$5, and both use the String-returning
     * bootstrapType6.
     */
    private static MethodHandle bootstrapHandle11() {
        Linkage link = Linkage.cells.get(12);
        if (link == null) {
            try {
                link = Linkage.keep(12, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$3", bootstrapType6()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(12, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(12, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    private static MethodType bootstrapType6() {
        Class<?>[] clargs = new Class<?>[]{UdtSnapshot.class};
        return MethodType.methodType(String.class, clargs);
    }

    private static MethodHandle bootstrapHandle12() {
        Linkage link = Linkage.cells.get(13);
        if (link == null) {
            try {
                link = Linkage.keep(13, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$4", bootstrapType5()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(13, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(13, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    private static MethodHandle bootstrapHandle13() {
        Linkage link = Linkage.cells.get(14);
        if (link == null) {
            try {
                link = Linkage.keep(14, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$5", bootstrapType6()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(14, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(14, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Cell 15, lambda$made$11, the per-service method comparison returning a Set.
     */
    private static MethodHandle bootstrapHandle14() {
        Linkage link = Linkage.cells.get(15);
        if (link == null) {
            try {
                link = Linkage.keep(15, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$11", bootstrapType7()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(15, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(15, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    private static MethodType bootstrapType7() {
        Class<?>[] clargs = new Class<?>[]{Tuple2.class};
        return MethodType.methodType(Set.class, clargs);
    }

    /**
     * Cell 16, lambda$made$6, which captures both method maps and takes the name last.
     */
    private static MethodHandle bootstrapHandle15() {
        Linkage link = Linkage.cells.get(16);
        if (link == null) {
            try {
                link = Linkage.keep(16, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$6", bootstrapType8()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(16, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(16, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    private static MethodType bootstrapType8() {
        Class<?>[] clargs = new Class<?>[]{Map.class, Map.class, String.class};
        return MethodType.methodType(Tuple2.class, clargs);
    }

    /**
     * Cell 17, lambda$made$19; cell 21 holds lambda$made$22, and both take one Tuple2 and return a
     * boxed boolean.
     */
    private static MethodHandle bootstrapHandle16() {
        Linkage link = Linkage.cells.get(17);
        if (link == null) {
            try {
                link = Linkage.keep(17, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$19", bootstrapType9()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(17, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(17, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    private static MethodType bootstrapType9() {
        Class<?>[] clargs = new Class<?>[]{Tuple2.class};
        return MethodType.methodType(Object.class, clargs);
    }

    /**
     * Cell 18, lambda$made$7, which maps a pair of Options to a pair of members.
     */
    private static MethodHandle bootstrapHandle17() {
        Linkage link = Linkage.cells.get(18);
        if (link == null) {
            try {
                link = Linkage.keep(18, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$7", bootstrapType10()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(18, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(18, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    private static MethodType bootstrapType10() {
        Class<?>[] clargs = new Class<?>[]{Tuple2.class};
        return MethodType.methodType(Tuple2.class, clargs);
    }

    /**
     * Cell 19 holds lambda$made$20 and cell 20 holds lambda$made$21, each with a captured map
     * followed by a key.
     */
    private static MethodHandle bootstrapHandle18() {
        Linkage link = Linkage.cells.get(19);
        if (link == null) {
            try {
                link = Linkage.keep(19, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$20", bootstrapType11()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(19, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(19, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    private static MethodType bootstrapType11() {
        Class<?>[] clargs = new Class<?>[]{Map.class, String.class};
        return MethodType.methodType(Object.class, clargs);
    }

    private static MethodHandle bootstrapHandle19() {
        Linkage link = Linkage.cells.get(20);
        if (link == null) {
            try {
                link = Linkage.keep(20, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$21", bootstrapType11()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(20, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(20, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    private static MethodHandle bootstrapHandle20() {
        Linkage link = Linkage.cells.get(21);
        if (link == null) {
            try {
                link = Linkage.keep(21, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$22", bootstrapType9()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(21, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(21, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Cell 22 holds lambda$made$8 and cell 23 holds lambda$made$9, both using bootstrapType12 with
     * map, reference and name.
     */
    private static MethodHandle bootstrapHandle21() {
        Linkage link = Linkage.cells.get(22);
        if (link == null) {
            try {
                link = Linkage.keep(22, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$8", bootstrapType12()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(22, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(22, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    private static MethodType bootstrapType12() {
        Class<?>[] clargs = new Class<?>[]{Map.class, UdtReference.class, String.class};
        return MethodType.methodType(UdtEntryModification.class, clargs);
    }

    private static MethodHandle bootstrapHandle22() {
        Linkage link = Linkage.cells.get(23);
        if (link == null) {
            try {
                link = Linkage.keep(23, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$9", bootstrapType12()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(23, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(23, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    /**
     * Cell 24, the last slot, holds lambda$made$10, which takes the reference before the member
     * pair.
     */
    private static MethodHandle bootstrapHandle23() {
        Linkage link = Linkage.cells.get(24);
        if (link == null) {
            try {
                link = Linkage.keep(24, MethodHandles.lookup().findStatic(UdtModificationDiffer.class, "lambda$made$10", bootstrapType13()), null);
            } catch (ReflectiveOperationException rf) {
                link = Linkage.keep(24, null, Linkage.failure(rf));
            } catch (LinkageError err) {
                link = Linkage.keep(24, null, err);
            }
        }

        return (MethodHandle)link.get();
    }

    private static MethodType bootstrapType13() {
        Class<?>[] clargs = new Class<?>[]{UdtReference.class, Tuple2.class};
        return MethodType.methodType(UdtEntryModification.class, clargs);
    }

    // Lazily resolved, cached handles and call sites; a failure is cached and rethrown on every use.
    private static final class Linkage {
        /**
         * Twenty-five slots: 0 for the deserializing call site, 1 for the bootstrap method handle,
         * 2 to 24 for the 23 target handles. A null slot means not yet resolved.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(25);
        /**
         * Either the resolved handle or call site, or null when resolution failed.
         */
        final Object value;
        /**
         * Non-null only for a failed resolution; get checks it first.
         */
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet installs the entry only if the slot is still empty, and the slot's current
         * content is returned, so threads resolving the same index concurrently all end up with
         * the first stored result. Example: thread A stores a handle, thread B's swap fails, and B
         * receives A's entry.
         */
        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, null, new Linkage(value, error));
            return cells.get(index);
        }

        /**
         * A stored error is rethrown on every call, so one failed resolution keeps failing the
         * same way.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        /**
         * Invokes the bootstrap method with the supplied arguments, then requires the result to be
         * a CallSite whose target type equals the third argument. Errors pass through untouched,
         * and any other throwable is wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bsm, Object... info) {
            try {
                Object site = bsm.invokeWithArguments(info);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite)site).getTarget().type().equals(info[2])) {
                    throw new WrongMethodTypeException();
                }
                return site;
            } catch (Error err) {
                throw err;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Rejects a bootstrap method taking fewer than two parameters or lacking a leading Lookup,
         * then passes its result through an identity handle for the class in the third argument,
         * which applies invoke's casting and unboxing conversions.
         */
        static Object constant(MethodHandle bsm, Object... info) {
            try {
                if (bsm.type().parameterCount() < 2 || bsm.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)info[2]).invoke(bsm.invokeWithArguments(info));
            } catch (Error err) {
                throw err;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective exception to the corresponding LinkageError. An underlying
         * LinkageError cause is returned as is; otherwise, for example, NoSuchMethodException
         * becomes NoSuchMethodError with the same message. Any other type falls back to
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError)cause.getCause();
            } else {
                LinkageError err = new IncompatibleClassChangeError(cause.getMessage());
                if (cause instanceof IllegalAccessException) {
                    err = new IllegalAccessError(cause.getMessage());
                }

                if (cause instanceof NoSuchMethodException) {
                    err = new NoSuchMethodError(cause.getMessage());
                }

                if (cause instanceof NoSuchFieldException) {
                    err = new NoSuchFieldError(cause.getMessage());
                }

                // Keeps the underlying cause when there is one, otherwise the reflective exception
                // itself, so the stack trace of the original failure is kept.
                err.initCause(cause.getCause() == null ? cause : cause.getCause());
                return err;
            }
        }

        /**
         * Throws t through an unchecked generic cast, so checked exceptions escape undeclared. The
         * return type lets callers write throw Linkage.pass(t), which marks the path as ending
         * there.
         */
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T)t;
        }
    }
}
