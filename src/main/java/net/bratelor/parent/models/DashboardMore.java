/*
 * Serializable value object for one dashboard detail row: a name, either a duration and color or a
 * description and action string, plus count, blocked flag, date and item type. The shorter
 * constructors all lead into the seven-argument one and fill unused fields with zero or null.
 * Blocked and date are left to the setters, and instances sort by date.
 */
package net.bratelor.parent.models;

import java.io.Serializable;
import java.util.Date;

/**
 * Simple internet/application item
 */

@SuppressWarnings("unused")
public class DashboardMore implements Serializable, Comparable<DashboardMore>
{
    // item type
    public enum MoreItemType
    {
        MoreItemCaution, MoreItemInternet, MoreItemGeo, MoreItemApps, MoreItemSocial, MoreItemSocialGroup, MoreItemSocialMedia, MoreItemSocialPost
        , MoreItemChat, MoreItemCalls, MoreItemCallsCall, MoreItemCallsSms
    }

    // private variables
    private String name;

    private float duration;

    private int color;

    private CharSequence description;

    private int count;

    private String action;

    /**
     * Not set by any constructor, so it stays false until setBlocked.
     */
    private boolean blocked;

    /**
     * Stays null until setDate is called, and compareTo relies on it being set.
     */
    private Date date;

    private MoreItemType type;

    // constructor
    public DashboardMore(String name, float duration, int color)
    {
        // Duration-style items default to MoreItemInternet; e.g. ("site", 12.5f, color) gets a
        // null description and action and a count of 0.
        this(name, duration, color, MoreItemType.MoreItemInternet);
    }

    public DashboardMore(String name, CharSequence description, String action)
    {
        // Description-style items default to MoreItemGeo, with duration, color and count all 0.
        this(name, description, action, MoreItemType.MoreItemGeo);
    }

    public DashboardMore(String name, float duration, int color, MoreItemType type)
    {
        this(name, duration, color, null, 0, null, type);
    }

    public DashboardMore(String name, CharSequence description, String action, MoreItemType type)
    {
        this(name, 0, 0, description, 0, action, type);
    }

    public DashboardMore(String name, float duration, int color, CharSequence description, int count, String action, MoreItemType type)
    {
        // save the values
        this.name = name;
        this.duration = duration;
        this.color = color;
        this.description = description;
        this.count = count;
        this.action = action;
        this.type = type;
    }

    public void setDate(Date date)
    {
        this.date = date;
    }

    public Date getDate()
    {
        return date;
    }

    public boolean isBlocked()
    {
        return blocked;
    }

    public void setBlocked(boolean blocked)
    {
        this.blocked = blocked;
    }

    public MoreItemType getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public CharSequence getDescription()
    {
        return description;
    }

    public int getCount()
    {
        return count;
    }

    public float getDuration()
    {
        return duration;
    }

    public int getColor()
    {
        return color;
    }

    public String getAction()
    {
        return action;
    }

    @Override
    public int compareTo(DashboardMore arg0)
    {
        // Sorts ascending by date: an earlier item returns -1 against a later one, and equal dates
        // return 0. Both items need a date from setDate, since the dates are dereferenced
        // directly.
        Date date1 = getDate();
        Date date2 = arg0.getDate();

        if(date1.after(date2)) return 1;

        if(date1.before(date2)) return -1;

        return 0;
    }

    @Override
    public String toString()
    {
        return new StringBuilder(getClass().getSimpleName()).append("{")
        .append("name: ").append(name).append(", ")
        .append("duration: ").append(duration).append(", ")
        .append("color: ").append(color).append(", ")
        .append("description: ").append(description).append(", ")
        .append("count: ").append(count).append(", ")
        .append("action: ").append(action).append(", ")
        .append("isBlocked: ").append(blocked).append(", ")
        .append("date: ").append(date).append(", ")
        .append("type: ").append(type)
        .append("}").toString();
    }
}
