// Stand-in for Places (com.google.android.gms.location.places): a chosen place's address and coordinates.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A Serializable class here; in Places, Place is an interface.
 */
public class Place implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String address;
    private final LatLng latLng;

    public Place(String address, LatLng latLng) {
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
