/*
 * Starts a JDK HttpServer on a free loopback port and points contribution_base_url at it. It runs
 * ContributionUploader for one Contribution and checks the single URL-decoded form body the server
 * received.
 */
package com.seltavik.ld.dict.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.seltavik.ld.dict.model.Contribution;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContributionUploaderTest {
    private final List<String> posted = new ArrayList<>();
    private HttpServer server;

    @After
    public void stop() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    @Test
    public void postsTheContributionFormToCsource() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress for the
        // base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context matches any path starting with /csource/; each request body is URL-decoded
        // and recorded.
        server.createContext("/csource/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            posted.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit()
                .putString("contribution_base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .commit();
        // The details contain angle brackets, which must arrive escaped as &lt; and &gt; inside
        // the details element.
        Contribution contribution = new Contribution("Slump test", "", "", "Measures <workability>",
                "2024-01-05", "civil", "Concrete");

        ContributionUploader uploader = new ContributionUploader(context, contribution, "a@b.example", false);
        uploader.execute();

        // get blocks until the task finishes and must return true.
        assertTrue(uploader.get());
        assertEquals(1, posted.size());
        String form = posted.get(0);
        assertTrue(form, form.contains("email=a@b.example") && form.contains("app_id=152")
                && form.contains("prod_line=civil"));
        assertTrue(form, form.contains("<title>Slump test</title>")
                && form.contains("<details>Measures &lt;workability&gt;</details>"));
    }
}
