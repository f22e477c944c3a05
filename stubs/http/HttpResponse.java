/*
 * Stand-in for a renamed HTTP client library (OkHttp-shaped): a response, whose body is okhttp3's.
 */
package http;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpResponse {

	private final Response response;

	HttpResponse(Response response) {
		this.response = response;
	}

	public ResponseBody body() {
		return response.body();
	}
}
