/*
 * Runs an Android unit converter screen that turns a typed number into another unit of the
 * category chosen in a gallery, then hands a text line back to the calling activity. Category
 * selection rebuilds the two unit spinners from a string-array resource. The same gallery position
 * picks a NamedValue table, so both must list categories and units in the same order. Converting
 * uses one of three paths: a ratio through a common base unit, an offset formula for temperature,
 * or total arc-seconds for degree-minute-second input. Gallery and spinner positions are saved to
 * activity-private preferences on confirm, cancel and rotation, and restored on the next category
 * selection.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.data.CategoryGalleryAdapter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Activity whose view fields are filled by initViews after setContentView and wired by
 * bindListeners, in that order, both on creation and after each configuration change.
 */
public class UnitConvActivity extends Activity
{
	/**
	 * Shared input field; the keypad listeners write into it and ConvertListener reads it.
	 */
	public EditText inputText;
	
	public Spinner fromUnitSpinner;
	public Spinner toUnitSpinner;
	public Button convertButton;
	public TextView fromUnitLabel;
	public Button confirmButton;
	public TextView convertedTextView;
	public Gallery unitGallery;
	public Button swapButton;
	public Button cancelButton;
	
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
	public MyButton dotButton;
	public MyImageButton backspaceButton;
	public MyButton minusButton;
	public MyButton degreeButton;
	public MyButton minuteButton;
	public MyButton secondButton;
	public MyImageButton clearButton;
	
	/**
	 * Adapters rebuilt on every category selection, one per spinner, both from the same
	 * string-array so positions in the two spinners mean the same unit.
	 */
	ArrayAdapter<CharSequence> fromUnitAdapter;
	ArrayAdapter<CharSequence> toUnitAdapter;
	
	/**
	 * Indexed by gallery position; must stay in the same order as allUnitTables and the
	 * unit_conv_category names, since one position indexes all three.
	 */
	public static final int unitCategoryIds[] = {
		R.array.unit_distance, R.array.unit_area, R.array.unit_volume, R.array.unit_weight, R.array.unit_force, 
		R.array.unit_speed, R.array.unit_time, R.array.unit_pressure, R.array.unit_power, R.array.unit_energy, 
		R.array.unit_temperature, R.array.unit_angle, R.array.unit_degrees, R.array.unit_density, R.array.unit_illuminance, 
		R.array.unit_data_size
	};
	
	/** 转换结果文本，确认时返回给HelloWorldActivity */
	String pendingResultText;
	
	/**
	 * One-shot flag set by initViews; while true, the next category selection applies the saved
	 * from/to spinner positions and then clears it, so later category changes start at the
	 * adapters' defaults.
	 */
	public boolean restoreSpinnerSelection;
	
