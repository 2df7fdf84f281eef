/*
 * Checks X.509 certificate chains by handing every call to the platform's default trust manager,
 * built once in the constructor from the given key store. Nothing is checked or skipped here:
 * whether client and server chains are accepted, and the list of accepted issuers, all come from
 * that delegate.
 */
package com.welrelio.onslowconnect.webservices.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager {

    /**
     * Set only in the constructor; every method below calls through it.
     */
    private X509TrustManager standardTrustManager = null;

    /**
     * Constructor for EasyX509TrustManager.
     */
    public EasyX509TrustManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
     super();
     // The factory uses the platform's default algorithm. With a null key store, init falls back
     // to the system's default trust material.
     TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
     factory.init(keystore );
     TrustManager [] trustmanagers = factory.getTrustManagers();
    
     if (trustmanagers.length == 0) {
      throw new NoSuchAlgorithmException("no trust manager found");
     }
     // Only the first manager is used. The cast expects it to be an X509TrustManager, which the
     // default factory provides.
     this.standardTrustManager = (X509TrustManager) trustmanagers[0];

    }

    /**
     * @see javax.net.ssl.X509TrustManager#checkClientTrusted(X509Certificate[],String authType)
     */
    @Override
    public void checkClientTrusted(X509Certificate[] certificates,String authType) throws CertificateException {
     standardTrustManager.checkClientTrusted( certificates, authType );
    }

    /**
     * @see javax.net.ssl.X509TrustManager#checkServerTrusted(X509Certificate[],String authType)
     */
    @Override
    public void checkServerTrusted(X509Certificate[] certificates,String authType) throws CertificateException {
     standardTrustManager.checkServerTrusted( certificates, authType );
    }

    /**
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
     return this.standardTrustManager.getAcceptedIssuers();
    }
}
