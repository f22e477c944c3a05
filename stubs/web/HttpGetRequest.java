/*
 * Stand-in for an obfuscated HTTP GET request class (no registry serves it); the same request as
 * net.HttpGetRequest under another package name.
 */
package web;

public class HttpGetRequest extends net.HttpGetRequest {

	public HttpGetRequest(String url) {
		super(url);
	}
}
