package net.bratelor.lagoon2.models;

import java.util.Date;

/**
 * One message of the status chat: when it was written, its direction ("I" incoming from the
 * partner, "O" outgoing), the partner's name and the text.
 */
public class StatusChatMessage
{
    public Date date;

    public String direction;

    public String partner;

    public String text;
}
