package com.example.companionbonds.contest;

/**
 * Why a contest stat grew.
 */
public enum ContestGainReason {
    HEADPAT,
    WALKING,
    MINIGAME
}
