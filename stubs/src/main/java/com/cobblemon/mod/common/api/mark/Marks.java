// Stand-in for Cobblemon's Marks registry, for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.mark;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.class_2960;

/**
 * Knows every mark whose file lies on the classpath at {@code data/<ns>/marks/<path>.json}; its id
 * is {@code <ns>:<path>}. Loaded on first use.
 */
public final class Marks {
    private static Map<class_2960, Mark> marks;

    private Marks() {
    }

    public static List<Mark> all() {
        return new ArrayList<>(loaded().values());
    }

    public static Mark getByIdentifier(class_2960 identifier) {
        return loaded().get(identifier);
    }

    private static synchronized Map<class_2960, Mark> loaded() {
        if (marks == null) {
            Map<class_2960, Mark> found = new LinkedHashMap<>();
            try {
                Enumeration<URL> roots = Marks.class.getClassLoader().getResources("data");
                while (roots.hasMoreElements()) {
                    scan(roots.nextElement(), found);
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Could not list the mark files", e);
            }
            marks = found;
        }
        return marks;
    }

    private static void scan(URL root, Map<class_2960, Mark> found) throws IOException, URISyntaxException {
        if ("file".equals(root.getProtocol())) {
            Path data = Path.of(root.toURI());
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String relative = data.relativize(file).toString().replace('\\', '/');
                    if (Files.isRegularFile(file)) {
                        try (InputStream in = Files.newInputStream(file)) {
                            read(relative, in, found);
                        }
                    }
                }
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator) {
                    if (!entry.isDirectory() && entry.getName().startsWith("data/")) {
                        try (InputStream in = jar.getInputStream(entry)) {
                            read(entry.getName().substring("data/".length()), in, found);
                        }
                    }
                }
            }
        }
    }

    /** Reads {@code <ns>/marks/<path>.json} (relative to data/); other files are skipped. */
    private static void read(String relative, InputStream in, Map<class_2960, Mark> found) {
        int slash = relative.indexOf('/');
        if (slash <= 0 || !relative.startsWith("marks/", slash + 1) || !relative.endsWith(".json")) {
            return;
        }
        String namespace = relative.substring(0, slash);
        String path = relative.substring(slash + 1 + "marks/".length(), relative.length() - ".json".length());
        class_2960 id = class_2960.method_60655(namespace, path);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            List<class_2960> replace = null;
            if (json.has("replace")) {
                replace = new ArrayList<>();
                for (JsonElement element : json.getAsJsonArray("replace")) {
                    replace.add(class_2960.method_60654(element.getAsString()));
                }
            }
            String colour = string(json, "titleColor");
            found.putIfAbsent(id, new Mark(id, string(json, "name"), string(json, "title"),
                    colour != null ? colour : string(json, "titleColour"), replace));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
