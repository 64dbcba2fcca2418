package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * A tariff plan.
 * <p>
 *     An example is:
 *     <br>
 *     <blockquote>
 *     <code>
 *     {<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"communication": boolean,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"aishield": boolean,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"application": boolean,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"screencap": boolean,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"gallery": boolean,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"geo": boolean,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"geotrack": boolean,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"id": number,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"internet": boolean,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"social": boolean,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"name": "string",<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"code": "string",<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"price": "string",<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"description": "string",<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"currency": "string",<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"type": number,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"profileCount": number,<br>
 *     &nbsp;&nbsp;&nbsp;&nbsp;"price_val": double<br>
 *     }<br>
 *     </code>
 *     </blockquote>
 * </p>
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Tariff implements Serializable {

	public Long id;

	/**
	 * Type of the tariff.
	 */
	public byte type;

	public String name;

	public String code;

	public String price;

	public String description;

	public String currency;

	public boolean geo;

	public boolean social;

	/**
	 * Logged by toString as "isCapture".
	 */
	public boolean screencap;

	/**
	 * The JSON key is "aishield", all lower case.
	 */
	public boolean aiShield;

	public boolean communication;

	public boolean application;

	public boolean gallery;

	public boolean internet;

	/**
	 * Number of profiles allowed for this tariff.
	 */
	public int profileCount;

	/**
	 * Numeric price of the tariff.
	 */
	public double priceValue;

	/**
	 * Logged by toString as "isTimeline".
	 */
	public boolean geotrack;

	/**
	 * @return {@code true} if the tariff type is 1 or 2, {@code false} otherwise
	 */
	public boolean isStandardType() {

		// Type 1 is both standard and basic. Type 2 is standard only.
		return type == 1 || type == 2;
	}

    /**
     * @return {@code true} if the tariff type is 7, {@code false} otherwise
     */
    public boolean isSpecialType() {

        // Type 7 is neither standard nor basic.
        return type == 7;
    }

	/**
	 * @return {@code true} if the tariff type is 1, {@code false} otherwise
	 */
	public boolean isBasicType() {

		return type == 1;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append("{");
		sb.append("id: ").append(id).append(", ");
		sb.append("code: ").append(code).append(", ");
		sb.append("name: ").append(name).append(", ");
		sb.append("description: ").append(description).append(", ");
		sb.append("type: ").append(type).append(", ");
		sb.append("profileCount: ").append(profileCount).append(", ");
		sb.append("isInternet: ").append(internet).append(", ");
		sb.append("isGeo: ").append(geo).append(", ");
		sb.append("isCommunication: ").append(communication).append(", ");
		sb.append("isApplication: ").append(application).append(", ");
		sb.append("isSocial: ").append(social).append(", ");
		sb.append("isGallery: ").append(gallery).append(", ");
		sb.append("isCapture: ").append(screencap).append(", ");
		sb.append("isAiShield: ").append(aiShield).append(", ");
		sb.append("isTimeline: ").append(geotrack).append(", ");
		sb.append("price: ").append(price).append(", ");
		sb.append("priceValue: ").append(priceValue).append(", ");
		sb.append("currency: ").append(currency);
		sb.append("}");

		return sb.toString();
	}
}
