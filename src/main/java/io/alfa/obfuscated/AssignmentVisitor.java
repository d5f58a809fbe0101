package io.alfa.obfuscated;

import io.alfa.obfuscated.GrammarParser.AssignmentContext;
import scala.Option;
import scala.Some;

public class AssignmentVisitor extends BaseVisitor {
    public final AssignmentVisitorHost owner;

    public Assignment visitAssignment(AssignmentContext context) {
        // The converter is used only on the path without a type name.
        ExpressionConverter extr = new ExpressionConverter(owner.context, owner.scope);
        Option label = optionalType(owner.context, context.typeSpec(), owner.scope);
        Modifiers type      = modifiersOf(owner.context, owner.scope, context.modifierList(), context.annotationList());

        Identifier ref1 = identifierOf(context.name);

        // With a type name the assignment is an alias. The alias is registered, and the assigned
        // value is a reference to the aliased name instead of a converted context.value.
        if (context.typeName != null) {
            Identifier ref2 = referenceOf(context.typeName);

            AliasDeclaration ta = new AliasDeclaration(new Some<>(owner.context), sourceOf(context), type, ref2, ref1);
            owner.context.symbols().addAlias(ta);

            ReferenceExpression e1 = new ReferenceExpression(ref2.location(), ReferenceExpression$.MODULE$.defaultSpan(), ref2, ReferenceExpression$.MODULE$.defaultPrimaryOption(), ReferenceExpression$.MODULE$.defaultSecondaryOption(), true, ReferenceExpression$.MODULE$.defaultTertiaryOption());

            Assignment result1 = new Assignment(type, identifierOf(context.name), label, e1);
            owner.context.symbols().addAssignment(result1);

            return result1;
        }

        // Without a type name, context.value is converted in the owner's scope, and the result is
        // registered.
        Assignment result1 = new Assignment(type, ref1, label, extr.convert(context.value));
        owner.context.symbols().addAssignment(result1);

        return result1;
    }

    public AssignmentVisitorHost getOwner() {
        return owner;
    }

    @Override
    public Object visitAssignmentContext(AssignmentContext context) {
        return visitAssignment(context);
    }

    public AssignmentVisitor(AssignmentVisitorHost owner) {
        super(owner.context);

        this.owner = owner;
    }
}
