package com.example.companionbonds.contest;

import java.util.UUID;

// Filled by a later issue (GAPS 6.5).
public final class ContestSong {
    public String name;
    public String creatorUuid;
    public String creatorName;

    public ContestSong(String name, int beatMs, boolean soundEnabled, String instrument, String notes) {
        this.name = name;
    }

    public void setCreator(String creatorUuid, String creatorName) {
        this.creatorUuid = creatorUuid;
        this.creatorName = creatorName;
    }

    public boolean isCreatedBy(UUID uuid) {
        return false;
    }

    public String creatorLabel() {
        return "";
    }
}
