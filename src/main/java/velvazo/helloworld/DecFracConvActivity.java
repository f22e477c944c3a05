/*
 * Runs a two-tab screen that converts decimals to fractions and fractions to decimals, each tab
 * driven by its own on-screen keypad. onCreate applies window options from the default
 * preferences, builds the tab host and its colors, stores the preference handles, and only then
 * calls setupDecToFracTab and setupFracToDecTab. Those two methods read settingsPrefs, so they
 * depend on it being assigned first. In each tab, keypad buttons edit a text field through
 * insertText, and a TextWatcher on that field recomputes the result on every change. The fraction
 * tab shares one piece of state, focusedEditText, between its focus listeners and its keypad.
 */
package velvazo.helloworld;

import android.app.TabActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.BigInteger;

public class DecFracConvActivity extends TabActivity {
	/**
	 * Default shared preferences, assigned in onCreate; both setup methods read font_size,
	 * screen_mode and isDefaultTheme from it.
	 */
	SharedPreferences settingsPrefs;
	SharedPreferences.Editor settingsEditor;
	/**
	 * Private preference file opened in onCreate under the name mySharedPreferences, alongside its
	 * editor.
	 */
	SharedPreferences customPrefs;
	SharedPreferences.Editor customEditor;
	/**
	 * The fraction field the keypad writes to: the integer field at start, then whichever of the
	 * three last gained focus (set in setupFracToDecTab).
	 */
	EditText focusedEditText = null;
	
