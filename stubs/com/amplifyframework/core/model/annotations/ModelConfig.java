/*
 * Stand-in for AWS Amplify's model annotation (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.core.model.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModelConfig
{
    String pluralName() default "";
}
