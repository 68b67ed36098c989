// Stand-in for Minecraft's ServerAdvancementLoader (intermediary class_2989), for the stand-in host in stubs/.
package net.minecraft;

import com.google.gson.JsonArray;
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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/** The advancements whose files lie on the classpath at data/<namespace>/advancement/<path>.json. */
public class class_2989 {
    private final Map<class_2960, class_8779> advancements = new LinkedHashMap<>();

    public class_2989() {
        try {
            Enumeration<URL> roots = class_2989.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    loadDirectory(Paths.get(root.toURI()));
                } else if ("jar".equals(root.getProtocol())) {
                    loadJar(((JarURLConnection) root.openConnection()).getJarFile());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** get */
    public class_8779 method_12896(class_2960 id) {
        return advancements.get(id);
    }

    /** getAdvancements */
    public Collection<class_8779> method_12893() {
        return advancements.values();
    }

    private void loadDirectory(Path data) throws IOException {
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String relative = data.relativize(file).toString().replace('\\', '/');
                try (InputStream in = Files.newInputStream(file)) {
                    load(relative, in);
                }
            }
        }
    }

    private void loadJar(JarFile jar) throws IOException {
        for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
            JarEntry entry = entries.nextElement();
            if (!entry.isDirectory() && entry.getName().startsWith("data/")) {
                try (InputStream in = jar.getInputStream(entry)) {
                    load(entry.getName().substring("data/".length()), in);
                }
            }
        }
    }

    /** Reads "<namespace>/advancement/<path>.json"; other files are skipped. */
    private void load(String relative, InputStream in) {
        String[] parts = relative.split("/", 3);
        if (parts.length < 3 || !parts[1].equals("advancement") || !parts[2].endsWith(".json")) {
            return;
        }
        class_2960 id = class_2960.method_60655(parts[0], parts[2].substring(0, parts[2].length() - ".json".length()));
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
        List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
        List<List<String>> requirements = new ArrayList<>();
        if (json.has("requirements")) {
            for (JsonElement group : json.getAsJsonArray("requirements")) {
                List<String> names = new ArrayList<>();
                for (JsonElement name : (JsonArray) group) {
                    names.add(name.getAsString());
                }
                requirements.add(names);
            }
        } else {
            for (String criterion : criteria) {
                requirements.add(List.of(criterion));
            }
        }
        advancements.put(id, new class_8779(id, criteria, requirements));
    }
}
