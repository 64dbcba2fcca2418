package net.bratelor.library.interfaces;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * A keystore-backed encryption provider: it makes sure a key exists under an alias and creates
 * ciphers for it.
 */
public interface Cryptable
{
    /**
     * @param key  key alias
     * @param mode {@link Cipher#ENCRYPT_MODE} or {@link Cipher#DECRYPT_MODE}
     * @return a cipher initialised with the key, or null for any other mode
     */
    Cipher createCipher(String key, int mode) throws IOException, GeneralSecurityException;

    /**
     * @param key                key alias
     * @param needsAuthorization whether a key created here requires user authentication
     * @return true when the key exists or was created
     */
    boolean isKeyValid(String key, boolean needsAuthorization) throws IOException, GeneralSecurityException;
}
