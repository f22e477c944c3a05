/*
 * Lets the user pick a start and an end date-time on scrolling wheels in a dialog, then shows the
 * gap between them in one of six unit breakdowns, or adds entered amounts to the start time to
 * compute a new date-time. onCreate applies display preferences, binds the views, installs the
 * listeners and then calls initDefaults, which sets both times to now and builds the static wheel
 * item lists that showTimePicker later reads. The two times are kept as "yyyy-MM-dd HH:mm:ss"
 * strings in startTimeText and endTimeText. Confirming the dialog rewrites one of them and calls
 * calcTimeDiff, which fills the six cached result strings that the unit radio buttons display.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import velvazo.helloworld.wheel.WheelView;
import velvazo.helloworld.wheel.WheelAdapter;
import velvazo.helloworld.wheel.WheelChangeListener;

public class TimeCalcActivity extends Activity
{
	
	/** 选择项操作状态 */
	private Boolean radioUpdating = false;
	// record time picked in string format
	String startTimeText;
	String endTimeText;
	
    public Button startTimeButton;
    /**
     * Last value confirmed in the picker dialog, built from the wheel item strings in the same
     * pattern as the two time fields.
     */
    String pickedDateTime=null;
    public Button endTimeButton;
    
    public CheckBox intervalCheckBox;
    public CheckBox negativeCheckBox;
    public EditText yearEditText;
    public EditText monthEditText;
    public EditText weekEditText;
    public EditText dayEditText;
    public EditText hourEditText;
    public EditText minuteEditText;
    public EditText secondEditText;
    public LinearLayout incDecLayout;
    public LinearLayout resultLayout;
    
    /**
     * Cached breakdowns written by calcTimeDiff and shown by the unit radio click listeners; they
     * stay null until a time has been confirmed in the picker.
     */
    public String yearDiffText;
    public String monthDiffText;
    public String dayDiffText;
    public String hourDiffText;
    public String minuteDiffText;
    public String secondDiffText;

    // wheel objects
    private WheelView yearWheel;
    /**
     * The wheels belong to the dialog layout and are reassigned each time showTimePicker inflates
     * it, so refreshDayWheel can only read them after a picker has been opened.
     */
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView secondWheel;
    
    // default datetime user selects
    int currentYear;
    /**
     * Captured once in initDefaults; currentMonth is 1-based, and currentYear anchors the year
     * list so that a year Y sits at index Y - currentYear + 200.
     */
    int currentMonth;
    int currentDay;
    int currentHour;
    int currentMinute;
    int currentSecond;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Preferences are read and window flags set before setContentView, so the window is
        // configured before its content is laid out.
        super.onCreate(savedInstanceState);
        
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean portrait_mode_check_box = prefs.getBoolean("portrait_mode_check_box", false);
        boolean full_screen_check_box = prefs.getBoolean("full_screen_check_box", false);
        boolean keep_screen_on_check_box = prefs.getBoolean("keep_screen_on_check_box", false);

        // Locks the screen to portrait only when the preference is on; otherwise the requested
        // orientation is left unchanged.
        if (portrait_mode_check_box) {
        	// ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE can also be used
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if(full_screen_check_box){
	        // assign this flag could make it full-screen
			WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
			// Full screen needs both the FULLSCREEN bit in the layout attributes and the NO_LIMITS
			// window flag; the else branch clears both.
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
			getWindow().setAttributes(attrs); 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
  		}
        else{
	        // remove this flag could make it not full-screen
	        WindowManager.LayoutParams attrs = getWindow().getAttributes(); 
	        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	        getWindow().setAttributes(attrs); 
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
        }
        	
        // Only ever added here, never cleared, so the screen stays on for this window once the
        // preference is set.
        if(keep_screen_on_check_box)
	        // assign this flag could make the screen always keep on
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // The layout must be set before bindViews, because findViewById searches the content view.
        setContentView(R.layout.timecalc);
        
        // Order matters: views are bound before listeners are attached to them, and initDefaults
        // runs last because it writes button texts and builds the item arrays that the picker
        // listeners use.
        this.releaseViews();
        this.bindViews();
        this.setListeners();
        
        this.initDefaults();
        
    } // end-onCreate

    @Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}
    
    public TextView timeDiffResultView;
    public RadioGroup unitGroupOne;
    public RadioGroup unitGroupTwo;
    public RadioButton yearRadio;
    public RadioButton monthRadio;
    public RadioButton dayRadio;
    public RadioButton hourRadio;
    public RadioButton minuteRadio;
    public RadioButton secondRadio;
    public Button calcEndTimeButton;
    public TextView incDecResultView;
    /**
     * Sets every view field to null so that bindViews starts from an empty state.
     */
    public void releaseViews () {
        startTimeButton = null;
        endTimeButton = null;
        
        intervalCheckBox = null;
        negativeCheckBox = null;
        yearEditText = null;
        monthEditText = null;
        weekEditText = null;
        dayEditText = null;
        hourEditText = null;
        minuteEditText = null;
        secondEditText = null;
        incDecLayout = null;
        resultLayout = null;
        
        unitGroupOne = null;
        unitGroupTwo = null;
        timeDiffResultView = null;
        yearRadio = null;
        monthRadio = null;
        dayRadio = null;
        hourRadio = null;
        minuteRadio = null;
        secondRadio = null;
        
        calcEndTimeButton = null;
        incDecResultView = null;
    }

	/**
	 * Each cast assumes the layout declares that id with that widget type; a mismatch throws
	 * ClassCastException from onCreate.
	 */
	public void bindViews () {
        startTimeButton = (Button)findViewById(R.id.timecalc_starttime_button);        
        endTimeButton = (Button)findViewById(R.id.timecalc_endtime_button);
        
        intervalCheckBox = (CheckBox)findViewById(R.id.timecalc_interval_checkbox);
        negativeCheckBox = (CheckBox)findViewById(R.id.timecalc_negative_checkbox);
        yearEditText = (EditText)findViewById(R.id.timecalc_year_edittext);
        monthEditText = (EditText)findViewById(R.id.timecalc_month_edittext);
        weekEditText = (EditText)findViewById(R.id.timecalc_week_edittext);
        dayEditText = (EditText)findViewById(R.id.timecalc_day_edittext);
        hourEditText = (EditText)findViewById(R.id.timecalc_hour_edittext);
        minuteEditText = (EditText)findViewById(R.id.timecalc_minute_edittext);
        secondEditText = (EditText)findViewById(R.id.timecalc_second_edittext);
        incDecLayout = (LinearLayout)findViewById(R.id.timecalc_inc_dec_layout);
        resultLayout = (LinearLayout)findViewById(R.id.timecalc_result_layout);
        
        unitGroupOne = (RadioGroup)findViewById(R.id.radiogroup1);
        unitGroupTwo = (RadioGroup)findViewById(R.id.radiogroup2);
        yearRadio = (RadioButton)findViewById(R.id.timecalc_radiobutton_year);
        monthRadio = (RadioButton)findViewById(R.id.timecalc_radiobutton_month);
        dayRadio = (RadioButton)findViewById(R.id.timecalc_radiobutton_day);
        hourRadio = (RadioButton)findViewById(R.id.timecalc_radiobutton_hour);
        minuteRadio = (RadioButton)findViewById(R.id.timecalc_radiobutton_minute);
        secondRadio = (RadioButton)findViewById(R.id.timecalc_radiobutton_second);
        timeDiffResultView = (TextView)findViewById(R.id.timecalc_timediff_result_textview);
        
        calcEndTimeButton = (Button)findViewById(R.id.timecalc_calc_endtime_button);
        incDecResultView = (TextView)findViewById(R.id.timecalc_inc_dec_textview);
	}
	
	/**
	 * Static, so the lists are shared by every instance; initDefaults rebuilds all six, and
	 * refreshDayWheel also replaces dayItems with a list sized to the month.
	 */
	public static String[] yearItems;
	public static String[] monthItems;
	public static String[] dayItems;
	public static String[] hourItems;
	public static String[] minuteItems;
	public static String[] secondItems;
    // refresh date bound to year/month part
	WheelAdapter dayAdapter;
    /**
     * Rebuilds the day list to fit the month and year now shown on the wheels. The month wheel's
     * index (0 to 11) picks the month length from the leap or common table, chosen by
     * CryptoUtils.isLeapYear. The day already selected is read before the adapter is replaced, so
     * it can be kept when it still fits. Any exception, such as a wheel that has not been set up
     * yet, is printed and the wheel is left as it was.
     */
    private void refreshDayWheel(){
    	try{
            int[] dayList29 = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            int[] dayList28 = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
            
            int[] dList;
            if (CryptoUtils.isLeapYear(Integer.valueOf(yearWheel.getCurrentItemValue())))
            	dList = dayList29;
            else
            	dList = dayList28;
            
            int selected = monthWheel.getCurrentItem();
            // Example: index 1 (February) in a year the check does not report as leap gives 28
            // days, so dayItems becomes "01" to "28".
            int days = dList[selected];
            int year = Integer.valueOf(yearWheel.getCurrentItemValue());
            int month = Integer.valueOf(monthWheel.getCurrentItemValue());
            int day = Integer.valueOf(dayWheel.getCurrentItemValue());

            // rebuild dayItems
            dayItems = new String[days];
    	    for(int di = 0; di < days; di++) {
	            dayItems[di] = String.valueOf(di + 1);
	            if (dayItems[di].length() < 2)
	            {
	            	dayItems[di] = "0" + dayItems[di];
	            }
	        }

    	    // refresh dayWheel validated to fill day in
    	    dayAdapter.setItems(dayItems);
    	    dayWheel.setAdapter(dayAdapter);
    	    // The previous day is checked against the new month; for example, day 31 after
    	    // switching to a 30-day month fails and is clamped to index 29, the "30" entry.
    	    if (isValidDate(year, month, day) == false)
    	    {
    	        dayWheel.setCurrentItem(dList[selected] - 1);
    	    }
    	    else
    	    {
    	        dayWheel.setCurrentItem(day - 1);
    	    }
    	    dayWheel.setCyclic(true);
    	    dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
    	    dayWheel.invalidate();
    	} catch (Exception ex) {
    		ex.printStackTrace();
        }
    }

    // init default year/month/day/hour/minute/second lists at initialize
    public void initDefaults()
    {
        // set default datetime as current time
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1; HOUR_OF_DAY gives 0 to 23, which matches the
        // hour wheel's items.
        this.currentYear = cal.get(Calendar.YEAR);
        this.currentMonth = cal.get(Calendar.MONTH) + 1;
        this.currentDay = cal.get(Calendar.DATE);
        this.currentHour = cal.get(Calendar.HOUR_OF_DAY);
        this.currentMinute = cal.get(Calendar.MINUTE);
        this.currentSecond = cal.get(Calendar.SECOND);
        // Each field below 10 is prefixed with "0" so the text matches the two-digit fields of the
        // "yyyy-MM-dd HH:mm:ss" pattern that is parsed later.
        String modMonth, modDay, modHour, modMinute, modSecond;
        if (this.currentMonth < 10)
        {
        	modMonth = "0" + String.valueOf(this.currentMonth);
        }
        else
        {
        	modMonth = String.valueOf(this.currentMonth);
        }
        if (this.currentDay < 10)
        {
        	modDay = "0" + String.valueOf(this.currentDay);
        }
        else
        {
        	modDay = String.valueOf(this.currentDay);
        }
        if (this.currentHour < 10)
        {
        	modHour = "0" + String.valueOf(this.currentHour);
        }
        else
        {
        	modHour = String.valueOf(this.currentHour);
        }
        if (this.currentMinute < 10)
        {
        	modMinute = "0" + String.valueOf(this.currentMinute);
        }
        else
        {
        	modMinute = String.valueOf(this.currentMinute);
        }
        if (this.currentSecond < 10)
        {
        	modSecond = "0" + String.valueOf(this.currentSecond);
        }
        else
        {
        	modSecond = String.valueOf(this.currentSecond);
        }
        // Start and end begin as the same instant, so the first difference computed is zero in
        // every unit.
        this.startTimeText = this.currentYear + "-"  + modMonth + "-" + modDay + " " + modHour + ":" + modMinute + ":"+ modSecond;
        this.endTimeText = this.currentYear + "-"  + modMonth + "-" + modDay + " " + modHour + ":" + modMinute + ":"+ modSecond;
        this.startTimeButton.setText(startTimeText);
        this.endTimeButton.setText(endTimeText);
        
        /* 年 */
        yearItems = new String[400];
	    // 400 years centred on the current one: index 0 is currentYear - 200, index 200 is
	    // currentYear and index 399 is currentYear + 199; showTimePicker's index arithmetic
	    // depends on this offset.
	    for (int vi = 0; vi < 400; vi++) {
	        yearItems[vi] = String.valueOf(this.currentYear + vi - 200);
	    }

        /* 月 */
    	monthItems = new String[12];
	    for (int mi = 0; mi < 12; mi++) {
	    	monthItems[mi] = String.valueOf(mi + 1);
	        // Month items are padded to "01" to "12" so that a picked date keeps the two-digit MM
	        // field.
	        if (monthItems[mi].length() < 2)
	        {
	        	monthItems[mi] = "0" + monthItems[mi];
	        }
	    }

	    /* 日 */
	    dayItems = new String[31];
	    // Starts with all 31 days; refreshDayWheel trims the list to the shown month once the
	    // picker is open.
	    for (int di = 0; di < 31; di++) {
	        dayItems[di] = String.valueOf(di + 1);
	        if (dayItems[di].length() < 2)
	        {
	        	dayItems[di] = "0" + dayItems[di];
	        }
        }
	    
        /* 小时 */
        hourItems = new String[24];
	    // Hours run 0 to 23, so the wheel index equals the hour and showTimePicker can select by
	    // value directly.
	    for (int hi = 0; hi < 24; hi++){
	        hourItems[hi] = String.valueOf(hi);
	        if (hourItems[hi].length() < 2)
	        {
	        	hourItems[hi] = "0" + hourItems[hi];
	        }
        }

	    /* 分钟 */
	    minuteItems = new String[60];
	    // Minutes and seconds run 0 to 59, so their index also equals the value.
	    for (int mi = 0; mi < 60; mi++){
	        minuteItems[mi] = String.valueOf(mi);
	        if (minuteItems[mi].length() < 2)
	        {
	        	minuteItems[mi] = "0" + minuteItems[mi];
	        }
        }

	    /* 秒 */
	    secondItems = new String[60];
	    for (int si = 0; si < 60; si++){
	        secondItems[si] = String.valueOf(si);
	        if (secondItems[si].length() < 2)
	        {
	        	secondItems[si] = "0" + secondItems[si];
	        }
        }
    }
    
    public void setListeners () {
    	// open the time picker from the start/end buttons
    	startTimeButton.setOnClickListener(new StartTimeClickListener());
    	endTimeButton.setOnClickListener(new EndTimeClickListener());
    	
    	// 按钮选择监听器
    	unitGroupOne.setOnCheckedChangeListener(
    		new RadioGroup.OnCheckedChangeListener()
    		{
    			@Override
    			public void onCheckedChanged(RadioGroup group, int checkedId) {
    				// Both group listeners share this body: whichever group gets a new check
    				// clears the other, so together the six buttons act as one single-choice
    				// group.
    				if(!radioUpdating)
    				{
    					radioUpdating = true;
    					
    					if(group == unitGroupOne){
    						// clearCheck fires unitGroupTwo's listener, which sees radioUpdating
    						// set and returns at once.
    						unitGroupTwo.clearCheck();
    					}else if(group == unitGroupTwo){
    						unitGroupOne.clearCheck();
    					}

    					radioUpdating = false;
    				}
    			}
    		}
    	);
    	
    	unitGroupTwo.setOnCheckedChangeListener(
        	new RadioGroup.OnCheckedChangeListener()
        	{
        		@Override
        		public void onCheckedChanged(RadioGroup group, int checkedId) {
        			if(!radioUpdating)
        			{
        				radioUpdating = true;
        					
        				if(group == unitGroupOne){
        					unitGroupTwo.clearCheck();
        				}else if(group == unitGroupTwo){
        					unitGroupOne.clearCheck();
        				}
		
        				radioUpdating = false;
        			}
        		}
        	}
        );

    	// The radio clicks only show text already computed by calcTimeDiff, so changing the unit
    	// never recomputes the difference.
    	yearRadio.setOnClickListener(
        	new View.OnClickListener()
        	{
    			@Override
    			public void onClick(View v) {
    				timeDiffResultView.setText(yearDiffText);
    			}
    		}
        );
    	
    	monthRadio.setOnClickListener(
        	new View.OnClickListener()
        	{
    			@Override
    			public void onClick(View v) {
    				timeDiffResultView.setText(monthDiffText);
    			}
    		}
        );
    	
    	dayRadio.setOnClickListener(
        	new View.OnClickListener()
        	{
    			@Override
    			public void onClick(View v) {
    				timeDiffResultView.setText(dayDiffText);
    			}
    		}
        );
    	
    	hourRadio.setOnClickListener(
        	new View.OnClickListener()
        	{
    			@Override
    			public void onClick(View v) {
    				timeDiffResultView.setText(hourDiffText);
    			}
    		}
        );
    	
    	minuteRadio.setOnClickListener(
        	new View.OnClickListener()
        	{
    			@Override
    			public void onClick(View v) {
    				timeDiffResultView.setText(minuteDiffText);
    			}
    		}
        );
    	
    	secondRadio.setOnClickListener(
        	new View.OnClickListener()
        	{
    			@Override
    			public void onClick(View v) {
    				timeDiffResultView.setText(secondDiffText);
    			}
    		}
        );
    	
    	// Starts in difference mode: the add/subtract panel is hidden until the check box is
    	// ticked.
    	intervalCheckBox.setChecked(false);
    	incDecLayout.setVisibility(LinearLayout.GONE);
    	intervalCheckBox.setOnCheckedChangeListener(
        	new CompoundButton.OnCheckedChangeListener()
        	{
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView,
    					boolean isChecked) {
    				// The two panels are shown one at a time; ticking the box swaps the difference
    				// result for the add/subtract inputs.
    				if (isChecked)
    				{
    			    	incDecLayout.setVisibility(LinearLayout.VISIBLE);
    			    	resultLayout.setVisibility(LinearLayout.GONE);
    				}
    				else
    				{
    					incDecLayout.setVisibility(LinearLayout.GONE);
    					resultLayout.setVisibility(LinearLayout.VISIBLE);
    				}
    			} // end-onCheckedChanged()
        	}
        );
    	
    	// Computes a new time from startTimeText alone, adding each entered amount; endTimeText is
    	// not read here.
    	calcEndTimeButton.setOnClickListener(
       		new View.OnClickListener()
            {
       			@Override
        		public void onClick(View v) {
       				try{
    					int sign;
    					// One sign applies to every field. A typed negative number still parses,
    					// so "-2" with the box ticked adds 2.
    					if (negativeCheckBox.isChecked())
    					{
    						sign = -1;
    					}
    					else
    					{
    						sign = 1;
    					}
    					// The pattern is the same as the one the time strings are built with, so a
    					// parse failure here lands in the catch below.
    					DateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    					Date st = sdf.parse(startTimeText);
    					Calendar cal = Calendar.getInstance();
    					cal.setTime(st);
    					
    					int yearSum = 0;
    					int monthSum = 0;
    					int weekSum = 0;
    					int daySum = 0;
    					int hourSum = 0;
    					int minSum = 0;
    					int secSum = 0;
       				
	    				// Empty fields count as 0. Non-numeric text, or a number that does not fit
	    				// in an int, makes Integer.valueOf throw and is reported through the
	    				// catch.
	    				if(!(yearEditText.getText().toString() == null) && !(yearEditText.getText().toString().equals("")))
	    					yearSum = Integer.valueOf(yearEditText.getText().toString());
	    				if(!(monthEditText.getText().toString() == null) && !(monthEditText.getText().toString().equals("")))
	    					monthSum = Integer.valueOf(monthEditText.getText().toString());
	    				if(!(weekEditText.getText().toString() == null) && !(weekEditText.getText().toString().equals("")))
	    					weekSum = Integer.valueOf(weekEditText.getText().toString());
	    				if(!(dayEditText.getText().toString() == null) && !(dayEditText.getText().toString().equals("")))
	    					daySum = Integer.valueOf(dayEditText.getText().toString());
	    				if(!(hourEditText.getText().toString() == null) && !(hourEditText.getText().toString().equals("")))
	    					hourSum = Integer.valueOf(hourEditText.getText().toString());
	    				if(!(minuteEditText.getText().toString() == null) && !(minuteEditText.getText().toString().equals("")))
	    					minSum = Integer.valueOf(minuteEditText.getText().toString());
	    				if(!(secondEditText.getText().toString() == null) && !(secondEditText.getText().toString().equals("")))
	    					secSum = Integer.valueOf(secondEditText.getText().toString());
	
	    				// Units are applied from largest to smallest, and the order changes the
	    				// result: month first, then days, so the 31st of a month plus one month
	    				// and one day first clamps to the next month's last day and then moves one
	    				// day on.
	    				cal.add(Calendar.YEAR, yearSum * sign);
	    				cal.add(Calendar.MONTH, monthSum * sign);
	    				cal.add(Calendar.WEEK_OF_YEAR, weekSum * sign);
	    				cal.add(Calendar.DAY_OF_YEAR, daySum * sign);
	    				cal.add(Calendar.HOUR, hourSum * sign);
	    				cal.add(Calendar.MINUTE, minSum * sign);
	    				cal.add(Calendar.SECOND, secSum * sign);
	    				// Example: start 10:00:00 with 3 in the hour field and the negative box
	    				// ticked gives 07:00:00 on the same date.
	    				String endTime = sdf.format(cal.getTime());
	    				incDecResultView.setText(endTime);
       				} catch (Exception ex) {
        	    		// On failure the previous end-time result is cleared and the user is told.
        	    		ex.printStackTrace();
        	    		incDecResultView.setText("");
        	    		Toast.makeText(TimeCalcActivity.this, getResources().getString(R.string.please_input_correct_digital), Toast.LENGTH_SHORT).show();
       				}
       			}
            }
        ); // end-calcEndTimeButton.OnClickListener()
    } // end-setListeners

    /**
     * Opens the wheel dialog preset to the start time when startOrEnd is 0 and to the end time for
     * any other value. A new layout is inflated on each call and the wheel fields are reassigned
     * to it.
     */
    @SuppressWarnings("deprecation")
	public void showTimePicker(final int startOrEnd)
    {
    	LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    	View timepickerLayout = inflater.inflate(R.layout.time_picker, null);
    	String dateTime;
		if (startOrEnd == 0)
			dateTime = startTimeText;
		else
			dateTime = endTimeText;
    		
    	// The stored text is split rather than parsed with a date format, so it must have exactly
    	// one space and "-" and ":" separators, as initDefaults and the OK button produce.
    	String date = dateTime.split(" ")[0];
    	String time = dateTime.split(" ")[1];
    	String[] dateArr= date.split("-");
    	int sYear = Integer.valueOf(dateArr[0]);
    	int sMonth = Integer.valueOf(dateArr[1]);
    	int sDay = Integer.valueOf(dateArr[2]);
    	String[] timeArr = time.split(":");
    	int sHour = Integer.valueOf(timeArr[0]);
    	int sMinute = Integer.valueOf(timeArr[1]);
    	int sSecond = Integer.valueOf(timeArr[2]);
    	
    	yearWheel = (WheelView)timepickerLayout.findViewById(R.id.year_wheel);
    	monthWheel = (WheelView)timepickerLayout.findViewById(R.id.month_wheel);
        dayWheel = (WheelView)timepickerLayout.findViewById(R.id.day_wheel);
        hourWheel = (WheelView)timepickerLayout.findViewById(R.id.hour_wheel);
        minuteWheel = (WheelView)timepickerLayout.findViewById(R.id.minute_wheel);
        secondWheel = (WheelView)timepickerLayout.findViewById(R.id.second_wheel);
        
    	// Alert Dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(timepickerLayout);
		
		
	    // year wheel lists
		yearWheel.setAdapter(new WheelAdapter(yearItems));
		// Converts the year to a list index using the offset from initDefaults; for example,
		// currentYear + 3 maps to index 203.
		yearWheel.setCurrentItem(sYear - this.currentYear + 200);
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		// A year change can change February's length, so the day list is rebuilt after each
		// change.
		yearWheel.addChangeListener(
			new WheelChangeListener(){

			@Override
			public void onChanging(WheelView wheel) {
			}

			@Override
			public void onChanged(WheelView wheel) {
        		// refresh dayWheel lists
        		refreshDayWheel();
			}

			});
        
	    // day wheel lists
        dayAdapter = new WheelAdapter(dayItems);
        dayWheel.setAdapter(dayAdapter);
        // dayItems is the last list built: 31 entries from initDefaults, or the month-length list
        // from the most recent refreshDayWheel. It is rebuilt for the shown month below.
        dayWheel.setCurrentItem(sDay - 1);
        dayWheel.setCyclic(true);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());

        // month wheel lists
        monthWheel.setAdapter(new WheelAdapter(monthItems));
        // The month is set before refreshDayWheel because that method sizes the day list from the
        // month wheel's index.
        monthWheel.setCurrentItem(sMonth - 1);
        refreshDayWheel();
        // Re-applies the stored day once the list fits the stored month, since the earlier
        // selection was made on whatever list the previous call had left.
        dayWheel.setCurrentItem(sDay - 1);
        monthWheel.setCyclic(true);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
        // A month change rebuilds the day list so that, for example, 31 cannot stay selected in a
        // 30-day month.
        monthWheel.addChangeListener(
			new WheelChangeListener(){

			@Override
			public void onChanging(WheelView wheel) {
			}

			@Override
			public void onChanged(WheelView wheel) {
        		// refresh dayWheel lists
        		refreshDayWheel();
			}

			});
	    
        // hour wheel lists
        hourWheel.setAdapter(new WheelAdapter(hourItems));
        // Hour, minute and second items equal their indices, so the parsed values select them
        // directly.
        hourWheel.setCurrentItem(sHour);
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
        
        // minute wheel lists
        minuteWheel.setAdapter(new WheelAdapter(minuteItems));
        minuteWheel.setCurrentItem(sMinute);
        minuteWheel.setCyclic(true);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());

        // second wheel lists
        secondWheel.setAdapter(new WheelAdapter(secondItems));
        secondWheel.setCurrentItem(sSecond);
        secondWheel.setCyclic(true);
        secondWheel.setInterpolator(new AnticipateOvershootInterpolator());
        
	    // Confirming writes the chosen wheel strings back as text in the shared pattern, updates
	    // the matching button, then recomputes the difference so the radio texts stay current. The
	    // year item carries no padding, while the other items are already two digits.
	    builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){  
		
		    @Override
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	// logic when button pressed
        		int selectedYear = Integer.valueOf(yearWheel.getCurrentItemValue());
		        int selectedMonth = Integer.valueOf(monthWheel.getCurrentItemValue());
        		int selectedDay = Integer.valueOf(dayWheel.getCurrentItemValue());
        		pickedDateTime = yearWheel.getCurrentItemValue() + "-" + monthWheel.getCurrentItemValue()
        			    + "-" + dayWheel.getCurrentItemValue()
        			    + " " + hourWheel.getCurrentItemValue()
        			    + ":" + minuteWheel.getCurrentItemValue()
        			    + ":" + secondWheel.getCurrentItemValue();

		        // record datetime selected
		        if (startOrEnd == 0)
				{
					// start time
		        	startTimeButton.setText(pickedDateTime);
		        	startTimeText = pickedDateTime;
				}
		        else
				{
		        	// end time
		        	endTimeButton.setText(pickedDateTime);
		        	endTimeText = pickedDateTime;
				}
		        
				// re-compute time diff in long unit value
		        calcTimeDiff();
		        
		        // Cancelling or closing the dialog any other way skips this block and leaves both
		        // time strings unchanged.
		        dialog.dismiss();
		    } // end-onClick()
	    
		}); // end-setPositiveButton()
		
		// show picker when all the initialization done
		builder.show();
    }

	/**
	 * Returns false only when the day is larger than the month's length in that year's table;
	 * month must be 1 to 12, since it indexes a 12-entry array as month - 1.
	 */
	boolean isValidDate(int year, int month, int day)
    {
        int[] dayList29 = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] dayList28 = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        
        if (CryptoUtils.isLeapYear(year)){
        	// Example: year reported as leap, month 2, day 29 gives 29 > 29, false, so the date is
        	// valid; the same day in a common year gives 29 > 28 and returns false.
        	if (day > dayList29[month - 1])
	    	{
	    		return false;
	    	}
        }
        else{
        	if (day > dayList28[month - 1])
	    	{
	    		return false;
	    	}
        }

    	return true;
    }
	
    /**
     * Recomputes all six difference texts from the two stored times and shows the one for the
     * checked unit. Any parse or split failure is printed and the previous texts are kept.
     */
    public void calcTimeDiff()
    {
        // 完整的描述日期和时间方式
    	DateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date st = null;
        Date et = null;
        long ml = 0;
        
        try{
        	st = sdf.parse(startTimeText);
        	et = sdf.parse(endTimeText);

        	String startText;
        	String endText;
        	// The earlier time always becomes the start, so ml is never negative and the same year
        	// and month logic works whichever order the user picked.
        	if (et.getTime() >= st.getTime())
        	{
	            ml = et.getTime() - st.getTime();
		        // get start/end day contents
		        startText = startTimeText;
		        endText = endTimeText;
        	}
        	else
        	{
        		ml = st.getTime() - et.getTime();
				// get start/end day contents
				startText = endTimeText;
				endText = startTimeText;
				
				// swap-start/end time
				st = et;
        	}
            
            // The field values come from the ordered texts, not from the Date objects, so years
            // and months are counted on the wall-clock fields.
            String startDate = startText.split(" ")[0];
            String startTime = startText.split(" ")[1];
            String[] sDateList= startDate.split("-");
            int sY = Integer.valueOf(sDateList[0]);
            int sM = Integer.valueOf(sDateList[1]);
            int sD = Integer.valueOf(sDateList[2]);
            String[] sTimeList = startTime.split(":");
            int sH = Integer.valueOf(sTimeList[0]);
            int sMi = Integer.valueOf(sTimeList[1]);
            int sS = Integer.valueOf(sTimeList[2]);
            String endDate = endText.split(" ")[0];
            String endTime = endText.split(" ")[1];
            String[] eDateList= endDate.split("-");
            int eY = Integer.valueOf(eDateList[0]);
            int eM = Integer.valueOf(eDateList[1]);
            int eD = Integer.valueOf(eDateList[2]);
            String[] eTimeList = endTime.split(":");
            int eH = Integer.valueOf(eTimeList[0]);
            int eMi = Integer.valueOf(eTimeList[1]);
            int eS = Integer.valueOf(eTimeList[2]);
            
            // 两个时间点之间的多年部分结果 
            int multiYears = 0;
            // Counts whole years strictly between the two years; for example, start year Y and end
            // year Y+2 give 1.
            for(int l = sY + 1; l < eY; l++){
            	multiYears++;
            }
            int additionalYear = 0;
    		// Adds one more year when the end falls in a later year and its month, day and time
    		// have reached the start's. Example: start Y-03-15 10:00:00, end (Y+2)-05-20 09:00:00
    		// gives eM > sM, so year = 1 + 1 = 2.
    		if((((eY > sY) && (eM > sM)) ||
    			 ((eY > sY) && (eM == sM) && (eD > sD)) ||
    			 ((eY > sY) && (eM == sM) && (eD == sD) &&
    			 (eH > sH)) ||
    			 ((eY > sY) && (eM == sM) && (eD == sD) &&
    			  (eH == sH) && (eMi > sMi)) ||
    			 ((eY > sY) && (eM == sM) && (eD == sD) && (eH == sH) &&
    			  (eMi == sMi) && (eS >= sS)))){
    			  additionalYear++;
    		}
            int year = multiYears + additionalYear;
            // 两个时间点之间的多月部分结果 
            int month = 0;
            // Months left after the whole years: with sM 3 and eM 5 this is 12 - 3 + 5 - 1 = 13;
            // eD > sD adds 1 to make 14, and subtracting 12 below leaves 2.
            month = 12 - sM + eM - 1;
    		if((eD > sD) ||
    			 ((eD == sD) && (eH > sH)) ||
    			 ((eD == sD) && (eH == sH) && (eMi > sMi)) ||
    			 ((eD == sD) && (eH == sH) && (eMi == sMi) && (eS >= sS)))
    			  month++;
        	// The range before this step is 0 to 23, so one subtraction of 12 always brings it
        	// into 0 to 11; the same month with an earlier end day gives 11.
        	month = month >= 12 ? (month - 12) : month;

        	//两个时间点之间的日数
        	Calendar cal = Calendar.getInstance();
        	cal.setTime(st);
        	// Because st was swapped to the earlier time, the leftover days are the whole days from
        	// st plus the years and months counted (Jan 31 plus one month is the month's last day)
        	// to the later time; one less while its time of day has not reached the start's.
        	cal.add(Calendar.MONTH, year * 12 + month);
            // In the example, st plus 26 months is (Y+2)-05-15 10:00:00, and the end is 4 days and
            // 23 hours later, so the integer division gives day = 4. The following lines split ml
            // into whole days and leftover hours, minutes and seconds, and build the running
            // totals for each unit.
            int day = (int) ((st.getTime() + ml - cal.getTimeInMillis()) / (1000 * 60 * 60 * 24));
        	//两个时间点之间的多天部分结果 
            long days = ml / (1000 * 60 * 60 * 24);
            //两个时间点之间的多小时部分结果
            long hours = (ml - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            //两个时间点之间的多分钟部分结果 
            long minutes = (ml - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            //两个时间点之间的多秒钟部分结果 
            long seconds = (ml - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes
                    * (1000 * 60)) / (1000);
            
        	//两个时间点之间的多月部分结果
            int months = year * 12 + month;
        	//两个时间点之间的多小时部分结果
            long totalHours = days * 24 + hours;    
        	//两个时间点之间的多分钟部分结果
            long totalMinutes = totalHours * 60 + minutes;
        	//两个时间点之间的多秒钟部分结果 
            long totalSeconds = ml / (1000);
            
            // Unit words come from string resources, so in the Chinese branch the text follows the
            // app's locale.
            String myYear = getResources().getString(R.string.year);
    		String myMonth = getResources().getString(R.string.month);
    		String myDay = getResources().getString(R.string.day);
    		String myHour = getResources().getString(R.string.hour);
    		String myMinute= getResources().getString(R.string.minute);
    		String mySecond = getResources().getString(R.string.second);
    		
    		// For "zh-CN" and "zh-TW", numbers and unit words are joined with no spaces and no
    		// plural forms; every other language uses the English words below.
    		if (("zh-CN").equals(HelloWorldActivity.getLanguage()) || ("zh-TW").equals(HelloWorldActivity.getLanguage()))
    		{
	            yearDiffText = year + myYear
						    + month + myMonth
						    + day + myDay
						    + hours + myHour
						    + minutes + myMinute
						    + seconds + mySecond;
   		        monthDiffText = months + myMonth
						     + day + myDay
						     + hours + myHour
						     + minutes + myMinute
						     + seconds + mySecond;
     		    dayDiffText = days + myDay
						   + hours + myHour
						   + minutes + myMinute
						   + seconds + mySecond;
     		    hourDiffText = totalHours + myHour
						    + minutes + myMinute
						    + seconds + mySecond;
     		    minuteDiffText = totalMinutes + myMinute
						    + seconds + mySecond;
     		    secondDiffText = totalSeconds + mySecond;
    		}
    		else
    		{
    			String yearUnit, monthUnit, dayUnit, hourUnit, minuteUnit;
    			String secondUnit;
    			// The singular word is used for 0 and 1 and the plural for anything else, so 0
    			// reads as "0 year".
    			if(year == 1 || year == 0){
    				yearUnit = " year ";
    			}else
    				yearUnit = " years ";
    			if(month == 1 || month == 0){
    				monthUnit = " month ";
    			}else
    				monthUnit = " months ";
    			if(day == 1 || day == 0){
    				dayUnit = " day ";
    			}else
    				dayUnit = " days ";
    			if(hours == 1 || hours == 0){
    				hourUnit = " hour ";
    			}else
    				hourUnit = " hours ";
    			if(minutes == 1 || minutes == 0){
    				minuteUnit = " minute ";
    			}else
    				minuteUnit = " minutes ";
    			if(seconds == 1 || seconds == 0){
    				secondUnit = " second ";
    			}else
    				secondUnit = " seconds";
    			// units of the accumulated totals
    			String monthsUnit = (months == 1 || months == 0) ? " month " : " months ";
    			String daysUnit = (days == 1 || days == 0) ? " day " : " days ";
    			String totalHoursUnit = (totalHours == 1 || totalHours == 0) ? " hour " : " hours ";
    			String totalMinutesUnit = (totalMinutes == 1 || totalMinutes == 0) ? " minute " : " minutes ";
    			String totalSecondsUnit = (totalSeconds == 1 || totalSeconds == 0) ? " second " : " seconds";
	            // yearDiffText uses the calendar-based day, while dayDiffText uses days, which
	            // counts every whole day in ml.
	            yearDiffText = year + yearUnit
						    + month + monthUnit
						    + day + dayUnit
						    + hours + hourUnit
						    + minutes + minuteUnit
						    + seconds + secondUnit;
   		        monthDiffText = months + monthsUnit
						     + day + dayUnit
						     + hours + hourUnit
						     + minutes + minuteUnit
						     + seconds + secondUnit;
     		    dayDiffText = days + daysUnit
						   + hours + hourUnit
						   + minutes + minuteUnit
						   + seconds + secondUnit;
     		    hourDiffText = totalHours + totalHoursUnit
						    + minutes + minuteUnit
						    + seconds + secondUnit;
     		    minuteDiffText = totalMinutes + totalMinutesUnit
						    + seconds + secondUnit;
     		    secondDiffText = totalSeconds + totalSecondsUnit;
    		}
            
    		//两个时间点之间的多年、多月、多天、多小时、多分钟、多秒钟
    		if (yearRadio.isChecked())
    			timeDiffResultView.setText(yearDiffText);
    		else if (monthRadio.isChecked())
    			timeDiffResultView.setText(monthDiffText);
    		else if (dayRadio.isChecked())
    			timeDiffResultView.setText(dayDiffText);
    		else if (hourRadio.isChecked())
    			timeDiffResultView.setText(hourDiffText);
    		else if (minuteRadio.isChecked())
    			timeDiffResultView.setText(minuteDiffText);
    		else if (secondRadio.isChecked())
    			timeDiffResultView.setText(secondDiffText);
	        
        } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
    }

	/**
	 * Sends 0 so that showTimePicker edits the start time.
	 */
	class StartTimeClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
		    showTimePicker(0);
		} // end onClick()
	}
	
	/**
	 * Sends 1, which showTimePicker treats as the end time.
	 */
	class EndTimeClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
		    showTimePicker(1);
		} // end onClick()
	}
	
} // end-TimeCalcActivity class
