package com.example.companionbonds.data;

/**
 * Per-player data: the petting opt-out, the last sampled position for walking, and firsts.
 */
public final class PlayerBondState {
    public boolean pettingDisabled;
    public double lastX;
    public double lastY;
    public double lastZ;
    public boolean hasLastPos;
    public String firstPartner = "";
    public String firstCrown = "";
}
