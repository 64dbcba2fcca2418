/*
 * Declares an empty interface in the API package; it has no members.
 */
package net.bratelor.api;

public interface Constants {
}
