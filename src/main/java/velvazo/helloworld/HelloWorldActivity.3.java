package velvazo.helloworld;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.data.CalcItem;
import app.data.ConstantRecord;
import app.data.FunctionRecord;
import app.data.TextRecord;
import app.data.UpdateInfo;
import app.data.XmlDataStore;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
	
	
	public MyImageButton backspaceButton2, button22, button9, button10, button101, button102, button27, button31;
	public MyButton clearButton, button3, button6, button24, button25, button41, button48;
	
	private String currentExpression;
	
	Resources resources;
	
	LinearLayout advancedRow, functionRow, extraFunctionRow;
	
	Toast toast;
	
	public MyEditText inputField;
	
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	SharedPreferences activityPrefs;
	SharedPreferences.Editor activityPrefsEditor;
	
	Boolean isMultiplyDivideSubstituted, inputFlag, stateFlag, showTextHint;
	
	int counter, updateCount, eCount, flags, historyLength, configChangeCount, stepCount, extraCount;

	private UMVerifyHelper verifyHelper;

	SequencePlayThread loopThread;

	boolean busy = false;

	boolean dialogOpen;
	
	boolean isAdLoaded;
	
	boolean autoSave = true;
	
	List<CalcItem> entries = new ArrayList<CalcItem>();
	
	String inputBuffer = "";
	
	int pointSoundId, fifteenSoundId, fortySoundId, ninetySoundId, sixtySoundId, fiftySoundId, zeroSoundId, divideSoundId;

	static String appDir;


    
    class LoadDataTask extends AsyncTask {
    	
    	int messageWhat;
    	
    	public LoadDataTask(int messageWhat) {
    		this.messageWhat = messageWhat;
    	}
    	
        @Override
        protected Object doInBackground(Object... params) {
        	
        	UpdateInfo updateInfo;
        	
        	// The message is sent only when the fetch succeeds. On an exception nothing reaches
        	// messageHandler.
        	Message msg = new Message();
        	msg.obj = null;
        	
        	try {
        		updateInfo = new UpdateInfo();
        		updateInfo = XmlDataStore.fetchUpdateInfo();
        		msg.obj = updateInfo;
        		// The what value tells the handler which request this result answers. The help
        		// menu passes 1.
        		msg.what = messageWhat;
        		messageHandler.sendMessage(msg);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
			return null;
        }
        
    }
    
    
    // Returns the number (with sign, point and exponent) around the cursor.
    private String currentNumberToken() {
    	
    	char[] numberChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', ' ', 'E'};
    	
    	String str = inputField.getText().toString();
    	
    	System.out.println("str=" + str);
    	
    	int textLength = str.length();
    	
    	System.out.println("textLength=" + textLength);
    	
    	int index = inputField.getSelectionStart();
    	
    	int start = index;
    	int end = index;
    	
    	// Each case ends the scan by setting i to -1, since a break inside the switch would only
    	// leave the switch.
    	for (int i = index - 1; i >= 0; i--) {
    		
    		System.out.println("i=" + i);
    		
    		char ch = str.charAt(i);
    			
    		System.out.println("ch1=" + ch);
    		
    		String preString = null;
    		String postString = null;
    		
			if (i != 0) {
				preString = String.valueOf(str.charAt(i - 1));
			}
			
			if (i != (textLength - 1)) {
				postString = String.valueOf(str.charAt(i + 1));
			}
    		
    		switch (ch) {
    		
				// An 'E' belongs to the number only when a digit or '-' follows it, as in "2E-3".
				case 'E':{
					char[] tc = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '-'};
						boolean found = false;
						for (int k = 0; k < tc.length; k++) {
							if (postString != null && postString.equals(String.valueOf(tc[k]))) {
								start = i;
								found = true;
								break;
							}
						}
						if (!found) {
		    				i = -1;
		    			}
					}
					break;
				case '-':
					if (preString == null || preString.equals("(") || preString.equals("\n") || preString.equals("E") || preString.equals("=")) {
						char[] tc = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.', 'E'};
						boolean found = false;
						for (int k = 0; k < tc.length; k++) {
							if (postString != null && postString.equals(String.valueOf(tc[k]))) {
								start = i;
								found = true;
							}
						}
						if (!found) {
		    				i = -1;
		    			}
					} else {
		    			i = -1;
					}
					break;
				case '.':
					boolean found = false;
					char[] tc = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
					for (int k = 0; k < tc.length; k++) {
						if ((preString != null && preString.equals(String.valueOf(tc[k]))) || (postString != null && postString.equals(String.valueOf(tc[k])))) {
							start = i;
							found = true;
							break;
						}
					}
					if (!found) {
	    				i = -1;
	    			}
					break;
				default:
					found = false;
					for (int k = 0; k < numberChars.length; k++) {
						if (ch == numberChars[k]) {
							start = i;
							found = true;
						}
					}
					if (!found) {
	    				i = -1;
	    			}
					break;
    		}
    		
    	}
    	
    	System.out.println("start=" + start);
    	
    	// Mirror of the left scan. Here end is exclusive, so each match sets it to i + 1, and i =
    	// textLength stops the loop.
    	for (int i = index; i < textLength; i++) {
    		
    		char ch = str.charAt(i);
    			
    		System.out.println("ch2=" + ch);
    		
    		String preString = null;
    		String postString = null;
    		
			if (i != 0) {
				preString = String.valueOf(str.charAt(i - 1));
			}
			
			if (i != (textLength - 1)) {
				postString = String.valueOf(str.charAt(i + 1));
			}
    		
    		switch (ch) {
    		
				case 'E':{
					char[] tc = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '-'};
						boolean found = false;
						for (int k = 0; k < tc.length; k++) {
							if (postString != null && postString.equals(String.valueOf(tc[k]))) {
								end = i + 1;
								found = true;
								break;
							}
						}
						if (!found) {
		    				i = textLength;
		    			}
					}
					break;
				case '-':
					if (preString == null || preString.equals("(") || preString.equals("\n") || preString.equals("E") || preString.equals("=")) {
						char[] tc = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.', 'E'};
						boolean found = false;
						for (int k = 0; k < tc.length; k++) {
							if (postString != null && postString.equals(String.valueOf(tc[k]))) {
								end = i + 1;
								found = true;
							}
						}
						if (!found) {
		    				i = textLength;
		    			}
					} else {
		    			i = textLength;
					}
					break;
				case '.':
					boolean found = false;
					char[] tc = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
					for (int k = 0; k < tc.length; k++) {
						if ((preString != null && preString.equals(String.valueOf(tc[k]))) || (postString != null && postString.equals(String.valueOf(tc[k])))) {
							end = i + 1;
							found = true;
							break;
						}
					}
					if (!found) {
	    				i = textLength;
	    			}
					break;
				default:
					found = false;
					for (int k = 0; k < numberChars.length; k++) {
						if (ch == numberChars[k]) {
							end = i + 1;
							found = true;
						}
					}
					if (!found) {
	    				i = textLength;
	    			}
					break;
    		}
    		
    	}
    	
    	System.out.println("end=" + end);
    	
		return str.substring(start, end);
	}
    
    private int getLongerScreenSide(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        // In pixels, independent of the current orientation.
        return Math.max(dm.widthPixels, dm.heightPixels);
    }
    
    private int getShorterScreenSide(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
    
    public static String getLanguage() {
        Locale language = Locale.getDefault();
        // Language and country joined by '-', for example "en-US". With no country set, the result
        // ends in "-".
        return String.format("%s-%s", language.getLanguage(), language.getCountry());
    }
    
	private float getScreenScale() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Math.max(dm.heightPixels, dm.widthPixels);
		int shorterDimension = Math.min(dm.heightPixels, dm.widthPixels);
		// Half the shorter side in inches. For example, 1080 px at 480 dpi gives 1080 * 0.5 / 480
		// = 1.125.
		return (float) (shorterDimension * 0.5 / dm.densityDpi);
    }
   
    private void loadSavedText() {
    	
    	boolean loadTextOnLaunch = prefs.getBoolean("auto_save_text_check_box", true);
    	
		if (loadTextOnLaunch) {
			currentExpression = activityPrefs.getString("savedText", "");
			// Strips the "***!!!" marker from the stored text before it is shown.
			currentExpression = currentExpression.replace("***!!!", "");
			highlightInput(0, currentExpression);
			inputField.setSelection(currentExpression.length());
		} else {
			inputField.setText("");
		}
		
		// Attached after the saved text is put in, so the restore itself does not reach this
		// watcher.
		inputField.addTextChangedListener(new TextChangeWatcher());
		
		showTextHint = prefs.getBoolean("display_text_hint_check_box", true);
		
		if (showTextHint) {
			inputField.setHint(velvazo.helloworld.R.string.firstHint);
		}
	}
    
    private void checkEnvAvailable2() {
    	
    	verifyHelper = UMVerifyHelper.getInstance(this, new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
            	// The token results are only logged. Nothing else depends on them here.
            	Log.i("HelloWorldActivity", "checkEnvAvailable：" + s);
            }

            @Override
            public void onTokenFailed(String s) {
            	Log.e("HelloWorldActivity", "checkEnvAvailable：" + s);
            }
        });
    	verifyHelper.checkEnvAvailable(1);
    }

    private boolean isVersionUpToDate() {
    	
    	int versionCode = 0;
    	
        int savedVersionCode = 0;
        
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            savedVersionCode = prefs.getInt("savedVersionCode", 0);
        } catch (Exception e) {
        	e.printStackTrace();
        }    	
    	
        // With no stored code the saved value is 0, so any positive installed version reads as out
        // of date. If the package lookup throws, both values stay 0 and the result is true.
        if (versionCode > savedVersionCode) {
        	return false;
        }
        
        return true;
    }
    
    /**
     * Copies text, constant and function records from the XML files into CalcDatabase, skipping
     * any whose name is already stored. Each section has its own try, so a failure in one does not
     * stop the others.
     */
    private void importXmlData() {
    	
    	this.getPackageName();
    	
    	String dir = appDir;
    	
    	XmlDataStore textsData = new XmlDataStore(dir, "texts.xml");
    	
    	new XmlDataStore(dir, "constants.xml");
    	
    	new XmlDataStore(dir, "functions.xml");
    	
    	boolean contains;
    	
    	try {
    		
    		List<TextRecord> textRecords;
    		
    		textRecords = textsData.loadTexts();

	    	if (textRecords != null && textRecords.size() > 0) {

	    		System.out.println("文本xml记录不为空：" + textRecords.size());

	        	for (TextRecord record : textRecords) {
	        		
	        		System.out.println("text=" + record.getName());
	        		
		        	 contains = false;

		             // Re-read for every record, and matched by name only. An existing entry with
		             // the same name is left unchanged.
		             List<TextRecord> talkRecords = CalcDatabase.getTexts();

		             for (TextRecord r : talkRecords ) {
		                 if ((record.getName()).equals(r.getName())) {
		                	 contains = true;
		                 }
		             }

		             if (!contains) {
		            	 CalcDatabase.insertText(record.getName(), record.getContent(), record.getDescription(), record.getTag(), record.getCategory());
		             } 
	        	 }
    		} else {
    			System.out.println("xml记录为空");
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		List<ConstantRecord> constantRecords;
		
		try {
			constantRecords = textsData.loadConstants();

			if (constantRecords != null && constantRecords.size() > 0) {
				
				System.out.println("常量xml记录不为空：" + constantRecords.size());

				for (ConstantRecord record : constantRecords) {
					
					System.out.println("常量=" + record.getName());
					
					 contains = false;

		             List<ConstantRecord> talkRecords = CalcDatabase.getConstants();

		             for (ConstantRecord r : talkRecords) {
		                 if (record.getName().equals(r.getName())) {
		                	 contains = true;
		                 }
		             }

		             if (!contains) {
		            	 CalcDatabase.insertConstant(record.getName(), record.getDescription(), record.getValue());
		             } 
				}
			} else {
				System.out.println("常量xml记录为空");
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		List<FunctionRecord> functionRecords;
		
		try {
			functionRecords = textsData.loadFunctions();

			if (functionRecords != null && functionRecords.size() > 0) {
				
				System.out.println("函数xml记录不为空：" + functionRecords.size());
				
				for (FunctionRecord record : functionRecords) {
					
					System.out.println("函数=" + record.getName());
					
					contains = false;

		             List<FunctionRecord> talkRecords = CalcDatabase.getFunctions();

		             for (FunctionRecord r : talkRecords) {
		                 if (record.getName().equals(r.getName())) {
		                	 contains = true;
		                 }
		             }

		             if (!contains) {
		            	 CalcDatabase.insertFunction(record.getName(), record.getExpression(), record.getDescription());
		             } 
				}
			} else {
				System.out.println("函数xml记录为空");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	private void showHelpDialog() {
        
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HelloWorldActivity.this);
        
		ListAdapter adapter = new FunctionListAdapter(velvazo.helloworld.R.array.help_and_about_array, CalculatorConstants.HELP_MENU_ICONS);
        
		alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
	        // which is the row index in help_and_about_array. The cases must follow that array's
	        // order. busy is cleared on any pick and also on cancel, so it never stays set after
	        // the dialog closes.
	        public void onClick(DialogInterface dialog, int which) {
	        	busy = false;
                Intent intent = new Intent();
	        	switch (which)
	        	{
	        	case 0:
	        	{
	        		intent.setClass(HelloWorldActivity.this, HelpActivity.class);   
	        		startActivity(intent); 
	        		break;
	        	}
	        	case 1:
	        	{
	        		openTutorialVideo();
	        		break;
	        	}
	        	case 2:
	        	{
	        		showAboutDialog2();
	        		break;
	        	}
	        	case 3:
	        	{
	    			LoadDataTask loadDataTask = new LoadDataTask(1);
	    			loadDataTask.execute();
	        		break;
	        	}
	        	case 4:
	        	{
	        		showAboutDialog();
	        		break;
	        	}
	        	case 5:
	        	{
	        		showSuggestionDialog();
	        		break;
	        	}
	        	case 6:
	        	{
	        		showShareDialog(resources.getString(velvazo.helloworld.R.string.share_app), resources.getString(velvazo.helloworld.R.string.share_ideacalc));
	        		break;
	        	}
	        	case 7:
	        	{
	        		showQrCodeDialog();
	        		break;
	        	}
	        	case 8:
	        	{
	        		showPrivacyPolicy();
	        		break;
	        	}
	            }
	        }
	    });
        
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            public void onCancel(DialogInterface arg0) {
                busy = false;
            }
        });
        
        alertDialog.show();
	}
    
	private void checkPaymentPrompt() {
		long now = (new Date()).getTime();
	    // When no time is stored, last equals now and the difference is 0.
	    long last = activityPrefs.getLong("lastPayCheckTime", now);
	    
	    // 30 days
	    if (now - last > 2592000000L) {
	    	
		    String fontSizePref = prefs.getString("font_size", "28");
			String screenModePref = prefs.getString("screen_mode", "high_density");
			boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
			
			// Skipped only when landscape mode, font size "24" and the default theme all hold
			// together.
			if (!((screenModePref.equals("landscape")) && fontSizePref.equals("24") && isDefaultTheme)) {
				try {
	        		Intent intent = new Intent();   
	                intent.setClass(HelloWorldActivity.this, PaymentActivity.class); 
	                startActivity(intent);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
			    // The time is stored only when the prompt is attempted, whether or not starting
			    // the activity succeeded.
			    activityPrefsEditor.putLong("lastPayCheckTime", now);
			    activityPrefsEditor.commit();
			}
	    }
	}
	
	private void deleteToLineStart() {
		
		int index = inputField.getSelectionStart();
		
		// The -1 limit keeps trailing empty lines, so the summed line lengths plus one newline
		// each give true offsets into the text.
		String[] ss = inputField.getText().toString().split("\n", -1);
		
		String s = "";
		
		boolean contains = false;
		
		int indexLineStart = 0;
		
		int lineStart = 0;
		
		int[] indexLineStarts = new int[ss.length];
		
		for (int i = 0; i < ss.length; i++) {
			if (i == 0) {
				lineStart = 0;
			} else {
				lineStart += ss[i - 1].length() + 1;
			}
			// The first line that starts past the cursor marks the one before it as the cursor's
			// line. If no line starts past the cursor, the last line is used.
			if (lineStart > index && !contains) {
				indexLineStart = i - 1;
				s = ss[indexLineStart];
				contains = true;
			}
			indexLineStarts[i] = lineStart;
		}
		
		if (!contains && ss.length > 0) {
			indexLineStart = ss.length - 1;
			s = ss[indexLineStart];
		}
		
		lineStart = indexLineStarts[indexLineStart];
		
		// Deletes from the line start to the cursor. For "ab\ncd" with the cursor at 4, the lines
		// start at 0 and 3, so 3..4 is removed. Nothing happens when the cursor is at the line
		// start.
		if (index > lineStart) {
			deleteRangeRecorded(lineStart, index);
		}
	}
	
	private void deleteCharBeforeCursor() {
		
		int index = inputField.getSelectionStart();
		
		// At position 0 there is nothing to delete.
		if (index > 0) {
			deleteRangeRecorded(index - 1, index);
		}
	}
	
	public void applyUiStyle() {
		
		Configuration configuration = getResources().getConfiguration();
		
        // Layout is changed only in portrait. In landscape neither the views nor the stored style
        // are touched.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	
        	int uiStyle = activityPrefs.getInt("uiStyle", 0);
	    	if (uiStyle == 0) {
		        functionRow.setVisibility(View.VISIBLE);
		        extraFunctionRow.setVisibility(View.VISIBLE);
		        advancedRow.setVisibility(View.VISIBLE);
		        button9.setVisibility(View.VISIBLE);
		        button10.setVisibility(View.VISIBLE);
		        button101.setVisibility(View.GONE);
		        button102.setVisibility(View.GONE);
		        button24.setVisibility(View.VISIBLE);
		        backspaceButton2.setVisibility(View.VISIBLE);
		        button22.setVisibility(View.VISIBLE);
		        button25.setVisibility(View.VISIBLE);
		        activityPrefsEditor.putInt("uiStyle", 0);
		        resizeKeypad(8, 5);
	    	} else if (uiStyle == 1) {
		        functionRow.setVisibility(View.VISIBLE);
		        extraFunctionRow.setVisibility(View.VISIBLE);
		        advancedRow.setVisibility(View.GONE);
		        button9.setVisibility(View.VISIBLE);
		        button10.setVisibility(View.VISIBLE);
		        button101.setVisibility(View.GONE);
		        button102.setVisibility(View.GONE);
		        button24.setVisibility(View.VISIBLE);
		        backspaceButton2.setVisibility(View.VISIBLE);
		        button22.setVisibility(View.VISIBLE);
		        button25.setVisibility(View.VISIBLE);
		        activityPrefsEditor.putInt("uiStyle", 1);
		        resizeKeypad(7, 5);
	    	} else if (uiStyle == 2) {
		        functionRow.setVisibility(View.VISIBLE);
		        extraFunctionRow.setVisibility(View.GONE);
		        advancedRow.setVisibility(View.VISIBLE);
		        button9.setVisibility(View.VISIBLE);
		        button10.setVisibility(View.VISIBLE);
		        button101.setVisibility(View.GONE);
		        button102.setVisibility(View.GONE);
		        button24.setVisibility(View.VISIBLE);
		        backspaceButton2.setVisibility(View.VISIBLE);
		        button22.setVisibility(View.VISIBLE);
		        button25.setVisibility(View.VISIBLE);
		        activityPrefsEditor.putInt("uiStyle", 2);
		        resizeKeypad(7, 5);
	    	} else if (uiStyle == 3) {
		        functionRow.setVisibility(View.VISIBLE);
		        extraFunctionRow.setVisibility(View.GONE);
		        advancedRow.setVisibility(View.GONE);
		        button9.setVisibility(View.VISIBLE);
		        button10.setVisibility(View.VISIBLE);
		        button101.setVisibility(View.GONE);
		        button102.setVisibility(View.GONE);
		        button24.setVisibility(View.VISIBLE);
		        backspaceButton2.setVisibility(View.VISIBLE);
		        button22.setVisibility(View.VISIBLE);
		        button25.setVisibility(View.VISIBLE);
		        activityPrefsEditor.putInt("uiStyle", 3);
		        resizeKeypad(5, 5);
	    	} else if (uiStyle == 4) {
		        functionRow.setVisibility(View.GONE);
		        extraFunctionRow.setVisibility(View.GONE);
		        advancedRow.setVisibility(View.GONE);
		        button9.setVisibility(View.GONE);
		        button10.setVisibility(View.GONE);
		        button101.setVisibility(View.VISIBLE);
		        button102.setVisibility(View.VISIBLE);
		        button24.setVisibility(View.VISIBLE);
		        backspaceButton2.setVisibility(View.VISIBLE);
		        button22.setVisibility(View.VISIBLE);
		        button25.setVisibility(View.VISIBLE);
		        activityPrefsEditor.putInt("uiStyle", 4);
		        resizeKeypad(5, 5);
		        
	    	} else {
		        functionRow.setVisibility(View.GONE);
		        extraFunctionRow.setVisibility(View.GONE);
		        advancedRow.setVisibility(View.GONE);
		        button9.setVisibility(View.GONE);
		        button10.setVisibility(View.GONE);
		        button101.setVisibility(View.GONE);
		        button102.setVisibility(View.VISIBLE);
		        button24.setVisibility(View.GONE);
		        backspaceButton2.setVisibility(View.GONE);
		        button22.setVisibility(View.GONE);
		        button25.setVisibility(View.GONE);
		        activityPrefsEditor.putInt("uiStyle", 5);
		        resizeKeypad(4, 4);
	    	}
	        // Persists the normalized style chosen above.
	        activityPrefsEditor.commit();
        }
	
	}
	
    public void shareByIntent(String title, String textToShare) {  
        Intent intent = new Intent(Intent.ACTION_SEND);
    	intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, textToShare);
        // The chooser is titled with the activity title, and the title argument goes only into
        // EXTRA_SUBJECT.
        startActivity(Intent.createChooser(intent, getTitle()));
    }  
	
    public void inputChar(char c) {
    	int index = inputField.getSelectionStart();
		String s = inputField.getText().toString();
		String[] ss = s.split("\n", -1);
		boolean contains = false;
		String currentLine = "";
		int currentLineIndex = 0;
		int lineStart = 0;		
		for (int i = 0; i < ss.length; i++) {
			if (i == 0) {
				lineStart = 0;
			} else {
				lineStart += ss[i - 1].length() + 1;
			}
			// Matches only when the cursor sits exactly at the start of a line.
			if (lineStart == index) {
				contains = true;
				currentLineIndex = i;
				currentLine = ss[currentLineIndex];
				break;
			}
		}
		String st = String.valueOf(c);
		// On an empty line after a result line, the typed character is prefixed with that result.
		// For "1+2=3", split("=")[1] is "3", so typing '+' inserts the result followed by '+'.
		if (contains && currentLineIndex > 0 && "".equals(currentLine)) {
			String preString = ss[currentLineIndex - 1];
			String sResult = null;
			try {
				sResult = CryptoUtils.removeSpaces(preString.split("=")[1]);
			} catch (Exception e) {
			}			
		    if (sResult != null && !"".equals(sResult)) {
		    	st = sResult + String.valueOf(c);
		    }
		}
		addStrToText(st);
    }
    
    public void showShareDialog(final String title, final String textToShare) {
        new AlertDialog.Builder(this).setTitle(getResources().getString(velvazo.helloworld.R.string.assist_to_spread))
        .setMessage(getResources().getString(velvazo.helloworld.R.string.assist_to_spread_words))
        .setPositiveButton(velvazo.helloworld.R.string.piece_of_cake, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                shareByIntent(title, textToShare);
            }
        })
        .setNegativeButton(velvazo.helloworld.R.string.Oh_no, new DialogInterface.OnClickListener() {

            // Declining only dismisses the dialog.
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }
    
}
