/*
 * Encrypts and decrypts strings with a secret key read from a keystore file whose path, type,
 * alias and passwords come from JVM system properties. init loads the key once, builds a cipher
 * from the key's algorithm name and caches both in static fields guarded by isInitialized. encrypt
 * and decrypt call init first, then switch the shared cipher's mode under a class-wide lock.
 * Ciphertext travels as MIME Base64 text and plaintext as UTF-8. decryptProperty and
 * encryptProperty wrap this for property values, marking encrypted ones with the "{encr}" prefix
 * and logging failures instead of throwing them.
 */
package com.ibm.di.amc.util;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.UnrecoverableEntryException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import java.util.Base64;

/**
 * A utility for encrypting/decrypting Strings with a symmetric secret key using the JCE API.
 * 
 * The key is read from the keystore named by the com.ibm.di.amc.encryption.* system properties.
 */

public class StringEncrDecr {

    private static final Logger logger = Logger.getLogger("com.ibm.di.amc"); //$NON-NLS-1$
    /**
     * Names of the system properties that init reads; the three-argument constructor writes all
     * five of them.
     */
    public static final String PROP_ENCRDECR_KEYSTORE = "com.ibm.di.amc.encryption.keystore"; //$NON-NLS-1$
    public static final String PROP_ENCRDECR_KEYSTOREPWD = "com.ibm.di.amc.encryption.keystorePassword"; //$NON-NLS-1$
    public static final String PROP_ENCRDECR_KEYALIAS = "com.ibm.di.amc.encryption.key.alias";//$NON-NLS-1$
    public static final String PROP_ENCRDECR_KEYSTORETYPE = "com.ibm.di.amc.encryption.keystoretype";//$NON-NLS-1$
    public static final String PROP_ENCRDECR_KEYPWD = "com.ibm.di.amc.encryption.keyPassword"; //$NON-NLS-1$
    public static final String ENCRDECR_KEYSTORE_NAME = "encrydecrypamc.jks";//$NON-NLS-1$
    /**
     * Keystore type that the three-argument constructor sets; JCEKS keystores can hold secret-key
     * entries, which init requires.
     */
    public static final String KEYSTORE_TYPE = "JCEKS";//$NON-NLS-1$
    public static final String KEYSTORE_ALIAS = "amc";//$NON-NLS-1$
    private static String val_encrypt; //encrypted part of the last property value passed to decryptProperty
    /**
     * One cipher shared by every instance and thread, so each call re-initializes it and runs
     * doFinal inside synchronized (StringEncrDecr.class).
     */
    private static javax.crypto.Cipher cipher; // represents the cipher to use to encrypt or decrypt AMC properties
    /**
     * Stays null until init succeeds; shared by all instances, like the cipher.
     */
    private static javax.crypto.SecretKey key = null;
    private static final String UNICODE_FORMAT = "UTF8"; //$NON-NLS-1$

    /**
     * Marks an encrypted property value: "{encr}XYZ" is decrypted from "XYZ", while a value
     * without the prefix is returned as it is.
     */
    static private final String PROTECT_VAL_PREFIX = "{encr}"; //$NON-NLS-1$

    private static boolean isInitialized = false; // Guard flag which indicates if the key and cipher have been loaded
  
    /**
     * Uses whatever keystore properties are already set; if a key is already loaded, init returns
     * at once.
     */
    public StringEncrDecr() throws Exception
    {
        init();
    }

	public StringEncrDecr(String keyStorePath, String keyStorePwd,
			String keyPwd) throws Exception {

			// These are JVM-wide properties, so every later init in any instance reads these
			// values.
			System.setProperty(PROP_ENCRDECR_KEYSTORE, keyStorePath);
			System.setProperty(PROP_ENCRDECR_KEYSTORETYPE, KEYSTORE_TYPE);
			System.setProperty(PROP_ENCRDECR_KEYALIAS, KEYSTORE_ALIAS);
			System.setProperty(PROP_ENCRDECR_KEYSTOREPWD, keyStorePwd);
			System.setProperty(PROP_ENCRDECR_KEYPWD, keyPwd);
			// Clearing the flag makes init reload the key from the new properties, even if a key
			// loaded from earlier settings is cached.
			isInitialized = false;
         init();
       
	}

    /**
     * Decrypts a Base64 encoded encrypted String
     * 
     * @param encryptedStr
     * @return decrypted String 
     * @throws EncryptionException
     */

