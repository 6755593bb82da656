package com.anti.security.entity;

import com.anti.security.view.widget.CleanHeaderCard;

/**
 * One home card's figures: how much of a resource is used out of its total.
 */
public class CleanCardEntity {

    private final long usedVol;
    private final long totalVol;

    public CleanCardEntity(CleanHeaderCard.KeepCardType type, long usedVol, long totalVol, int colorRes) {
        this.usedVol = usedVol;
        this.totalVol = totalVol;
    }

    public long getUsedVol() {
        return usedVol;
    }

    public long getTotalVol() {
        return totalVol;
    }
}
