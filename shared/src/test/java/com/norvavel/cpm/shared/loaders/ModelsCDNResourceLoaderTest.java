/*
 * Checks the CDN loader's address format. It then runs HttpResourceLoader.loadResource against a
 * local HTTP server to check that the served bytes come back whole and that a 404 throws.
 */
package com.norvavel.cpm.shared.loaders;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class ModelsCDNResourceLoaderTest {

	@Test
	void createsTheCdnAddressForAnId() throws IOException {
		assertEquals("https://assets.example/content/abc/model.cpmmodel",
				new ModelsCDNResourceLoader().createURL("abc/model.cpmmodel").toString());
	}

	@Test
	void loadsTheServedBytesAndFailsOnAMissingFile() throws IOException {
		byte[] model = { 0, 1, 2, (byte) 0xFF, 'C', 'P', 'M' };
		// Port 0 has the system pick a free loopback port, which is read back through getAddress;
		// backlog 0 means the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/content/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/content/model1");
			// A length of -1 sends no body for the 404, while the 200 declares the exact seven
			// bytes before writing them.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? model.length : -1);
			if (found)
				exchange.getResponseBody().write(model);
			exchange.close();
		});
		server.start();
		try {
			HttpResourceLoader loader = new HttpResourceLoader() {
				@Override
				protected URL createURL(String id) throws IOException {
					InetSocketAddress address = server.getAddress();
					return new URL("http", address.getHostString(), address.getPort(), "/content/" + id);
				}
			};
			assertArrayEquals(model, loader.loadResource("model1"));
			// The 404 makes openStream throw, as HttpURLConnection does for error statuses.
			assertThrows(IOException.class, () -> loader.loadResource("missing"));
		} finally {
			// Stops the server at once, even after a failed assertion.
			server.stop(0);
		}
	}
}
