// Stand-in for Cobblemon's Mark, for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.mark;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/** A mark read from a {@code data/<ns>/marks/<path>.json} file (see Marks); the fields the code reads. */
public final class Mark {
    private final class_2960 identifier;
    private final String name;
    private final String title;
    private final String titleColour;
    private final List<class_2960> replace;

    Mark(class_2960 identifier, String name, String title, String titleColour, List<class_2960> replace) {
        this.identifier = identifier;
        this.name = name;
        this.title = title;
        this.titleColour = titleColour;
        this.replace = replace;
    }

    public class_2960 getIdentifier() {
        return identifier;
    }

    /** The translated name (the file's "name" is a translation key). */
    public class_5250 getName() {
        return class_2561.method_43471(name);
    }

    /** The Pokémon's name inside the mark's title (a translation key with one argument), tinted by titleColour. */
    public class_5250 getTitle(class_5250 pokemonName) {
        if (title == null) {
            return pokemonName;
        }
        class_5250 line = class_2561.method_43469(title, pokemonName);
        if (titleColour != null) {
            try {
                int rgb = Integer.parseInt(titleColour, 16);
                line.method_27694(style -> style.method_27703(class_5251.method_27717(rgb)));
            } catch (NumberFormatException ignored) {
                // An unreadable colour leaves the title untinted.
            }
        }
        return line;
    }

    /** Marks this one replaces when given (may be null). */
    public List<class_2960> getReplace() {
        return replace;
    }

    @Override
    public String toString() {
        return identifier.toString();
    }
}
