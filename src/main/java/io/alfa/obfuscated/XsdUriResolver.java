package io.alfa.obfuscated;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.ws.commons.schema.resolver.URIResolver;
import org.xml.sax.InputSource;

import lombok.Lombok;

public class XsdUriResolver implements URIResolver {

	/**
	 * schemaPath must have a parent directory, or resolving relative locations fails.
	 */
	public XsdUriResolver(XsdSchemaLoader loader) {
		this.schemaLoader = loader;
		this.baseDir = schemaLoader.schemaPath.getParent();
	}

	@Override
	public InputSource resolveEntity(String namespace, String schemaLocation, String baseUri) {

		try {
			Path loc;
			// Any location starting with "http", including https, is fetched remotely. Others
			// resolve against the directory of the including schema (baseUri), or of the root schema.
			if (schemaLocation.startsWith("http")) {

				loc = getSchemaLoader().resolveRemote(URI.create(schemaLocation));
			} else {
				Path dir = baseUri != null && baseUri.startsWith("file:") ? Paths.get(URI.create(baseUri)).getParent() : getBaseDir();
				Path schemaPath = dir.resolve(schemaLocation);
				loc = getSchemaLoader().resolveLocal(schemaPath);
			}
			// The reader decodes as UTF-8 and is not closed here, so the caller owns it. A local
			// schema's own location is the base of the locations it includes.
			InputSource source = new InputSource(Files.newBufferedReader(loc));
			if (!schemaLocation.startsWith("http")) source.setSystemId(loc.toUri().toString());
			return source;
		} catch (Throwable e) {
			// Failures are rethrown unchecked and unwrapped.
			throw Lombok.sneakyThrow(e);
		}
	}

	private final Path baseDir;

	public XsdSchemaLoader getSchemaLoader() {
		return schemaLoader;
	}

	public final XsdSchemaLoader schemaLoader;

	private Path getBaseDir() {
		return baseDir;
	}

}