    public String decrypt(String encryptedStr)
    throws EncryptionException {
 
        // Null, empty and whitespace-only input is rejected here, outside the try, so callers get
        // IllegalArgumentException rather than EncryptionException.
        if (encryptedStr == null || encryptedStr.trim().length() <= 0) {
            logger.log(Level.INFO, AMCUtils.getTMSLogMessage("STRINGENCRDECR.ENCRYPTED_STRING_EMPTY_OR_NULL")); //$NON-NLS-1$
            throw new IllegalArgumentException (AMCUtils.getTMSLogMessage("STRINGENCRDECR.ENCRYPTED_STRING_EMPTY_OR_NULL")); //$NON-NLS-1$
        }


        try {
            // After the first successful load this only checks the flag.
            init();
            
            // Holding the class lock keeps another thread from switching the shared cipher's mode
            // between init and doFinal.
            synchronized (StringEncrDecr.class) {
            // The cipher may have been left in encrypt mode by encrypt, so decrypt mode is set on
            // every call.
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
    
            // Decode base64 to get bytes
            byte[] cleartext = Base64.getMimeDecoder().decode(encryptedStr);   
  
            // Decrypt
            byte[] ciphertext = cipher.doFinal(cleartext);
            
            // Decode using utf-8
            return bytes2String(ciphertext);
            }
 
        }
        catch (Exception e)
        {
            // Bad Base64, wrong key and padding failures all reach the caller wrapped as
            // EncryptionException.
            throw new EncryptionException(e);
        }
             
    }

    /**
     * Encrypts plainString 
     * 
     * @param unencryptedString
     * @return encrypted String (Base64 encoded)
     * @throws EncryptionException
     */

    public String encrypt(String unencryptedString) 
    throws EncryptionException {
        
        // Same rule as decrypt: blank input throws IllegalArgumentException without being wrapped.
        if (unencryptedString == null || unencryptedString.trim().length() == 0) {
            logger.log(Level.INFO, AMCUtils.getTMSLogMessage("STRINGENCRDECR.PALIN_STRING_EMPTY_OR_NULL")); //$NON-NLS-1$
            throw new IllegalArgumentException (AMCUtils.getTMSLogMessage("STRINGENCRDECR.PALIN_STRING_EMPTY_OR_NULL")); //$NON-NLS-1$
        }


        try {
            init();
            
            synchronized (StringEncrDecr.class) {
            // Re-set on every call because decrypt may have left the shared cipher in decrypt
            // mode.
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
     
            // "UTF8" is an alias for the UTF-8 charset; bytes2String decodes with the same
            // charset, so a round trip returns the original text.
            byte[] cleartext = unencryptedString.getBytes(UNICODE_FORMAT); 
            
            // Encrypt
            byte[] ciphertext = cipher.doFinal(cleartext);
     
            // Return base64
            return Base64.getMimeEncoder().encodeToString(ciphertext);                
            }
        }
        catch (Exception e)
        {
            // Also covers init failures, which the try block wraps together with cipher errors.
            throw new EncryptionException(e);
        }

    }

 
	   private static String bytes2String(byte[] bytes) {
		      return new String(bytes, java.nio.charset.Charset.forName(UNICODE_FORMAT));
		   }
	   
	     public static String decryptProperty(String propValue)
				{
				   String val = null;
				   
				   // Blank input returns "" rather than null, so null from this method only means
				   // decryption failed.
				   if (propValue == null || propValue.trim().length() <= 0) {
				      return ""; //$NON-NLS-1$
				   }

				   try{
				      if (propValue.startsWith(PROTECT_VAL_PREFIX))
				      {
				         // Strips the prefix and keeps the Base64 part in a static field, e.g.
				         // "{encr}XYZ" leaves "XYZ".
				         val_encrypt = propValue.substring(PROTECT_VAL_PREFIX.length());
				         // The new instance's constructor runs init, so the key is loaded before
				         // decrypt.
				         val = new StringEncrDecr().decrypt(val_encrypt);
				      }   
				      else
				      {  
				      val = propValue;
				      }
				   } 
				   catch (Exception e) {
				      // The failure is only logged; val is still null and is returned to the
				      // caller.
				      logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("STRINGENCRDECR.ERROR_DECRYPTING_PROPERTY", e.getMessage()), e);  //$NON-NLS-1$
				   }
				   
