// Stand-in for Minecraft's MutableText (intermediary class_5250), for the stand-in host in stubs/.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Resources;

/** A literal or translatable content, its style and appended siblings. */
public class class_5250 implements class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String literal;       // null for a translatable text
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = class_2583.field_24360;

    private class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static class_5250 standinLiteral(String string) {
        return new class_5250(string, null, null);
    }

    static class_5250 standinTranslatable(String key, Object[] args) {
        return new class_5250(null, key, args == null ? new Object[0] : args.clone());
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        style = style.method_27706(formatting);
        return this;
    }

    /** formatted, several at once */
    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) style = style.method_27706(formatting);
        return this;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** styled */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(literal != null ? literal : translate());
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    private String translate() {
        String template = Lang.ENTRIES.getOrDefault(key, key);
        try {
            return format(template);
        } catch (IllegalArgumentException e) {
            return template;    // like the real one, a malformed template shows as it stands
        }
    }

    private String format(String template) {
        StringBuilder out = new StringBuilder();
        Matcher matcher = ARG.matcher(template);
        int next = 0;
        int pos = 0;
        while (matcher.find(pos)) {
            String before = template.substring(pos, matcher.start());
            if (before.indexOf('%') >= 0) throw new IllegalArgumentException();
            out.append(before);
            String type = matcher.group(2);
            if ("%".equals(type) && "%%".equals(matcher.group())) {
                out.append('%');
            } else if ("s".equals(type)) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) throw new IllegalArgumentException();
                Object arg = args[index];
                out.append(arg instanceof class_2561 text ? text.getString() : String.valueOf(arg));
            } else {
                throw new IllegalArgumentException();
            }
            pos = matcher.end();
        }
        String rest = template.substring(pos);
        if (rest.indexOf('%') >= 0) throw new IllegalArgumentException();
        return out.append(rest).toString();
    }

    /** Every assets/<namespace>/lang/en_us.json on the classpath, loaded once on first use. */
    private static final class Lang {
        /**
         * Only the en_us.json files are read, so every translatable text comes out in English,
         * while the game translates into its selected language and falls back to en_us only for
         * keys that language lacks.
         */
        static final Map<String, String> ENTRIES = load();

        private static Map<String, String> load() {
            Map<String, String> entries = new HashMap<>();
            Resources.forEach("assets", (relative, in) -> {
                if (relative.matches("[^/]+/lang/en_us\\.json")) read(in, entries);
            });
            return entries;
        }

        private static void read(InputStream in, Map<String, String> entries) throws IOException {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    if (entry.getValue().isJsonPrimitive()) entries.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
    }
}
