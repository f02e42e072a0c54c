package com.vk.newsfeed;

import com.dalsaza.lite.ApiStandIn;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Base of the feed area's screen tests: the API server's stand-in, started once per class. */
public abstract class FeedApiTest {
    protected static ApiStandIn api;

    @BeforeClass
    public static void startServer() throws Exception {
        api = ApiStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        api.server.stop();
    }
}
