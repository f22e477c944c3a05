package app.data;

/**
 * One payment option of the remote option list: its term in quarter-years (amount), its price
 * (itemId), and the names and fee texts shown for it in Chinese and in other locales.
 */
public class PayOption {

	private String amount;
	private String usdAmount;
	private String itemId;
	private String descriptionCn;
	private String descriptionEn;
	private String distanceDescription;
	private String periodDescription;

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
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getFeeText() {
		return descriptionCn;
	}

	public void setDescriptionCn(String descriptionCn) {
		this.descriptionCn = descriptionCn;
	}

	public String getFeeTextForOtherLocale() {
		return descriptionEn;
	}

	public void setDescriptionEn(String descriptionEn) {
		this.descriptionEn = descriptionEn;
	}

	public String getName() {
		return distanceDescription;
	}

	public void setDistanceDescription(String distanceDescription) {
		this.distanceDescription = distanceDescription;
	}

	public String getNameForOtherLocale() {
		return periodDescription;
	}

	public void setPeriodDescription(String periodDescription) {
		this.periodDescription = periodDescription;
	}
}
