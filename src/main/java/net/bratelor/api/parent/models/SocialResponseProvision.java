package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Provision part of a {@link SocialResponse}.
 * <p>
 *     An example is:
 *     <br>
 *     <blockquote>
 *     <code>
 *     {<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"account": "string",<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"cookies": "string",<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"profile_id": number,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"social": "string"<br>
 *     }<br>
 *     </code>
 *     </blockquote>
 * </p>
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class SocialResponseProvision implements Serializable
{
	public String account;
	/**
	 * Null when "profile_id" is missing or JSON null.
	 */
	public Long profileId;
	public String social;
	public String cookies;

	/**
	 * Set by updateSocialType after parsing. It is transient and never written back to JSON.
	 */
	public transient Social.SocialType socialType;

	// Called by the JSON mapper once parsing has finished.
	void updateSocialType()
	{
		this.socialType = Social.SocialType.valueOf(social);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append("{");
		sb.append("account: ").append(account).append(", ");
		// Logged under the label "profile".
		sb.append("profile: ").append(profileId).append(", ");
		sb.append("social: ").append(social).append(", ");
		sb.append("cookies: ").append(cookies == null ? null : "***").append(", ");
		sb.append("socialType: ").append(socialType);
		sb.append("}");

		return sb.toString();
	}
}
