/*
 * Single-method callback that hands one result value of type T back to its caller.
 */
package net.bratelor.parent.interfaces;

/**
 * Support callback
 */

public interface SupportCallback<T>
{
    void onResult(T t);
}
