package net.bratelor.library.interfaces;

/**
 * Marker for the enums that name the sections a screen can show.
 */
public interface ScreenType
{
}
