/*
 * Stand-in for an obfuscated HTTP GET client (no registry serves it): execute(request) fetches the
 * request's address through okhttp3; b() is the response's body and e() its content stream.
 */
package org.apache.http.impl.client;

import java.io.IOException;
import java.io.InputStream;

import net.HttpGetRequest;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class l_2 {

	private static final OkHttpClient client = new OkHttpClient();

	public Response execute(HttpGetRequest request) throws IOException {
		return new Response(client.newCall(new Request.Builder().url(request.getUrl()).build()).execute());
	}

	public static class Response {

		private final okhttp3.Response response;

		Response(okhttp3.Response response) {
			this.response = response;
		}

		public Body b() {
			return new Body(response.body());
		}
	}

	public static class Body {

		private final ResponseBody body;

		Body(ResponseBody body) {
			this.body = body;
		}

		public InputStream e() {
			return body.byteStream();
		}
	}
}
