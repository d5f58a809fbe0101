/*
 * Pairs a document URI with an LSP position; both are set once in the constructor and read through
 * getters, and toString prints both.
 */
package io.alfa.obfuscated;

import org.eclipse.lsp4j.Position;

public class HoverPositionInfo {

    private String uri;
    private Position position;

    public HoverPositionInfo(String uri, Position position) {
        this.uri = uri;
        this.position = position;
    }

    public String getUri() {
        return uri;
    }

    public Position getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "HoverPositionInfo {" +
                "uri='" + uri + '\'' +
                ", pos=" + position +
                '}';
    }
}
