package app.data;

/**
 * One payment option of the remote option list: its term in quarter-years (amount), its price,
 * and the names and fee texts shown for it in Chinese and in other locales.
 */
public class PayOption {

	private String amount;
	private String usdAmount;
	private String price;
	private String feeText;
	private String feeTextForOtherLocale;
	private String name;
	private String nameForOtherLocale;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setUsdAmount(String usdAmount) {
		this.usdAmount = usdAmount;
	}

	/** The price, which also stands as the option's id. */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFeeText() {
		return feeText;
	}

	public void setFeeText(String feeText) {
		this.feeText = feeText;
	}

	public String getFeeTextForOtherLocale() {
		return feeTextForOtherLocale;
	}

	public void setFeeTextForOtherLocale(String feeTextForOtherLocale) {
		this.feeTextForOtherLocale = feeTextForOtherLocale;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameForOtherLocale() {
		return nameForOtherLocale;
	}

	public void setNameForOtherLocale(String nameForOtherLocale) {
		this.nameForOtherLocale = nameForOtherLocale;
	}
}
