package net.bratelor.parent.scenes.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soundcloud.android.crop.Crop;

import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.parent.scenes.register.fragments.AvatarFragment;

/**
 * Router to navigate between register screens
 */
public class RegisterRouter extends BaseRouter {

    /**
     * Constructor
     * @param activity The screen activity
     */
    public RegisterRouter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Launches a screen to capture a camera picture
     */
    public void launchCamera(Uri uri) {
        // The result comes back with request code 1, which AvatarFragment checks for.
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this uri instead of returning it in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Prepares the picture to be cropped
     */
    public void startCrop(Uri source, Uri destination) {
        // Square crop written to destination. The result comes back with Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(activity);
    }

    /**
     * Opens a picker to select an image
     */
    public void pickImage() {
        Crop.pickImage(activity);
    }

    /**
     * Displays a generic screen
     */
    public void showScreen(RegisterActivity.RegisterType type, Bundle args) {

        // Writes the type number into the caller's bundle, which then becomes the fragment's
        // arguments.
        args.putInt("arg_section_number", type.getValue());

        Fragment fragment = null;
        switch (type) {
            case Avatar:
                fragment = AvatarFragment.newInstance(args);
                break;
        }

        showFragment(fragment, false);
    }
}
