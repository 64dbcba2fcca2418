/*
 * An empty abstract class with no members or behaviour of its own.
 */
package net.bratelor.parent.fragments.details;

public abstract class DetailsFragmentBase {
}
