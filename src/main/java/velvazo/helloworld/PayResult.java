package velvazo.helloworld;

/**
 * The answer of an Alipay payment, in the form resultStatus={…};memo={…};result={…}.
 * The payment succeeded only when the status is 9000.
 */
public class PayResult {

	public boolean success;
	private String rawResult;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * Reads the status out of the answer and sets success.
	 */
	public void parse() {
		if (rawResult == null) {
			return;
		}
		String key = "resultStatus={";
		int start = rawResult.indexOf(key);
		int end = start < 0 ? -1 : rawResult.indexOf('}', start);
		success = end >= 0 && "9000".equals(rawResult.substring(start + key.length(), end));
	}
}
