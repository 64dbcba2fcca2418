/*
 * Holds one alert record with its ids, date, screenshot and flagged words, and offers helpers that
 * summarise the word list. The JSON mapper fills the fields, but the two transient flags are not
 * part of that mapping and are kept out of Java serialization.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileLookingGlassAlert implements Serializable, Comparable<ProfileLookingGlassAlert>
{
    public Long id;

    public Date date;

    public Long profile;

    public Long application;

    public String sessionId;

    public String screenshot;

    public Application applicationObject;

    public List<LookingGlassWord> words;


    /**
     * These are local state only: the mapper neither reads nor writes them, and transient keeps
     * them out of Java serialization.
     */
    public transient boolean isAcknowledged;
    public transient boolean isDismissed;

    @Override
    public int compareTo(ProfileLookingGlassAlert alert)
    {
        // Orders by date, earliest first. If either date is null, or the two dates are equal, the
        // result is 0, so an alert with no date compares equal to every other alert.
        if (date != null && alert.date != null)
        {
            if (date.after(alert.date))
            {
                return 1;
            }
            else if (date.before(alert.date))
            {
                return -1;
            }
        }

        return 0;
    }

    /**
     * Returns the union of every word's attributes.categories, with duplicates collapsed. This expects
     * words to be non-null.
     */
    public Set getWordTags()
    {
        Set tagSet = new HashSet<>();

        for (LookingGlassWord word : words)
        {
            tagSet.addAll(word.attributes.categories);
        }

        return tagSet;
    }

    /**
     * Collects each word's term; duplicate terms collapse in the HashSet, and a null term appears
     * at most once. Like getWordTags, it needs words to be non-null.
     */
    public Set getWordValues()
    {
        Set wordSet = new HashSet<>();

        for (LookingGlassWord word : words)
        {
            wordSet.add(word.term);
        }

        return wordSet;
    }

    /**
     * Returns the originalText of the first word, in list order, that has one. An empty list, or a
     * list with no such text, gives an empty string.
     */
    public String getFirstWordText()
    {
        for (LookingGlassWord word : words)
        {
            if (word.originalText != null)
            {
                return word.originalText;
            }
        }

        return "";
    }

    @Override
    public String toString()
    {
        // The nested application object and the word list print through their own toString.
        StringBuilder buffer = new StringBuilder(this.getClass().getSimpleName());

        buffer.append("{");
        buffer.append("id: ");
        buffer.append(id);
        buffer.append(", ");
        buffer.append("date: ");
        buffer.append(date);
        buffer.append(", ");
        buffer.append("profile: ");
        buffer.append(profile);
        buffer.append(", ");
        buffer.append("application: ");
        buffer.append(application);
        buffer.append(", ");
        buffer.append("sessionId: ");
        buffer.append(sessionId);
        buffer.append(", ");
        buffer.append("screenshot: ");
        buffer.append(screenshot);
        buffer.append(", ");
        buffer.append("applicationObject: ");
        buffer.append(applicationObject);
        buffer.append(", ");
        buffer.append("words: ");
        buffer.append(words);
        buffer.append("}");

        return buffer.toString();
    }
}
