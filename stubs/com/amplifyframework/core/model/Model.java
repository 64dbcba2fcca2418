/*
 * Stand-in for AWS Amplify's data model type (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.core.model;

public interface Model
{
}
