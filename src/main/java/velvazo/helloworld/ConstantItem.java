package velvazo.helloworld;

/**
 * A constant of the constant picker and of the calculator: its title as listed, the symbol that is
 * typed and evaluated, its value and its unit (HTML). The defining formula it is given is shown
 * nowhere and not kept.
 */
public class ConstantItem {

    public String title;
    public String symbol;
    public double value;
    public String unit;

    public ConstantItem(String title, String symbol, double value, String unit, String formula) {
        this.title = title;
        this.symbol = symbol;
        this.value = value;
        this.unit = unit;
    }
}
