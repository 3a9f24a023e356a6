/* Stand-in for ironSource (com.ironsource.mediationsdk.model.Placement): the placement an ad was shown in. */
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
