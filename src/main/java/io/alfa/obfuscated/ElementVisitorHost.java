package io.alfa.obfuscated;

import io.alfa.core.Context;

/** What an ElementVisitor builds in: the compiler context and the scope. */
public class ElementVisitorHost {
    public final Context context;
    public final Scope scope;

    public ElementVisitorHost(Context context, Scope scope) {
        this.context = context;
        this.scope = scope;
    }
}
