/*
 * Holds a username, password and token under matching JSON keys. toString shows the username but
 * only whether the password and token are set.
 */
package net.bratelor.api.parent.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Token implements Serializable
{
	public String username;
	public String password;
	public String token;

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append("{");
		sb.append("username: ").append(username).append(", ");
		sb.append("password: ").append(!TextUtils.isEmpty(password)).append(", ");
		sb.append("token: ").append(!TextUtils.isEmpty(token));
		sb.append("}");

		return sb.toString();
	}
}
