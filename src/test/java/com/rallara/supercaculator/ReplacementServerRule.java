package com.rallara.supercaculator;

import android.os.Looper;

import com.google.gson.Gson;
import com.rallara.supercaculator.model.User;
import com.rallara.supercaculator.utils.SessionManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.net.BindException;
import java.util.concurrent.Callable;

import replacement.ReplacementServer;

/** Runs the replacement of the outside hosts (stubs/replacement) around each test. */
public class ReplacementServerRule extends ExternalResource {

    private ReplacementServer server;

    @Override
    protected void before() throws Throwable {
        // ports 80 and 443 may still be held by another test run on this machine: wait for them
        long end = System.currentTimeMillis() + 120000;
        while (server == null) {
            try {
                server = ReplacementServer.start();
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Takes the hosts away before the test ends (to see the app's own error paths). */
    public void stopNow() {
        server.stop();
    }

    /** Signs in as the WeChat sign-in would: the user the server knows, kept by SessionManager. */
    public static void signIn(String userJson) {
        SessionManager.getInstance().setUser(new Gson().fromJson(userJson, User.class));
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
