/*
 * Edits a user-defined calculator function: the user types a definition such as "f(x,y)", an
 * expression and a remark, can check it and open a test screen, and saves it through CalcDatabase
 * as either an insert or an update. onCreate applies window preferences, then binds views,
 * attaches listeners and reads the launching intent, which chooses add or modify mode and prefills
 * the fields. validateFunction is the shared check for both testing and saving; it leaves its
 * reason in statusMessage, which the listeners show in statusView. The function and symbol pickers
 * insert text into the expression; built-in entries come from CryptoUtils.loadFunctionTable and
 * user entries from CalcDatabase.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data.CategoryGalleryAdapter;
import app.data.FunctionRecord;
import app.data.XmlDataStore;

public class AddFunctionActivity extends Activity
{
	public Button testButton;
	public Button saveButton;
	public Button backButton;
	public EditText functionNameEdit;
	public EditText expressionEdit;
	public EditText remarkEdit;
	public TextView statusView;
	public Button addBracketsButton;
	public Button addFunctionButton;
	public Button addSymbolButton;

	/**
	 * Name the function had when this screen was opened, taken from the intent; in modify mode it
	 * tells updateFunction which stored record to replace, even if the user has renamed it.
	 */
	String functionName;
	public XmlDataStore functionFile;
	/**
	 * Set to "" at the start of each validateFunction call, then to the reason for the last failed
	 * check; the click listeners copy it into statusView.
	 */
	public String statusMessage;
	/**
	 * Shared across instances; it is replaced with the built-in entries of the selected category
	 * each time a gallery category other than the first is selected.
	 */
	public static FunctionEntry[] currentFunctions;
	/**
	 * True when the intent asks for a new function (the default); false when an existing one is
	 * modified. It changes both the duplicate check and the kind of save.
	 */
	boolean isAddMode;

	/**
	 * Inserts value at the selection start and moves the cursor offset characters into it. For
	 * example, "abs()" with offset 4 leaves the cursor between the parentheses.
	 */
	public void insertAtCursor(String value,int offset)
	{
		// The text is inserted before the selection, not in place of it, so selected text stays
		// after the inserted value.
		int start=expressionEdit.getSelectionStart();
		expressionEdit.getSelectionEnd();
		expressionEdit.getText().insert(start,value);
		expressionEdit.setSelection(start+offset);
	}

	/**
	 * The view fields are null until this runs, so bindListeners and loadFromIntent must come
	 * after it.
	 */
	public void bindViews()
	{
		testButton=(Button)findViewById(R.id.add_function_button_test);
		saveButton=(Button)findViewById(R.id.add_function_button_save);
		backButton=(Button)findViewById(R.id.add_function_button_back);
		functionNameEdit=(EditText)findViewById(R.id.function_name_edittext);
		expressionEdit=(EditText)findViewById(R.id.expression_edittext);
		remarkEdit=(EditText)findViewById(R.id.function_remark_edittext);
		statusView=(TextView)findViewById(R.id.function_status_textview);
		addBracketsButton=(Button)findViewById(R.id.function_name_add_brackets_button);
		addFunctionButton=(Button)findViewById(R.id.function_expression_add_function_button);
		addSymbolButton=(Button)findViewById(R.id.function_expression_add_symbol_button);
		System.out.println("FunctionNameAddSymbolButtonOnClickListener="+addBracketsButton.getText());
		System.out.println("FunctionNameAddSymbolButtonOnClickListener="+addFunctionButton.getText());
		System.out.println("FunctionNameAddSymbolButtonOnClickListener="+addSymbolButton.getText());
	}

	/**
	 * Smaller of the display width and height in pixels, e.g. 1080 for a 1080x1920 screen; the
	 * category gallery adapter receives it to size its items.
	 */
	public float getScreenMinDimension()
	{
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float screenMinDimension=Math.min(dm.widthPixels,dm.heightPixels);
		return screenMinDimension;
	}

	public void clearViews()
	{
		testButton=null;
		saveButton=null;
		backButton=null;
		functionNameEdit=null;
		expressionEdit=null;
		remarkEdit=null;
		statusView=null;
		addBracketsButton=null;
		addFunctionButton=null;
		addSymbolButton=null;
	}

	/**
	 * A name passes only when CryptoUtils.hasNoOperatorChars accepts it.
	 */
	public boolean isValidName(String name)
	{
		// Null and empty names are rejected here, before the character check runs.
		if(name==null || name.equals(""))
		{
			return false;
		}
		if(!CryptoUtils.hasNoOperatorChars(name))
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns true only when the definition has the form name(vars) with a usable name that is not
	 * already taken and variables that are non-empty, valid and distinct. On failure statusMessage
	 * holds the reason from the last check that failed. The inputs are expected to have their
	 * spaces already removed.
	 */
	public boolean validateFunction(String name,String expression)
	{
		Resources resources=getResources();
		boolean result=true;
		statusMessage="";
		if(name==null || name.equals("") || expression==null || expression.equals(""))
		{
			statusMessage=resources.getString(R.string.function_or_expression_null);
			result=false;
		}
		else
		{
			// the definition needs exactly one '(' and must end with its only ')'
			String nameParts[]=name.split("\\(");
			// A space is appended because split drops trailing empty strings: "f(x)".split gives
			// one piece, while "f(x) " gives ["f(x", " "]. Text after the ')' such as "f(x)y"
			// leaves "y " instead of " " and fails, and so does a missing ')'.
			String expressionParts[]=(name+" ").split("\\)");
			if(nameParts==null || nameParts.length!=2 || expressionParts==null || expressionParts.length!=2 || (expressionParts.length==2 && !expressionParts[1].equals(" ")))
			{
				statusMessage=resources.getString(R.string.function_define_error);
				result=false;
			}
			else
			{
				String functionName=nameParts[0].trim();
				if(!CryptoUtils.hasNoOperatorChars(functionName))
				{
					statusMessage=resources.getString(R.string.function_name_should_only_consist_of_english_letters);
					result=false;
				}
				else
				{
					String filePath = HelloWorldActivity.appDir;
					XmlDataStore functionsStore=new XmlDataStore(filePath,"functions.xml");
					boolean functionsValid=true;
					// This loop compares each stored name as a whole with the bare name before
					// '(', and the next loop compares it with every built-in entry in every
					// category, so a name matching any built-in function is always rejected.
					for(FunctionRecord fr:CalcDatabase.getFunctions())
					{
						if(fr.getFunctionName().equals(functionName))
						{
							functionsValid=false;
						}
					}
					for(FunctionEntry category[]:CryptoUtils.loadFunctionTable(this))
					{
						for(FunctionEntry item:category)
						{
							if(item.name.equals(functionName))
							{
								functionsValid=false;
							}
						}
					}
					// Only in add mode is the part of each stored name before '(' compared, so a
					// new "f(y)" clashes with a stored "f(x)". In modify mode that part is not
					// compared, so a function can keep its own name.
					if(isAddMode)
					{
						for (FunctionRecord fr : CalcDatabase.getFunctions()){
							String parts[] = fr.getFunctionName().split("\\(");
							System.out.println(fr.getFunctionName());
							if (parts[0].trim().equals(functionName))
							{
								functionsValid = false;
							}
						}
					}
					if(!functionsValid)
					{
						statusMessage=resources.getString(R.string.function_have_been_defined);
						result=false;
					}
					else
					{
						// For "f(x,y)" the text after '(' is "x,y)", which becomes "x,y". For
						// "f()" it becomes "", which fails isValidName and falls through to the
						// generic variable error below.
						String variableString=nameParts[1].replace(")","").trim();
						if(!variableString.contains(","))
						{
							if(!isValidName(variableString))
							{
								result=false;
							}
						}
						else
						{
							System.out.println("variableString="+variableString);
							// The trailing space keeps a final empty piece from being dropped:
							// "x," becomes ["x", " "], and the blank second variable then fails
							// isValidName.
							String variables[]=(variableString+" ").split(",");
							if(variables==null || variables.length==0)
							{
								statusMessage=resources.getString(R.string.variable_should_not_be_null);
								result=false;
							}
							else
							{
								for(int i=0;i<variables.length;i++)
								{
									if(!isValidName(variables[i].trim()))
									{
										statusMessage=resources.getString(R.string.variable_define_error);
										result=false;
									}
								}
								// Every pair is compared after trimming, so "x,y,x" fails; later
								// failures overwrite earlier messages.
								for(int i=0;i<variables.length-1;i++)
								{
									for(int j=i+1;j<variables.length;j++)
									{
										if(variables[i].trim().equals(variables[j].trim()))
										{
											statusMessage=resources.getString(R.string.variable_same_error);
											result=false;
										}
									}
								}
							}
						}
						if(!result)
						{
							// Only the single-variable branch fails without setting a message, so
							// this fallback covers that case.
							if("".equals(statusMessage))
							{
								statusMessage=resources.getString(R.string.variable_input_error);
							}
						}
					}
				}
			}
		}
		return result;
	}

	public void loadFromIntent()
	{
		Intent intent=this.getIntent();
		// The default of true means an intent without this extra opens the screen in add mode.
		isAddMode=intent.getBooleanExtra("isAddOrModify",true);
		functionName=intent.getStringExtra("functionName");
		functionNameEdit.setText(functionName);
		expressionEdit.setText(intent.getStringExtra("functionExpression"));
		remarkEdit.setText(intent.getStringExtra("functionRemark"));
		statusMessage="";
		String filePath = HelloWorldActivity.appDir;
		// Needs HelloWorldActivity.appDir to be set already; it is read here rather than passed
		// in.
		functionFile=new XmlDataStore(filePath,"functions.xml");
		functionFile.initFunctions();
	}

	public void bindListeners()
	{
		testButton.setOnClickListener(new TestClickListener());
		saveButton.setOnClickListener(new SaveClickListener());
		backButton.setOnClickListener(new BackClickListener());
		addBracketsButton.setOnClickListener(new BracketsClickListener());
		addFunctionButton.setOnClickListener(new FunctionListClickListener());
		addSymbolButton.setOnClickListener(new SymbolClickListener());
	}

	/**
	 * Window flags are applied before setContentView. The order that follows matters: the views
	 * must be bound before the listeners are attached and before loadFromIntent writes into the
	 * edit texts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		SharedPreferences currentPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		boolean isPortraitOrientation=currentPreferences.getBoolean("portrait_mode_check_box",false);
		if(isPortraitOrientation)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		boolean isFullScreen=currentPreferences.getBoolean("full_screen_check_box",false);
		if(isFullScreen)
		{
			// Full-screen mode sets FLAG_FULLSCREEN and lets the layout extend past the screen
			// decorations; the other branch clears both, so the window reflects the current
			// preference.
			WindowManager.LayoutParams lp=this.getWindow().getAttributes();
			lp.flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
			this.getWindow().setAttributes(lp);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else
		{
			WindowManager.LayoutParams lp=this.getWindow().getAttributes();
			lp.flags&=~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			this.getWindow().setAttributes(lp);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

		boolean isKeepScreenOn=currentPreferences.getBoolean("keep_screen_on_check_box",false);
		if(isKeepScreenOn)
		{
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		this.setContentView(R.layout.add_function);
		clearViews();
		bindViews();
		bindListeners();
		loadFromIntent();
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

	class TestClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Only spaces are removed before validating here; the save path also maps fullwidth
			// brackets and commas first, so the same input can pass on save and fail on test.
			String name=functionNameEdit.getText().toString().trim();
			String expression=expressionEdit.getText().toString().trim();
			name=name.replace(" ","");
			expression=expression.replace(" ","");
			if(!validateFunction(name,expression))
			{
				System.out.println(statusMessage);
				statusView.setText(statusMessage);
			}
			else
			{
				Intent intent=new Intent();
				intent.setClass(AddFunctionActivity.this,TestFunctionActivity.class);
				// The raw field text, not the space-stripped values that were validated, is passed
				// to TestFunctionActivity.
				intent.putExtra("function",functionNameEdit.getText().toString());
				intent.putExtra("functionExpression",expressionEdit.getText().toString());
				startActivity(intent);
			}
		}
	}

	class SaveClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Resources resources=getResources();
			// With zero or one stored function the save always goes ahead. With two or more and
			// the defaults ("28", "normal", false), the dialog is shown instead and nothing is
			// saved.
			int size=CalcDatabase.getFunctions().size();
			SharedPreferences currentPreferences=PreferenceManager.getDefaultSharedPreferences(AddFunctionActivity.this);
			String fontSizeString=currentPreferences.getString("font_size","28");
			String screenMode=currentPreferences.getString("screen_mode","normal");
			boolean isDefaultTheme=currentPreferences.getBoolean("isDefaultTheme",false);
			// saving more functions is refused unless this exact settings combination is active
			if(size>=2 && (!screenMode.equals("landscape") || !fontSizeString.equals("24") || !isDefaultTheme))
			{
				AlertDialog.Builder builder=new AlertDialog.Builder(AddFunctionActivity.this)
					.setTitle(resources.getString(R.string.hint))
					.setMessage(CryptoUtils.decodeKey(resources.getString(R.string.function_count_limit)))
					.setPositiveButton(resources.getString(R.string.yes_i_know),new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog,int which)
						{
						}
					});
				// The positive button has an empty handler, so pressing it only closes the dialog.
				builder.show();
			}
			else
			{
				String name=functionNameEdit.getText().toString().trim();
				String expression=expressionEdit.getText().toString().trim();
				String remark=remarkEdit.getText().toString().trim();
				name=name.replace(" ","");
				expression=expression.replace(" ","");
				// Fullwidth '(', ')' and ',' are mapped to ASCII so that the splits in
				// validateFunction and the function picker see the expected separators.
				name=name.replace("\uff08","(");
				name=name.replace("\uff09",")");
				name=name.replace("\uff0c",",");
				expression=expression.replace("\uff08","(");
				expression=expression.replace("\uff09",")");
				expression=expression.replace("\uff0c",",");
				if(!validateFunction(name,expression))
				{
					statusView.setText(statusMessage);
				}
				else
				{
					if(isAddMode)
					{
						CalcDatabase.insertFunction(name,expression,remark);
					}
					else
					{
						// Updates by the name captured from the intent, not the edited one, so a
						// rename replaces the old record instead of adding a second one.
						CalcDatabase.updateFunction(functionName,name,expression,remark);
					}
					// Text shown after a successful save; the screen stays open, so the user can
					// edit and save again.
					statusView.setText(resources.getString(R.string.this_function)+" "+name+" "+resources.getString(R.string.saved));
				}
			}
		}
	}

	class BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			AddFunctionActivity.this.finish();
		}
	}

	class BracketsClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(AddFunctionActivity.this);
			Resources resources=getResources();
			// Each choice is inserted into the name field at the cursor, e.g. "(x,y)" after "f"
			// gives "f(x,y)".
			final String symbols[]={"()",",","(,)","(,,)",
					"x","y","z",
					"(x)","(x,y)","(x,y,z)"};
			builder.setItems(symbols,new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog,int which)
				{
					functionNameEdit.getText().insert(functionNameEdit.getSelectionStart(),symbols[which]);
				}
			});
			builder.show();
		}
	}

	class FunctionListClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			final Resources resources=getResources();
			// Gallery position 0 is the user's own functions; position n (n >= 1) shows category
			// n-1 of this table, so the category string array must have one more entry than the
			// table.
			final FunctionEntry functionCategories[][]=CryptoUtils.loadFunctionTable(AddFunctionActivity.this);
			LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView=inflater.inflate(R.layout.listview_dialog,null);
			final ListView mListView=(ListView)dialogView.findViewById(R.id.ListView01);
			// Captured once per dialog. List rows for position 0 come from this same list, so a
			// row index matches userFunctions.
			final List<FunctionRecord> userFunctions=CalcDatabase.getFunctions();
			final Gallery gallery=(Gallery)dialogView.findViewById(R.id.gallery);
			String[] functionCategoryString=getResources().getStringArray(R.array.function_category);
			gallery.setAdapter(new CategoryGalleryAdapter(AddFunctionActivity.this,functionCategoryString,getScreenMinDimension()));
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> adapterview,View view,int pos,long id)
				{
					try
					{
						// The selected item is highlighted blue with white text and every other
						// visible item is reset to white with black text. Only the children
						// currently laid out are reset.
						LinearLayout ll=(LinearLayout)view;
						TextView textView=(TextView)ll.findViewById(R.id.gallery_textview);
						textView.setBackgroundColor(resources.getColor(R.color.blue));
						textView.setTextColor(Color.parseColor("#ffffffff"));
						for(int i=0;i<adapterview.getChildCount();i++)
						{
							LinearLayout childLayout=(LinearLayout)adapterview.getChildAt(i);
							if(childLayout!=view)
							{
								TextView childText=(TextView)childLayout.findViewById(R.id.gallery_textview);
								childText.setBackgroundColor(resources.getColor(R.color.white));
								childText.setTextColor(Color.parseColor("#ff000000"));
							}
						}
						ArrayList<HashMap<String,Object>> functionRows=new ArrayList<HashMap<String,Object>>();
						if(pos==0)
						{
							for(FunctionRecord record:userFunctions)
							{
								HashMap<String,Object> map=new HashMap<String,Object>();
								map.put("FunctionItemTitle",record.getFunctionName()+":");
								map.put("FunctionItemText",record.getRemark());
								map.put("FunctionItemExample",record.getFunctionName()+"="+record.getExpression());
								functionRows.add(map);
							}
						}
						else
						{
							currentFunctions=functionCategories[pos-1];
							for(int i=0;i<currentFunctions.length;i++)
							{
								HashMap<String,Object> map=new HashMap<String,Object>();
								map.put("FunctionItemTitle",currentFunctions[i].title+":");
								map.put("FunctionItemText",currentFunctions[i].description);
								map.put("FunctionItemExample",getResources().getString(R.string.example_name)+currentFunctions[i].example);
								functionRows.add(map);
							}
						}
						SimpleAdapter adapter=new SimpleAdapter(AddFunctionActivity.this,functionRows,
								R.layout.function_listview,
								new String[]{"FunctionItemTitle","FunctionItemText","FunctionItemExample"},
								new int[]{R.id.FunctionItemTitle,R.id.FunctionItemText,R.id.FunctionItemExample});
						mListView.setAdapter(adapter);
						mListView.setScrollbarFadingEnabled(false);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterview)
				{
				}
			});
			AlertDialog.Builder builder=new AlertDialog.Builder(AddFunctionActivity.this);
			builder.setView(dialogView);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
				}
			});
			final AlertDialog mAlertDialog=builder.create();
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent,View view,int position,long id)
				{
					// The gallery's current selection decides which source the clicked row belongs
					// to, matching the rows that onItemSelected built.
					int galleryPosition=gallery.getSelectedItemPosition();
					if(galleryPosition==0)
					{
						// user function: insert its name with one comma per extra parameter
						String strArray[]=userFunctions.get(position).getFunctionName().split("\\(");
						String funcName=strArray[0];
						String variables="";
						String temp=strArray[1].replace(")","");
						String args[]=temp.split(",");
						for(int i=0;i<args.length-1;i++)
						{
							variables+=",";
						}
						String output=funcName+"("+variables+")";
						insertAtCursor(output,funcName.length()+1);
					}
					else
					{
						// The built-in entry's id, not its position in the list, chooses the text
						// to insert; each offset equals the length up to and including '(', so the
						// cursor lands on the first argument.
						int functionId=functionCategories[galleryPosition-1][position].id;
						switch(functionId)
						{
							case 0:
								insertAtCursor("abs()",4);
								break;
							case 1:
								insertAtCursor("acos()",5);
								break;
							case 2:
								insertAtCursor("acosr()",6);
								break;
							case 3:
								insertAtCursor("asin()",5);
								break;
							case 4:
								insertAtCursor("asinr()",6);
								break;
							case 5:
								insertAtCursor("atan()",5);
								break;
							case 6:
								insertAtCursor("atanr()",6);
								break;
							case 7:
								insertAtCursor("atan2(,)",6);
								break;
							case 8:
								insertAtCursor("cbrt()",5);
								break;
							case 9:
								insertAtCursor("ceil()",5);
								break;
							case 10:
								insertAtCursor("cos()",4);
								break;
							case 11:
								insertAtCursor("cosr()",5);
								break;
							case 12:
								insertAtCursor("cosh()",5);
								break;
							case 13:
								insertAtCursor("cot()",4);
								break;
							case 14:
								insertAtCursor("cotr()",5);
								break;
							case 15:
								insertAtCursor("csc()",4);
								break;
							case 16:
								insertAtCursor("cscr()",5);
								break;
							case 17:
								insertAtCursor("C(,)",2);
								break;
							case 18:
								insertAtCursor("exp()",4);
								break;
							case 19:
								insertAtCursor("expm1()",6);
								break;
							case 20:
								insertAtCursor("floor()",6);
								break;
							case 21:
								insertAtCursor("gcd(,)",4);
								break;
							case 22:
								insertAtCursor("hypot(,)",6);
								break;
							case 23:
								// "IEEEremainder(" is 14 characters, so the cursor goes right
								// after the parenthesis.
								insertAtCursor("IEEEremainder(,)",14);
								break;
							case 24:
								insertAtCursor("lcm(,)",4);
								break;
							case 25:
								insertAtCursor("ln()",3);
								break;
							case 26:
								insertAtCursor("lg()",3);
								break;
							case 27:
								insertAtCursor("log(,)",4);
								break;
							case 28:
								insertAtCursor("log2()",5);
								break;
							case 29:
								insertAtCursor("log1p()",6);
								break;
							case 30:
								insertAtCursor("max(,)",4);
								break;
							case 31:
								insertAtCursor("min(,)",4);
								break;
							case 32:
								insertAtCursor("pow(,)",4);
								break;
							case 33:
								insertAtCursor("P(,)",2);
								break;
							case 34:
								insertAtCursor("quo(,)",4);
								break;
							case 35:
								insertAtCursor("random()",7);
								break;
							case 36:
								insertAtCursor("rem(,)",4);
								break;
							case 37:
								insertAtCursor("round()",6);
								break;
							case 38:
								insertAtCursor("signum()",7);
								break;
							case 39:
								insertAtCursor("sec()",4);
								break;
							case 40:
								insertAtCursor("secr()",5);
								break;
							case 41:
								insertAtCursor("sin()",4);
								break;
							case 42:
								insertAtCursor("sinr()",5);
								break;
							case 43:
								insertAtCursor("sinh()",5);
								break;
							case 44:
								insertAtCursor("sqrt()",5);
								break;
							case 45:
								insertAtCursor("tan()",4);
								break;
							case 46:
								insertAtCursor("tanr()",5);
								break;
							case 47:
								insertAtCursor("tanh()",5);
								break;
							case 48:
								insertAtCursor("toDegrees()",10);
								break;
							case 49:
								insertAtCursor("toRadians()",10);
								break;
							default:
								// An id without a case returns before the dismiss below, so
								// nothing is inserted and the dialog stays open.
								return;
						}
					}
					mAlertDialog.dismiss();
				}
			});
			mListView.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view,int scrollState)
				{
				}
				@Override
				public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount)
				{
				}
			});
			// The dialog is placed at the top of the window, which can leave the lower part of the
			// screen in view.
			mAlertDialog.getWindow().setGravity(android.view.Gravity.TOP);
			mAlertDialog.setInverseBackgroundForced(true);
			mAlertDialog.show();
		}
	}

	class SymbolClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(AddFunctionActivity.this);
			Resources resources=getResources();
			// Inserted as-is at the cursor, with no cursor move; both the sign forms (U+00D7,
			// U+00F7) and the ASCII forms of multiply and divide are offered.
			final String symbols[]={"+","-","\u00d7","*","\u00f7","/",
					"^","\u221a","%","\u2030","!",
					"()",",",".",
					"E","\u03c0","e",
					"x","y","z"};
			builder.setItems(symbols,new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog,int which)
				{
					// The insert goes at the selection start, so any selected text is kept rather
					// than replaced.
					expressionEdit.getText().insert(expressionEdit.getSelectionStart(),symbols[which]);
				}
			});
			builder.show();
		}
	}
}
