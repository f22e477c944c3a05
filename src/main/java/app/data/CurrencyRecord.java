package app.data;

/**
 * A saved exchange rate (against USD): a currency element of currencies.xml.
 */
public class CurrencyRecord {

	private String code, rate, updateTime;

	public CurrencyRecord(String code, String rate, String updateTime) {
		this.code = code;
		this.rate = rate;
		this.updateTime = updateTime;
	}

	public String getCode() {
		return code;
	}

	public String getRate() {
		return rate;
	}

	public String getUpdateTime() {
		return updateTime;
	}
}