	/**
	 * Each digit and symbol listener below only inserts its character at the cursor through
	 * insertText.
	 */
	class InsertZeroListener implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			insertText("0");
		}
	}
	
	/**
	 * Nulls every view reference so that nothing from an earlier layout survives; onCreate calls
	 * it just before initViews reassigns them all.
	 */
	public void clearViewReferences()
	{
		unitGallery = null; 
		fromUnitSpinner = null;
		toUnitSpinner = null;
		inputText = null;
		digit0Button = null;
		digit1Button = null; 
		digit2Button = null;
		digit3Button = null;
		digit4Button = null;
		digit5Button = null;
		digit6Button = null;
		digit7Button = null;
		digit8Button = null;
		digit9Button = null;
		dotButton = null;
		backspaceButton = null;
		minusButton = null;
		degreeButton = null;
		minuteButton = null;
		secondButton = null;
		clearButton = null;
		convertButton = null;
		confirmButton = null;
		swapButton = null;
		cancelButton = null;
		fromUnitLabel = null;
		convertedTextView = null;
		
	}
    
    /** 统计一个字符在一个字符串中的出现次数*/
	public static int countChar(char c, String str)
	{
		// Counts exact char matches; for example '°' in "65°24′45″" gives 1.
		int count = 0;
		char[] chars = str.toCharArray();
		for(int i=0; i<chars.length; i++)
			if(c==chars[i])
				count++;
		return count;
	}
	
	/** 判断是否是数字，包含负数以及小数 */
	public static boolean isNumeric(String str)
	{ 
		try
		{ 
			// Only the parse outcome matters; the parsed value is discarded. Double.valueOf also
			// accepts forms such as "1e3" and surrounding whitespace, so these pass as numeric.
			Double.valueOf(str); 
		}
		catch(NumberFormatException e)
		{ 
			return false;
		}
		return true;
	}
	
	/** 如果格式为度分秒格式，则返回总秒数，若不为度分秒格式，返回null */
	public static Double parseDegreeMinuteSecond(String inputStr)
	{
		// "65°24′45″"
		String arr1[] = inputStr.split("°");
		
		// 判断输入的格式是否符合度分秒格式并且数值是否合法
		int degreeCount = countChar('°', inputStr);
		// The counts decide both early rejection and which range checks apply further down.
		int minuteCount = countChar('′', inputStr);
		int secondCount = countChar('″', inputStr);
		
		if(degreeCount == 0 && minuteCount == 0 && secondCount == 0)      // 个数为零
		{
			// 普通正负数 或 输入为空处理
			System.out.println("不包含度分秒符号");
			return null;
		}
		if(degreeCount > 1 || minuteCount > 1 || secondCount > 1 )    // 个数大于1
		{
			System.out.println("度分秒符号有多个");
			return null;
		}
		// 最后一位必须是度分秒符号，若是数字则不继续计算
		char lastChar = inputStr.charAt(inputStr.length() - 1);
		// Rejects input whose last character is a digit, so "65°24" returns null while "65°24′"
		// continues. Empty input never reaches this charAt, because it has zero symbols and
		// returned earlier.
		if(!(lastChar != '1' && lastChar != '2' && lastChar != '3' && lastChar != '4' && lastChar != '5' &&
				lastChar != '6' && lastChar != '7' && lastChar != '8' && lastChar != '9' && lastChar != '0'))
		{
			System.out.println("最末尾字符不为度分秒");
			return null;
		}
		String degreesStr = null;
		String minutesStr = null;
		// 分符号之后剩余的部分
		String secondsPart = "";
		String secondsStr = "0";
		

		// Degrees part: with no degree sign degrees default to "0" and the whole string moves on;
		// "65°" splits to one element, leaving nothing after it; "65°24′45″" splits to "65" and
		// "24′45″". A leading "°" yields an empty degrees string, which later fails isNumeric.
		int idx = inputStr.indexOf("°");
		if (idx == -1)      // 不包含度符号
		{
			degreesStr = "0";
		}
		else if (arr1.length == 1)    // 度符号后没有内容
		{
			degreesStr = arr1[0];
			inputStr = "";
		}
		else if(arr1.length == 2)    // 度符号后还有内容
		{
			degreesStr = arr1[0];
			inputStr = arr1[1];
		}
		else if(arr1.length > 2)    // 若度符号多余1个
		{
			System.out.println("符号°多于一个");
			return null;
		}
		
		// Same split applied to what follows the degree sign; "24′45″" gives minutes "24" and
		// secondsPart "45″". With no minute sign the whole remainder is treated as the seconds
		// part.
		String arr[] = inputStr.split("′");
		
		idx = inputStr.indexOf("′");
		if(idx == -1)     // 不含有分符号
		{
			minutesStr = "0";
			secondsPart = inputStr;
		}
		else if(arr.length == 1)    // 分符号后没有内容
		{
			minutesStr = arr[0];
		}
		else if(arr.length == 2)    // 含有分符号和秒部分
		{
			minutesStr = arr[0];
			secondsPart = arr[1];
		}
		else if(arr.length > 2)
		{
			System.out.println("符号′多于一个");
			return null;
		}
		else
		{
			secondsPart = inputStr;
		}
		
		// String.split drops trailing empty strings, so "45″" gives one element "45", while a lone
		// "″" gives an empty array, reaching the branch that sets secondsStr to null and makes the
		// method return null.
		String arr3[] = secondsPart.split("″");
		if (secondsPart.indexOf("″") != -1)  // 包含秒符号
		{
			if(arr3.length == 1)
			{
				secondsStr = arr3[0];
			}
			else if(arr3.length == 1)
			{
				secondsStr = arr3[0];
			}
			else if(arr3.length > 1)
			{
				System.out.println("符号″多于一个");
				return null;
			}
			else
			{
				secondsStr = null;
			}
		}
		// Any part left null means the string could not be split into the three fields, and null
		// is returned.
		if(degreesStr == null || minutesStr == null || secondsStr == null)
		{
			System.out.println("不含度分秒符号");
			return null;
		}
		
		System.out.println(degreesStr + "度" + minutesStr + "分" + secondsStr + "秒");
		
		// Each part must parse as a number; an empty part such as the one before a leading symbol
		// fails here.
		if(!isNumeric(degreesStr) || !isNumeric(minutesStr) || !isNumeric(secondsStr))
		{
			System.out.println("度分秒数值错误");
			return null;
		}
		
		Double degrees = Double.valueOf(degreesStr);
		Double minutes = Double.valueOf(minutesStr);
		Double seconds = Double.valueOf(secondsStr);
		
		// 包含度符号时分和秒都须在[0,60)内
		if(degreeCount == 1)
		{
			// With a degree sign, minutes and seconds must both lie in [0,60); with only a minute
			// sign, only seconds are limited, so "90′" is accepted as 5400 seconds.
			if(minutes.doubleValue() >= 60 || minutes.doubleValue() < 0 || seconds.doubleValue() >= 60 || seconds.doubleValue() < 0)
			{
				System.out.println("分或秒不满足[0,60)的条件");
				return null;
			}
		}
		else if(minuteCount == 1)
		{
			if(seconds.doubleValue() >= 60 || seconds.doubleValue() < 0)
			{
				System.out.println("秒不满足[0,60)的条件");
				return null;
			}
		}
		
		// Result is total arc-seconds: "65°24′45″" gives 65*3600 + 24*60 + 45 = 235485.
		Double result = degrees * 3600 + minutes * 60 + seconds;
		
		System.out.println("result = " + result);
		return result;
	}
	
	/**
	 * Scales keypad and input text to the screen width in pixels divided by dpi. Base sizes are
	 * captured once, on the first call, so repeated rotations do not compound the scaling.
	 */
	public void scaleTextForScreen()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		String str = "手机屏幕分辨率为:" + dm.widthPixels + "* " + dm.heightPixels;
		System.out.println(str);
		
		// Both flags are true only before the first call, so the input field's base size comes
		// from the first inflated layout.
		if(captureLandscapeSizes && capturePortraitSizes)
		{
			baseInputTextSize = inputText.getTextSize();
		}
		
		
		// Slot 11 is never written because the backspace key is an image button; slots beyond 15
		// are unused.
		if(captureLandscapeSizes)
		{
			// 保存原始字体大小，每次缩放都以原始值为基准
			landscapeTextSizes[0] = digit0Button.getTextSize();
			landscapeTextSizes[1] = digit1Button.getTextSize();
			landscapeTextSizes[2] = digit2Button.getTextSize();
			landscapeTextSizes[3] = digit3Button.getTextSize();
			landscapeTextSizes[4] = digit4Button.getTextSize();
			landscapeTextSizes[5] = digit5Button.getTextSize();
			landscapeTextSizes[6] = digit6Button.getTextSize();
			landscapeTextSizes[7] = digit7Button.getTextSize();
			landscapeTextSizes[8] = digit8Button.getTextSize();
			landscapeTextSizes[9] = digit9Button.getTextSize();
			landscapeTextSizes[10] = dotButton.getTextSize();
			landscapeTextSizes[12] = minusButton.getTextSize();
			landscapeTextSizes[13] = degreeButton.getTextSize();
			landscapeTextSizes[14] = minuteButton.getTextSize();
			landscapeTextSizes[15] = secondButton.getTextSize();
			captureLandscapeSizes = false;
		}
		
		if(capturePortraitSizes)
		{
			portraitTextSizes[0] = digit0Button.getTextSize();
			portraitTextSizes[1] = digit1Button.getTextSize();
			portraitTextSizes[2] = digit2Button.getTextSize();
			portraitTextSizes[3] = digit3Button.getTextSize();
			portraitTextSizes[4] = digit4Button.getTextSize();
			portraitTextSizes[5] = digit5Button.getTextSize();
			portraitTextSizes[6] = digit6Button.getTextSize();
			portraitTextSizes[7] = digit7Button.getTextSize();
			portraitTextSizes[8] = digit8Button.getTextSize();
			portraitTextSizes[9] = digit9Button.getTextSize();
			portraitTextSizes[10] = dotButton.getTextSize();
			portraitTextSizes[12] = minusButton.getTextSize();
			portraitTextSizes[13] = degreeButton.getTextSize();
			portraitTextSizes[14] = minuteButton.getTextSize();
			portraitTextSizes[15] = secondButton.getTextSize();
			capturePortraitSizes = false;
		}
		
		// 缩放系数由屏幕宽度和dpi决定
		float textZoomFactor;
        // Both flags are cleared by the first call, so both arrays hold sizes from whichever
        // orientation the screen had then, and later layouts are scaled from those stored values
        // rather than their own.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
        	// Landscape factor: a 1920-pixel-wide screen at 480 dpi gives 1920 * 0.3 / 480 = 1.2.
        	textZoomFactor = (float) (dm.widthPixels * 0.3 / dm.densityDpi);
        	
            digit0Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[0] * textZoomFactor);
            digit1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[1] * textZoomFactor);
            digit2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[2] * textZoomFactor);
            digit3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[3] * textZoomFactor);
            digit4Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[4] * textZoomFactor);
            digit5Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[5] * textZoomFactor);
            digit6Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[6] * textZoomFactor);
            digit7Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[7] * textZoomFactor);
            digit8Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[8] * textZoomFactor);
            digit9Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[9] * textZoomFactor);
            dotButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[10] * textZoomFactor);
            minusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[12] * textZoomFactor);
            degreeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[13] * textZoomFactor);
            minuteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[14] * textZoomFactor);
            secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, landscapeTextSizes[15] * textZoomFactor);
            
            System.out.println("button1.getTextSize() = " + digit1Button.getTextSize());
        }
        else
        {
        	// Portrait factor: a 1080-pixel-wide screen at 480 dpi gives 1080 * 0.5 / 480 = 1.125.
        	textZoomFactor = (float) (dm.widthPixels * 0.5 / dm.densityDpi);
        	
            System.out.println("button1.getTextSize() = " + digit1Button.getTextSize() + "     textZoomFactor = " + textZoomFactor + "     密度为：" + dm.density);
            System.out.println("textZoomFactor = " + textZoomFactor);
        	
            digit0Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[0] * textZoomFactor);
            digit1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[1] * textZoomFactor);
            digit2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[2] * textZoomFactor);
            digit3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[3] * textZoomFactor);
            digit4Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[4] * textZoomFactor);
            digit5Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[5] * textZoomFactor);
            digit6Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[6] * textZoomFactor);
            digit7Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[7] * textZoomFactor);
            digit8Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[8] * textZoomFactor);
            digit9Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[9] * textZoomFactor);
            dotButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[10] * textZoomFactor);
            minusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[12] * textZoomFactor);
            degreeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[13] * textZoomFactor);
            minuteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[14] * textZoomFactor);
            secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, portraitTextSizes[15] * textZoomFactor);
            
            System.out.println("button1.getTextSize() = " + digit1Button.getTextSize()); 
        }
        
        // Input text uses the same factor as the keypad for the current orientation.
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseInputTextSize * textZoomFactor);
	}
	
	/** 在EditText当前光标位置插入字符 */
	public void insertText(String text)
	{
		// Inserts at the selection start; when a range is selected, the text is inserted before it
		// and the selected characters stay in place.
		int cursorIndex = inputText.getSelectionStart();
		inputText.getText().insert(cursorIndex, text);
	}
	
	/**
	 * Looks up every view of the unit_conv layout, so it must run after setContentView. It resets
	 * the input to "1", selects the saved gallery category and scales the text. Listeners are
	 * attached separately by bindListeners.
	 */
	public void initViews()
	{
		// 首次选中类别时恢复上次记录的单位位置
		restoreSpinnerSelection = true;

		unitGallery = (Gallery)findViewById(R.id.unitGallery);
		fromUnitSpinner = (Spinner) findViewById(R.id.unitConvSpinner2);
		toUnitSpinner = (Spinner) findViewById(R.id.unitConvSpinner3);
		inputText = (EditText) findViewById(R.id.unitConvText1);
		// Default input of "1" with the cursor after it, so a first conversion gives the plain
		// ratio between the units.
		inputText.setText("1");
		inputText.setSelection(1);		// 光标置于字符串末尾
		
		digit0Button = (MyButton) findViewById(R.id.unit_conv_button0);
		digit1Button = (MyButton) findViewById(R.id.unit_conv_button1);
		digit2Button = (MyButton) findViewById(R.id.unit_conv_button2);
		digit3Button = (MyButton) findViewById(R.id.unit_conv_button3);
		digit4Button = (MyButton) findViewById(R.id.unit_conv_button4);
		digit5Button = (MyButton) findViewById(R.id.unit_conv_button5);
		digit6Button = (MyButton) findViewById(R.id.unit_conv_button6);
		digit7Button = (MyButton) findViewById(R.id.unit_conv_button7);
		digit8Button = (MyButton) findViewById(R.id.unit_conv_button8);
		digit9Button = (MyButton) findViewById(R.id.unit_conv_button9);
		dotButton = (MyButton) findViewById(R.id.unit_conv_button10);
		backspaceButton = (MyImageButton) findViewById(R.id.unit_conv_button11);
		minusButton = (MyButton) findViewById(R.id.unit_conv_button_minus);
		degreeButton = (MyButton) findViewById(R.id.unit_degree_button);
		minuteButton = (MyButton) findViewById(R.id.unit_minute_button);
		secondButton = (MyButton) findViewById(R.id.unit_second_button);
		clearButton = (MyImageButton) findViewById(R.id.unit_clear_button);
		// The clear key is shown only in landscape; the category listener can override this for
		// the degree-minute-second category.
		if(isLandscape())
		{
			clearButton.setVisibility(View.VISIBLE);
		}
		else
		{
			clearButton.setVisibility(View.GONE);
		}
		
		convertButton = (Button) findViewById(R.id.unit_conv_button_convert);
		confirmButton = (Button) findViewById(R.id.unit_conv_button_confirm);
		swapButton = (Button) findViewById(R.id.unit_conv_button_change_over);
		cancelButton = (Button) findViewById(R.id.unit_conv_button_cancel);
		fromUnitLabel = (TextView) findViewById(R.id.unitSpinner2TextView);
		convertedTextView = (TextView) findViewById(R.id.convertedUnitTextView);
		
		String unitCategoryNames[] = getResources().getStringArray(R.array.unit_conv_category);
		unitGallery.setAdapter(new CategoryGalleryAdapter(this,unitCategoryNames,getMinScreenDimension()));
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		// Restores the last category saved by confirm, cancel or a configuration change; position
		// 0 (distance) when nothing was saved.
		int unitPosition = preferences.getInt("unitPosition", 0);
		
		// 选中上次的类型
		unitGallery.setSelection(unitPosition);
		
		// 按屏幕尺寸缩放字体
		scaleTextForScreen();
	}
	
	/**
	 * Returns the smaller of the display width and height in pixels, which the gallery adapter
	 * receives to size its items.
	 */
	public float getMinScreenDimension()
	{
		getResources().getConfiguration();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		float minScreenDimension = Math.min(dm.widthPixels, dm.heightPixels);
		
		return minScreenDimension;
	}
    
    
    /////////////////////////////////////////////////////////////////////////////////////
    // 定义所有单位数据表结构
    /////////////////////////////////////////////////////////////////////////////////////
    
    /** 距离单位支持的名称和值属性 */
	public static final NamedValue distanceUnits[] =
	{
		new NamedValue("m", 1.0),
		new NamedValue("in", 0.0254),
		new NamedValue("ft", 0.3048),
		new NamedValue("yd", 0.9144),
		new NamedValue("Fm", 1.8288),
		new NamedValue("fur", 201.168),
		new NamedValue("mi", 1609.344),
		new NamedValue("ch", 185.2),
		new NamedValue("Nm", 1852d),
		
		new NamedValue("hao", 3.3333333333333335e-05),	// 毫
		new NamedValue("li", 0.0003333333333333333),	// 厘
		new NamedValue("fen", 0.003333333333333333),	// 分
		new NamedValue("cun", 0.03333333333333333),	// 寸
		new NamedValue("chi", 0.3333333333333333),			 // 尺
		new NamedValue("zhang", 3.3333333333333335),		// 丈
		new NamedValue("Li", 500.0),	// 里
		
		new NamedValue("au", 149597870000d),		// 天文单位
		new NamedValue("ly", 9460730472580800d),		// 光年
		new NamedValue("pc", 3.083599796281966E16),		// 秒差距
		
		new NamedValue("am", 1.0E-18),		// 阿米
		new NamedValue("fm", 1.0E-15),		// 飞米
		new NamedValue("pm", 1.0E-12),		// 皮米
		new NamedValue("å", 1.0E-10),		// 埃
		new NamedValue("nm", 1.0E-9),		// 纳米
		new NamedValue("\u03bcm", 1.0E-6),		// 微米
		new NamedValue("cmm", 1.0E-5),		// 丝米
		new NamedValue("dmm", 1.0E-4),		// 忽米
		new NamedValue("mm", 1.0E-3),		// 毫米
		new NamedValue("cm", 1.0E-2),		// 厘米
		new NamedValue("dm", 1.0E-1),		// 分米
		new NamedValue("km", 1.0E3),		// 公里
		
		new NamedValue("Mm", 1.0E6),		// 兆米
		new NamedValue("Gm", 1.0E9),		// 吉米
		new NamedValue("Tm", 1.0E12),		// 太米
		new NamedValue("Pm", 1.0E15),		// 拍米
		new NamedValue("Em", 1.0E18),		// 艾米
		new NamedValue("Zm", 1.0E21),		// 泽米
		new NamedValue("Ym", 1.0E24),		// 尧米
	};
	
	/** 面积单位支持的名称和值属性 */
	public static final NamedValue areaUnits[] =
	{
		new NamedValue("km²", 1.0E6),
		new NamedValue("ha", 1E4),
		new NamedValue("are", 100),
		new NamedValue("m²", 1),
		new NamedValue("dm²", 1.0E-2),
		new NamedValue("cm²", 1.0E-4),
		new NamedValue("mm²", 1.0E-6),
		new NamedValue("mi²", 2589988.110336),
		new NamedValue("ac", 4046.85642240),
		new NamedValue("rd²", 25.29285264),
		new NamedValue("yd²", 0.83612736),
		new NamedValue("ft²", 0.09290304),
		new NamedValue("in²", 0.00064516),
		
		// 面积的中国单位
		new NamedValue("qing", 66666.66666666667),	// 顷
		new NamedValue("mu", 666.6666666666666),	// 亩
		new NamedValue("cun²", 0.0011111111111111111),	// 平方寸
		new NamedValue("chi²", 0.1111111111111111),	// 平方尺
		new NamedValue("zhang²", 11.11111111111111),	// 平方丈
	};
	
	/** 体积单位支持的名称和值属性 */
	public static final NamedValue volumeUnits[] =
	{
		new NamedValue("m³", 1),
		new NamedValue("hL", 0.1),
		new NamedValue("L", 0.001),
		new NamedValue("dL", 1.0E-4),
		new NamedValue("cL", 1.0E-5),
		new NamedValue("mL", 1.0E-6),
		new NamedValue("mm³", 1.0E-9),
		new NamedValue("yd³", 0.764554857984),
		new NamedValue("ft³", 0.028316846592),
		new NamedValue("in³", 0.000016387064),
		new NamedValue("UKgal", 0.00454609188),
		new NamedValue("USgal", 0.003785411784),
		new NamedValue("af", 1233.4818375475),
		new NamedValue("acre", 102.7901531128958),
		new NamedValue("bbl", 0.158987294928),
		new NamedValue("c", 0.00023658824),
		new NamedValue("floz", 0.000029573530),
		new NamedValue("tbsp", 0.0000147867650),
		new NamedValue("tsp", 4.928921666666667e-06),
	};
	
	/** 重量单位支持的名称和值属性 */
	public static final NamedValue weightUnits[] =
	{
		new NamedValue("ton", 1000),
		new NamedValue("kg", 1),
		new NamedValue("g", 0.001),
		new NamedValue("mg", 1.0E-6),
		new NamedValue("\u03bcg", 1.0E-9),
		new NamedValue("q", 100),
	
		new NamedValue("lb", 0.45359237),
		new NamedValue("oz.av", 0.028349523125),
		new NamedValue("oz.t", 0.0311034768),
		new NamedValue("ct", 0.0002),
		new NamedValue("gr", 0.00006479891),
		new NamedValue("lt", 1016.0469088),
		new NamedValue("st", 907.18474),
		new NamedValue("lh", 50.80234544),
		new NamedValue("sh", 45.359237),
		new NamedValue("st", 6.35029318),
		new NamedValue("dr", 0.0017718451953125),
	
		new NamedValue("qian", 0.005),
		new NamedValue("liang", 0.05),
		new NamedValue("jin", 0.5),
		new NamedValue("dan", 50),
	};
	
	/** 力单位支持的名称和值属性 */
	public static final NamedValue forceUnits[] =
	{
		new NamedValue("\u03bcN", 1.0E-6),
		new NamedValue("mN", 1.0E-3),
		new NamedValue("N", 1.0),
		new NamedValue("kN", 1.0E3),
		new NamedValue("kgf", 9.80665),
		new NamedValue("lbf", 4.4482216153),
		new NamedValue("pdl", 0.13825495438),
		new NamedValue("gf", 0.00980665),
		new NamedValue("dyn", 0.00001),
	};
	
	/** 速度单位支持的名称和值属性 */
	public static final NamedValue speedUnits[] =
	{
		new NamedValue("c", 299792458),
		new NamedValue("km/s", 1000),
		new NamedValue("mach", 340.3),
		new NamedValue("m/s", 1),
		new NamedValue("kn", 0.5144444444444445),
		new NamedValue("mi/h", 0.44704),
		new NamedValue("ft/s", 0.3048),
		new NamedValue("km/h", 0.2777777777777778),
		new NamedValue("in/s", 0.0254),
	};
	
	/** 时间单位支持的名称和值属性 */
	public static final NamedValue timeUnits[] =
	{
		new NamedValue("fs", 1.0E-15),
		new NamedValue("ps", 1.0E-12),
		new NamedValue("ns", 1.0E-9),
		new NamedValue("\u03bcs", 1.0E-6),
		new NamedValue("ms", 1.0E-3),
		new NamedValue("sec", 1),
		new NamedValue("min", 60),
		new NamedValue("hour", 3600),
		new NamedValue("day", 86400),
		new NamedValue("week", 604800),
		new NamedValue("month", 2592000),
		new NamedValue("year", 31536000),
	};
	
	/** 压强单位支持的名称和值属性 */
	public static final NamedValue pressureUnits[] =
	{
		new NamedValue("MPa", 1.0E6),
		new NamedValue("kPa", 1000),
		new NamedValue("hPa", 100),
		new NamedValue("Pa", 1),
		new NamedValue("B", 100000),
		new NamedValue("mB", 100),
		new NamedValue("torr", 133.32236842105),
		new NamedValue("ATM", 101325),
		new NamedValue("mmHg", 133.32236842105), 
		new NamedValue("inHg", 3386.3881578946693),
		new NamedValue("mmH2O", 9.8066135801985),
		new NamedValue("inH2O", 249.08798493704188), 
		new NamedValue("psi", 6894.7572932),
		new NamedValue("psf", 47.8783036758333),
		new NamedValue("kgf/cm²", 98066.5),
		new NamedValue("kgf/m²", 9.80665),
	};
	
	/** 功率单位支持的名称和值属性 */
	public static final NamedValue powerUnits[] =
	{
		new NamedValue("MW", 1.0E6),
		new NamedValue("KW", 1000),
		new NamedValue("W", 1),
		new NamedValue("mW", 1.0E-3),
	
		new NamedValue("BHP", 745.69987158),
		new NamedValue("MHP", 735.49875),
	
		new NamedValue("kg·m/s", 9.80665),
		new NamedValue("kcal/s", 4184.1004),
		new NamedValue("BTU/s", 1055.05585),
		new NamedValue("ft·lb/s", 1.3558179483),
	};
	
	/** 能量/功单位支持的名称和值属性 */
	public static final NamedValue energyUnits[] =
	{
		new NamedValue("kcal", 1000),
		new NamedValue("cal", 1),
		new NamedValue("J", 0.2390057361376673),
		new NamedValue("MJ", 239005.7361376673),
		new NamedValue("btu", 252.1644007218),
		new NamedValue("erg", 2.390057361376673e-08),
		new NamedValue("therm", 25216539.19694d),
		new NamedValue("KWh", 860420.6500956023),
		new NamedValue("ft·lb", 0.32403163793),
		new NamedValue("kg.m", 2.343193491873),
		new NamedValue("MHP·h", 632558.34494993),
		new NamedValue("BHP·h", 641331.71791481),
	};
	
	/** 温度单位支持的名称和值属性 */
	public static final NamedValue temperatureUnits[] =
	{
		// 温度不按比例换算，值不使用
		new NamedValue("°C", 0),
		new NamedValue("°F", 0),
		new NamedValue("K", 0),
		new NamedValue("°Ra", 0),
		new NamedValue("°Re", 0),
	};
	
		
	/** 角度单位支持的名称和值属性 */
	public static final NamedValue angleUnits[] =
	{
		new NamedValue("circle", 360),
		new NamedValue("ra", 90),
		new NamedValue("gon", 0.9),
		
		new NamedValue("°", 1),
		new NamedValue("′", 0.01666666666666667),
		new NamedValue("″", 0.0002777777777777778),
		
		new NamedValue("rad", 57.29577951308232),
		new NamedValue("mrad", 0.05729577951308232),
	};
	
		
	/** (特殊)度分秒单位支持的名称和值属性 */
	public static final NamedValue degreesUnits[] =
	{
		new NamedValue("", 0),
		new NamedValue("", 0),
		new NamedValue("", 0),
		new NamedValue("", 0),
		new NamedValue("", 0),
		new NamedValue("rad", 0),
	};		

	/** 密度单位支持的名称和值属性 */
	public static final NamedValue densityUnits[] =
	{
		new NamedValue("kg/cm³", 1000000000),
		new NamedValue("g/cm³", 1000000),
		new NamedValue("kg/m³", 1000),
		new NamedValue("g/m³", 1),
		
		new NamedValue("lb/ft³", 16020),
		new NamedValue("lb/UKgal", 99776),
		new NamedValue("lb/in³", 27679900),
		new NamedValue("lb/USgal", 119826),
		new NamedValue("lb/bbl", 2853),
	};

	/** 照度单位支持的名称和值属性 */
	public static final NamedValue illuminanceUnits[] =
	{
		new NamedValue("W/cm²", 683),
		new NamedValue("ph", 683d/683d),
		new NamedValue("lm/cm²", 683d/683d),
		new NamedValue("lm/in²", 0.15500031),
		new NamedValue("lm/ft²", 0.0010763910417),
		new NamedValue("fc", 0.0010763910417),
		new NamedValue("lm/m²", 0.0001),
		new NamedValue("lux", 0.0001),
	};

	
	/**
	 * Data sizes are stored in bits, so a byte is 8 and KB is 8 * 1024 = 8192; converting 1 GB to
	 * MB gives 8*2^30 / (8*2^20) = 1024.
	 */
	public static final NamedValue dataSizeUnits[] =
	{
		new NamedValue("EB", 8 * Math.pow(1024,6)),
		new NamedValue("PB", 8 * Math.pow(1024,5)),
		new NamedValue("TB", 8 * Math.pow(2,40)),
		new NamedValue("GB", 8 * Math.pow(2,30)),
		new NamedValue("MB", 8 * Math.pow(2,20)),
		new NamedValue("KB", 8 * Math.pow(2,10)),
		
		new NamedValue("Byte", 8),
		new NamedValue("bit", 1),
	};
	
	/**
	 * Each row lists units in the order of that category's string-array, because spinner positions
	 * index straight into it. Temperature amounts are never read, since category 10 uses offset
	 * formulas. The degree-minute-second row is never read, since category 12 returns before the
	 * table lookup; its six entries line up with the six target branches there.
	 */
	public static final NamedValue allUnitTables[][] =
	{
		distanceUnits, areaUnits, volumeUnits, weightUnits,
		forceUnits, speedUnits, timeUnits, pressureUnits,
		powerUnits, energyUnits, temperatureUnits, angleUnits,
		degreesUnits, densityUnits, illuminanceUnits, dataSizeUnits,
	};
	
	/**
	 * Always removes the last character of the text, whatever the cursor position; on empty text
	 * it does nothing.
	 */
	class BackspaceListener implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			int totalCount = inputText.length();
			if(totalCount - 1 >= 0)
			{
				inputText.getText().delete(totalCount - 1, totalCount);
			}
		}
	}
	
	
	/**
	 * Bound to the backspace key's long press; returning true consumes the event, so the click
	 * handler does not also delete a character.
	 */
	class ClearInputLongClickListener implements OnLongClickListener
	{

		@Override
		public boolean onLongClick(View view)
		{
			inputText.getText().clear();
			return true;
		}
		
	}
	
	class InsertOneListener implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			insertText("1");
		}
	}
	
	class InsertTwoListener implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			insertText("2");
		}
	}
	
	class InsertThreeListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText("3");
		}
	}
	
	class InsertFourListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText("4");
		}
	}
	
	class InsertFiveListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText("5");
		}
	}
	
	class InsertSixListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText("6");
		}
	}
	
	class InsertSevenListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText("7");
		}
	}
	
	class InsertEightListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText("8");
		}
	}
	
	class InsertNineListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText("9");
		}
	}
	
	class InsertDotListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText(".");
		}
	}
	
	class InsertMinusListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText("-");
		}
	}
	
	class InsertDegreeListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText("°");
		}
	}
	
	class InsertMinuteListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText("′");
		}
	}
	
	class InsertSecondListener implements OnClickListener
	{
		public void onClick(View view)
		{
			insertText("″");
		}
	}
	
	/**
	 * Clear key, visible only for the degree-minute-second category in landscape.
	 */
	class ClearTextListener implements OnClickListener
	{
		public void onClick(View view)
		{
			inputText.setText("");
		}
	}
	
	/**
	 * Swaps the two spinner positions. Each setSelection that changes a position fires the
	 * spinner's own listener, which clears the shown result.
	 */
	class SwapUnitsListener implements OnClickListener
	{
		public void onClick(View view)
		{
			int fromPosition = fromUnitSpinner.getSelectedItemPosition();
			int toPosition = toUnitSpinner.getSelectedItemPosition();
			fromUnitSpinner.setSelection(toPosition);
			toUnitSpinner.setSelection(fromPosition);
		}
	}
	
	/**
	 * Rebuilds the screen for the chosen category: shows the keys it needs, highlights the chosen
	 * gallery item, fills both spinners and restores saved unit positions once. Any exception is
	 * only printed, leaving the screen partly updated.
	 */
	class UnitCategorySelectedListener implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> parentAdapterView, final View currentView,
				int position, long id)
		{
			try
			{
				// Position 10 is temperature and 12 the degree-minute-second category, matching
				// their places in unitCategoryIds.
				final int selectedCategoryId = position;
				
				// 温度类别时显示负号按钮
				if(selectedCategoryId == 10)
				{
					// Only temperature can be negative here, so only it gets a minus key.
					minusButton.setVisibility(View.VISIBLE);
				}
				else
				{
					minusButton.setVisibility(View.GONE);
				}
				
				// 度分秒类别时显示度分秒按钮，隐藏源单位选择和交换按钮
				if(selectedCategoryId == 12)
				{
					// Degree-minute-second input has no selectable source unit: the typed symbols
					// set it, and plain numbers are taken as radians by ConvertListener, so the
					// source spinner and swap key are hidden.
					degreeButton.setVisibility(View.VISIBLE);
					minuteButton.setVisibility(View.VISIBLE);
					secondButton.setVisibility(View.VISIBLE);
					fromUnitLabel.setVisibility(View.GONE);
					fromUnitSpinner.setVisibility(View.GONE);
					swapButton.setVisibility(View.GONE);
					if(!isLandscape())
					{
						clearButton.setVisibility(View.GONE);
					}
					else
					{
						clearButton.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					degreeButton.setVisibility(View.GONE);
					minuteButton.setVisibility(View.GONE);
					secondButton.setVisibility(View.GONE);
					fromUnitLabel.setVisibility(View.VISIBLE);
					fromUnitSpinner.setVisibility(View.VISIBLE);
					clearButton.setVisibility(View.GONE);
					swapButton.setVisibility(View.VISIBLE);
				}

				// Gallery items are LinearLayouts holding a gallery_textview; any other view type
				// makes this cast throw into the catch below.
				LinearLayout currentLinearLayout = (LinearLayout) currentView;
				TextView galleryTextView = (TextView) currentLinearLayout.findViewById(R.id.gallery_textview);

				galleryTextView.setBackgroundColor(getResources().getColor(R.color.blue));
				galleryTextView.setTextColor(Color.parseColor("#FFFFFFFF"));

				// Resets only the children currently attached to the gallery, so every visible
				// item except the chosen one returns to white with black text.
				for(int i=0; i<parentAdapterView.getChildCount(); i++)
				{
					LinearLayout otherLinearLayout = (LinearLayout) parentAdapterView.getChildAt(i);

					if(otherLinearLayout != currentView)
					{
						TextView otherView = (TextView)otherLinearLayout.findViewById(R.id.gallery_textview);
						otherView.setBackgroundColor(getResources().getColor(R.color.white));
						otherView.setTextColor(Color.parseColor("#FF000000"));
					}
				}

				// A result from another category no longer matches the spinners, so it is cleared.
				convertedTextView.setText("");

				Resources resources = getResources();
				// Source spinner lists the units of the chosen category from the resource at the
				// same index.
				fromUnitAdapter = ArrayAdapter.createFromResource(UnitConvActivity.this, 
						unitCategoryIds[selectedCategoryId], android.R.layout.simple_spinner_item);

				// do some configurations for spinner2
				fromUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				fromUnitSpinner.setAdapter(fromUnitAdapter);
				fromUnitSpinner.setPrompt(getResources().getString(R.string.from_unit) + " " + 
						resources.getStringArray(R.array.unit_conv_category)[selectedCategoryId]);

				
				// do some configurations for spinner3
				toUnitAdapter = ArrayAdapter.createFromResource(UnitConvActivity.this, 
						unitCategoryIds[selectedCategoryId], android.R.layout.simple_spinner_item);
				
				toUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				toUnitSpinner.setAdapter(toUnitAdapter);
				toUnitSpinner.setPrompt(getResources().getString(R.string.to_unit) + " " + 
						resources.getStringArray(R.array.unit_conv_category)[selectedCategoryId]);

				// Saved positions are plain indexes and are applied to whatever category is
				// current; an index past the end of the new adapter is not checked here.
				if(UnitConvActivity.this.restoreSpinnerSelection)
				{
					SharedPreferences sharedPreferences = getPreferences(Activity.MODE_PRIVATE);
					int restoreFromUnitPosition = sharedPreferences.getInt("fromUnitPosition", 0);
					int restoreToUnitPosition = sharedPreferences.getInt("toUnitPosition", 0);
					
					
					fromUnitSpinner.setSelection(restoreFromUnitPosition);
					toUnitSpinner.setSelection(restoreToUnitPosition);
					// Cleared so later category changes keep the adapters' default first position.
					restoreSpinnerSelection = false;
				}
				
			} 
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parentAdapterView)
		{
		}
	}
	
	/**
	 * Both true until the first scaleTextForScreen call captures base text sizes.
	 */
	boolean captureLandscapeSizes = true;
	boolean capturePortraitSizes = true;
	// 15为maxID
	float landscapeTextSizes[] = new float[30];
	/**
	 * Indexed by key: 0-9 digits, 10 dot, 12 minus, 13-15 degree, minute and second keys.
	 */
	float portraitTextSizes[] = new float[30];
	/**
	 * Input text size from the first inflated layout, scaled by the current factor on each call.
	 */
	float baseInputTextSize;
	
	/**
	 * True only for landscape; any other orientation value counts as portrait.
	 */
	public boolean isLandscape()
	{
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
    
	/**
	 * Empties the text that ConfirmListener returns, so a confirm before any conversion sends
	 * null.
	 */
	public void clearPendingResult()
	{
		pendingResultText = null;
	}
	
    /**
     * Handles rotation in place by inflating the layout again. Input text, cursor and unit choices
     * are kept; pendingResultText survives because it is not cleared here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	// 保存当前输入和选择，重新加载布局后恢复
    	Editable editable = inputText.getText();
    	// Read before setContentView replaces the views, since the old references are lost
    	// afterwards.
    	int fromUnitPosition = fromUnitSpinner.getSelectedItemPosition();
    	int toUnitPosition = toUnitSpinner.getSelectedItemPosition();
    	int selectionStart = inputText.getSelectionStart();
    	int selectionEnd = inputText.getSelectionEnd();

    	// Positions go through preferences because initViews and the category listener restore
    	// from there, not from these locals.
    	SharedPreferences sharedPreferences = getPreferences(Activity.MODE_PRIVATE);
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putInt("unitPosition", unitGallery.getSelectedItemPosition());
    	editor.putInt("fromUnitPosition", fromUnitPosition);
    	editor.putInt("toUnitPosition", toUnitPosition);
    	editor.commit();

    	super.onConfigurationChanged(newConfig);
    	
    	// A new layout needs fresh view lookups and listeners; initViews also sets
    	// restoreSpinnerSelection again so the saved unit positions are reapplied.
    	setContentView(R.layout.unit_conv);
    	initViews();
    	bindListeners();
    	// Overwrites the "1" that initViews puts in, then restores the old cursor or selection
    	// range.
    	inputText.setText(editable);
    	inputText.setSelection(selectionStart, selectionEnd);
    	inputText.requestFocus();
    }
	
	/**
	 * Any change of target unit clears the shown result so it cannot be read against the wrong
	 * unit.
	 */
	class ToUnitSelectedListener implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> parentAdapterView,
				final View currentView, int position, long id)
		{
			convertedTextView.setText("");
			System.out.println("spinner3选中了" + position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parentAdapterView)
		{
			System.out.println("没选中");
		}
	}
	
	/**
	 * Same clearing for the source unit.
	 */
	class FromUnitSelectedListener implements AdapterView.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(AdapterView<?> parentAdapterView,
				final View currentView, int position, long id)
		{
			convertedTextView.setText("");
			System.out.println("spinner2选中了" + position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parentAdapterView)
		{
			System.out.println("没选中");
		}
	}
	
	/**
	 * Reads the input and the selected units, computes the result, shows it, and stores the line
	 * that ConfirmListener returns. Any exception, including bad numbers, shows a centered toast
	 * asking for a valid number.
	 */
	class ConvertListener implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			try
			{
				// The gallery position selects both the unit table and the special cases, 10 for
				// temperature and 12 for degree-minute-second.
				int categoryId = unitGallery.getSelectedItemPosition();
				int toUnitPosition = toUnitSpinner.getSelectedItemPosition();
				String degreeMinuteSecondStr = inputText.getText().toString();
				String result = null;
				
				BigDecimal value = null;
				// 度分秒类别，不按比例换算
				if(categoryId == 12)
				{
					// Symbol counts decide whether the input is a plain number or a
					// degree-minute-second string.
					int degreeCount = countChar('°', degreeMinuteSecondStr);
					int minuteCount = countChar('′', degreeMinuteSecondStr);
					int secondCount = countChar('″', degreeMinuteSecondStr);
					
					
					// A plain number is taken as radians and converted to arc-seconds: 1 becomes
					// 180/π * 3600, about 206264.8.
					if(degreeCount == 0 && minuteCount == 0 && secondCount == 0)      // 不含度分秒符号时按弧度处理，换算为秒
					{
						// new BigDecimal throws on non-numeric text, which ends in the toast.
						value = new BigDecimal(degreeMinuteSecondStr).multiply(BigDecimal.valueOf(180d / Math.PI)).multiply(BigDecimal.valueOf(3600));
					}
					else
					{
						// Null from the parser leaves value null, so value.doubleValue() below
						// throws and the toast is shown.
						Double dmsValue = parseDegreeMinuteSecond(degreeMinuteSecondStr);
						
						if(dmsValue == null)
						{
							System.out.println("度分秒格式错误！");
						}
						else
						{
							value = BigDecimal.valueOf(dmsValue);
						}
					}
					
					
					// Every target format below is derived from this total of arc-seconds.
					double totalSeconds = value.doubleValue();
					// Target positions: 0 full degrees, minutes and seconds; 1 degrees and decimal
					// minutes; 2 decimal degrees; 3 minutes; 4 seconds; 5 radians, by dividing by
					// arc-seconds per radian at 20 decimal places. For 3723 seconds, position 0
					// gives 1°2′3.0″ and position 2 gives 1.0341666666666667°.
					if(toUnitPosition == 0)
					{
						int degreeValue = (int) (totalSeconds / 3600);
						double sec = totalSeconds - degreeValue * 3600;
						int minuteValue = (int) (sec / 60);
						result = degreeValue + "°" + minuteValue + "′" + (sec - minuteValue * 60) + "″";
					}
					else if(toUnitPosition == 1)
					{
						// Decimal minutes remain after whole degrees: 3723 seconds gives 1° and
						// 123 / 60 = 2.05′.
						int degreeValue = (int) (totalSeconds / 3600);
						double minuteValue = (totalSeconds - degreeValue * 3600) / 60;
						result = degreeValue + "°" + minuteValue + "′";
					}
					else if(toUnitPosition == 2)
					{
						result = totalSeconds / 3600 + "°";
					}
					else if(toUnitPosition == 3)
					{
						result = totalSeconds / 60 + "′";
					}
					else if(toUnitPosition == 4)
					{
						result = totalSeconds + "″";
					}
					else if(toUnitPosition == 5)
					{
						// 秒换算为弧度
						result = value.divide(BigDecimal.valueOf(206264.80624709636), 20, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
					}
					
					// The returned line pairs the raw input with the result; unlike the ratio
					// path, no unit labels are added.
					pendingResultText = degreeMinuteSecondStr + " = " + result + "\n";
					convertedTextView.setText(result);

					// Returns before the table lookup, so degreesUnits is never read.
					return;
				}
				
				
				// Double.parseDouble on the next line only validates: bad input throws there and
				// reaches the toast before anything is shown.
				int fromUnitPosition = fromUnitSpinner.getSelectedItemPosition();
				// 校验输入是否为数字
				Double.parseDouble(inputText.getText().toString());
				
				// Positions come straight from the spinners, so table rows must match the
				// string-array order.
				NamedValue unitTable[] = allUnitTables[categoryId];
				NamedValue fromUnitNamedValue = unitTable[fromUnitPosition];
				NamedValue toUnitNamedValue = unitTable[toUnitPosition];
				
				// Text such as "1 mi = ? km" followed by a newline; the result value is appended
				// later.
				String resultStr = inputText.getText().toString() + " " + 
						fromUnitNamedValue.label + " = ? " + toUnitNamedValue.label + "\n";
	
	
				// BigDecimal keeps the typed decimal digits exactly during the arithmetic.
				value = new BigDecimal(inputText.getText().toString());
				
				// Temperature is not a ratio: the input is first brought to Celsius and then taken
				// to the target scale.
				if(categoryId == 10)
				{
					// 先换算为摄氏度，再换算为目标单位
					if(fromUnitPosition == 0)		// 摄氏度无需转换
					{
					}
					else if(fromUnitPosition == 1)
					{
						// Fahrenheit to Celsius: 212 becomes (212 - 32) / 1.8 = 100. Division uses
						// 25 significant digits, because 1.8 does not divide every value exactly.
						value = value.subtract(new BigDecimal("32")).divide(new BigDecimal("1.8"), new MathContext(25));
					}
					else if(fromUnitPosition == 2)
					{
						// Kelvin to Celsius: 373.15 becomes 100.
						value = value.subtract(new BigDecimal("273.15"));
					}
					else if(fromUnitPosition == 3)
					{
						// Rankine to Celsius: 671.67 / 1.8 = 373.15, minus 273.15, gives 100.
						value = value.divide(new BigDecimal("1.8"), new MathContext(25)).subtract(new BigDecimal("273.15"));
					}
					else if(fromUnitPosition == 4)
					{
						// Réaumur to Celsius: 80 * 1.25 = 100.
						value = value.multiply(new BigDecimal("1.25"));
					}
					else
					{
						value = null;
					}
					
					// Position 0 keeps the Celsius value unchanged.
					if(toUnitPosition == 0)
					{
						
					}
					else if(toUnitPosition == 1)   // 转成华氏温度
					{
						// Celsius to Fahrenheit: 100 * 1.8 + 32 = 212.
						value = value.multiply(new BigDecimal("1.8")).add(new BigDecimal("32"));
					}
					else if(toUnitPosition == 2)
					{
						value = value.add(new BigDecimal("273.15"));
					}
					else if(toUnitPosition == 3)
					{
						// Celsius to Rankine: (100 + 273.15) * 1.8 = 671.67.
						value = value.add(new BigDecimal("273.15")).multiply(new BigDecimal("1.8"));
					}
					else if(toUnitPosition == 4)
					{
						// Celsius to Réaumur: 100 * 0.8 = 80.
						value = value.multiply(new BigDecimal("0.8"));
					}
				}
				else
				{
					// Each amount is the unit's size in the table's base unit; Double.toString
					// makes, for example, 0.3048 become BigDecimal 0.3048 instead of the longer
					// exact binary value.
					BigDecimal b1 = new BigDecimal(Double.toString(fromUnitNamedValue.amount));
					BigDecimal b2 = new BigDecimal(Double.toString(toUnitNamedValue.amount));
	
					// Multiply into the base unit, then divide into the target: 1 mi to km is 1 *
					// 1609.344 / 1000 = 1.609344, with division limited to 25 significant digits.
					value = value.multiply(b1);
					value = value.divide(b2, new MathContext(25));
				}
				
				
				// The value is rounded to double precision here, so digits beyond about 17 are
				// lost.
				double doubleValue = value.doubleValue();
				// Only a final ".0" is removed, so "5.0" becomes "5" while "1.0E10" keeps its
				// form. The string is parsed back to a double just after, which formats the same
				// either way.
				String resultDoubleValueStr = String.valueOf(doubleValue);
				
				
				// 结果需要把小数点后只有零的情况删除，例如 5.0 转换为 5
				if (resultDoubleValueStr.charAt(resultDoubleValueStr.length() - 2) == '.' &&
						resultDoubleValueStr.charAt(resultDoubleValueStr.length() - 1) == '0')
					resultDoubleValueStr = resultDoubleValueStr.substring(0, resultDoubleValueStr.length() - 2);
				
				
				
				// Parsing back gives the formatters below a double again.
				doubleValue = Double.valueOf(resultDoubleValueStr);
				
				// The notation choice is an app-wide setting from the default preferences, not the
				// activity-private file used for positions.
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(UnitConvActivity.this);
				boolean isScientificNotationDisplay = preferences.getBoolean("scientific_notation_check_box", false);
				
				
				String resultValueStr = null;
				
				// 科学计数法，flag判断为true
				if(isScientificNotationDisplay)
				{
					// Formats, parses back and prints the double with Java's own formatting, which
					// switches to exponent form outside 10^-3 to 10^7: 12345678 is shown as
					// 1.2345678E7. Locale.US keeps the dot as decimal separator for that parse.
					NumberFormat nf2 = NumberFormat.getInstance(Locale.US);
					nf2.setMaximumFractionDigits(310);
					nf2.setGroupingUsed(false);		// 把123,456,789.123变为123456789.123

					resultValueStr = String.valueOf(Double.valueOf(nf2.format(doubleValue)));
				}
				else
				{
					// Plain notation uses the device locale and up to 310 fraction digits, so
					// 1e-10 appears as 0.0000000001 rather than in exponent form.
					NumberFormat nf2 = NumberFormat.getInstance();
					nf2.setMaximumFractionDigits(310);
					nf2.setGroupingUsed(false);		// 把123,456,789.123变为123456789.123
					resultValueStr = nf2.format(doubleValue);
				}
				
				// Completes the pending line, for example "1 mi = ? km" then a newline and
				// "1.609344".
				pendingResultText = resultStr + resultValueStr;
				
				convertedTextView.setText(resultValueStr);
			}
			catch(Exception e)
			{
				// Reached for any failure in this handler: unparseable input, a null
				// degree-minute-second parse, or an index outside a unit table.
				Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_input_correct_digital), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * Returns the last conversion text under the extra "strToText" with result code 11, saves the
	 * current selections and closes the screen.
	 */
	class ConfirmListener implements OnClickListener
	{
		public void onClick(View view)
		{
			Intent intent = new Intent();
			intent.putExtra("strToText", pendingResultText);
			
			intent.setClass(UnitConvActivity.this, HelloWorldActivity.class);
			
			// Result code 11 and the extra key form the contract with the activity that started
			// this one.
			setResult(11, intent);
			
			
			// 在返回主Activity时保存当前Gallery和单位的选择，下次进入时恢复
			SharedPreferences sharedPreferences = getPreferences(Activity.MODE_PRIVATE);
			// Saved so the next launch's initViews and category listener reopen the same category
			// and units; commit writes synchronously before finish.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("unitPosition", unitGallery.getSelectedItemPosition());
			editor.putInt("fromUnitPosition", fromUnitSpinner.getSelectedItemPosition());
			editor.putInt("toUnitPosition", toUnitSpinner.getSelectedItemPosition());
			editor.commit();
			
			finish();
		}
	}
	
	/**
	 * Saves the same three positions as confirm but sets no result, then closes; any exception is
	 * swallowed, in which case the screen stays open.
	 */
	class CancelListener implements OnClickListener
	{
		public void onClick(View view)
		{
			try
			{
				// 保存各组件当前选择项，下次进入时恢复
				SharedPreferences sharedPreferences = getPreferences(Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("unitPosition", unitGallery.getSelectedItemPosition());
				editor.putInt("fromUnitPosition", fromUnitSpinner.getSelectedItemPosition());
				editor.putInt("toUnitPosition", toUnitSpinner.getSelectedItemPosition());
				editor.commit();
			
				finish();
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * Applies the window settings from the app preferences, inflates the layout, then fills views,
	 * binds listeners and clears any pending result in that order.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Display settings come from the default shared preferences; the unit and category
		// positions use getPreferences, which is private to this activity.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		
		// When portrait is locked, only portrait text sizes and the portrait clear-key rule come
		// into play.
		boolean isLockedPortrait = sp.getBoolean("portrait_mode_check_box", false);
		// 强制竖屏
		if(isLockedPortrait)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Setting for status bar
		boolean isFullScreenMode = sp.getBoolean("full_screen_check_box", false);
		// Full screen sets FLAG_FULLSCREEN and lets the window extend past the screen decorations;
		// otherwise both flags are cleared.
		if(isFullScreenMode)	// enable full screen mode
		{
			WindowManager.LayoutParams attribs = getWindow().getAttributes();
			attribs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attribs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else				// enable normal mode
		{
			WindowManager.LayoutParams attribs = getWindow().getAttributes();
			attribs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attribs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		
		// Keep-screen-on is only ever added here, never cleared.
		boolean isKeepScreenOnForPreference = sp.getBoolean("keep_screen_on_check_box", false);		
		// 取消自动灭屏
		if(isKeepScreenOnForPreference)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		// findViewById returns views only from the inflated layout, so initViews must follow this
		// call.
		setContentView(R.layout.unit_conv);		// 必须在findViewById()之前执行
		
		// Clears references before initViews, which reassigns every one of them.
		clearViewReferences();
		
		initViews();
		bindListeners();
		
		// A new screen starts with nothing to return until a conversion succeeds.
		clearPendingResult();
	}

	@Override
	public void onPause()
	{
		super.onPause();

	}
	 
	@Override
	public void onResume()
	{   
		super.onResume();
	}
	
	/**
	 * Attaches one listener instance per view; it runs after initViews, on creation and after
	 * every configuration change, because a new layout has fresh views.
	 */
	public void bindListeners()
	{
		digit0Button.setOnClickListener(new InsertZeroListener());
		digit1Button.setOnClickListener(new InsertOneListener());
		digit2Button.setOnClickListener(new InsertTwoListener());
		digit3Button.setOnClickListener(new InsertThreeListener());
		digit4Button.setOnClickListener(new InsertFourListener());
		digit5Button.setOnClickListener(new InsertFiveListener());
		digit6Button.setOnClickListener(new InsertSixListener());
		digit7Button.setOnClickListener(new InsertSevenListener());
		digit8Button.setOnClickListener(new InsertEightListener());
		digit9Button.setOnClickListener(new InsertNineListener());
		dotButton.setOnClickListener(new InsertDotListener());
		backspaceButton.setOnClickListener(new BackspaceListener());
		// Short press deletes the last character and long press clears the whole input.
		backspaceButton.setOnLongClickListener(new ClearInputLongClickListener());
		minusButton.setOnClickListener(new InsertMinusListener());
		unitGallery.setOnItemSelectedListener(new UnitCategorySelectedListener());
		// Both spinner listeners only clear the displayed result and log the position.
		fromUnitSpinner.setOnItemSelectedListener(new FromUnitSelectedListener());
		toUnitSpinner.setOnItemSelectedListener(new ToUnitSelectedListener());
		convertButton.setOnClickListener(new ConvertListener());
		confirmButton.setOnClickListener(new ConfirmListener());
		swapButton.setOnClickListener(new SwapUnitsListener());
		cancelButton.setOnClickListener(new CancelListener());
		degreeButton.setOnClickListener(new InsertDegreeListener());
		minuteButton.setOnClickListener(new InsertMinuteListener());
		secondButton.setOnClickListener(new InsertSecondListener());
		clearButton.setOnClickListener(new ClearTextListener());
	}
}
