package velvazo.helloworld;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import app.data.CalcItem;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import net.HttpGetRequest;
import org.apache.http.impl.client.l_2;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener{
	private String currentExpression;
	int temp, divideSoundId, fortySoundId, errorMessageId, overflowErrorId, bracketSoundId, sixteenSoundId;
	int fiftySoundId, thirtySoundId, expressionLength, twentySoundId, ninetySoundId, sixtySoundId;
	int longClickCount = 0;
	public static int itemCount = 0, categoryPosition;
	public static String copiedText;
	public String[] categoryNames;
	Toast toast;
	Boolean flagThree, flagFour;
	boolean isEnabled = true;
	SoundPool soundPool;
	private Toast currentToast = null;
	SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    public int hintCount;
    
	public MyImageButton panelButton1, panelButton2, panelButton3;
	public MyImageButton panelButton4, panelButton5, panelButton6;
	public MyImageButton panelToggleButton;
	public MyImageButton button26, button27;
    public MyImageButton capitalButton, decFracConvButton;
    
    public MyButton button48 , button41, button40, button23, button24, button25;
    
	public static FunctionEntry[] functionItems;

	List<CalcItem> entries = new ArrayList<CalcItem>();
	public MyEditText inputField;
	
 // /click listener settings on different buttons
    @SuppressWarnings("deprecation")
    class ShowInputDialogListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            try {
                final String fontSize = prefs.getString("font_size", "28");
                final String screenMode = prefs.getString("screen_mode", "normal");
                final boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.input_dialog, null);
                // The dialog is at least 90% of the shorter screen side wide; a 1080 px side gives
                // 972.
                layout.setMinimumWidth((int) (getShorterScreenSide()*0.9));
                final EditText userInput = (EditText) layout.findViewById(R.id.input_dialog_edittext);
                final Button button = (Button) layout.findViewById(R.id.input_dialog_button_save);

                AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
                builder.setView(layout);
                final AlertDialog dlg = builder.create();
                dlg.setInverseBackgroundForced(true);

                final Resources resources = getResources();
                String programStr = "";
                try {
                    // Only the first line of the trimmed input becomes the default title. Empty
                    // input gives "" here, and any failure also leaves "".
                    programStr = inputField.getText().toString().trim().split("\n")[0].trim();
                } catch (Exception e) {
                }

                String title = "";
                if(programStr==null || programStr.equals("")){
                    title = resources.getString(R.string.untitled);
                }else{
                    // A line of 15 or more characters keeps its first 14 and gets "...". For
                    // example, "12345678901234567" becomes "12345678901234...". Shorter lines also
                    // get "...", so "1+1" becomes "1+1...".
                    if (programStr.length() >= 15) {
                        title = programStr.substring(0, 14) + "...";
                    }else{
                        title = programStr + "...";
                    }
                }

                userInput.setText(title);

                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int limit = 2;
                        int currentCount = 0;
                        if (CalcDatabase.getTexts() != null) {
                            currentCount = CalcDatabase.getTexts().size();
                        }
                        // Saving is refused once CalcDatabase holds 2 or more texts (limit),
                        // unless screen_mode is "landscape", font_size is "24" and isDefaultTheme
                        // is true. A null list from getTexts() counts as 0.
                        if (currentCount >= limit && !(screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme)) {
                            // Empty input is checked in both branches before anything else. It
                            // blanks the title field and shows the text_empty hint, so no prompt
                            // dialog appears for an empty editor even past the limit.
                            if (inputField.getText().toString() == null || "".equals(inputField.getText().toString())) {
                            	userInput.setText("");
                                userInput.setHint(getResources().getString(R.string.text_empty));
                                return;
                            }

                            // The message and the positive label go through CryptoUtils.decodeKey
                            // before display. The positive button opens PaymentActivity and the
                            // negative button only closes. The save dialog itself stays open.
                            new AlertDialog.Builder(HelloWorldActivity.this).setTitle(resources.getString(R.string.hint)).setMessage(CryptoUtils.decodeKey(resources.getString(R.string.v_bcfb1d51c644a818fbcbc1fde302c620d5ec1e70464b65c8a64fd77c395f8312))).setPositiveButton(
                                    CryptoUtils.decodeKey(resources.getString(R.string.v_486cf5fa34d85cd976e77d6f3325e805486ac538f08c2a72)),
                                    new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        try {
                                            Intent dialogIntent = new Intent();
                                            dialogIntent.setClass(HelloWorldActivity.this, PaymentActivity.class);
                                            startActivity(dialogIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).setNegativeButton(resources.getString(R.string.yes_i_know), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).show();
                        } else {
                            if (inputField.getText().toString() == null || "".equals(inputField.getText().toString())) {
                                userInput.setText("");
                                userInput.setHint(getResources().getString(R.string.text_empty));
                                return;
                            }
                            // Stores the formatted current date, the title typed in the dialog and
                            // the whole editor text. The dialog is dismissed before the history
                            // screen opens with request code 6, the same code
                            // CategoryClickListener uses.
                            CalcDatabase.insertText(CalculatorConstants.DATE_FORMAT.format(new Date()), "", userInput.getText().toString(), inputField.getText().toString(), "");
                            dlg.dismiss();
                            Intent dialogIntent = new Intent();
                            dialogIntent.setClass(HelloWorldActivity.this, LookupTextHistoryActivity.class);
                            startActivityForResult(dialogIntent, 6);
                            return;
                        }
                    }
                });
                dlg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
	
	class CategoryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			try {
				Intent intent = new Intent();
				intent.setClass(HelloWorldActivity.this, LookupTextHistoryActivity.class);
				startActivityForResult(intent, 6);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	
	class PasteLongClickListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			try {
				String screenMode = prefs.getString("screen_mode", "normal");
	            String fontSize = prefs.getString("font_size", "28");
	            boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
	            // Paste only works when screen_mode is "landscape", font_size is "24" and
	            // isDefaultTheme is true. Otherwise returning false leaves the long press
	            // unconsumed.
	            if(screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme){
	            }else{
	            	return false;
	            }
				ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if (clipboardManager.hasText()) {
					String temp = clipboardManager.getText().toString();
					addStrToText(temp);
				} else {
					Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.clipboard_empty),
							Toast.LENGTH_SHORT).show();
				}
				// Plays even when the clipboard was empty and nothing was added.
				playVoice(expressionLength);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Consumes the long press so no click follows it.
	 */
	class ClearLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View view) {
			deleteToLineStart();
			return true;
		}
	}
	
	/**
	 * Same as ClearLongClickListener, but also plays the sound for the current expressionLength
	 * afterwards.
	 */
	class ClearAndResetLongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View view) {
			deleteToLineStart();
			playVoice(expressionLength);
			return true;
		}
	}
	
	
	class OpenDecFracConvListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			try {
				Intent intent = new Intent();
				intent.setClass(HelloWorldActivity.this, DecFracConvActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	
	class ShareDialogListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			try {
				final String fontSize = prefs.getString("font_size", "28");
	            final String screenMode = prefs.getString("screen_mode", "normal");
	            final boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
	            
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.share_dialog, null);
				layout.setMinimumWidth((int) (getShorterScreenSide()*0.9));
				final EditText userInput = (EditText) layout.findViewById(R.id.share_dialog_edittext);
				final Button button = (Button) layout.findViewById(R.id.share_dialog_button_share);
				userInput.setText(inputField.getText());
				button.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						String s = userInput.getText().toString();
						// Empty text only shows a toast and leaves the dialog open.
						if (s == null || "".equals(s)) {
							Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.text_empty),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Under the landscape / "24" / default-theme combination the text is
						// shared as typed. Otherwise a newline and the from_ideacalc string are
						// appended.
						if(screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme){
							shareByIntent(getResources().getString(R.string.share), s);
						}else{
							shareByIntent(getResources().getString(R.string.share), s
									+ "\n"
									+ getResources().getString(R.string.from_ideacalc)
									);
						}
					}
				});
				AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
				builder.setView(layout);
				final AlertDialog dlg = builder.create();
				dlg.setInverseBackgroundForced(true);
				dlg.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	
	class OpenStatisticsListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			try {
				String text = inputField.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("text", text);
				intent.setClass(HelloWorldActivity.this, StatisticsActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Plays the sound IDs in list order on its own thread, so the sleeps do not block the UI
	 * thread.
	 */
	public class SequencePlayThread extends Thread {
		List<Integer> indices;
		
		public SequencePlayThread(List<Integer> tmpList){
			this.indices = tmpList;
		}
		
		@Override
		public void run() {
			try {
				for (int i = 0; i < indices.size(); i++) {
					Integer index = indices.get(i);
					// Null entries are skipped with no pause.
					if(index != null) {
						// After the first sound the pause is 600 ms. Later sounds pause 325 ms for
						// zh-CN and zh-TW and 400 ms for other languages.
						if(i==0){
							playSound(index);
							sleep(600);
						}else{
							if("zh-CN".equals(getLanguage()) || "zh-TW".equals(getLanguage())){
								playSound(index);
								sleep(325);
							}else{
								playSound(index);
								sleep(400);
							}
						}
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		
		}
	}
	
	
	class TogglePanelListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			try {
				// isEnabled true means the six panel buttons are hidden. A click shows them and
				// switches the icon to icon_right_128. The next click hides them and restores
				// icon_left_128.
				if (isEnabled) {
					isEnabled = false;

					panelButton1.setVisibility(View.VISIBLE);

					panelButton2.setVisibility(View.VISIBLE);

					panelButton3.setVisibility(View.VISIBLE);

					panelButton4.setVisibility(View.VISIBLE);

					panelButton5.setVisibility(View.VISIBLE);

					panelButton6.setVisibility(View.VISIBLE);

					Drawable image1 = getResources().getDrawable(R.drawable.icon_right_128);
					panelToggleButton.setImageDrawable(image1);

				} else {
					isEnabled = true;
					panelButton1.setVisibility(View.GONE);

					panelButton2.setVisibility(View.GONE);

					panelButton3.setVisibility(View.GONE);

					panelButton4.setVisibility(View.GONE);

					panelButton5.setVisibility(View.GONE);

					panelButton6.setVisibility(View.GONE);

					Drawable image2 = getResources().getDrawable(R.drawable.icon_left_128);
					panelToggleButton.setImageDrawable(image2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class CapitalLongClickListener implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			String fontSize = prefs.getString("font_size", "28");
            String screenMode = prefs.getString("screen_mode", "normal");
            boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
            
            // Under the same three settings, a long press evaluates the current line and consumes
            // the event. Otherwise it returns false so the press is not consumed.
            if(screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme){
            	evaluateCurrentLine(true);
				return true;
            }
			return false;
		}
		
	}
	
	
	
	class CapitalDialogListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			String fontSize = "28";
            String screenMode = "normal";
            boolean isDefaultTheme = false;
            try {
                // If reading the settings fails, the handler returns before any dialog is built.
                fontSize = prefs.getString("font_size", "28");
                screenMode = prefs.getString("screen_mode", "normal");
                isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
			
			String inputString = "";
			try {
				inputString = getDisplayText();
				
				// Spaces are removed before conversion, here and in the watcher below. Any
				// exception up to dlg.show() means no dialog appears.
				String text1 = amountToWords(inputString.replaceAll(" ", ""));
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.capital_dialog, null);
				layout.setMinimumWidth((int) (getShorterScreenSide()*0.9));
				final EditText inputEditText = (EditText) layout.findViewById(R.id.capital_dialog_edittext_number);
				final EditText userInput = (EditText) layout.findViewById(R.id.capital_dialog_edittext_capital);
				final Button button = (Button) layout.findViewById(R.id.capital_dialog_button_copy);
				
				inputEditText.setText(inputString);
				inputEditText.setSelection(inputString.length());
				
				userInput.setText(text1);
				
				// The copy button is shown only under the landscape / "24" / default-theme
				// combination.
				if(screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme){
					button.setVisibility(View.VISIBLE);
				}else{
					button.setVisibility(View.GONE);
				}
				
				button.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						String capitalStr = userInput.getText().toString();
						if (capitalStr == null || "".equals(capitalStr)) {
							Toast.makeText(HelloWorldActivity.this, 
									getResources().getString(R.string.string_not_copied_yet),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// copiedText is a static field, so the last copied words stay there across
						// instances of this activity.
						copiedText = capitalStr;
						ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboardManager.setText(capitalStr);
						Toast.makeText(HelloWorldActivity.this, capitalStr+" "+
								getResources().getString(R.string.string_copied), Toast.LENGTH_SHORT).show();
					}
				});
				
				inputEditText.addTextChangedListener(new TextWatcher(){

					@Override
					public void afterTextChanged(Editable arg0) {
						// Recomputes the words on every edit. Input that makes amountToWords throw
						// clears the output instead of keeping stale words.
						try {
							String inputStr = inputEditText.getText().toString().replaceAll(" ", "");
							String text2 = amountToWords(inputStr);
							userInput.setText(text2);
						} catch (Exception e) {
							userInput.setText("");
						}
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						
					}

					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						
					}
					
				});
				
				AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
				builder.setView(layout);
				final AlertDialog dlg = builder.create();
				dlg.setInverseBackgroundForced(true);
				dlg.show();
			} catch (Exception e) {
				
			}
		}
	}
	
	public class SubmitSuggestionThread extends Thread {
		
		String name;
		
		String deviceModel;
		
		String version;
		
		String softwareVersion;
		
		String suggestion;
		
		public SubmitSuggestionThread(String _name, String _deviceModel, String _version, 
				String _softwareVersion, String _suggestion){
			this.name = _name;
			this.deviceModel = _deviceModel;
			this.version = _version;
			this.softwareVersion = _softwareVersion;
			this.suggestion = _suggestion;
		}
		
		@Override
		public void run(){
			try {
				// Every parameter is URL-encoded as UTF-8. A failure in encoding or in the request
				// is only printed.
				new l_2().execute(
                		new HttpGetRequest(
                		"http://app.example/submit_suggestion_by_device.php?name="+URLEncoder.encode(name, "UTF-8")
                		+"&device_model="+URLEncoder.encode(deviceModel, "UTF-8")
                		+"&platform="+URLEncoder.encode("Android", "UTF-8")
                		+"&version="+URLEncoder.encode(version, "UTF-8")
                		+"&software_version="+URLEncoder.encode(softwareVersion, "UTF-8")
                		+"&suggestion="+URLEncoder.encode(suggestion, "UTF-8")
                		)).b();
			} catch (Exception e) {
				e.printStackTrace();
			}
            // Sent after every attempt, whether the request succeeded or threw.
            messageHandlerUi.sendEmptyMessage(111113);
		}
	}
	
	/**
	 * One row per icon. The string array named by textArrayId needs at least icons.length entries,
	 * or getView throws on the extra indices.
	 */
	class MenuAdapter extends BaseAdapter{

		int[] icons;
		int textArrayId;
		
		public MenuAdapter(int textArrayId, int[] icons){
			this.textArrayId = textArrayId;
			this.icons = icons;
		}
		
		@Override
		public int getCount() {
			return icons.length;
		}

		@Override
		public Object getItem(int arg0) {
			// Rows carry no item object and no ID.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int index, View view, ViewGroup arg2) {
			TextView tView = new TextView(HelloWorldActivity.this);
	        tView.setText(getResources().getStringArray(textArrayId)[index]);
	        tView.setTextSize((float) (20 * getScreenScale()));
	        
	        tView.setLayoutParams(new AbsListView.LayoutParams(
	        		android.widget.AbsListView.LayoutParams.FILL_PARENT, 
	        		android.widget.AbsListView.LayoutParams.WRAP_CONTENT));
	        tView.setGravity(Gravity.CENTER_VERTICAL);
	        // Row height is 1/12 and icon size 1/16 of the longer screen side. A 1920 px side
	        // gives 160 px rows and a 120 px icon. Bounds start at 1, so the icon draws 119 px
	        // square.
	        tView.setHeight(getLongerScreenSide()/12);
	        tView.setTextColor(Color.BLACK);
	        Drawable iconDrawable = getResources().getDrawable(icons[index]);
	        int tmpInt = getLongerScreenSide()/16;
	        iconDrawable.setBounds(1, 1, tmpInt, tmpInt);
	        tView.setCompoundDrawables(iconDrawable, null, null, null);
	        tView.setPadding(15, 0, 15, 0);
	        tView.setCompoundDrawablePadding(20);
	        return tView;
		}
		
	}
}
