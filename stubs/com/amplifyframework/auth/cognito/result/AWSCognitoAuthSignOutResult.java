/*
 * Stand-in for AWS Amplify's Cognito sign-out results (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.auth.cognito.result;

import com.amplifyframework.auth.AuthException;
import com.amplifyframework.auth.result.AuthSignOutResult;

public abstract class AWSCognitoAuthSignOutResult extends AuthSignOutResult
{
    public static final class CompleteSignOut extends AWSCognitoAuthSignOutResult
    {
    }

    public static final class PartialSignOut extends AWSCognitoAuthSignOutResult
    {
        private final GlobalSignOutError globalSignOutError;
        private final RevokeTokenError revokeTokenError;

        public PartialSignOut(GlobalSignOutError globalSignOutError, RevokeTokenError revokeTokenError)
        {
            this.globalSignOutError = globalSignOutError;
            this.revokeTokenError = revokeTokenError;
        }

        public GlobalSignOutError getGlobalSignOutError()
        {
            return globalSignOutError;
        }

        public RevokeTokenError getRevokeTokenError()
        {
            return revokeTokenError;
        }
    }

    public static final class FailedSignOut extends AWSCognitoAuthSignOutResult
    {
        private final AuthException exception;

        public FailedSignOut(AuthException exception)
        {
            this.exception = exception;
        }

        public AuthException getException()
        {
            return exception;
        }
    }
}
