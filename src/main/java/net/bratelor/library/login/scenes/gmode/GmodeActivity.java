package net.bratelor.library.login.scenes.gmode;

import android.content.Intent;
import android.os.Bundle;

import net.bratelor.library.R;
import net.bratelor.library.interfaces.ScreenType;
import net.bratelor.library.scenes.BaseActivity;

/**
 * Hosts the Google linking (gmode) sections. The section comes from the intent's
 * arg_section_number and defaults to the selection; the router made by {@link #createRouter()}
 * shows it.
 */
public class GmodeActivity extends BaseActivity
{
    /**
     * The gmode sections
     */
    public enum GmodeType implements ScreenType
    {
        GmodeSelection,
        GmodeCookies
    }

    protected GmodeRouter router;

    protected GmodeType gmodeType;

    private static GmodeType resolveType(Intent intent)
    {
        Object type = intent != null ? intent.getSerializableExtra("arg_section_number") : null;
        return type instanceof GmodeType ? (GmodeType) type : GmodeType.GmodeSelection;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_base;
    }

    protected GmodeRouter createRouter()
    {
        return new GmodeRouter(this);
    }

    /**
     * Creates the router and, unless the activity is restored, shows the section with the
     * intent's extras.
     */
    protected void initRouter(Intent intent, GmodeType type)
    {
        router = createRouter();

        if (!wasRestored)
        {
            Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
            router.showSection(type, extras);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        gmodeType = resolveType(getIntent());

        super.onCreate(savedInstanceState);

        initRouter(getIntent(), gmodeType);
    }
}