				   return val;
				}
	     
	     public static String encryptProperty(String propVal)
	     {
	       String encrypted = null;
	       
	       // Blank input gives "", matching decryptProperty.
	       if (propVal == null || propVal.trim().length() <= 0) {
              return ""; //$NON-NLS-1$
            }
	       try
	       {
	         encrypted = new StringEncrDecr().encrypt(propVal);
	       }
	       catch (Exception ex) {
	         logger.log(Level.SEVERE,AMCUtils.getTMSLogMessage("STRINGSNCRDECR.ERROR_ENCRYPTING_PROPERTY", ex.getMessage()), ex);
	       }

	       // Adding the prefix lets decryptProperty recognise the value later; on failure the
	       // result is null with no prefix.
	       return encrypted == null ? null : PROTECT_VAL_PREFIX + encrypted ;
	     }

	     /**
	      * Loads the key and cipher from the keystore named by the system properties
	      * @throws Exception 
	      */
	     @SuppressWarnings({ "unused" })
	     public static synchronized void init() throws Exception 
	     {        
		       if (!isInitialized)
		       {

		            // Any of these is null if its property is unset.
		            String keyStorePath 	   = System.getProperty(PROP_ENCRDECR_KEYSTORE); //$NON-NLS-1$               
		            String keyStoreType        = System.getProperty(PROP_ENCRDECR_KEYSTORETYPE); //$NON-NLS-1$
		            String keyAlias            = System.getProperty(PROP_ENCRDECR_KEYALIAS); //$NON-NLS-1$               
		            String keyStorePwd      = System.getProperty(PROP_ENCRDECR_KEYSTOREPWD); //$NON-NLS-1$
		            String keyPwd              =  System.getProperty(PROP_ENCRDECR_KEYPWD); //$NON-NLS-1$

	               
			        KeyStore amcEncDecrKeystore = null;
	                try {
	                    amcEncDecrKeystore = loadKeyStore(keyStorePath, keyStorePwd, keyStoreType);
	                    
	                    // When the alias holds no secret-key entry, this logs and returns, leaving
	                    // key, cipher and isInitialized unchanged, so the next call tries the load
	                    // again.
	                    if (! amcEncDecrKeystore.entryInstanceOf(keyAlias, KeyStore.SecretKeyEntry.class)) {
	                          logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("NO_ENTRY_FOR_ALIAS"), new Object[] { keyStorePath, keyAlias }); //$NON-NLS-1$
	                          return;
	                    }
	                } catch (Exception ex) {
	                   
	                    logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("STRINGENCRDECR.ERROR_INITIALIZING", ex.getMessage()), ex); //$NON-NLS-1$

	                    throw new Exception(ex);
	                }

	                KeyStore.SecretKeyEntry secretKeyEntry = null;
	                try {
	                    // The entry is protected by the key password, which is separate from the
	                    // keystore password.
	                    secretKeyEntry = (KeyStore.SecretKeyEntry) amcEncDecrKeystore.getEntry(keyAlias, new KeyStore.PasswordProtection(keyPwd.toCharArray()));
	                    
	                    // This key is replaced at the end by the one taken from secretKeyEntry.
	                    key = (SecretKey) amcEncDecrKeystore.getKey(keyAlias, keyPwd.toCharArray());
	                    
	                    
	             
	                } catch (UnrecoverableEntryException ex) {
	                    logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("UNRECOVERABLE_ENTRY_EXCEPTION"), new Object[] { keyStorePath, ex }); //$NON-NLS-1$
	                    throw new Exception(ex);
	                } catch (Exception ex) {
	                    logger.log(Level.SEVERE, AMCUtils.getTMSLogMessage("UNRECOVERABLE_ENTRY_EXCEPTION"), new Object[] { keyStorePath, ex }); //$NON-NLS-1$
	                    throw new Exception(ex);
	                }
	                key = secretKeyEntry.getSecretKey();
	                // The key's algorithm name, for example "AES", becomes the whole
	                // transformation, so the provider's default mode and padding apply.
	                String transformation = key.getAlgorithm();
	                
                   
                    cipher = Cipher.getInstance(transformation);
                     
                    // Set only after every step succeeds; any exception above leaves the flag
                    // false, so init runs again on the next call.
                    isInitialized = true; // the key and cipher are loaded so we don't run this again
                }
       } //init()

	
	    /**
	     * Loads a keystore of the given type from the given path using the given password.
	     * 
	     * @param keyStorePath
	     * @param keyStorePass
	     * @param keyStoreType
	     * @return KeyStore
	     */
		public static KeyStore loadKeyStore(String keyStorePath,
				String keyStorePass, String keyStoreType) throws Exception {

			// An unknown type makes getInstance throw before the file is opened.
			KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			// A missing file throws here; once it opens, the finally block closes the stream even
			// if load fails.
			FileInputStream keyStoreInput = new FileInputStream(keyStorePath);
			try {
				keyStore.load(keyStoreInput, keyStorePass.toCharArray());
			} finally {
				if (keyStoreInput != null)
		                keyStoreInput.close();
			}

			return keyStore;
		}

        /**
         * Checked wrapper that encrypt and decrypt throw, carrying the underlying cause.
         */
        public static class EncryptionException extends Exception {
            public EncryptionException(Throwable t) {
                super(t);
            }
   
        }
}
