package io.alfa.obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaCollection;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Loads an XML Schema file with the schemas it includes or imports, which XsdUriResolver finds
 * beside it or fetches over http(s) into a cache folder.
 */
public class XsdSchemaLoader {
    public final Path schemaPath;

    public XsdSchemaLoader(Path schemaPath) {
        this.schemaPath = schemaPath.toAbsolutePath().normalize();
    }

    /** A local copy of a remote schema, downloaded once into {@code <java.io.tmpdir>/alfa-xsd-cache}. */
    public Path resolveRemote(URI uri) throws IOException {
        Path cached = Paths.get(System.getProperty("java.io.tmpdir"), "alfa-xsd-cache",
            uri.toString().replaceAll("[^A-Za-z0-9._-]", "_"));
        if (!Files.exists(cached)) {
            Files.createDirectories(cached.getParent());
            try (InputStream in = uri.toURL().openStream()) {
                Files.copy(in, cached, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return cached;
    }

    /** The path of a local schema file, which must exist. */
    public Path resolveLocal(Path path) throws IOException {
        if (!Files.isRegularFile(path)) {
            throw new NoSuchFileException(path.toString(), null, "no such schema file");
        }
        return path;
    }

    /** The schema, its includes and imports resolved; a file that is not well-formed throws, printing nothing. */
    public XmlSchema load() throws IOException, SAXException, ParserConfigurationException {
        XmlSchemaCollection collection = new XmlSchemaCollection();
        collection.setSchemaResolver(new XsdUriResolver(this));
        try (Reader reader = Files.newBufferedReader(resolveLocal(schemaPath))) {
            InputSource source = new InputSource(reader);
            source.setSystemId(schemaPath.toUri().toString());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            return collection.read(builder.parse(source), schemaPath.toUri().toString());
        }
    }
}
