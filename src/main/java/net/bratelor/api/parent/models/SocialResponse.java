package net.bratelor.api.parent.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Response to a social network token request.
 * <p>
 *     An example is:
 *     <br>
 *     <blockquote>
 *     <code>
 *     {<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"id": number,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"provision": object,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"recover_sms": "string",<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"recover_email": "string",<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"state": number<br>
 *     }<br>
 *     </code>
 *     </blockquote>
 * </p>
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class SocialResponse implements Serializable
{
	/**
	 * Null when the response has no "id" or the id is JSON null.
	 */
	public Long id;
	/**
	 * Stays 0 when "state" is missing or null, and 0 maps to AUTH_AUTHENTICATED.
	 */
	public int state;
	public String recoverSms;
	public String recoverEmail;

	public SocialResponseProvision provision;

	/**
	 * Derived from state after parsing. It is transient and the JSON mapper never writes it.
	 */
	public transient SocialState socialState;

	/**
	 * Authentication states reported by the response.
	 */
	public enum SocialState
	{
		AUTH_AUTHENTICATED(0),
		AUTH_SECOND_REQUIRED(1),
		AUTH_FAILED(2);

		private final int value;

		SocialState(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}

		/**
		 * Returns null for a code with no matching constant, e.g. 3.
		 */
		public static SocialState valueOf(int type)
		{
			for (SocialState t : values())
			{
				if (t.getValue() == type)
				{
					return t;
				}
			}
			return null;
		}
	}

	// Called by the JSON mapper once parsing has finished.
	void updateSocialState()
	{
		this.socialState = SocialState.valueOf(state);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append("{");
		sb.append("id: ").append(id).append(", ");
		sb.append("provision: ").append(provision).append(", ");
		sb.append("state: ").append(state).append(", ");
		// Logs only whether a recovery contact is set, not its value.
		sb.append("recoverSms: ").append(!TextUtils.isEmpty(recoverSms)).append(", ");
		sb.append("recoverEmail: ").append(!TextUtils.isEmpty(recoverEmail)).append(", ");
		sb.append("socialState: ").append(socialState);
		sb.append("}");

		return sb.toString();
	}
}
