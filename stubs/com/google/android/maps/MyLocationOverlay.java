/*
 * Stand-in for the Google Maps add-on's MyLocationOverlay, which no registry serves. The app only
 * declares a field of this type, so the stand-in adds nothing to Overlay.
 */
package com.google.android.maps;

public class MyLocationOverlay extends Overlay {
}
