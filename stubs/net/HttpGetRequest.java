/*
 * Stand-in for an obfuscated HTTP GET request class (no registry serves it): the address that
 * org.apache.http.impl.client.l_2 fetches.
 */
package net;

public class HttpGetRequest {

	private final String url;

	public HttpGetRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
