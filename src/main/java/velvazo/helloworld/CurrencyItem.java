package velvazo.helloworld;

/**
 * A currency row of the currency converter: code, name, rate against USD, symbol, flag and the time
 * the rate was fetched. The country it is given is shown nowhere and not kept.
 */
public class CurrencyItem {

    String code;
    String name;
    String rate;
    String symbol;
    int flagResId;
    String updateTime;

    public CurrencyItem() {
    }

    public CurrencyItem(String code, String name, String rate, String symbol, String country, int flagResId, String updateTime) {
        this.code = code;
        this.name = name;
        this.rate = rate;
        this.symbol = symbol;
        this.flagResId = flagResId;
        this.updateTime = updateTime;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getFlagResId() {
        return flagResId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
