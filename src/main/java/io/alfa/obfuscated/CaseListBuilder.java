/*
 * Builds one field descriptor per type, in the same order, and names each by its one-based
 * position. Only the name and the type vary, and every other descriptor part takes its default.
 * The class is a singleton reached through MODULE$.
 */
package io.alfa.obfuscated;

import java.io.Serializable;

import scala.Function1;
import scala.Tuple2;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;

public final class CaseListBuilder {
    public static CaseListBuilder MODULE$;

    static {
        new CaseListBuilder();
    }

    // Builds one field per type, named Case1, Case2, ...
    public Seq<FieldDefinition> buildCases(final Seq<TypeReference> types) {
        // zipWithIndex pairs each type with its zero-based index, so types A and B yield Case1 of
        // type A and Case2 of type B. An empty input yields an empty sequence.
        return (Seq<FieldDefinition>) ((TraversableLike) ((Seq) types)
                .zipWithIndex(Seq$.MODULE$.canBuildFrom()))
                .map((Function1<Tuple2<TypeReference, Object>, FieldDefinition> & Serializable) (typeAndIndex) -> {
            Identifier caseName = Identifier$.MODULE$
                    .fromName((new StringBuilder(4)).append("Case").append(typeAndIndex._2$mcI$sp() + 1).toString());

            return new FieldDescriptor(
                    FieldDescriptor$.MODULE$.defaultLocation(),
                    FieldDescriptor$.MODULE$.defaultModifiers(),
                    FieldDescriptor$.MODULE$.defaultLeadingFlag(),
                    caseName,
                    typeAndIndex._1(),
                    FieldDescriptor$.MODULE$.defaultPrimaryOption(),
                    FieldDescriptor$.MODULE$.defaultSecondaryOption(),
                    FieldDescriptor$.MODULE$.defaultTrailingFlag());
        }, Seq$.MODULE$.canBuildFrom());
    }

    private CaseListBuilder() {
        MODULE$ = this;
    }
}
