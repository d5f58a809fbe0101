package io.alfa.obfuscated;

import io.alfa.core.Context;

/** What an AssignmentVisitor builds in: the compiler context and the scope. */
public class AssignmentVisitorHost {
    public final Context context;
    public final Scope scope;

    public AssignmentVisitorHost(Context context, Scope scope) {
        this.context = context;
        this.scope = scope;
    }
}