	/**
	 * Wires the decimal-to-fraction tab: the keypad edits decEditText, and a watcher on that field
	 * fills two read-only fraction displays. The first shows a mixed number, the second an
	 * improper fraction.
	 */
	void setupDecToFracTab(){
		// Missing keys fall back to "28", "normal" and false, so the extra features stay off until
		// all three preferences are set to the matching values.
		String currentFontSize = settingsPrefs.getString("font_size", "28");
		String currentScreenMode = settingsPrefs.getString("screen_mode", "normal");
		boolean defaultTheme = settingsPrefs.getBoolean("isDefaultTheme", false);
		// extra features are only enabled for landscape mode, font size 24 and the default theme
		final boolean condLandWhite24 = currentScreenMode.equals("landscape") && currentFontSize.equals("24") && 
				defaultTheme;
		final MyEditText decEditText = (MyEditText) findViewById(R.id.dectofrac_edittext);
		final Button oneButton = (Button) findViewById(R.id.dectofrac_one_button);
		final Button twoButton = (Button) findViewById(R.id.dectofrac_two_button);
		final Button threeButton = (Button) findViewById(R.id.dectofrac_three_button);
		final Button fourButton = (Button) findViewById(R.id.dectofrac_four_button);
		final Button fiveButton = (Button) findViewById(R.id.dectofrac_five_button);
		final Button sixButton = (Button) findViewById(R.id.dectofrac_six_button);
		final Button sevenButton = (Button) findViewById(R.id.dectofrac_seven_button);
		final Button eightButton = (Button) findViewById(R.id.dectofrac_eight_button);
		final Button nineButton = (Button) findViewById(R.id.dectofrac_nine_button);
		final Button zeroButton = (Button) findViewById(R.id.dectofrac_zero_button);
		final Button pointButton = (Button) findViewById(R.id.dectofrac_point_button);
		final Button bracketsButton = (Button) findViewById(R.id.dectofrac_brackets_button);
		final MyImageButton delButton = (MyImageButton) findViewById(R.id.dectofrac_del_button);
		final MyImageButton acButton = (MyImageButton) findViewById(R.id.dectofrac_ac_button);
		
		// Both display layouts contain children with the same ids, so each TextView is looked up
		// inside its own layout, not through the activity. Each one starts blank.
		final LinearLayout decToFracLinearLayout1 = (LinearLayout) findViewById(R.id.dectofrac_fraction_layout1);
		final TextView noEditFractionInteger1 = (TextView) decToFracLinearLayout1.findViewById(R.id.no_edit_fraction_integer);
		noEditFractionInteger1.setText("");
		final TextView noEditFractionNumerator1 = (TextView) decToFracLinearLayout1.findViewById(R.id.no_edit_fraction_numerator);
		noEditFractionNumerator1.setText("");
		final TextView noEditFractionDenominator1 = (TextView) decToFracLinearLayout1.findViewById(R.id.no_edit_fraction_denominator);
		noEditFractionDenominator1.setText("");
		
		final LinearLayout decToFracLinearLayout2 = (LinearLayout) findViewById(R.id.dectofrac_fraction_layout2);
		final TextView noEditFractionInteger2 = (TextView) decToFracLinearLayout2.findViewById(R.id.no_edit_fraction_integer);
		noEditFractionInteger2.setText("");
		final TextView noEditFractionNumerator2 = (TextView) decToFracLinearLayout2.findViewById(R.id.no_edit_fraction_numerator);
		noEditFractionNumerator2.setText("");
		final TextView noEditFractionDenominator2 = (TextView) decToFracLinearLayout2.findViewById(R.id.no_edit_fraction_denominator);
		noEditFractionDenominator2.setText("");
		
		// Every digit and point button inserts its own label at the cursor. What gets typed
		// therefore follows the button text in the layout.
		oneButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(decEditText, oneButton.getText().toString());
			}});
		twoButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(decEditText, twoButton.getText().toString());
			}});
		threeButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(decEditText, threeButton.getText().toString());
			}});
		fourButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(decEditText, fourButton.getText().toString());
			}});
		fiveButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(decEditText, fiveButton.getText().toString());
			}});
		sixButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(decEditText, sixButton.getText().toString());
			}});
		sevenButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(decEditText, sevenButton.getText().toString());
			}});
		eightButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(decEditText, eightButton.getText().toString());
			}});
		nineButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(decEditText, nineButton.getText().toString());
			}});
		zeroButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(decEditText, zeroButton.getText().toString());
			}});
		pointButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(decEditText, pointButton.getText().toString());
			}});
		bracketsButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The cursor position is recorded before inserting, then the selection is moved to
				// one character past it. If the label has two or more characters, the caret ends
				// up inside the inserted text instead of after it.
				if(condLandWhite24){
					int currentPos = decEditText.getSelectionStart();
					insertText(decEditText, bracketsButton.getText().toString());
					decEditText.setSelection(currentPos+1,currentPos+1);
				}
				else{
					// When the feature condition is false, nothing is inserted. A short toast
					// shows a string resource after it passes through CryptoUtils.decodeKey.
					Toast.makeText(DecFracConvActivity.this, 
							CryptoUtils.decodeKey(getResources().getString(
									R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)), 
							Toast.LENGTH_SHORT).show();
				}
			}});
		delButton.setOnClickListener(new MyImageButton.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Removes only the single character before the selection start; at position 0
				// nothing happens. With a range selected, the characters inside the range stay.
				int currentPos = decEditText.getSelectionStart();
				if(currentPos > 0){
					decEditText.getText().delete(currentPos-1, currentPos);
				}
			}});
		acButton.setOnClickListener(new MyImageButton.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Clearing the text fires the watcher below, which then resets both displays.
				decEditText.getText().clear();
			}});
		
		// Only afterTextChanged does any work; the other two callbacks are required by the
		// interface and left empty.
		decEditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// parseFraction turns the typed text into a fraction. If it returns null, the
				// first call on frac throws a NullPointerException, the empty catch swallows it,
				// and the null check after the try clears every display.
				numeric.Fraction frac = CryptoUtils.parseFraction(decEditText.getText().toString());
				try{
					BigInteger numerator = frac.getNumerator();
					BigInteger denominator = frac.getDenominator();
					// BigInteger division truncates toward zero, and the remainder takes the sign
					// of the numerator. For 7/4 this gives integerPart 1 and numeratorRest 3; for
					// -7/4 it gives -1 and -3.
					BigInteger integerPart = numerator.divide(denominator);
					BigInteger numeratorRest = numerator.remainder(denominator);
					// A denominator of 1 means a whole number, for example 5/1. Only "5" is shown
					// in the integer slot, and the fraction slots are left empty.
					if(denominator.compareTo(new BigInteger("1")) == 0){
						noEditFractionInteger1.setText(String.valueOf(integerPart));
						noEditFractionNumerator1.setText("");
						noEditFractionDenominator1.setText("");
					}
					else{
						// Proper fraction case, for example 3/4: integerPart is 0 and the
						// remainder is 3, so the integer slot is left blank and 3 over 4 is shown.
						if(integerPart.compareTo(new BigInteger("0")) == 0 && 
								numeratorRest.compareTo(new BigInteger("0")) != 0){
							noEditFractionInteger1.setText("");
							noEditFractionNumerator1.setText(String.valueOf(numeratorRest));
							noEditFractionDenominator1.setText(String.valueOf(denominator));
						}
						else{
							// Every other case shows all three parts. For 7/4 that is 1, 3 and 4.
							// A zero remainder with a denominator other than 1, such as 0/2, also
							// lands here and shows 0, 0 and 2.
							noEditFractionInteger1.setText(String.valueOf(integerPart));
							noEditFractionNumerator1.setText(String.valueOf(numeratorRest));
							noEditFractionDenominator1.setText(String.valueOf(denominator));
						}
					}
					// The second display always shows the whole value as an improper fraction with
					// an empty integer slot. For 7/4 it shows 7 over 4.
					noEditFractionInteger2.setText("");
					noEditFractionNumerator2.setText(String.valueOf(numerator));
					noEditFractionDenominator2.setText(String.valueOf(denominator));
				}
				catch(Exception ex){}
				// This check runs after the try, so it also covers the null case whose exception
				// was swallowed above. It blanks all six views instead of leaving values from the
				// previous input.
				if(frac == null){
					noEditFractionInteger1.setText("");
					noEditFractionNumerator1.setText("");
					noEditFractionDenominator1.setText("");
					noEditFractionInteger2.setText("");
					noEditFractionNumerator2.setText("");
					noEditFractionDenominator2.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
		});
	}
	
	/**
	 * Wires the fraction-to-decimal tab. It has three editable fields (integer, numerator,
	 * denominator), and any change to one of them recomputes the decimal in
	 * fracToDecResultEditText. The keypad types into whichever field focusedEditText points at.
	 */
	void setupFracToDecTab(){
		String currentFontSize = settingsPrefs.getString("font_size", "28");
		String currentScreenMode = settingsPrefs.getString("screen_mode", "normal");
		boolean defaultTheme = settingsPrefs.getBoolean("isDefaultTheme", false);
		// extra features are only enabled for landscape mode, font size 24 and the default theme
		final boolean condLandWhite24 = currentScreenMode.equals("landscape") && currentFontSize.equals("24") && 
				defaultTheme;
		
		final LinearLayout fracToDecLinearLayout1 = (LinearLayout) findViewById(R.id.fractodec_fraction_layout1);
		final EditText editFractionInteger = (EditText) fracToDecLinearLayout1.findViewById(R.id.edit_fraction_integer);
		final EditText editFractionNumerator = (EditText) fracToDecLinearLayout1.findViewById(R.id.edit_fraction_numerator);
		final EditText editFractionDenominator = (EditText) fracToDecLinearLayout1.findViewById(R.id.edit_fraction_denominator);
		// This result field is written only by the three watchers below. They either fill it with
		// the result or clear it when the computation throws.
		final EditText fracToDecResultEditText = (EditText) findViewById(R.id.fractodec_result_edittext);
		
		editFractionInteger.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				try{
					// An emptied field is painted with the highlight color, the same one the focus
					// listeners give the active field.
					if(editFractionInteger.getText().toString().trim().equals("")){
						editFractionInteger.setBackgroundColor(Color.LTGRAY);
					}
					// All three fields are read on every change, whichever one fired. The result
					// therefore always reflects the current contents of the whole fraction.
					String integerStr = "";
					if(editFractionInteger.getText() != null){
						integerStr = editFractionInteger.getText().toString();
					}
					String numeratorStr = "";
					if(editFractionNumerator.getText() != null){
						numeratorStr = editFractionNumerator.getText().toString();
					}
					String denominatorStr = "";
					if(editFractionDenominator.getText() != null){
						denominatorStr = editFractionDenominator.getText().toString();
					}
					// Under condLandWhite24 the result is the string from formatRepeatingDecimal
					// instead of a decimal.
					if(condLandWhite24){
						String repeatingDecimal = CryptoUtils.formatRepeatingDecimal(integerStr, numeratorStr, denominatorStr);
						fracToDecResultEditText.setText(repeatingDecimal);
					}
					else{
						// new BigDecimal throws NumberFormatException when the string is empty. So
						// an empty numerator or denominator lands in the catch below, and the
						// result is blanked.
						BigDecimal numerator = new BigDecimal(numeratorStr);
						BigDecimal denominator = new BigDecimal(denominatorStr);
						// An empty integer field counts as "0", so a plain fraction such as 3/8
						// needs no integer part.
						String integerPart = integerStr.equals("") ? "0" : integerStr;
						// The value is computed as (denominator × integer + numerator) /
						// denominator, rounded half-up to 32 decimal places. For 2 1/4 this is
						// (4×2+1)/4 = 2.25, printed with scale 32 as 2.25 followed by thirty
						// zeros.
						BigDecimal realValue = denominator.multiply(new BigDecimal(integerPart)).add(numerator)
								.divide(denominator,32,BigDecimal.ROUND_HALF_UP);
						fracToDecResultEditText.setText(realValue.toString());
					}
				}
				catch(Exception ex){
					// Any failure clears the result. This includes unparsable input and an
					// ArithmeticException from a zero denominator.
					fracToDecResultEditText.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
		});
		
		// Repeats the integer field's watcher for the numerator field, so typing in any of the
		// three fields produces the same result.
		editFractionNumerator.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				try{
					if(editFractionNumerator.getText().toString().trim().equals("")){
						editFractionNumerator.setBackgroundColor(Color.LTGRAY);
					}
					String integerStr = "";
					if(editFractionInteger.getText() != null){
						integerStr = editFractionInteger.getText().toString();
					}
					String numeratorStr = "";
					if(editFractionNumerator.getText() != null){
						numeratorStr = editFractionNumerator.getText().toString();
					}
					String denominatorStr = "";
					if(editFractionDenominator.getText() != null){
						denominatorStr = editFractionDenominator.getText().toString();
					}
					if(condLandWhite24){
						String repeatingDecimal = CryptoUtils.formatRepeatingDecimal(integerStr, numeratorStr, denominatorStr);
						fracToDecResultEditText.setText(repeatingDecimal);
						
					}
					else{
						BigDecimal numerator = new BigDecimal(numeratorStr);
						BigDecimal denominator = new BigDecimal(denominatorStr);
						String integerPart = integerStr.equals("") ? "0" : integerStr;
						BigDecimal realValue = denominator.multiply(new BigDecimal(integerPart)).add(numerator)
								.divide(denominator,32,BigDecimal.ROUND_HALF_UP);
						fracToDecResultEditText.setText(realValue.toString());
					}
				}
				catch(Exception ex){
					fracToDecResultEditText.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
		});
		
		// Same computation again, this time triggered by edits to the denominator field.
		editFractionDenominator.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				try{
					if(editFractionDenominator.getText().toString().trim().equals("")){
						editFractionDenominator.setBackgroundColor(Color.LTGRAY);
					}
					String integerStr = "";
					if(editFractionInteger.getText() != null){
						integerStr = editFractionInteger.getText().toString();
					}
					String numeratorStr = "";
					if(editFractionNumerator.getText() != null){
						numeratorStr = editFractionNumerator.getText().toString();
					}
					String denominatorStr = "";
					if(editFractionDenominator.getText() != null){
						denominatorStr = editFractionDenominator.getText().toString();
					}
					if(condLandWhite24){
						String repeatingDecimal = CryptoUtils.formatRepeatingDecimal(integerStr, numeratorStr, denominatorStr);
						fracToDecResultEditText.setText(repeatingDecimal);
					}
					else{
						BigDecimal numerator = new BigDecimal(numeratorStr);
						BigDecimal denominator = new BigDecimal(denominatorStr);
						String integerPart = integerStr.equals("") ? "0" : integerStr;
						BigDecimal realValue = denominator.multiply(new BigDecimal(integerPart)).add(numerator)
								.divide(denominator,32,BigDecimal.ROUND_HALF_UP);
						fracToDecResultEditText.setText(realValue.toString());
					}
				}
				catch(Exception ex){
					fracToDecResultEditText.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
		});
		
		// The watchers are attached before these calls, so each setText runs them. With an empty
		// numerator, the non-feature branch throws and the result starts blank.
		editFractionNumerator.setText("");
		editFractionDenominator.setText("");
		editFractionInteger.setText("");
		editFractionInteger.setBackgroundColor(Color.LTGRAY);
		// The integer field is the keypad's target until another field gains focus. Setting it
		// here keeps the keypad from writing through a null reference before any focus change.
		focusedEditText = editFractionInteger;
		// Each of the three focus listeners makes its own field the keypad target and gives only
		// that field the highlight color. Losing focus does nothing, so the last focused field
		// stays the target.
		editFractionInteger.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					focusedEditText = editFractionInteger;
					editFractionInteger.setBackgroundColor(Color.LTGRAY);
					editFractionNumerator.setBackgroundColor(0xffe5e5e5);
					editFractionDenominator.setBackgroundColor(0xffe5e5e5);
				}
			}
			
		});
		
		editFractionNumerator.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					focusedEditText = editFractionNumerator;
					editFractionInteger.setBackgroundColor(0xffe5e5e5);
					editFractionNumerator.setBackgroundColor(Color.LTGRAY);
					editFractionDenominator.setBackgroundColor(0xffe5e5e5);
				}
			}
			
		});
		
		editFractionDenominator.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					focusedEditText = editFractionDenominator;
					editFractionInteger.setBackgroundColor(0xffe5e5e5);
					editFractionNumerator.setBackgroundColor(0xffe5e5e5);
					editFractionDenominator.setBackgroundColor(Color.LTGRAY);
				}
			}
			
		});
		
		// This tab's keypad has digits, delete and clear only, with no point or brackets. Fraction
		// fields therefore take only digits from the keypad.
		final Button oneButton = (Button) findViewById(R.id.fractodec_one_button);
		final Button twoButton = (Button) findViewById(R.id.fractodec_two_button);
		final Button threeButton = (Button) findViewById(R.id.fractodec_three_button);
		final Button fourButton = (Button) findViewById(R.id.fractodec_four_button);
		final Button fiveButton = (Button) findViewById(R.id.fractodec_five_button);
		final Button sixButton = (Button) findViewById(R.id.fractodec_six_button);
		final Button sevenButton = (Button) findViewById(R.id.fractodec_seven_button);
		final Button eightButton = (Button) findViewById(R.id.fractodec_eight_button);
		final Button nineButton = (Button) findViewById(R.id.fractodec_nine_button);
		final Button zeroButton = (Button) findViewById(R.id.fractodec_zero_button);
		final MyImageButton delButton = (MyImageButton) findViewById(R.id.fractodec_del_button);
		final MyImageButton acButton = (MyImageButton) findViewById(R.id.fractodec_ac_button);
		
		oneButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Digits go into whichever fraction field focusedEditText currently refers to, not
				// into a fixed field.
				insertText(focusedEditText, oneButton.getText().toString());
			}});
		twoButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(focusedEditText, twoButton.getText().toString());
			}});
		threeButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(focusedEditText, threeButton.getText().toString());
			}});
		fourButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(focusedEditText, fourButton.getText().toString());
			}});
		fiveButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(focusedEditText, fiveButton.getText().toString());
			}});
		sixButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(focusedEditText, sixButton.getText().toString());
			}});
		sevenButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(focusedEditText, sevenButton.getText().toString());
			}});
		eightButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(focusedEditText, eightButton.getText().toString());
			}});
		nineButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(focusedEditText, nineButton.getText().toString());
			}});
		zeroButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				insertText(focusedEditText, zeroButton.getText().toString());
			}});
		delButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Deletes one character before the cursor in the target field. The change fires
				// that field's watcher, which recomputes the result.
				int currentPos = focusedEditText.getSelectionStart();
				if(currentPos > 0){
					focusedEditText.getText().delete(currentPos-1, currentPos);
				}
			}});
		acButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Clears only the target field, not all three. The resulting watcher call normally
				// blanks the result, because an empty numerator or denominator fails to parse.
				focusedEditText.getText().clear();
			}});
	}
	
	/**
	 * Returns the shorter screen side in pixels, so the value is the same in portrait and
	 * landscape. onCreate uses it to size the tabs.
	 */
	public float getMinScreenDimension(){
        this.getResources().getConfiguration();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenWidth = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        return Math.min(screenWidth, screenHeight);
    }
	
	/**
	 * Inserts at the selection start without removing any selected text. Both tabs route every key
	 * press through this method.
	 */
	public void insertText(EditText editText, String str){
		int currentPos = editText.getSelectionStart();
		editText.getText().insert(currentPos, str);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window flags are applied before the tab content is inflated.
		super.onCreate(savedInstanceState);
		
		// This reads the same default preference store that is assigned to settingsPrefs later in
		// this method.
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isFullScreen = mySharedPreferences.getBoolean("full_screen_check_box", false);
		boolean isPortraitMode = mySharedPreferences.getBoolean("portrait_mode_check_box", false);
		// Portrait is only forced when the option is on. Otherwise the orientation is left to the
		// system or the manifest.
		if(isPortraitMode){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		if(isFullScreen){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else{
			// Fullscreen is switched off in two ways here: its bit is cleared in the attributes,
			// and FLAG_LAYOUT_NO_LIMITS is cleared too. This undoes window flags that may already
			// have been set.
			final WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		boolean keepScreenOn = mySharedPreferences.getBoolean("keep_screen_on_check_box", false);
		if(keepScreenOn){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		final TabHost tabHost = getTabHost();
		// The layout is inflated straight into the tab content view. That way the ids passed to
		// setContent and to findViewById in the setup methods can be resolved.
		LayoutInflater.from(DecFracConvActivity.this).inflate(R.layout.dec_frac_conv, tabHost.getTabContentView(), true);	
		final Resources resources = getResources();
		// Tab order sets the indexes used for coloring: decimal-to-fraction is tab 0,
		// fraction-to-decimal is tab 1.
		tabHost.addTab(tabHost.newTabSpec("DecToFracTab")
		        .setIndicator(resources.getString(R.string.decimal_to_fraction))
		        .setContent(R.id.dectofrac_tab_layout));
		tabHost.addTab(tabHost.newTabSpec("FracToDecTab")
		        .setIndicator(resources.getString(R.string.fraction_to_decimal))
		        .setContent(R.id.fractodec_tab_layout));
		
		final ViewGroup tabWidget = tabHost.getTabWidget();
		int count = tabWidget.getChildCount();
	    for (int i = 0; i < count; i++) {
	    	// Each tab header gets 14% of the shorter screen side as its height. On a 720×1280
	    	// screen, 720 × 0.14 = 100.8, which is cast down to 100 pixels.
	    	tabWidget.getChildAt(i).getLayoutParams().height = (int)(getMinScreenDimension()*0.14);
	        final TextView textViewTemp = ((TextView) getTabWidget().getChildAt(i)
	        		.findViewById(android.R.id.title));
	        textViewTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
	        // The current tab gets a blue background with white text, and every other tab gets
	        // white with black text. The listener below repeats this coloring on each change,
	        // since the tab host does not do it.
	        if(tabHost.getCurrentTab() == i){
	            tabWidget.getChildAt(i).setBackgroundColor(resources.getColor(R.color.blue));
	            textViewTemp.setTextColor(resources.getColor(R.color.white));
	        }
	        else{
	            tabWidget.getChildAt(i).setBackgroundColor(resources.getColor(R.color.white));
	            textViewTemp.setTextColor(resources.getColor(R.color.black));
	        }
	    }
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			@Override
			public void onTabChanged(String tabId) {			          
		        for (int i = 0; i < getTabWidget().getChildCount(); i++) {
		            final View v = getTabWidget().getChildAt(i);
		            final TextView textViewTemp = ((TextView) getTabWidget().getChildAt(i)
		            		.findViewById(android.R.id.title));
		            if(tabHost.getCurrentTab() == i){
			            v.setBackgroundColor(resources.getColor(R.color.blue));
			            textViewTemp.setTextColor(resources.getColor(R.color.white));
		            }
		            else{
			            v.setBackgroundColor(resources.getColor(R.color.white));
			            textViewTemp.setTextColor(resources.getColor(R.color.black));
		            }
		        }
			}});
		// The preferences must be assigned before the two setup calls below, because both read
		// settingsPrefs right away.
		this.settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		settingsEditor = settingsPrefs.edit();
		customPrefs = this.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE);
		customEditor = customPrefs.edit();
		// Both tabs are wired once at creation. The feature condition each setup computes is
		// therefore fixed until the activity is created again.
		setupDecToFracTab();
		setupFracToDecTab();
	}
	
	/**
	 * onPause and onResume only call the superclass; no state is saved or restored here.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
