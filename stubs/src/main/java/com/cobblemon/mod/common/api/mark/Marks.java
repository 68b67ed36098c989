// Stand-in for Cobblemon's Marks registry, for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.mark;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

import standin.Resources;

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
        // The map is filled once, on the first call, and never rebuilt, unlike Cobblemon's
        // registry, which reloads marks from data packs.
        if (marks == null) {
            Map<class_2960, Mark> found = new LinkedHashMap<>();
            Resources.forEach("data", (relative, in) -> read(relative, in, found));
            marks = found;
        }
        return marks;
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
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        List<class_2960> replace = null;
        if (json.has("replace")) {
            replace = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray("replace")) {
                replace.add(class_2960.method_60654(element.getAsString()));
            }
        }
        String colour = string(json, "titleColor");
        // When two files give the same id, the first one read is kept; data packs instead let the
        // later pack override.
        found.putIfAbsent(id, new Mark(id, string(json, "name"), string(json, "title"),
                colour != null ? colour : string(json, "titleColour"), replace));
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
