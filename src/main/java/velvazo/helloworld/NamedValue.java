/*
 * Holds a text label paired with a numeric amount, both package-visible.
 */
package velvazo.helloworld;

/**
 * 简单点的名称数值
 */
public class NamedValue {

    public NamedValue(String label, double amount) {
        this.label = label;
        this.amount = amount;
    }

    String label;
    double amount;
}
