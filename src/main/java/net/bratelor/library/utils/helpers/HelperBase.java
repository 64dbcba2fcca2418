/*
 * Empty abstract base type with no members or behavior of its own.
 */
package net.bratelor.library.utils.helpers;

public abstract class HelperBase {}
