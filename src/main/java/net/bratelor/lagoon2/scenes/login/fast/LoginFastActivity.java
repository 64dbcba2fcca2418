package net.bratelor.lagoon2.scenes.login.fast;

import android.content.Intent;
import android.os.Bundle;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.models.ProfileData;
import net.bratelor.lagoon2.scenes.register.RegisterActivity;
import net.bratelor.library.scenes.login.LoginActivity;
import net.bratelor.parent.ParentData;

/**
 * The locker's way in, and the app's launcher. Started by the launcher, it sends a registered
 * child to its status and anyone else to the login. Started by the login's module selection with
 * the account (generic ID, auth token, e-mail, password), it lets the child pick one of the
 * account's profiles or add one.
 */
public class LoginFastActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The profile steps send their requests with the login's e-mail and password.
        final ProfileData data = new ProfileData();
        data.email = getIntent().getStringExtra("arg_email");
        data.password = getIntent().getStringExtra("arg_password");
        getIntent().putExtra("arg_profile_data", data);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void showScreen(RegisterType registerType, Bundle bundle) {
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            if (LockerData.INSTANCE.isRegistered()) {
                router.openStatus();
            } else {
                // the login's steps bring their own API providers: the locker's or the parent's would answer twice
                LockerData.INSTANCE.destroy();
                ParentData.INSTANCE.destroy();
                startActivity(new Intent(this, LoginActivity.class));
            }
            finish();
        } else {
            router.showProfiles(bundle);
        }
    }
}
