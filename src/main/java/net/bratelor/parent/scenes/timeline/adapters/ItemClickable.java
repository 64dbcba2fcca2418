/*
 * Marker interface with a type parameter and no methods.
 */
package net.bratelor.parent.scenes.timeline.adapters;

public interface ItemClickable<T>
{
}
