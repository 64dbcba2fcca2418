/*
 * Declares an empty, final holder type that exists only to implement Constants.
 */
package net.bratelor.api.parent;

import net.bratelor.api.Constants;

/**
 * Declares no members, so any members come from Constants.
 */
public final class ApiConstants implements Constants
{
}
