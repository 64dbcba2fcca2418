/*
 * Stand-in for AWS Amplify for Android (com.amplifyframework, a sign-in and storage client for AWS
 * Cognito and S3). The Cognito plugin drags in the AWS Kotlin SDK and the S3 plugin is not served,
 * so the members the app calls are written here. This is the error every Amplify call can raise.
 */
package com.amplifyframework;

public class AmplifyException extends Exception
{
    private final String recoverySuggestion;

    public AmplifyException(String message, String recoverySuggestion)
    {
        super(message);
        this.recoverySuggestion = recoverySuggestion;
    }

    public String getRecoverySuggestion()
    {
        return recoverySuggestion;
    }
}
