package com.cyridor.android.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import mockwebserver3.MockWebServer;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in server (test-only) for every outside server the app talks to: the app API
 * (app.forum.example, HTTPS 9195 and HTTP 9196), the payment server (9989), the bank-card lookup,
 * the chat WebSocket and, for every other host, the forum website. It serves from memory (State,
 * seeded from seed.json) and does the work itself; each area's endpoints are in its own file,
 * registered below.
 * <p>
 * The app reaches it through the JVM's standard proxy settings, without any host name changed: the
 * stand-in answers as an HTTP proxy on a loopback port, plain requests with absolute URIs as well
 * as CONNECT, after which it speaks TLS with a certificate for the HTTPS hosts and the chat that it
 * makes at start and that only a JVM given its trust store trusts. Behind the proxy a MockWebServer
 * does the HTTP work (WebSocket upgrades included) and the Router picks the handler.
 */
public final class StandIn {
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static State running;
    private static Map<String, String> settings;

    private StandIn() {
    }

    /**
     * Starts the stand-in once (per class loader: each Robolectric sandbox has its own) on a free
     * loopback port, and points this JVM at it: the proxy and trust store properties, set again on
     * every call. Returns its state, for the test-only calls.
     */
    public static synchronized State start() {
        if (running == null) {
            running = State.seeded();
            settings = serve(running, 0);
        }
        settings.forEach(System::setProperty);
        return running;
    }

    /** Runs the stand-in alone on the given port (default 19195) and prints the settings for a client. */
    public static void main(String[] args) throws Exception {
        Map<String, String> given = serve(State.seeded(), args.length > 0 ? Integer.parseInt(args[0]) : 19195);
        StringBuilder flags = new StringBuilder("[stand-in] serving; point a JVM at it with:");
        given.forEach((k, v) -> flags.append(" -D").append(k).append('=').append(v));
        Path pem = Files.createTempFile("stand-in-ca", ".pem");
        pem.toFile().deleteOnExit();
        Files.writeString(pem, certificate().certificatePem());
        System.out.println(flags + "\n[stand-in] or curl with: --proxy http://localhost:"
                + given.get("http.proxyPort") + " --cacert " + pem);
        Thread.currentThread().join();
    }

    private static Map<String, String> serve(State state, int port) {
        try {
            Router router = new Router(state);
            // One line per area:
            AccountApi.register(router, state);
            AppInfoApi.register(router, state);
            CreateThreadApi.register(router, state);
            SearchApi.register(router, state);
            PaymentsApi.register(router, state);
            RegistrationApi.register(router, state);
            ForumAccountPage.register(router, state);
            FollowApi.register(router, state);
            ChatRelay.register(router, state);
            HomeFeedApi.register(router, state);
            ForumBoardPages.register(router, state);
            ForumThreadPages.register(router, state);
            ThreadsApi.register(router, state);
            ProfileApi.register(router, state);
            BankCardLookup.register(router, state);

            MockWebServer server = new MockWebServer();
            server.setDispatcher(router);
            server.start(InetAddress.getLoopbackAddress(), 0);
            // MockWebServer keeps every request it served; nothing here reads them.
            daemon(() -> {
                while (true) server.takeRequest();
            });

            HeldCertificate certificate = certificate();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("stand-in", certificate.keyPair().getPrivate(), PASSWORD,
                    new Certificate[]{certificate.certificate()});
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);

            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("stand-in", certificate.certificate());
            Path trustStore = Files.createTempFile("stand-in-trust", ".p12");
            trustStore.toFile().deleteOnExit();
            try (OutputStream out = Files.newOutputStream(trustStore)) {
                trust.store(out, PASSWORD);
            }

            ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> relay(client, keyManagers.getKeyManagers(), server.getPort()));
                }
            });

            Map<String, String> settings = new LinkedHashMap<>();
            for (String scheme : new String[]{"http", "https"}) {
                settings.put(scheme + ".proxyHost", "localhost");
                settings.put(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
            }
            settings.put("javax.net.ssl.trustStore", trustStore.toString());
            settings.put("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            settings.put("javax.net.ssl.trustStoreType", "PKCS12");
            return settings;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /**
     * The certificate for the HTTPS hosts and the chat, made once per JVM: a second class loader's
     * stand-in serves with the same one, so that clients built earlier keep trusting it.
     */
    private static HeldCertificate certificate() {
        String held = System.getProperty("stand-in.certificate");
        if (held != null) return HeldCertificate.decode(held);
        HeldCertificate certificate = new HeldCertificate.Builder().commonName("stand-in")
                .addSubjectAlternativeName(Router.API[0].split(":")[0])
                .addSubjectAlternativeName(Router.BANK_CARD.split(":")[0])
                .addSubjectAlternativeName(Router.CHAT.split(":")[0]).build();
        System.setProperty("stand-in.certificate", certificate.certificatePem() + certificate.privateKeyPkcs8Pem());
        return certificate;
    }

    /**
     * One proxy connection: a CONNECT is answered and the connection turned into the TLS server
     * side; a plain request goes on as it came. Either way the bytes are relayed to MockWebServer.
     */
    private static void relay(Socket client, KeyManager[] keys, int serverPort) throws Exception {
        try (Socket server = new Socket(InetAddress.getLoopbackAddress(), serverPort); client) {
            byte[] head = readHead(client.getInputStream());
            Socket in = client;
            if (new String(head, StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                // Made here, from the default providers: Robolectric puts Conscrypt first only after
                // the stand-in has started, and the JDK's own TLS then fails.
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(keys, null, null);
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
                secure.setUseClientMode(false);
                secure.startHandshake();
                in = secure;
            } else {
                server.getOutputStream().write(head);
            }
            Socket from = in;
            daemon(() -> {
                try {
                    from.getInputStream().transferTo(server.getOutputStream());
                } finally {
                    server.shutdownOutput();
                }
            });
            server.getInputStream().transferTo(in.getOutputStream());
            in.close();
        }
    }

    /** The request line and headers, read up to the blank line and no further. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int b, matched = 0; matched < 4 && (b = in.read()) != -1; ) {
            head.write(b);
            matched = b == "\r\n\r\n".charAt(matched) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toByteArray();
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception ignored) {
                // a connection that ends badly ends only itself
            }
        }, "stand-in");
        thread.setDaemon(true);
        thread.start();
    }
}
