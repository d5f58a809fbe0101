/*
 * Declares an empty package-private class that has no fields, constructors or methods.
 */
package alfa.rt.model.diff;

class NamespaceModifications$1 {
}
