/*
 * Singleton held in MODULE$ and set up by the static initializer; getDocFileName returns the fixed
 * doc file name .xsd-alfa-doc.json.
 */
package io.alfa.obfuscated;

public final class DocFileNames {
    public static DocFileNames MODULE$;
    private final String docFileName;

    public String getDocFileName() {
        return this.docFileName;
    }

    private DocFileNames() {
        super();
        MODULE$ = this;
        this.docFileName = ".xsd-alfa-doc.json";
    }

    static {
        new DocFileNames();
    }
}
