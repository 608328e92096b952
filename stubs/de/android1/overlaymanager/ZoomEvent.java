/*
 * Stand-in for the OverlayManager library's ZoomEvent, which no registry serves. The app only
 * names the type in a listener callback that this stand-in never calls.
 */
package de.android1.overlaymanager;

public class ZoomEvent {
}
