// Stand-in for Minecraft's ServerAdvancementLoader (intermediary class_2989), for the stand-in host in stubs/.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Resources;

/** The advancements whose files lie on the classpath at data/<namespace>/advancement/<path>.json. */
public class class_2989 {
    private final Map<class_2960, class_8779> advancements = new LinkedHashMap<>();

    public class_2989() {
        // Advancements are read once, from the classpath, when this is built, unlike the game,
        // which loads them from data packs on each reload.
        Resources.forEach("data", this::load);
    }

    /** get */
    public class_8779 method_12896(class_2960 id) {
        return advancements.get(id);
    }

    /** getAdvancements */
    public Collection<class_8779> method_12893() {
        return advancements.values();
    }

    /** Reads "<namespace>/advancement/<path>.json"; other files are skipped. */
    private void load(String relative, InputStream in) {
        String[] parts = relative.split("/", 3);
        if (parts.length < 3 || !parts[1].equals("advancement") || !parts[2].endsWith(".json")) {
            return;
        }
        class_2960 id = class_2960.method_60655(parts[0], parts[2].substring(0, parts[2].length() - ".json".length()));
        // Only the criterion names and requirement groups are kept; the game also reads each
        // criterion's trigger, the parent, display and rewards.
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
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
