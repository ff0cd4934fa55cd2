package com.norvavel.cpm.shared.loaders;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class HttpResourceLoader {

	protected abstract URL createURL(String id) throws IOException;

	/** Returns the whole body; a failed request, an HTTP error status included, throws IOException. */
	public byte[] loadResource(String id) throws IOException {
		try (InputStream in = createURL(id).openStream()) {
			return in.readAllBytes();
		}
	}

}
