/*
 * onCreate collects every NUMBER match as a Double. A first pass gives count, sum, maximum and
 * minimum, and a second pass, using the mean, gives variance and mean absolute deviation. The
 * eight results are printed one per line. With no match, only the no-number message is shown.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Statistics of the numbers in the calculator's text (extra "text"): the eight values named by
 * CalculatorConstants.FORMULA_LABELS, each to three decimals. A minus sign belongs to a number
 * only where it cannot be an operator, so "5-3" gives 5 and 3.
 */
public class StatisticsActivity extends Activity {

	/**
	 * The lookbehind stops a match from starting right after a digit, a point or a closing
	 * bracket, so "(-2)" and "2×-3" give -2 and -3, and "1.2.3" yields only 1.2. Only an uppercase
	 * E starts an exponent.
	 */
	static final Pattern NUMBER = Pattern.compile("(?<![0-9.)])-?[0-9]+(\\.[0-9]+)?(E-?[0-9]+)?");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics);
		TextView textView = (TextView) findViewById(R.id.statistics_textview);
		List<Double> numbers = new ArrayList<Double>();
		Matcher matcher = NUMBER.matcher(CryptoUtils.removeSpaces(getIntent().getStringExtra("text")));
		while (matcher.find()) {
			numbers.add(Double.valueOf(matcher.group()));
		}
		if (numbers.isEmpty()) {
			textView.setText(R.string.statistics_no_number);
			return;
		}
		int n = numbers.size();
		double sum = 0, max = numbers.get(0), min = numbers.get(0);
		for (double x : numbers) {
			sum += x;
			max = Math.max(max, x);
			min = Math.min(min, x);
		}
		double mean = sum / n, variance = 0, meanDeviation = 0;
		for (double x : numbers) {
			// Each term is divided by n, so this is the population variance: for 5 and 3 the mean
			// is 4, the variance is (1+1)/2 = 1, and both deviations are 1.
			variance += (x - mean) * (x - mean) / n;
			meanDeviation += Math.abs(x - mean) / n;
		}
		double[] values = {n, sum, mean, variance, Math.sqrt(variance), meanDeviation, max, min};
		// Up to three decimals and no trailing zeros, with "." always the decimal point; the count
		// prints as "2", not "2.0".
		DecimalFormat format = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.ENGLISH));
		StringBuilder out = new StringBuilder();
		// The values array must follow FORMULA_LABELS order, and the loop needs that array to have
		// at least eight entries.
		for (int i = 0; i < values.length; i++) {
			out.append(CalculatorConstants.FORMULA_LABELS[i]).append(" = ").append(format.format(values[i])).append('\n');
		}
		textView.setText(out.toString().trim());
	}
}
