package net.bratelor.library.utils.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.annotation.RequiresApi;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.security.auth.x500.X500Principal;

import net.bratelor.library.interfaces.Cryptable;
import net.bratelor.library.interfaces.Signable;

/**
 * Helper methods for encryption using biometric providers
 *
 */

@SuppressWarnings({"unused", "WeakerAccess"})
public final class BiometricHelper
{
    // RSA pair kept in AndroidKeyStore: data is encrypted with the public key and decrypted with
    // the private key, which is the part gated by user authentication when the key requires it.
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final static class KeyPairCryptV23 implements Cryptable
    {
        //region INTERFACE METHODS
        @Override
        public Cipher createCipher(String key, int mode) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException, InvalidKeySpecException, NoSuchPaddingException
        {
            try
            {
                // The transformation must agree with the OAEP padding and SHA-256 digest declared
                // in createKeyPair, otherwise init fails.
                Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
                // Throws KeyStoreException when the alias is missing; isKeyValid is expected to
                // have created it first.
                KeyPair keyPair = getKeyPair(key);

                switch(mode)
                {
                    case Cipher.ENCRYPT_MODE:
                    {
                        Key pubKey = keyPair.getPublic();
                        // The public key is rebuilt from its X.509 encoding so a software provider
                        // performs the encryption. Decryption passes no parameters, so these
                        // explicit OAEP values must match what the decrypting provider uses by
                        // default, or stored ciphertext won't decrypt.
                        PublicKey publicKey = KeyFactory.getInstance(pubKey.getAlgorithm()).generatePublic(new X509EncodedKeySpec(pubKey.getEncoded()));
                        //noinspection SpellCheckingInspection
                        cipher.init(mode, publicKey, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
                    } break;

                    case Cipher.DECRYPT_MODE:
                    {
                        PrivateKey privateKey = keyPair.getPrivate();
                        // Relies on the provider's default OAEP parameters for this
                        // transformation.
                        cipher.init(mode, privateKey);
                    } break;

                    // Any other mode returns null, which the helpers treat as failure.
                    default: return null;
                }

                return cipher;
            }
            catch (KeyPermanentlyInvalidatedException kpiex)
            {
                // key permanently invalidated
                deleteKeyQuietly(key);
                // The entry is deleted so the next isKeyValid generates a fresh key; data
                // encrypted under the old key becomes undecryptable. A failed delete throws its
                // own exception instead.
                throw new KeyStoreException();
            }
        }

        @Override
        public boolean isKeyValid(String key, boolean needsAuthorization) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
        {
            // Checks only that the alias exists; when absent it generates a key as a side effect.
            // The authorization flag applies only to a newly created key.
            return (getKeyStore().containsAlias(key)) ||  createKeyPair(key, needsAuthorization) != null;
        }
        //endregion INTERFACE METHODS

        //region UTILITY METHODS
        /***
         * Create a key pair
         * @param key key name
         * @return a new key
         * @throws InvalidAlgorithmParameterException if there is an issue with the parameters
         * @throws NoSuchAlgorithmException if the required algorithm is not available
         * @throws NoSuchProviderException if the requested provider is not available
         */
        private KeyPair createKeyPair(String key, boolean needsAuthentication) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException
        {
            // The key is limited to OAEP with SHA-256 or SHA-512 digests; changing these requires
            // matching the cipher transformation used in createCipher.
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(key, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT);
            kpg.initialize(builder
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .setUserAuthenticationRequired(needsAuthentication)
                    .build());
            return kpg.generateKeyPair();
        }
        //endregion UTILITY METHODS
    }

    //region KEY CRYPT
    @RequiresApi(api = Build.VERSION_CODES.M)
    public final static class KeyCryptV23 implements Cryptable
    {
        //region INTERFACE METHODS
        @Override
        public Cipher createCipher(String key, int mode) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException, NoSuchPaddingException
        {
            try
            {
                // Block mode and padding must match those declared in createKey.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                SecretKey secretKey = getSecretKey(key);

                // The switch only rejects unsupported modes; both valid modes share the init
                // below.
                switch(mode)
                {
                    case Cipher.ENCRYPT_MODE:
                        break;

                    case Cipher.DECRYPT_MODE:
                        break;

                    default: return null;
                }

                // No IV is supplied; on encryption the provider generates one, available from
                // cipher.getIV().
                cipher.init(mode, secretKey);
                return cipher;
            }
            catch (KeyPermanentlyInvalidatedException kpiex)
            {
                // key permanently invalidated
                deleteKeyQuietly(key);
                throw new KeyStoreException();
            }
        }

        @Override
        public boolean isKeyValid(String key, boolean needsAuthorization) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
        {
            // As in the RSA variant, an existing alias is accepted without checking its type;
            // otherwise an AES key is created.
            return (getKeyStore().containsAlias(key)) ||  createKey(key, needsAuthorization) != null;
        }
        //endregion INTERFACE METHODS

        //region UTILITY METHODS
        /***
         * Create a secret key
         * @param key key name
         * @return a new key
         * @throws InvalidAlgorithmParameterException if there is an issue with the parameters
         * @throws NoSuchAlgorithmException if the required algorithm is not available
         * @throws NoSuchProviderException if the requested provider is not available
         */
        @RequiresApi(Build.VERSION_CODES.M)
        private SecretKey createKey(String key, boolean needsAuthentication) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException
        {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(key, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT);
            keyGenerator.init(builder
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(needsAuthentication)
                    .build());
            return keyGenerator.generateKey();
        }
        //endregion UTILITY METHODS
    }
    //endregion KEY CRYPT

    public final static class KeyPairCryptV18 implements Cryptable
    {
        //region FIELDS
        private Context context;
        //endregion FIELDS

        //region INTERFACE METHODS
        @Override
        public Cipher createCipher(String key, int mode) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, NoSuchPaddingException
        {
            // PKCS#1 v1.5 padding, so ciphertext from this class cannot be decrypted by the OAEP
            // variant and vice versa.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // getEntry returns null for a missing alias, so callers must check or create the key
            // first; the cast also requires an asymmetric entry.
            KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) getKeyStore().getEntry(key, null);

            switch(mode)
            {
                case Cipher.ENCRYPT_MODE:
                    // The public key is taken from the self-signed certificate created with the
                    // pair.
                    cipher.init(mode, keyEntry.getCertificate().getPublicKey());
                    break;

                case Cipher.DECRYPT_MODE:
                    cipher.init(mode, keyEntry.getPrivateKey());
                    break;

                default: return null;
            }

            return cipher;
        }

        @Override
        public boolean isKeyValid(String key, boolean needsAuthorization) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
        {
            return (getKeyStore().containsAlias(key)) ||  createKeyPair(key, needsAuthorization) != null;
        }
        //endregion INTERFACE METHODS

        //region UTILITY METHODS
        /***
         * Create a key pair
         * @param key key name
         * @return a new key
         * @throws InvalidAlgorithmParameterException if there is an issue with the parameters
         * @throws NoSuchAlgorithmException if the required algorithm is not available
         * @throws NoSuchProviderException if the requested provider is not available
         */
        private KeyPair createKeyPair(String key, boolean needsAuthentication) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException
        {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");

            // Certificate validity runs from the moment of creation to ten years after it.
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 10);

            // The subject CN is the alias and the serial number is fixed at 1; both only fill in
            // the self-signed certificate.
            KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(key)
                    .setSubject(new X500Principal("CN="+key))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime());

