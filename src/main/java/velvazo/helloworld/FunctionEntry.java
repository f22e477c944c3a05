package velvazo.helloworld;

/**
 * A built-in function of the function picker: its id (the index in
 * CalculatorConstants.MATH_FUNCTION_NAMES and R.array.function_desc), name, title as listed,
 * description and example. The extra text it is given is shown nowhere and not kept.
 */
public class FunctionEntry {

    public int id;
    public String name;
    public String title;
    public String description;
    public String example;

    public FunctionEntry(int id, String name, String title, String description, String example, String extra) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.description = description;
        this.example = example;
    }
}
