/*
 * Stand-in for a renamed HTTP client library (OkHttp-shaped): a form-encoded request body and its
 * builder, handed on to okhttp3.FormBody.
 */
package http;

public class FormBody {

	final okhttp3.FormBody body;

	FormBody(okhttp3.FormBody body) {
		this.body = body;
	}

	public static class FormBodyBuilder {

		private final okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();

		public FormBodyBuilder add(String name, String value) {
			builder.add(name, value);
			return this;
		}

		public FormBody build() {
			return new FormBody(builder.build());
		}
	}
}
