/*
 * Stand-in for the help-desk chat SDK's Callback (com.synevik.library.core), which the registry does not
 * serve. Only the member the app overrides: the SDK hands a call's result to onSuccess.
 */
package com.synevik.library.core;

public abstract class Callback<T>
{
    public void onSuccess(T result) {}
}
