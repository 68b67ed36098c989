// Stand-in for Cobblemon's InteractWheelOption, for the stand-in host in stubs/.
package com.cobblemon.mod.common.client.gui.interact.wheel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minecraft.class_2960;

import org.joml.Vector3f;

/** One wheel button. The stand-in draws no wheel, so the secondary icon and colour are not kept. */
public final class InteractWheelOption {
    private final class_2960 iconResource;
    private final boolean enabled;
    private final String tooltipText;
    private final Function0<Unit> onPress;

    public InteractWheelOption(class_2960 iconResource, class_2960 secondaryIconResource, boolean enabled, String tooltipText,
                               Function0<Vector3f> colour, Function0<Unit> onPress) {
        this.iconResource = iconResource;
        this.enabled = enabled;
        this.tooltipText = tooltipText;
        this.onPress = onPress;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public Function0<Unit> getOnPress() {
        return onPress;
    }
}
