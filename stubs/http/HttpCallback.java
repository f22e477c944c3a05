/*
 * Stand-in for a renamed HTTP client library (OkHttp-shaped): what a call reports its outcome to.
 */
package http;

import java.io.IOException;

public interface HttpCallback {

	void onFailure(HttpCall call, IOException e);

	void onResponse(HttpCall call, HttpResponse response) throws IOException;
}
