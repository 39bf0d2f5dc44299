/*
 * Stand-in for the app's API server: its self-signed certificate, made at start.
 */
package stubserver;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.List;

/**
 * Makes one key pair and self-signed certificate (for 127.0.0.1 and localhost) a JVM with the
 * JDK's keytool into a temp folder, and a trust store holding that certificate for clients.
 */
final class Certs {
    static final String PASSWORD = "stubserver";
    private static final String ALIAS = "stub";
    private static Path keyStore;
    private static Path trustStore;

    private Certs() {
    }

    static synchronized SSLContext serverContext() throws IOException {
        try {
            KeyStore ks = load(keyStore());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("TLS set-up failed", e);
        }
    }

    /** The PKCS12 trust store (password {@link #PASSWORD}) that holds the server's certificate. */
    static synchronized Path trustStore() {
        if (trustStore != null) return trustStore;
        try {
            Certificate certificate = load(keyStore()).getCertificate(ALIAS);
            KeyStore ts = KeyStore.getInstance("PKCS12");
            ts.load(null, null);
            ts.setCertificateEntry(ALIAS, certificate);
            Path path = keyStore().resolveSibling("truststore.p12");
            try (OutputStream out = Files.newOutputStream(path)) {
                ts.store(out, PASSWORD.toCharArray());
            }
            path.toFile().deleteOnExit();
            trustStore = path;
            return path;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("Trust store could not be written", e);
        }
    }

    private static Path keyStore() throws IOException {
        if (keyStore != null) return keyStore;
        Path dir = Files.createTempDirectory("stub-server-tls");
        dir.toFile().deleteOnExit();
        Path path = dir.resolve("keystore.p12");
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        Process process = new ProcessBuilder(List.of(keytool, "-genkeypair", "-alias", ALIAS,
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", path.toString(),
                "-storepass", PASSWORD, "-keypass", PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        try {
            if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("keytool interrupted", e);
        }
        path.toFile().deleteOnExit();
        keyStore = path;
        return path;
    }

    private static KeyStore load(Path path) throws IOException, GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(path)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return ks;
    }
}
