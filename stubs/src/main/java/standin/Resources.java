// Stand-in host helper (not part of any library): reads the files under one folder of every classpath root.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** How the stand-ins find lang, advancement and mark files, in folders and jars alike, as the game's resource loading would. */
public final class Resources {
    private Resources() {}

    @FunctionalInterface
    public interface FileReader {
        void read(String relativePath, InputStream content) throws IOException;
    }

    /** Hands every file under {@code folder} (e.g. "data") to the reader, with its path below that folder. */
    public static void forEach(String folder, FileReader reader) {
        try {
            Enumeration<URL> roots = Resources.class.getClassLoader().getResources(folder);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    Path base = Path.of(root.toURI());
                    List<Path> files;
                    try (Stream<Path> walk = Files.walk(base)) {
                        files = walk.filter(Files::isRegularFile).sorted().toList();
                    }
                    for (Path file : files) {
                        try (InputStream in = Files.newInputStream(file)) {
                            reader.read(base.relativize(file).toString().replace('\\', '/'), in);
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator) {
                            if (entry.isDirectory() || !entry.getName().startsWith(folder + "/")) continue;
                            try (InputStream in = jar.getInputStream(entry)) {
                                reader.read(entry.getName().substring(folder.length() + 1), in);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
