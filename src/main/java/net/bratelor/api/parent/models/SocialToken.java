/*
 * Holds login credentials and recovery contacts for a social account. toJson builds an org.json
 * object with the mapper's keys, and toString shows the login but only whether the other fields
 * are set.
 */
package net.bratelor.api.parent.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a social token.
 *
 * <p>
 * An example is:
 * <br>
 * <blockquote>
 *  <code>
 *  {<br>
 *  &nbsp;&nbsp;&nbsp;&nbsp;"login": "string",<br>
 *  &nbsp;&nbsp;&nbsp;&nbsp;"password": "string",<br>
 *  &nbsp;&nbsp;&nbsp;&nbsp;"recover_sms": "string",<br>
 *  &nbsp;&nbsp;&nbsp;&nbsp;"recover_email": "string"<br>
 *  }
 *  </code>
 * </blockquote>
 * @see SocialResponse
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class SocialToken implements Serializable
{
	public String login;
	public String password;
	public String recoverSms;
	public String recoverEmail;

	public JSONObject toJson() throws JSONException
	{
		// JSONObject.put with a null value removes the key, so null fields are left out, just as
		// the mapper's serialize leaves them out.
		return new JSONObject()
				.put("login", this.login)
				.put("password", this.password)
				.put("recover_sms", this.recoverSms)
				.put("recover_email", this.recoverEmail);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append("{");
		sb.append("login: ").append(login).append(", ");
		// Prints true or false instead of the password. TextUtils.isEmpty treats both null and ""
		// as empty, so both print false.
		sb.append("password: ").append(!TextUtils.isEmpty(password)).append(", ");
		sb.append("recoverSms: ").append(!TextUtils.isEmpty(recoverSms)).append(", ");
		sb.append("recoverEmail: ").append(!TextUtils.isEmpty(recoverEmail));
		sb.append("}");

		return sb.toString();
	}
}