            kpg.initialize(builder.build());
            return kpg.generateKeyPair();
        }
        //endregion UTILITY METHODS
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public final static class KeyPairSignV23 implements Signable
    {
    }

    public final static class KeyPairSignV18 implements Signable
    {
    }

    //region PUBLIC METHODS
    /***
     * Utility method to encrypt a text message
     * @param cryptable encryption provider
     * @param key user-defined encryption key
     * @param auth whether a newly created key requires user authentication
     * @param data data to encrypt
     * @return the encrypted string data or {@code null} otherwise
     */
    public static String encryptString(Cryptable cryptable, String key, boolean auth, String data)
    {
        try
        {
            // Creates the key when missing, so the first call fixes its authentication
            // requirement.
            if ( cryptable.isKeyValid(key, auth))
            {
                Cipher cipher = cryptable.createCipher(key, Cipher.ENCRYPT_MODE);

                if ( cipher != null )
                {
                    // getBytes uses the platform charset, UTF-8 on Android; the new String in
                    // decryptString must use the same.
                    byte[] encodedBytes = cipher.doFinal(data.getBytes());
                    // NO_WRAP keeps the result on one line; decryptString decodes with the same
                    // flag.
                    return Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including null data, deletes the key, so data encrypted earlier under
            // it is lost too.
            try
            {
                if (getKeyStore().containsAlias(key))
                    deleteKeyQuietly(key);
            }
            catch(Exception ignored){}
        }

        return null;
    }

    /***
     * Utility method to decrypt text message
     * @param cryptable encryption provider
     * @param key key to use
     * @param data encrypted text to be decrypted
     * @return decrypted text data
     */
    public static String decryptString(Cryptable cryptable, String key, String data)
    {
        try
        {
            // Unlike encryption, a missing key is never created here; the result is simply null.
            if ( getKeyStore().containsAlias(key))
            {
                Cipher cipher = cryptable.createCipher(key, Cipher.DECRYPT_MODE);

                if ( cipher != null )
                {
                    byte[] encodedBytes = Base64.decode(data, Base64.NO_WRAP);
                    byte[] decodedBytes = cipher.doFinal(encodedBytes);
                    return new String(decodedBytes);
                }
            }
        }
        catch (Exception e)
        {
            // The key is kept on failure, so data encrypted under it stays recoverable; the
            // result is simply null.
        }

        return null;
    }


    /***
     * Create the cryptable implementation
     * @param context application context
     * @return a new cryptable implementation
     */
    public static Cryptable createCryptable(Context context)
    {
        // Always the API 23 RSA variant; the context argument is not used.
        return new KeyPairCryptV23();
    }
    //endregion PUBLIC METHODS

    //region UTILITY METHODS
    /***
     * Retrieves the secret key for the given key id
     * @param key key id
     * @return the secret key
     * @throws NoSuchAlgorithmException if there is an error with the algorithm
     * @throws IOException if the storage fails to serialize the data
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static SecretKey getSecretKey(String key) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        KeyStore keyStore = getKeyStore();
        if (!keyStore.containsAlias(key))
        {
            // A missing alias throws rather than returning null, so callers must create the key
            // first.
            throw new KeyStoreException();
        }
        // Retrieve and return the key
        return (SecretKey)keyStore.getKey(key, null);
    }

    /***
     * Retrieves the key pair for the given key id
     * @param key key id
     * @return the key pair
     * @throws NoSuchAlgorithmException if there is an error with the algorithm
     * @throws IOException if the storage fails to serialize the data
     */
    private static KeyPair getKeyPair(String key) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException
    {
        // The public key comes from the stored certificate; the private key returned is a keystore
        // handle whose material cannot be read out.
        KeyStore keyStore = getKeyStore();
        if (!keyStore.containsAlias(key))
        {
            throw new KeyStoreException();
        }

        // From above, we know that the KeyStore contains the alias
        java.security.cert.Certificate cert = keyStore.getCertificate(key);
        // Get public key
        PublicKey pubKey = cert.getPublicKey();
        // Get private key
        PrivateKey privateKey = (PrivateKey)keyStore.getKey(key, null);
        // Return a key pair
        return new KeyPair(pubKey, privateKey);
    }

    /***
     * Utility method to load the keystore
     * @return the keystore on success
     * @throws IOException
     *         if there is an I/O or format problem with the keystore data,
     *         if a password is required but not given, or if the given password was incorrect
     * @throws NoSuchAlgorithmException
     *         if the algorithm used to check the integrity of the keystore cannot be found
     * @throws CertificateException
     *         if any of the certificates in the keystore could not be loaded
     * @throws KeyStoreException
     *         if no Provider supports a KeyStoreSpi implementation for the specified type
     */
    private static KeyStore getKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
    {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore must be loaded with a null parameter before use; a new instance is
        // loaded on every call.
        keyStore.load(null);
        return keyStore;
    }

    /***
     * This method deletes a key, passing keystore errors on to the caller
     * @param key key name
     */
    private static void deleteKeyQuietly(String key) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
    {
        KeyStore keyStore = getKeyStore();
        keyStore.deleteEntry(key);
    }

    /***
     * This method attempts to delete a key quietly
     * @param key key name
     */
    public static void deleteKey(String key)
    {
        try
        {
            // All failures are swallowed, so callers cannot tell whether the entry existed or was
            // removed.
            KeyStore keyStore = getKeyStore();
            keyStore.deleteEntry(key);
        }
        catch ( Exception ex){}
    }
    //endregion UTILITY METHODS

    //region CHECKS
    /***
     * Are there fingerprint resources available?
     * @param context application context
     * @return {@code true} if fingerprint resources are available, {@code false} otherwise
     */
    @SuppressWarnings("deprecation")
    public static boolean isFingerprintEnrolled(Context context)
    {
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        return fingerprintManager.hasEnrolledFingerprints();
    }

    /***
     * Does this device have fingerprint hardware?
     * @param context context
     * @return {@code true} for support fingerprint hardware, {@code false} otherwise
     */
    public static boolean hasFingerprintHardware(Context context)
    {
        // A null context counts as no hardware. This reports hardware only, not whether a
        // fingerprint is enrolled.
        if (  context == null  )
            return false;

        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }
    //endregion CHECKS

}
