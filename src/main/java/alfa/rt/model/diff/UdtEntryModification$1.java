/*
 * Declares an empty package-private class with no fields or methods.
 */
package alfa.rt.model.diff;

class UdtEntryModification$1 {}
