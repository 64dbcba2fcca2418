/*
 * Declares an empty final class with no fields or methods.
 */
package net.bratelor.library.utils;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class Environment
{

}
