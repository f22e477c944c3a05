/*
 * Stand-in for a renamed HTTP client library (OkHttp-shaped): one call, run in the background by
 * okhttp3, which reports to the HttpCallback.
 */
package http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpCall {

	private final Call call;

	HttpCall(Call call) {
		this.call = call;
	}

	public void enqueue(final HttpCallback callback) {
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callback.onFailure(HttpCall.this, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				callback.onResponse(HttpCall.this, new HttpResponse(response));
			}
		});
	}
}
