package net.bratelor.library.interfaces;

/**
 * Marker for keystore-backed signing providers.
 */
public interface Signable
{
}
