/*
 * Implements a number-base converter screen. Digit, letter and symbol buttons append to a text
 * field, and four toggles pick binary, octal, decimal or hex; picking one rewrites the field from
 * its current base into the new one. That rewrite runs through convertInput, which hands the text
 * to convertNumber: the integer part goes through repeated string long division in
 * divideDigitString, which shares the static workingDigits scratch, and any fraction goes to
 * convertFraction, which uses BigDecimal. Every edit and mode switch calls saveState, and onCreate
 * reads the radix and text back with restoreState once the views are bound. Button text sizes are
 * captured once and rescaled from screen width and density on each bind.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.math.BigDecimal;

public class HexConvActivity extends Activity {

	/**
	 * Shared by every listener: they append to, delete from or replace its Editable, and
	 * convertInput reads it back as the number to convert.
	 */
	public EditText inputText;
	public MyButton digit0Button;
	public MyButton digit1Button;
	public MyButton digit2Button;
	public MyButton digit3Button;
	public MyButton digit4Button;
	public MyButton digit5Button;
	public MyButton digit6Button;
	public MyButton digit7Button;
	public MyButton digit8Button;
	public MyButton digit9Button;
	public MyButton letterAButton;
	public MyButton letterBButton;
	public MyButton letterCButton;
	public MyButton letterDButton;
	public MyButton letterEButton;
	public MyButton letterFButton;
	public MyButton doubleZeroButton;
	public MyButton tripleZeroButton;
	public ToggleButton binaryToggle;
	public ToggleButton octalToggle;
	public ToggleButton decimalToggle;
	public ToggleButton hexToggle;
	public MyButton minusButton;
	public MyImageButton backspaceButton;

	/**
	 * Scratch value shared by divideDigitString and convertNumber: each division leaves its
	 * quotient here, and convertNumber keeps dividing until it is empty. Being static, it is one
	 * value for all instances of the activity.
	 */
	public static String workingDigits;

    /**
     * The input field's text size in pixels, read on the first updateTextSizes call before any
     * scaling, and used as the base for every later rescale.
     */
    float inputTextSize;

	/**
	 * previousRadix is the base the text field is currently written in. restoreState overwrites
	 * both fields, so the 16 start value only holds until then.
	 */
	int radix, previousRadix = 16;

    /**
     * Both start true and are cleared on the first updateTextSizes call, so the size tables are
     * filled once, from the first layout that bindViews sees.
     */
    boolean baseSizesPending = true, altSizesPending = true;

    /**
     * Unscaled pixel text sizes used in landscape, indexed 0 to 9 for the digits, 10 to 15 for A
     * to F, then 00, 000, the four base toggles, and minus at 22; slots above 22 stay zero.
     */
    float[] baseTextSizes = new float[30];

    /**
     * Same layout as baseTextSizes, used for any orientation other than landscape. Both tables are
     * filled in the same first call, so they start with the same values.
     */
    float[] altBaseTextSizes = new float[30];
	
	// Converts the digits after the point: first to a decimal fraction, then digit by digit into outRadix.
	public static String convertFraction (String number, int inRadix, int outRadix, int precision) {
		// Collects the converted digits; it stays empty when the fraction's value is zero, so
		// convertNumber then returns a result ending in a bare point, such as "5." for decimal
		// "5.0".
		String nStr= "";
		
		BigDecimal bdOptFactor;
		BigDecimal bdSum = new BigDecimal(0);
		BigDecimal bdZero = new BigDecimal(0);
		BigDecimal bdTotalResult;
		
	    BigDecimal bdInRadix = new BigDecimal(inRadix);
	    BigDecimal bdOne = new BigDecimal(1);
		
	    // First pass: sums digit/inRadix^(i+1) for each digit to get the fraction's value.
	    // Example: binary "11" gives 1/2 + 1/4 = 0.75. Digits must be lowercase, as digitValue
	    // expects.
	    for (int i=0; i < number.length(); i++) {	
	       bdOptFactor    = new BigDecimal(digitValue(number.charAt(i)));
	       BigDecimal bdRadixFactor  = bdInRadix.pow(i+1);
	       
	       // Each term is rounded to precision+10 places so the sum keeps guard digits beyond the
	       // final precision; with the 64 that convertInput passes, that is 74 places.
	       bdTotalResult = (bdOne.divide(bdRadixFactor,precision+10,BigDecimal.ROUND_HALF_UP));
	       bdTotalResult = bdTotalResult.multiply(bdOptFactor);
	       System.out.println("bdResult="+bdTotalResult.toString());
	       bdSum = bdSum.add(bdTotalResult);	       
	    }
	    bdSum = bdSum.setScale(precision, BigDecimal.ROUND_HALF_UP);
	    
	    System.out.println("小数转换为十进制为：　" + bdSum);
	    
	    BigDecimal bdDecValue = bdSum;
	    
	    bdInRadix = new BigDecimal(outRadix);
	    BigDecimal bdDigitValue;
	    
	    int digitCount=0;
	    // Second pass: multiply the remaining fraction by outRadix, take the integer part as the
	    // next digit and keep the rest. Example: 0.75 to hex gives 0.75×16 = 12.00, digit c,
	    // remainder 0, so the loop ends with "c". A fraction that never reaches zero, such as
	    // decimal .1 in binary, stops after 100 digits, and convertNumber then cuts it to
	    // precision.
	    while (bdDecValue.compareTo(bdZero)!=0 && digitCount<100) {		
	    	digitCount++;
	    	bdTotalResult= (bdDecValue.multiply(bdInRadix));
	    	 bdDigitValue =  bdTotalResult.setScale(0,BigDecimal.ROUND_FLOOR);
	    	nStr += digitToChar(bdDigitValue.intValue());
	    	// Keeps only the fractional part. BigDecimal arithmetic here is exact, so a
	    	// terminating fraction reaches exactly zero and ends the loop.
	    	bdDecValue = bdTotalResult.subtract(bdDigitValue);	
	    	System.out.println("bdDecValue="+bdDecValue);
	    }   
	    System.out.println("小数转换结束,nStr="+nStr);
		
		return nStr;
	}
	

	/**
	 * Maps '0' to '9' to 0 to 9 and lowercase letters to 10 upward ('a' is 10, 'f' is 15). Any
	 * other character falls into the letter branch, so input must be lowercased first, as
	 * convertInput does.
	 */
	public static int digitValue (char c) {
		if (c <= '9' && c >= '0')
			return (c - '0');
		else
			return (c - 'a' + 10);
	}

	/**
	 * Same mapping as digitValue, applied to the first character; the string must be non-empty or
	 * charAt(0) throws.
	 */
	public static int firstDigitValue (String s) {
		if (s.charAt(0) <= '9' && s.charAt(0) >= '0')
			return (s.charAt(0) - '0');
		else
			return (s.charAt(0) - 'a' + 10);
	}
			
	
	/**
	 * Inverse of digitValue for 0 to 35, giving '0' to '9' then 'a' to 'z' (for example 11 gives
	 * "b"); any other value yields the two-character string "-1".
	 */
	public static String digitToChar (int d) {
		int c;
		
		if (d >= 0 && d <= 9)
			c = d + '0';
		else if (d > 9 && d < 36)
			c = d + 'a' - 10;
		else
			return "-1";
			
		return String.valueOf((char)(c));
	}

	/**
	 * Converts an unsigned digit string from inRadix to outRadix and returns lowercase digits. It
	 * returns an empty string for empty input, a lone point or more than one point.
	 */
	public static String convertNumber (int inRadix, int outRadix, String digitString, int precision) {
		String result = "";
		String[] sDoublePart;
		int sArrayLength;
		String fractionPart;
		
		// A trailing point is dropped by split, so "5." has one part and is converted as an
		// integer. ".5" has an empty integer part, and a lone point leaves no part at all.
		sDoublePart = digitString.split("\\.");
        sArrayLength = sDoublePart.length;
        System.out.println("数组长度为： " + sArrayLength);
        // workingDigits is seeded with the integer part; each divideDigitString call replaces it
        // with the quotient, so the loops below run until the quotient is empty.
        workingDigits = sArrayLength > 0 ? sDoublePart[0] : "";
        
        // Each pass yields the next lowest output digit, which is prepended. Example: hex "1a" to
        // decimal: the first pass leaves quotient "2" and returns "6", the second leaves an empty
        // quotient and returns "2", giving "26". Input "0" gives "0", because the remainder is
        // returned even when the quotient empties at once.
        if (sArrayLength == 1) { // integer part only
        
	        while (workingDigits.length() > 0) 	            
	            result = divideDigitString(workingDigits, inRadix, outRadix) + result;
	        
	        System.out.println("整数转换最终结果为： " + result);		
	
        }
        else if (sArrayLength == 2) {
            // With an empty integer part, as in ".8", the loop below does nothing and the result
            // starts with the point.
            fractionPart = sDoublePart[1];
	        
	        while (workingDigits.length() > 0)
	            result = divideDigitString(workingDigits, inRadix, outRadix) + result;
	        System.out.println("整数部分为： " + result);
	        
	        String nNumberStr = "";
	        nNumberStr = convertFraction(fractionPart, inRadix, outRadix, precision);
	        // Only the first precision digits are kept, so with convertInput's 64 the fraction is
	        // cut, not rounded, to 64 digits.
	        if (nNumberStr != null && nNumberStr.length() > precision)
	            nNumberStr = nNumberStr.substring(0, precision);          	    
	        
	        result += "." + nNumberStr;
	       
	        System.out.println("带小数转换最终结果为： " + result);
        }
        else {
        	System.out.println("输入错误！ ");
		}
		
		return result;
	}

	// Divides the digit string by divisor: the quotient is left in workingDigits, the remainder digit is returned.
	public static String divideDigitString (String digitString, int inRadix, int divisor) {
		// Carries the running remainder from digit to digit, in the range 0 to divisor-1.
		int accum = 0;

		workingDigits = "";

		// Long division one digit at a time. inRadix is the base of the digits, and divisor is
		// what the number is divided by. Example: hex "1a" by 10: 1/10 = 0 r1,
		// then 1×16 + 10 = 26, 26/10 = 2 r6. The quotient becomes "2" and "6" is returned.
		while (digitString.length() > 0) {
		    int digitValue = firstDigitValue(digitString.substring(0,1));
			digitString = digitString.substring(1);

			// Since accum is below divisor, for a digit valid in inRadix digitValue stays below
			// divisor×inRadix, so each quotient digit is below inRadix and within digitToChar's 0
			// to 35.
			digitValue += accum * inRadix;
			workingDigits += digitToChar(digitValue / divisor);
			accum = digitValue % divisor;
		}

		// Strips leading zeros so the caller's loop can end: once the quotient is zero it becomes
		// an empty string rather than "0".
		while (workingDigits.length() > 0 && workingDigits.charAt(0) == '0')
			workingDigits = workingDigits.substring(1);

		// The final remainder is the lowest digit of the number written in base divisor.
		return digitToChar(accum);
	}

    /**
     * Scales each key's text and the input text to the screen. The factor is screen width in
     * pixels times 0.3 in landscape, or 0.5 otherwise, divided by the density in dpi. Example: a
     * 1080-pixel-wide portrait screen at 480 dpi gives 1080×0.5/480 = 1.125, so a 40 px label
     * becomes 45 px. The backspace key is not resized.
     */
    public void updateTextSizes () {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float textZoomFactor;
        // Sizes are read before any setTextSize call below, so later calls scale from the layout's
        // own sizes and not from already scaled ones.
        if (baseSizesPending && altSizesPending) {
            inputTextSize = inputText.getTextSize();
        }
        if (baseSizesPending) {
            baseTextSizes[0] = digit0Button.getTextSize();
            baseTextSizes[1] = digit1Button.getTextSize();
            baseTextSizes[2] = digit2Button.getTextSize();
            baseTextSizes[3] = digit3Button.getTextSize();
            baseTextSizes[4] = digit4Button.getTextSize();
            baseTextSizes[5] = digit5Button.getTextSize();
            baseTextSizes[6] = digit6Button.getTextSize();
            baseTextSizes[7] = digit7Button.getTextSize();
            baseTextSizes[8] = digit8Button.getTextSize();
            baseTextSizes[9] = digit9Button.getTextSize();
            baseTextSizes[10] = letterAButton.getTextSize();
            baseTextSizes[11] = letterBButton.getTextSize();
            baseTextSizes[12] = letterCButton.getTextSize();
            baseTextSizes[13] = letterDButton.getTextSize();
            baseTextSizes[14] = letterEButton.getTextSize();
            baseTextSizes[15] = letterFButton.getTextSize();
            baseTextSizes[16] = doubleZeroButton.getTextSize();
            baseTextSizes[17] = tripleZeroButton.getTextSize();
            baseTextSizes[18] = binaryToggle.getTextSize();
            baseTextSizes[19] = octalToggle.getTextSize();
            baseTextSizes[20] = decimalToggle.getTextSize();
            baseTextSizes[21] = hexToggle.getTextSize();
            baseTextSizes[22] = minusButton.getTextSize();
            baseSizesPending = false;
        }
        if (altSizesPending) {
            altBaseTextSizes[0] = digit0Button.getTextSize();
            altBaseTextSizes[1] = digit1Button.getTextSize();
            altBaseTextSizes[2] = digit2Button.getTextSize();
            altBaseTextSizes[3] = digit3Button.getTextSize();
            altBaseTextSizes[4] = digit4Button.getTextSize();
            altBaseTextSizes[5] = digit5Button.getTextSize();
            altBaseTextSizes[6] = digit6Button.getTextSize();
            altBaseTextSizes[7] = digit7Button.getTextSize();
            altBaseTextSizes[8] = digit8Button.getTextSize();
            altBaseTextSizes[9] = digit9Button.getTextSize();
            altBaseTextSizes[10] = letterAButton.getTextSize();
            altBaseTextSizes[11] = letterBButton.getTextSize();
            altBaseTextSizes[12] = letterCButton.getTextSize();
            altBaseTextSizes[13] = letterDButton.getTextSize();
            altBaseTextSizes[14] = letterEButton.getTextSize();
            altBaseTextSizes[15] = letterFButton.getTextSize();
            altBaseTextSizes[16] = doubleZeroButton.getTextSize();
            altBaseTextSizes[17] = tripleZeroButton.getTextSize();
            altBaseTextSizes[18] = binaryToggle.getTextSize();
            altBaseTextSizes[19] = octalToggle.getTextSize();
            altBaseTextSizes[20] = decimalToggle.getTextSize();
            altBaseTextSizes[21] = hexToggle.getTextSize();
            altBaseTextSizes[22] = minusButton.getTextSize();
            altSizesPending = false;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            textZoomFactor = (float) ((metrics.widthPixels * 0.3) / metrics.densityDpi);

            digit0Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[0]);
            digit1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor *  baseTextSizes[1]);
            digit2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[2]);
            digit3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[3]);
            digit4Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[4]);
            digit5Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[5]);
            digit6Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[6]);
            digit7Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[7]);
            digit8Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[8]);
            digit9Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[9]);
            letterAButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[10]);
            letterBButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[11]);
            letterCButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[12]);
            letterDButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[13]);
            letterEButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[14]);
            letterFButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[15]);
            doubleZeroButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[16]);
            tripleZeroButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[17]);
            binaryToggle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[18]);
            octalToggle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[19]);
            decimalToggle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[20]);
            hexToggle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[21]);
            minusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * baseTextSizes[22]);
        }
        else {
            textZoomFactor = (float) ((metrics.widthPixels * 0.5) / metrics.densityDpi);
            System.out.println("button1.getTextSize() = " + digit1Button.getTextSize()
                                + "     textZoomFactor = " + textZoomFactor
                                + "     密度为：" + metrics.density);
            System.out.println("textZoomFactor = " + textZoomFactor);
            digit0Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[0]);
            digit1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor *  altBaseTextSizes[1]);
            digit2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[2]);
            digit3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[3]);
            digit4Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[4]);
            digit5Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[5]);
            digit6Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[6]);
            digit7Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[7]);
            digit8Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[8]);
            digit9Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[9]);
            letterAButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[10]);
            letterBButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[11]);
            letterCButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[12]);
            letterDButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[13]);
            letterEButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[14]);
            letterFButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[15]);
            doubleZeroButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[16]);
            tripleZeroButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[17]);
            binaryToggle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[18]);
            octalToggle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[19]);
            decimalToggle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[20]);
            hexToggle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[21]);
            minusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * altBaseTextSizes[22]);
        }

        // The input field uses the same factor as whichever table was applied above.
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textZoomFactor * inputTextSize);

    }

	
	/**
	 * Rewrites the field from previousRadix into radix, setting any leading minus aside because
	 * convertNumber handles only unsigned digits. Callers set radix first, and previousRadix is
	 * advanced at the end, so the next switch converts from the base the text is now in. Choosing
	 * the current base again still converts, which normalizes the text, for example decimal "007"
	 * to "7".
	 */
	String convertInput () {
		String nInput, nValue;
		boolean isNegative = false;
		
		// Lowercasing is needed because digitValue only maps lowercase letters, while the letter
		// keys append uppercase ones.
		nInput = this.inputText.getText().toString().toLowerCase();
		if (nInput.startsWith("-")) {
			isNegative = true;
			nInput = nInput.substring(1);
		}
		// Precision 64 caps the fractional digits; the result is uppercased to match what the
		// letter keys type.
		nValue = convertNumber(previousRadix, radix, nInput, 64).toUpperCase();
				
		if (isNegative) {
			nValue = "-" + nValue;
		}
		System.out.println("nValue=" + nValue);
		
		this.inputText.getText().clear();
		this.inputText.setText(nValue);
		
		this.previousRadix = this.radix;
		return nValue;
	}

	/**
	 * Looks up each view of the current layout, so it must follow setContentView. It empties the
	 * field, which is why callers put text back after it, and it ends by sizing the text.
	 */
	public void bindViews () {

		inputText = (EditText) findViewById(R.id.hex_conv_text);
		inputText.setText("");
		inputText.setSelection(0);

		digit0Button = (MyButton) findViewById(R.id.hex_conv_button0);
        digit1Button = (MyButton) findViewById(R.id.hex_conv_button1);
        digit2Button = (MyButton) findViewById(R.id.hex_conv_button2);
        digit3Button = (MyButton) findViewById(R.id.hex_conv_button3);
        digit4Button = (MyButton) findViewById(R.id.hex_conv_button4);
        digit5Button = (MyButton) findViewById(R.id.hex_conv_button5);
        digit6Button = (MyButton) findViewById(R.id.hex_conv_button6);
        digit7Button = (MyButton) findViewById(R.id.hex_conv_button7);
        digit8Button = (MyButton) findViewById(R.id.hex_conv_button8);
        digit9Button = (MyButton) findViewById(R.id.hex_conv_button9);
        doubleZeroButton = (MyButton) findViewById(R.id.hex_conv_button00);
        tripleZeroButton = (MyButton) findViewById(R.id.hex_conv_button000);
		letterAButton = (MyButton) findViewById(R.id.hex_conv_buttonA);
		letterBButton = (MyButton) findViewById(R.id.hex_conv_buttonB);
		letterCButton = (MyButton) findViewById(R.id.hex_conv_buttonC);
		letterDButton = (MyButton) findViewById(R.id.hex_conv_buttonD);
		letterEButton = (MyButton) findViewById(R.id.hex_conv_buttonE);
		letterFButton = (MyButton) findViewById(R.id.hex_conv_buttonF);
		binaryToggle = (ToggleButton) findViewById(R.id.hex_conv_buttonBin);
		octalToggle = (ToggleButton) findViewById(R.id.hex_conv_buttonOct);
		decimalToggle = (ToggleButton) findViewById(R.id.hex_conv_buttonDec);
		hexToggle = (ToggleButton) findViewById(R.id.hex_conv_buttonHex);
        minusButton = (MyButton) findViewById(R.id.hex_conv_buttonMinus);
        backspaceButton = (MyImageButton) findViewById(R.id.hex_conv_buttonBackspace);

        updateTextSizes();
	}

	/**
	 * Drops the button references; inputText is left in place.
	 */
	public void unbindViews () {
		digit0Button = digit1Button = digit2Button = digit3Button = digit4Button = null;
		digit5Button = digit6Button = digit7Button = digit8Button = digit9Button = null;
		doubleZeroButton = tripleZeroButton = letterAButton = letterBButton = letterCButton = null;
		letterDButton = letterEButton = letterFButton = null;
		binaryToggle = octalToggle = decimalToggle = hexToggle = null;
		minusButton = null;
        backspaceButton = null;
	}

	/**
	 * Reads back what saveState wrote: the radix under "savedDecimal" (10 if none) and the field
	 * text under "savedDecimalResult". previousRadix is set equal to radix because the stored text
	 * is already in that base. Views must be bound first, since this writes to the field and the
	 * toggles.
	 */
	void restoreState () {
		SharedPreferences prefs;
		prefs = getPreferences(MODE_PRIVATE);
		this.radix = prefs.getInt("savedDecimal", 10);
		this.previousRadix = this.radix;
		inputText.setText(prefs.getString("savedDecimalResult", ""));
		updateRadixButtons();
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String fontSize = defaultPrefs.getString("font_size", "28");
        String displayMode = defaultPrefs.getString("screen_mode", "normal");
        boolean isDefaultTheme = defaultPrefs.getBoolean("isDefaultTheme", false);
        // The 000 key shows a point only when the default preferences hold landscape screen mode,
        // font size "24" and the default theme; TripleZeroOrDotListener checks the same three
        // values to decide what it types.
        if (displayMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme)
            tripleZeroButton.setText(".");
        else
            tripleZeroButton.setText("000");
	}

	/**
	 * Persists the radix and the raw field text, uppercase letters and minus sign included, so
	 * restoreState can bring both back without a conversion.
	 */
	void saveState () {
		SharedPreferences prefs;
		SharedPreferences.Editor editor;
		// The private, activity-specific preference file that restoreState reads.
		prefs = getPreferences(MODE_PRIVATE);
		editor = prefs.edit();
		editor.putInt("savedDecimal", this.radix);
		editor.putString("savedDecimalResult", inputText.getText().toString());
		// commit writes synchronously, so the values are stored before the click handler returns.
		editor.commit();
	}
	
	/**
	 * Checks exactly the toggle for the current radix and enables only the keys that are digits in
	 * it; 0, 1, 00, 000 and minus are never touched here. Re-checking matters because a
	 * ToggleButton flips its own state when tapped, so tapping the active base would otherwise
	 * leave no toggle checked. A radix outside 2, 8, 10 and 16 changes nothing.
	 */
	void updateRadixButtons () {
		switch (this.radix) {
		// Binary: every key from 2 to F is both disabled and made unclickable.
		case 2:
			binaryToggle.setChecked(true);
			octalToggle.setChecked(false);
			decimalToggle.setChecked(false);
			hexToggle.setChecked(false);
			digit2Button.setEnabled(false);
			digit3Button.setEnabled(false);
			digit4Button.setEnabled(false);
			digit5Button.setEnabled(false);
			digit6Button.setEnabled(false);
			digit7Button.setEnabled(false);
			digit8Button.setEnabled(false);
			digit9Button.setEnabled(false);
			letterAButton.setEnabled(false);
			letterBButton.setEnabled(false);
			letterCButton.setEnabled(false);
			letterDButton.setEnabled(false);
			letterEButton.setEnabled(false);
			letterFButton.setEnabled(false);
			digit2Button.setClickable(false);
			digit3Button.setClickable(false);
			digit4Button.setClickable(false);
			digit5Button.setClickable(false);
			digit6Button.setClickable(false);
			digit7Button.setClickable(false);
			digit8Button.setClickable(false);
			digit9Button.setClickable(false);			
			letterAButton.setClickable(false);
			letterBButton.setClickable(false);
			letterCButton.setClickable(false);
			letterDButton.setClickable(false);
			letterEButton.setClickable(false);
			letterFButton.setClickable(false);
			break;
		// Octal: 2 to 7 are on; 8, 9 and A to F are off.
		case 8:
			binaryToggle.setChecked(false);
			octalToggle.setChecked(true);
			decimalToggle.setChecked(false);
			hexToggle.setChecked(false);
			digit2Button.setEnabled(true);
			digit3Button.setEnabled(true);
			digit4Button.setEnabled(true);
			digit5Button.setEnabled(true);
			digit6Button.setEnabled(true);
			digit7Button.setEnabled(true);
			digit8Button.setEnabled(false);
			digit9Button.setEnabled(false);
			letterAButton.setEnabled(false);
			letterBButton.setEnabled(false);
			letterCButton.setEnabled(false);
			letterDButton.setEnabled(false);
			letterEButton.setEnabled(false);
			letterFButton.setEnabled(false);
			digit2Button.setClickable(true);
			digit3Button.setClickable(true);
			digit4Button.setClickable(true);
			digit5Button.setClickable(true);
			digit6Button.setClickable(true);
			digit7Button.setClickable(true);
			digit8Button.setClickable(false);
			digit9Button.setClickable(false);	
			letterAButton.setClickable(false);
			letterBButton.setClickable(false);
			letterCButton.setClickable(false);
			letterDButton.setClickable(false);
			letterEButton.setClickable(false);
			letterFButton.setClickable(false);
			break;
		case 10:
			binaryToggle.setChecked(false);
			octalToggle.setChecked(false);
			decimalToggle.setChecked(true);
			hexToggle.setChecked(false);
			digit2Button.setEnabled(true);
			digit3Button.setEnabled(true);
			digit4Button.setEnabled(true);
			digit5Button.setEnabled(true);
			digit6Button.setEnabled(true);
			digit7Button.setEnabled(true);
			digit8Button.setEnabled(true);
			digit9Button.setEnabled(true);
			letterAButton.setEnabled(false);
			letterBButton.setEnabled(false);
			letterCButton.setEnabled(false);
			letterDButton.setEnabled(false);
			letterEButton.setEnabled(false);
			letterFButton.setEnabled(false);
			digit2Button.setClickable(true);
			digit3Button.setClickable(true);
			digit4Button.setClickable(true);
			digit5Button.setClickable(true);
			digit6Button.setClickable(true);
			digit7Button.setClickable(true);
			digit8Button.setClickable(true);
			digit9Button.setClickable(true);
			letterAButton.setClickable(false);
			letterBButton.setClickable(false);
			letterCButton.setClickable(false);
			letterDButton.setClickable(false);
			letterEButton.setClickable(false);
			letterFButton.setClickable(false);
			break;
		case 16:
			binaryToggle.setChecked(false);
			octalToggle.setChecked(false);
			decimalToggle.setChecked(false);
			hexToggle.setChecked(true);
			digit2Button.setEnabled(true);
			digit3Button.setEnabled(true);
			digit4Button.setEnabled(true);
			digit5Button.setEnabled(true);
			digit6Button.setEnabled(true);
			digit7Button.setEnabled(true);
			digit8Button.setEnabled(true);
			digit9Button.setEnabled(true);
			letterAButton.setEnabled(true);
			letterBButton.setEnabled(true);
			letterCButton.setEnabled(true);
			letterDButton.setEnabled(true);
			letterEButton.setEnabled(true);
			letterFButton.setEnabled(true);
			digit2Button.setClickable(true);
			digit3Button.setClickable(true);
			digit4Button.setClickable(true);
			digit5Button.setClickable(true);
			digit6Button.setClickable(true);
			digit7Button.setClickable(true);
			digit8Button.setClickable(true);
			digit9Button.setClickable(true);	
			letterAButton.setClickable(true);
			letterBButton.setClickable(true);
			letterCButton.setClickable(true);
			letterDButton.setClickable(true);
			letterEButton.setClickable(true);
			letterFButton.setClickable(true);	
			break;
		}
	}
	
	/**
	 * Wires each key to its listener, so views must be bound first. Every listener that edits the
	 * field ends with saveState.
	 */
	public void setClickListeners () {
		digit0Button.setOnClickListener(new Digit0Listener());
		digit1Button.setOnClickListener(new Digit1Listener());
        digit2Button.setOnClickListener(new Digit2Listener());
        digit3Button.setOnClickListener(new Digit3Listener());
		digit4Button.setOnClickListener(new Digit4Listener());
        digit5Button.setOnClickListener(new Digit5Listener());
        digit6Button.setOnClickListener(new Digit6Listener());
        digit7Button.setOnClickListener(new Digit7Listener());
		digit8Button.setOnClickListener(new Digit8Listener());
		digit9Button.setOnClickListener(new Digit9Listener());
        letterAButton.setOnClickListener(new LetterAListener());
        letterBButton.setOnClickListener(new LetterBListener());
        letterCButton.setOnClickListener(new LetterCListener());
        letterDButton.setOnClickListener(new LetterDListener());
		letterEButton.setOnClickListener(new LetterEListener());
		letterFButton.setOnClickListener(new LetterFListener());
		doubleZeroButton.setOnClickListener(new DoubleZeroListener());
		tripleZeroButton.setOnClickListener(new TripleZeroOrDotListener());
		binaryToggle.setOnClickListener(new BinaryModeListener());
		octalToggle.setOnClickListener(new OctalModeListener());
		decimalToggle.setOnClickListener(new DecimalModeListener());
		hexToggle.setOnClickListener(new HexModeListener());
        minusButton.setOnClickListener(new NegateListener());
        backspaceButton.setOnClickListener(new BackspaceListener());
        backspaceButton.setOnLongClickListener(new ClearLongClickListener());
	}

    /**
     * Rebuilds the screen in place for a new configuration: the layout is re-inflated and rebound,
     * then the old text and the toggles are restored. radix and previousRadix are fields that this
     * method leaves untouched, so updateRadixButtons can rely on them.
     */
    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        // Taken from the old field before setContentView replaces it, and set back after bindViews
        // has emptied the new one.
        Editable edit = inputText.getText();
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.commit();

        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.hex_conv);
        bindViews();
        setClickListeners();
        inputText.setText(edit);
        updateRadixButtons();
        SharedPreferences prefs4 = PreferenceManager.getDefaultSharedPreferences(this);
        String fontSize = prefs4.getString("font_size", "28");
        String displayMode = prefs4.getString("screen_mode", "normal");
        boolean isDefaultTheme = prefs4.getBoolean("isDefaultTheme", false);
        if (displayMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme)
            tripleZeroButton.setText(".");
        else
            tripleZeroButton.setText("000");
    }

	/**
	 * Applies the display preferences to the window before the layout is set, then binds views and
	 * listeners before restoreState, which needs both the field and the toggles.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // 应用“竖屏”设置
        boolean portraitModeChecked = prefs.getBoolean("portrait_mode_check_box", false);
        // Locks portrait only when the box is checked; otherwise the requested orientation is left
        // as it is.
        if (portraitModeChecked)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 应用“全屏”设置
        boolean fullScreenChecked = prefs.getBoolean("full_screen_check_box", false);
        // The else branch clears the same two flags, so turning the option off undoes both.
        if (fullScreenChecked) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // 应用“保持屏幕常亮”设置
        boolean keepScreenOnChecked = prefs.getBoolean("keep_screen_on_check_box", false);
        // The keep-screen-on flag is only ever added here, never cleared.
        if (keepScreenOnChecked) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

		setContentView(R.layout.hex_conv);
		unbindViews();
		bindViews();
		setClickListeners();
		restoreState();
	}	

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Each key listener appends its character at the end of the field, whatever the cursor
	 * position, then saves.
	 */
	class Digit0Listener implements View.OnClickListener {
		public void onClick(View v) {
			inputText.getText().append("0");
			saveState();
		}
	}
	
	class Digit1Listener implements View.OnClickListener {
		public void onClick(View v) {
			inputText.getText().append("1");
			saveState();
		}
	}

    class Digit2Listener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("2");
            saveState();
        }
    }

    class Digit3Listener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("3");
            saveState();
        }
    }

    class Digit4Listener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("4");
            saveState();
        }
    }

    class Digit5Listener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("5");
            saveState();
        }
    }

    class Digit6Listener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("6");
            saveState();
        }
    }

    class Digit7Listener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("7");
            saveState();
        }
    }

    class Digit8Listener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("8");
            saveState();
        }
    }

    class Digit9Listener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("9");
            saveState();
        }
    }

    /**
     * Letter keys type uppercase; convertInput lowercases before converting.
     */
    class LetterAListener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("A");
            saveState();
        }
    }

    class LetterBListener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("B");
            saveState();
        }
    }

    class LetterCListener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("C");
            saveState();
        }
    }

    class LetterDListener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("D");
            saveState();
        }
    }

    class LetterEListener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("E");
            saveState();
        }
    }

    class LetterFListener implements View.OnClickListener {
        public void onClick(View v) {
            inputText.getText().append("F");
            saveState();
        }
    }

	/**
	 * Leading zeros typed this way stay until the next conversion strips them.
	 */
	class DoubleZeroListener implements View.OnClickListener {
		public void onClick(View v) {
			inputText.getText().append("00");
			saveState();
		}
	}
	
	/**
	 * Types a point only under the same three preferences that make restoreState label this key
	 * "."; otherwise it types "000". The point is what lets a fraction reach convertNumber.
	 */
	class TripleZeroOrDotListener implements View.OnClickListener {
		public void onClick(View v) {
            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(HexConvActivity.this);
            String fontSize = prefs2.getString("font_size", "28");
            String displayMode = prefs2.getString("screen_mode", "normal");
            boolean isDefaultTheme = prefs2.getBoolean("isDefaultTheme", false);
            String symbol = "000";
            if (displayMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme)
                symbol = ".";
            inputText.getText().append(symbol);
			saveState();
		}
	}

	/**
	 * Each mode listener sets radix before convertInput, which converts from previousRadix into
	 * it, then updates the keys and saves radix and the converted text together.
	 */
	class BinaryModeListener implements View.OnClickListener {
		public void onClick(View v) {
			radix = 2;
			convertInput();
			updateRadixButtons();
			saveState();
		}
	}
	
	class OctalModeListener implements View.OnClickListener {
		public void onClick(View v) {
			radix = 8;
			convertInput();
			updateRadixButtons();
			saveState();
		}
	}
	
	class DecimalModeListener implements View.OnClickListener {
		public void onClick(View v) {
			radix = 10;
			convertInput();
			updateRadixButtons();
			saveState();
		}
	}
	
	class HexModeListener implements View.OnClickListener {
		public void onClick(View v) {
			radix = 16;
			convertInput();
			updateRadixButtons();
			saveState();
		}
	}

    /**
     * Toggles a single leading minus. On an empty field it leaves "-", which a base switch keeps
     * as "-" because the empty digits convert to an empty string.
     */
    class NegateListener implements View.OnClickListener {
        public void onClick(View v) {
            String sInputText = inputText.getText().toString();
            if (sInputText.startsWith("-")) {
                sInputText = sInputText.substring(1);
            }
            else {
                sInputText = "-" + sInputText;
            }
            inputText.setText(sInputText);
            saveState();
        }
    }

    class BackspaceListener implements View.OnClickListener {
        public void onClick(View v) {
            int wholeLength = inputText.length();
            int lengthMinusOne = wholeLength - 1;
            // On an empty field nothing is deleted, but the state is still saved.
            if (lengthMinusOne >= 0) {
                inputText.getText().delete(lengthMinusOne, wholeLength);
            }
            saveState();
        }
    }

    /**
     * Returning true marks the long press as handled, so the single-character delete of
     * BackspaceListener does not also run.
     */
    class ClearLongClickListener implements View.OnLongClickListener {
        public boolean onLongClick(View v) {
            inputText.getText().clear();
            saveState();
            return true;
        }
    }

}
