package net.bratelor.parent;

import com.bluelinelabs.logansquare.LoganSquare;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.parent.utils.cache.UserDataRepository;
import net.bratelor.parent.utils.cache.UserDataStoreFactory;

import org.robolectric.Robolectric;

/** What the child's phone and the dashboard leave behind for the details screens. */
public final class ChildData
{
    private ChildData()
    {
    }

    /** Creates the image loader's provider that the manifest declares, as the system does when the app starts. */
    public static void startPicasso()
    {
        Robolectric.setupContentProvider(PicassoProvider.class, "net.bratelor.lagoon2.com.squareup.picasso");
    }

    /** Now, as the server writes dates. */
    public static String now()
    {
        return minutesAgo(0);
    }

    /** Some minutes ago, as the server writes dates. */
    public static String minutesAgo(int minutes)
    {
        return "\"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(System.currentTimeMillis() - minutes * 60_000L)) + "\"";
    }

    /** The profile as the server holds it, kept in the profile cache as the dashboard keeps the profiles it loads. */
    public static Profile cacheProfile(RegisteredParent parent, long profileId) throws IOException
    {
        Profile profile = LoganSquare.parse(parent.server.get("profile/" + profileId + "/"), Profile.class);
        new UserDataRepository(new UserDataStoreFactory()).saveProfile(profile);
        return profile;
    }
}
