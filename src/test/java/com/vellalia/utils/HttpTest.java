/*
 * Posts to a local HTTP server and checks the body Http.doHttpPost sends and the string it passes
 * back, for both a reply and a refused connection.
 */
package com.vellalia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vellalia.callback.HttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	@Test
	public void postsThePairsAndAnswers200WithTheBodyOr201WithTheError() throws Exception {
		final String[] posted = new String[1];
		// Port 0 lets the system pick a free loopback port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				posted[0] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("ok".getBytes("UTF-8"));
				exchange.close();
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Pairs are split on ';' and key from value on ','; the entry without a comma is dropped,
		// and the answer is the status code followed by the body.
		assertEquals("200ok", post(url, "a,1;b,2;junk"));
		assertEquals("a=1&b=2", posted[0]);
		server.stop(0);
		// With the server stopped the request fails, and the callback gets 201 followed by the
		// error.
		assertTrue(post(url, "").startsWith("201"));
	}

	private String post(String url, String params) throws InterruptedException {
		final String[] result = new String[1];
		Http.doHttpPost(url, params, new HttpCallback() {
			public void onResult(String answer) {
				result[0] = answer;
			}
		});
		// Polls for up to 20 seconds (400 × 50 ms), idling the main looper each time so a callback
		// posted there can run.
		for (int i = 0; i < 400 && result[0] == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return result[0];
	}
}
