/*
 * Turns an assignment parse node into an Assignment and records it in the owner's symbol table.
 * The declared type, modifiers and name are read first and shared by both paths. A node with a
 * type name becomes an alias: it is registered as an AliasDeclaration, and its value is a
 * reference to the aliased identifier. Any other node gets its value by converting context.value
 * in the owner's context and scope.
 */
package io.alfa.obfuscated;

import io.alfa.obfuscated.GrammarParser.AssignmentContext;
import scala.Option;
import scala.Some;

public class AssignmentVisitor extends BaseVisitor {
    /**
     * Host that supplies the compiler context and scope every conversion here uses.
     */
    public final AssignmentVisitorHost owner;

    public Assignment visitAssignment(AssignmentContext context) {
        ExpressionConverter converter = new ExpressionConverter(owner.context, owner.scope);
        Option declaredType = optionalType(owner.context, context.typeSpec(), owner.scope);
        Modifiers modifiers = modifiersOf(owner.context, owner.scope, context.modifierList(), context.annotationList());

        Identifier name = identifierOf(context.name);

        // A type name marks an alias, and in that branch context.value is never converted.
        if (context.typeName != null) {
            Identifier aliased = referenceOf(context.typeName);

            AliasDeclaration alias = new AliasDeclaration(new Some<>(owner.context), sourceOf(context), modifiers, aliased, name);
            // The alias enters the symbol table before the assignment that refers to it.
            owner.context.symbols().addAlias(alias);

            ReferenceExpression reference = new ReferenceExpression(aliased.location(), ReferenceExpression$.MODULE$.defaultSpan(), aliased, ReferenceExpression$.MODULE$.defaultPrimaryOption(), ReferenceExpression$.MODULE$.defaultSecondaryOption(), true, ReferenceExpression$.MODULE$.defaultTertiaryOption());

            Assignment assignment = new Assignment(modifiers, identifierOf(context.name), declaredType, reference);
            owner.context.symbols().addAssignment(assignment);

            return assignment;
        }

        Assignment assignment = new Assignment(modifiers, name, declaredType, converter.convert(context.value));
        // Both branches add the assignment to the symbol table before returning it.
        owner.context.symbols().addAssignment(assignment);

        return assignment;
    }

    public AssignmentVisitorHost getOwner() {
        return owner;
    }

    @Override
    public Object visitAssignmentContext(AssignmentContext context) {
        return visitAssignment(context);
    }

    public AssignmentVisitor(AssignmentVisitorHost owner) {
        // Reads owner.context, so a null owner fails here with a NullPointerException.
        super(owner.context);

        this.owner = owner;
    }
}
