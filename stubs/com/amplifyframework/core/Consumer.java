/*
 * Stand-in for AWS Amplify's callback type (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.core;

public interface Consumer<T>
{
    void accept(T value);
}
