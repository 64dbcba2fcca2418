package net.bratelor.parent;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * The host's part that a phone's "AndroidKeyStore" does and the JVM lacks: RSA key pairs made by
 * alias and kept in memory, so that the app's BiometricHelper can encrypt the token and the PIN.
 */
public final class AndroidKeyStoreHost extends Provider
{
    private static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    private AndroidKeyStoreHost()
    {
        super("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
        put("Cipher.RSA/ECB/OAEPWithSHA-256AndMGF1Padding", Decrypter.class.getName());
        put("Cipher.RSA/ECB/OAEPWithSHA-256AndMGF1Padding SupportedKeyClasses", StoredKey.class.getName());
    }

    /** Makes "AndroidKeyStore" available, once per JVM. */
    public static synchronized void install()
    {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreHost());
        }
    }

    public static final class Generator extends KeyPairGeneratorSpi
    {
        private String alias;

        @Override
        public void initialize(int keysize, SecureRandom random)
        {
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException
        {
            // by name: the spec may come from another test's class loader
            try {
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
            } catch (ReflectiveOperationException e) {
                throw new InvalidAlgorithmParameterException(e);
            }
        }

        @Override
        public KeyPair generateKeyPair()
        {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(2048);
                KeyPair made = generator.generateKeyPair();
                KeyPair pair = new KeyPair(made.getPublic(), new StoredKey(made.getPrivate()));
                KEYS.put(alias, pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi
    {
        @Override
        public Key engineGetKey(String alias, char[] password)
        {
            KeyPair pair = KEYS.get(alias);
            return pair == null ? null : pair.getPrivate();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias)
        {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override
        public Certificate engineGetCertificate(String alias)
        {
            KeyPair pair = KEYS.get(alias);
            return pair == null ? null : new PublicKeyCertificate(pair.getPublic());
        }

        @Override
        public Date engineGetCreationDate(String alias)
        {
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias)
        {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases()
        {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias)
        {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize()
        {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias)
        {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias)
        {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert)
        {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password)
        {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password)
        {
        }
    }

    /** A private key that stays in the store: only the store's own cipher uses it. */
    public static final class StoredKey implements PrivateKey
    {
        final PrivateKey key;

        StoredKey(PrivateKey key)
        {
            this.key = key;
        }

        @Override
        public String getAlgorithm()
        {
            return "RSA";
        }

        @Override
        public String getFormat()
        {
            return null;
        }

        @Override
        public byte[] getEncoded()
        {
            return null;
        }
    }

    /** The store's RSA-OAEP cipher: SHA-256 for OAEP and SHA-1 for MGF1, as the phone's keystore has it. */
    public static final class Decrypter extends CipherSpi
    {
        private Cipher cipher;

        private void init(int opmode, Key key) throws InvalidKeyException
        {
            try {
                cipher = Cipher.getInstance("RSA/ECB/OAEPPadding", "SunJCE");
                cipher.init(opmode, ((StoredKey) key).key,
                        new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
            } catch (InvalidKeyException e) {
                throw e;
            } catch (Exception e) {
                throw new InvalidKeyException(e);
            }
        }

        @Override
        protected void engineSetMode(String mode)
        {
        }

        @Override
        protected void engineSetPadding(String padding)
        {
        }

        @Override
        protected int engineGetBlockSize()
        {
            return 0;
        }

        @Override
        protected int engineGetOutputSize(int inputLen)
        {
            return cipher.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV()
        {
            return null;
        }

        @Override
        protected AlgorithmParameters engineGetParameters()
        {
            return null;
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException
        {
            init(opmode, key);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException
        {
            init(opmode, key);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException
        {
            init(opmode, key);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
        {
            return cipher.update(input, inputOffset, inputLen);
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException
        {
            return cipher.update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException
        {
            return cipher.doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
        {
            return cipher.doFinal(input, inputOffset, inputLen, output, outputOffset);
        }
    }

    /** What the keystore gives for an alias: the public half of its pair. */
    private static final class PublicKeyCertificate extends Certificate
    {
        private final PublicKey key;

        PublicKeyCertificate(PublicKey key)
        {
            super("X.509");
            this.key = key;
        }

        @Override
        public byte[] getEncoded()
        {
            return key.getEncoded();
        }

        @Override
        public void verify(PublicKey key)
        {
        }

        @Override
        public void verify(PublicKey key, String sigProvider)
        {
        }

        @Override
        public String toString()
        {
            return "PublicKeyCertificate";
        }

        @Override
        public PublicKey getPublicKey()
        {
            return key;
        }
    }
}
