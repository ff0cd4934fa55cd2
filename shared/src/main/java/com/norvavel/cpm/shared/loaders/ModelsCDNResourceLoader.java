/*
 * Builds the download URL for a resource id by appending the id to a fixed HTTPS content base
 * path.
 */
package com.norvavel.cpm.shared.loaders;

import java.io.IOException;
import java.net.URL;

public class ModelsCDNResourceLoader extends HttpResourceLoader {

	@Override
	protected URL createURL(String id) throws IOException {
		return new URL("https://assets.example/content/" + id);
	}

}
