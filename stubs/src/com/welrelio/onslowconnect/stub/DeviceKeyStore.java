package com.welrelio.onslowconnect.stub;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Stand-in for the device's Android Keystore, which Robolectric does not have: a JCA provider named
 * "AndroidKeyStore" whose KeyStore keeps secret keys in memory, by alias, for the life of the JVM,
 * and whose AES KeyGenerator makes a plain JDK AES key under the alias of the KeyGenParameterSpec
 * given to init. The spec is read by reflection, so a spec of any class loader serves. Nothing is
 * hardware-backed, and the key's purposes and modes are not enforced.
 */
public final class DeviceKeyStore extends Provider {
	private static final long serialVersionUID = 1L;

	/**
	 * Keys live only in this static map and are lost when the JVM exits, while the Android
	 * Keystore keeps them across app restarts.
	 */
	static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

	private DeviceKeyStore() {
		super("AndroidKeyStore", "1.0", "Stand-in Android Keystore");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", Generator.class.getName());
	}

	/** Adds the provider to the JVM unless one named AndroidKeyStore is there. */
	public static void install() {
		if (Security.getProvider("AndroidKeyStore") == null) {
			Security.addProvider(new DeviceKeyStore());
		}
	}

	public static final class Store extends KeyStoreSpi {
		@Override
		public Key engineGetKey(String alias, char[] password) {
			return KEYS.get(alias);
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			// Always null here, while the Android Keystore gives the entry's creation date.
			return null;
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			KEYS.put(alias, key);
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException("only keys the stand-in made");
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException("no certificates in the stand-in");
		}

		@Override
		public void engineDeleteEntry(String alias) {
			KEYS.remove(alias);
		}

		@Override
		public Enumeration<String> engineAliases() {
			return Collections.enumeration(KEYS.keySet());
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public int engineSize() {
			return KEYS.size();
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException("the device keystore is not stored to a stream");
		}

		/**
		 * Both arguments are ignored, while the Android Keystore rejects a non-null stream or
		 * password.
		 */
		@Override
		public void engineLoad(InputStream stream, char[] password) {
		}
	}

	public static final class Generator extends KeyGeneratorSpi {
		private String alias;

		@Override
		protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random)
				throws InvalidAlgorithmParameterException {
			try {
				alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
			} catch (ReflectiveOperationException e) {
				throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed", e);
			}
		}

		@Override
		protected void engineInit(SecureRandom random) {
			throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
		}

		@Override
		protected void engineInit(int keysize, SecureRandom random) {
			throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
		}

		@Override
		protected SecretKey engineGenerateKey() {
			try {
				// The spec's key size is never read, so the key has the JDK's default AES size,
				// while Android uses the size set on the spec.
				SecretKey key = KeyGenerator.getInstance("AES").generateKey();
				KEYS.put(alias, key);
				return key;
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
