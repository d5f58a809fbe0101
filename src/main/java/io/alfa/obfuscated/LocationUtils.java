/*
 * Converts compiler SourceLocations into LSP Location, Range and Position values by subtracting
 * one from each line number and passing columns through unchanged.
 */
package io.alfa.obfuscated;

import java.nio.file.Path;

import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.Position;
import org.eclipse.lsp4j.Range;

class LocationUtils {
	public static Location toLocation(SourceLocation source) {
		Location location = new Location();

		// Convert the source location to a zero-based line range
		Range range = new Range();
		range.setStart(new Position(source.startLine() - 1, source.startColumn()));
		range.setEnd(new Position(source.endLine() - 1, source.endColumn()));
		location.setRange(range);

		// Set URI
		if (source.sourcePath().isDefined()) {
			location.setUri(source.sourcePath().get().toUri().toString());
		} else {
			// A location with no source path gets this placeholder text instead of a null URI.
			location.setUri("ERROR: Uri not defined");
		}

		return location;
	}

	public static Range toRange(SourceLocation source) {
		Range range = new Range();
		range.setStart(toPosition(source.startLine(), source.startColumn()));
		range.setEnd(toPosition(source.endLine(), source.endColumn()));
		return range;
	}

	public static Position toPosition(int line, int character) {
		return new Position(line - 1, character);
	}
}
