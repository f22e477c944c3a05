/*
 * Stand-in for a renamed HTTP client library (OkHttp-shaped): a request and its builder, handed on
 * to okhttp3.Request.
 */
package http;

import okhttp3.Request;

public class HttpRequest {

	final Request request;

	HttpRequest(Request request) {
		this.request = request;
	}

	public static class Builder {

		private final Request.Builder builder = new Request.Builder();

		public Builder url(String url) {
			builder.url(url);
			return this;
		}

		public Builder post(FormBody body) {
			builder.post(body.body);
			return this;
		}

		public HttpRequest build() {
			return new HttpRequest(builder.build());
		}
	}
}
