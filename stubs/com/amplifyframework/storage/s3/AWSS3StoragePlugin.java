/*
 * Stand-in for AWS Amplify's S3 storage plugin (see com.amplifyframework.AmplifyException); the
 * registry does not serve it.
 */
package com.amplifyframework.storage.s3;

import com.amplifyframework.core.plugin.Plugin;

public final class AWSS3StoragePlugin implements Plugin
{
    @Override
    public String getPluginKey()
    {
        return "awsS3StoragePlugin";
    }
}
