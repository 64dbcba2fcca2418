package net.bratelor.lagoon2.scenes.register;

import android.os.Bundle;

/**
 * Add profile scene: starts a child profile with its name; the age, avatar and summary steps
 * follow in the register activity. Its extras are the register activity's (generic ID, auth
 * token, profile data, is parent).
 */
public class ProfileActivity extends RegisterActivity {

    @Override
    protected void showScreen(RegisterType registerType, Bundle bundle) {
        router.showProfile(bundle);
    }
}
