package net.bratelor.lagoon2.models;

import android.net.Uri;

import java.io.Serializable;

/**
 * What the sign-up and the child profile steps have gathered so far. It travels from screen to
 * screen in the "arg_profile_data" extra, so it stays Serializable (the avatar's Uri is kept as a
 * string).
 */
public class ProfileData implements Serializable {

    /**
     * Account: the parent's name, e-mail and password, and the id the validated account got
     */
    public String firstName;
    public String lastName;
    public String email;
    public String password;
    public Long accountId;
    public String userHash;

    /**
     * Module chosen after the validation (0 until one is chosen)
     */
    public int selectedModule;

    /**
     * Child profile: its place in the account's list, name, age group (1 to 4), gender (1 girl,
     * 2 boy) and avatar
     */
    public int position;
    public String profileName;
    public byte ageCategory;
    public int ageType;
    public int genderCategory;
    public Long systemAvatar;
    private String imageUri;

    public void setImageUri(Uri uri) {
        imageUri = uri != null ? uri.toString() : null;
    }

    public Uri getAvatarUri() {
        return imageUri != null ? Uri.parse(imageUri) : null;
    }
}
