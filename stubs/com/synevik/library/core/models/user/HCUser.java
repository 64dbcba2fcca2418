/*
 * Stand-in for the help-desk chat SDK's user (com.synevik.library.core.models.user), which the registry
 * does not serve. Only the members the app calls: a user made by its Builder from a name, an e-mail, an id
 * and custom data; a later update of the same user keeps what it leaves out.
 */
package com.synevik.library.core.models.user;

import java.util.HashMap;
import java.util.Map;

public final class HCUser
{
    private final String name;
    private final String email;
    private final String userId;
    private final Map<String, Object> customData;

    private HCUser(Builder builder)
    {
        name = builder.name;
        email = builder.email;
        userId = builder.userId;
        customData = builder.customData;
    }

    /** This user as a later update changes it: one for the same id keeps what it leaves out and adds its custom data. */
    public HCUser updatedBy(HCUser update)
    {
        if (userId == null || !userId.equals(update.userId))
        {
            return update;
        }
        Map<String, Object> data = new HashMap<>();
        if (customData != null) data.putAll(customData);
        if (update.customData != null) data.putAll(update.customData);
        return new Builder().withUserId(userId).withCustomData(data)
                .withName(update.name != null ? update.name : name)
                .withEmail(update.email != null ? update.email : email).build();
    }

    @Override
    public String toString()
    {
        return "HCUser{userId=" + userId + ", name=" + name + ", email=" + email + ", customData=" + customData + "}";
    }

    public static final class Builder
    {
        private String name;
        private String email;
        private String userId;
        private Map<String, Object> customData;

        public Builder withName(String name)
        {
            this.name = name;
            return this;
        }

        public Builder withEmail(String email)
        {
            this.email = email;
            return this;
        }

        public Builder withUserId(String userId)
        {
            this.userId = userId;
            return this;
        }

        public Builder withCustomData(Map<String, Object> customData)
        {
            this.customData = customData;
            return this;
        }

        public HCUser build()
        {
            return new HCUser(this);
        }
    }
}
