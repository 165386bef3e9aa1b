package com.calverio.life.account;

import com.calverio.life.util.MD5Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.server.StubServer;

/** For the account tests: asks the server stand-in directly (not through the app) what it holds now. */
final class Server {
    private Server() {
    }

    /** A GET to the server stand-in, its reply envelope. */
    static JsonObject call(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.port() + pathAndQuery)
                    .openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Whether the password log-in of the old servlet accepts this mobile and password (sent hashed, as the app sends it). */
    static boolean passwordWorks(String mobile, String password) {
        return call("/servlet/UserCustomerServlet?action=login&mobile=86%20" + mobile + "&password=" + MD5Util.getStringMD5(password))
                .get("status").getAsBoolean();
    }
}
