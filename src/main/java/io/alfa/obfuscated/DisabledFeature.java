/*
 * Singleton held in MODULE$ and created by the static initializer; its isEnabled always returns
 * false.
 */
package io.alfa.obfuscated;

public final class DisabledFeature {
    public static DisabledFeature MODULE$;

    public boolean isEnabled() {
        return false;
    }

    private DisabledFeature() {
        super();
        MODULE$ = this;
    }

    static {
        new DisabledFeature();
    }
}
