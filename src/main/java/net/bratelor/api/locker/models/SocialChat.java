package net.bratelor.api.locker.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Bound to JSON through LoganSquare. toString keeps message text and partner out of its output.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class SocialChat implements Serializable {

    public Long chatId;

    public Date date;

    public String domain;

    public String direction;

    public String text;

    public String partner;

    public String conversation;

    public SocialChat() {
    }

    /**
     * chatId is left null; it is only set when the object is parsed.
     */
    public SocialChat(Date date, String domain, String direction, String text, String partner, String conversation) {
        this.date = date;
        this.domain = domain;
        this.direction = direction;
        this.text = text;
        this.partner = partner;
        this.conversation = conversation;
    }

    @Override
    public String toString() {
        // text and partner print only as true/false for "non-empty", so their contents never reach
        // the output.
        return new StringBuilder(getClass().getSimpleName()).append("{")
                .append("id: ")
                .append(chatId)
                .append(", ")
                .append("date: ")
                .append(date)
                .append(", ")
                .append("domain: ")
                .append(domain)
                .append(", ")
                .append("direction: ")
                .append(direction)
                .append(", ")
                .append("text: ")
                .append(!TextUtils.isEmpty(text))
                .append(", ")
                .append("partner: ")
                .append(!TextUtils.isEmpty(partner))
                .append(", ")
                .append("conversation: ")
                .append(conversation)
                .append("}")
                .toString();
    }
}
