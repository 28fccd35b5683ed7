package com.vivo.mobilead.model;

/** Stand-in for the ad SDK's location: longitude and latitude (the time it was taken is not kept). */
public class VLocation {
    private final double lng;
    private final double lat;

    public VLocation(double lng, double lat, long time) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    /** The location as text: longitude and latitude. */
    public String getLocationInfo() {
        return lng + "," + lat;
    }
}
