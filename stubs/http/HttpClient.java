/*
 * Stand-in for a renamed HTTP client library (an OkHttp-shaped API that no registry serves under
 * these names): the client. Every call is handed on to okhttp3.
 */
package http;

import okhttp3.OkHttpClient;

public class HttpClient {

	private final OkHttpClient client = new OkHttpClient();

	public HttpCall newCall(HttpRequest request) {
		return new HttpCall(client.newCall(request.request));
	}
}
