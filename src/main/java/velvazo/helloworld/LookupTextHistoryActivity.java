/*
 * Shows two tabs, saved texts and calculation records, both read from CalcDatabase, and lets the
 * user pick, read, modify, delete, back up and export them. onCreate applies window preferences,
 * builds the tabs, binds views, loads both lists into adapters and attaches listeners. The
 * separate listener classes reach back into this activity's package-private fields, such as texts,
 * selectedTextIndex, the buttons and the list views. Reading returns a record to the caller with
 * result code 60, and modifying goes to ModifyTextActivity with request 65, whose result code 70
 * reloads the list.
 */
package velvazo.helloworld;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import app.data.CalcRecord;
import app.data.TextRecord;

public class LookupTextHistoryActivity extends TabActivity{

	/**
	 * Current text records, which the delete, import and export listeners replace. Rows, the
	 * editor and the read button index it by selectedTextIndex.
	 */
	List<TextRecord> texts;
	List<CalcRecord> calcRecords;
	/**
	 * Position of the chosen text row. It starts at 0, so read and modify act on the first record
	 * until a row is tapped.
	 */
	int selectedTextIndex;
	/**
	 * Chosen calc row, also 0 by default. CalcHistoryAdapter draws this row light gray.
	 */
	int selectedCalcIndex;
	EditText textEdit;
	ListView textListView;
	ListView calcListView;
	TextView textHint;
	Button readTextButton, deleteTextButton, modifyTextButton;
	Button backupButton;
	Button readCalcButton, clearCalcButton, exportCalcButton;
	TextView calcHint;
	LinearLayout calcLayout;
	Resources resources;
	/**
	 * Default preferences and the private "mySharedPreferences" file, with their editors, are all
	 * set in onCreate.
	 */
	SharedPreferences defaultPrefs, customPrefs;
	Editor defaultPrefsEditor, customPrefsEditor;

	/**
	 * Has to run after the tab layout is inflated, because every lookup searches the activity's
	 * view tree.
	 */
	public void bindViews(){
		textEdit = (EditText) findViewById(R.id.text_history_edittext);
		textListView = (ListView) findViewById(R.id.text_history_listView);
		calcListView = (ListView) findViewById(R.id.calc_history_listView);
		textHint = (TextView) findViewById(R.id.text_history_hint);
		readTextButton = (Button) findViewById(R.id.text_history_read);
		deleteTextButton = (Button) findViewById(R.id.text_history_delete);
		modifyTextButton = (Button) findViewById(R.id.text_history_modify);
		backupButton = (Button) findViewById(R.id.text_history_backup);
		readCalcButton = (Button) findViewById(R.id.calc_record_history_button_read);
		clearCalcButton = (Button) findViewById(R.id.calc_record_history_button_clear_all);
		exportCalcButton = (Button) findViewById(R.id.calc_record_history_button_export_to_sd_card);
		calcHint = (TextView) findViewById(R.id.calc_record_history_hint);
		calcLayout = (LinearLayout) findViewById(R.id.calc_record_history_textviewLayout);
	}
	
	/**
	 * Returns the shorter side of the display in pixels, for example 1080 on a 1080x1920 screen.
	 * onCreate sizes the tabs from it.
	 */
	public float getMinScreenSide(){
		getResources().getConfiguration();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float heightPixels = dm.heightPixels;
		float widthPixels = dm.widthPixels;
		float minScreenSide = widthPixels < heightPixels ? widthPixels : heightPixels;
		return minScreenSide;
	}
	
	/**
	 * Sets every view field to null and loads resources. It has to run before any row is drawn,
	 * because both adapters and the listeners read the resources field.
	 */
	public void clearViews(){
		resources = getResources();
		textEdit = null;
		textListView = null;
		calcListView = null;
		textHint = null;
		readTextButton = null;
		deleteTextButton = null;
		modifyTextButton = null;
		backupButton = null;
		readCalcButton = null;
		clearCalcButton = null;
		exportCalcButton = null;
		calcHint = null;
		calcLayout = null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the modify flow counts here: request 65 from the modify button together with result
		// code 70 from the called activity.
		if(requestCode==65 && resultCode==70){
			String title = data.getStringExtra("title");
			String text = data.getStringExtra("text");
			try {
				// The returned title and text are compared with the record still in the old list.
				// When both match, a toast says nothing changed and the list is not reloaded.
				String oldText = texts.get(selectedTextIndex).getSavedText();
				String oldName = texts.get(selectedTextIndex).getName();
				if(oldText.equals(text)&&oldName.equals(title)){
					Toast.makeText(this, getResources().getString(R.string.record_unmodified), Toast.LENGTH_SHORT).show();
					return;
				}
				else{
					// The list is reloaded from CalcDatabase rather than built from the returned
					// extras, so the row shows only what is stored there.
					texts = CalcDatabase.getTexts();
					TextHistoryAdapter adapter = new TextHistoryAdapter(texts);
					textListView.setAdapter(adapter);
					adapter.refresh();
					String hintString = "";
					String modifyTime = texts.get(selectedTextIndex).getModifiedTime();
					if(modifyTime!=null&&!modifyTime.equals("")){
						hintString = resources.getString(R.string.modified_time_name);
						hintString += modifyTime;
					}
					textHint.setText(hintString);
					textEdit.setText(texts.get(selectedTextIndex).getSavedText());
					Toast.makeText(this, getResources().getString(R.string.record_modified), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Each window preference defaults to false when it is unset.
		boolean isPortraitMode = mySharedPreferences.getBoolean("portrait_mode_check_box", false);
		if(isPortraitMode){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		boolean isFullScreen = mySharedPreferences.getBoolean("full_screen_check_box", false);
		if(isFullScreen){
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// Fullscreen sets or clears both the fullscreen flag and the no-limits flag, so the
			// window follows the preference either way.
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		else{
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(lp);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		boolean isKeepScreenOn = mySharedPreferences.getBoolean("keep_screen_on_check_box", false);
		if(isKeepScreenOn){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
    	TabHost tabHost = getTabHost();
		// The layout is inflated into the tab content view so that the two tab specs can find
		// their content views by id.
		LayoutInflater.from(this).inflate(R.layout.lookup_text_history, tabHost.getTabContentView(), true);

		Resources res = getResources();
		
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(res.getString(R.string.saved_history)).setContent(R.id.text_history_relativeLayout));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(res.getString(R.string.calc_history)).setContent(R.id.calc_record_history_relativeLayout));
		
		ViewGroup tabContainer = tabHost.getTabWidget();
		// Each tab is 14% of the shorter screen side, for example 151 px when that side is 1080.
		// The current tab is drawn blue with white text and the others white with black text.
		for(int i=0;i<tabContainer.getChildCount();i++){
			LayoutParams layoutParams = tabContainer.getChildAt(i).getLayoutParams();
			layoutParams.height = (int) (getMinScreenSide()*0.14);
			TextView tabTextView = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			if(tabHost.getCurrentTab()==i){//选中
				tabContainer.getChildAt(i).setBackgroundColor(res.getColor(R.color.blue));
				tabTextView.setTextColor(res.getColor(R.color.white));
			}
			else{//不选中
				tabContainer.getChildAt(i).setBackgroundColor(res.getColor(R.color.white));
				tabTextView.setTextColor(res.getColor(R.color.black));
			}
		}
		
		// Recolours every tab after each switch, reading the current tab from tabHost.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				for(int i=0;i<getTabWidget().getChildCount();i++){
					View tabView = getTabWidget().getChildAt(i);
					TextView tabTextView = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);
					if(tabHost.getCurrentTab()==i){//选中
						tabView.setBackgroundColor(res.getColor(R.color.blue));
						tabTextView.setTextColor(res.getColor(R.color.white));
					}
					else{//不选中
						tabView.setBackgroundColor(res.getColor(R.color.white));
						tabTextView.setTextColor(res.getColor(R.color.black));
					}
				}
			}
		});
		
        // Views are bound only after the tab layout exists, and clearViews comes first because it
        // also sets resources.
        clearViews();
        bindViews();
        
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		defaultPrefsEditor = defaultPrefs.edit();
		customPrefs = getSharedPreferences("mySharedPreferences", MODE_PRIVATE);
		customPrefsEditor = customPrefs.edit();
		
		// These preferences are stored as strings: font size defaults to "28" and screen mode to
		// "normal".
		String fontSize = defaultPrefs.getString("font_size", "28");
		String screenMode = defaultPrefs.getString("screen_mode", "normal");
		boolean isDefaultTheme = defaultPrefs.getBoolean("isDefaultTheme", false);
        
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		getResources().getConfiguration();
		
        texts = CalcDatabase.getTexts();
        calcRecords = CalcDatabase.getCalcRecords();
        
        TextHistoryAdapter adapter = new TextHistoryAdapter(texts);
        textListView.setAdapter(adapter);
        textListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        boolean landscapeMode = false;
        // landscapeMode holds only when screen_mode is "landscape", font_size is "24" and
        // isDefaultTheme is true. With the defaults "normal", "28" and false it is false, so
        // modify stays disabled and import and both exports show the decoded toast.
        if(screenMode.equals("landscape")&&fontSize.equals("24")&&isDefaultTheme){
			landscapeMode = true;
		}
        
        if(isDefaultTheme){
        	calcLayout.setEnabled(false);
		}
        
        // The editor and hint start with the first record, which matches the default
        // selectedTextIndex of 0.
        if(texts!=null&&texts.size()>0){
        	textEdit.setText(texts.get(0).getSavedText());
        	readTextButton.setEnabled(true);
        	if(landscapeMode){
        		modifyTextButton.setEnabled(true);
        	}
        	else{
        		modifyTextButton.setEnabled(false);
        	}
        	deleteTextButton.setEnabled(true);
        	
			String hintString = "";
			TextRecord textRecord = CalcDatabase.getTexts().get(0);
			String modifyTime = textRecord.getModifiedTime();
			if(modifyTime!=null&&!modifyTime.equals("")){
				hintString = res.getString(R.string.modified_time_name)+modifyTime;
			}
			textHint.setText(hintString);
		}
		else{
			textEdit.setText("");
			readTextButton.setEnabled(false);
			modifyTextButton.setEnabled(false);
			deleteTextButton.setEnabled(false);
		}
        
        // Clear and export for calc records are enabled only when the database holds at least one
        // record.
        if(CalcDatabase.getCalcRecordCount()>0){
        	clearCalcButton.setEnabled(true);
        	exportCalcButton.setEnabled(true);
        }
        else{
        	clearCalcButton.setEnabled(false);
        	exportCalcButton.setEnabled(false);
        }
        
        readTextButton.setOnClickListener(new OnClickListener() {
        	@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LookupTextHistoryActivity.this, HelloWorldActivity.class);
				// Hands the selected text back in the history_text extra with result code 60 and
				// closes the activity.
				intent.putExtra("history_text", texts.get(selectedTextIndex).getSavedText());
				setResult(60, intent);
				finish();
			}
		});
		deleteTextButton.setOnClickListener(new DeleteTextClickListener(this, landscapeMode, res));
        modifyTextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Loads the record by position from the database and passes all its fields. A
					// null modify time is sent as "", so the receiver always gets a string.
					TextRecord textRecord = CalcDatabase.getText(selectedTextIndex);
					Intent intent = new Intent();
					intent.putExtra("position", selectedTextIndex);
					intent.putExtra("title", textRecord.getName());
					intent.putExtra("createTime", textRecord.getCreateTime());
					String modifyTime = textRecord.getModifiedTime();
					if(modifyTime==null){
						modifyTime = "";
					}
					intent.putExtra("modifyTime", modifyTime);
					intent.putExtra("text", textRecord.getSavedText());
					intent.putExtra("remark", textRecord.getRemark());
					intent.setClass(LookupTextHistoryActivity.this, ModifyTextActivity.class);
					// Request code 65 is the one that onActivityResult checks.
					startActivityForResult(intent, 65);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
        backupButton.setOnClickListener(new BackupClickListener(this, landscapeMode, res));
        readCalcButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CalcDatabase.getCalcRecordCount()>0){
					Intent intent = new Intent();
					intent.setClass(LookupTextHistoryActivity.this, HelloWorldActivity.class);
					intent.putExtra("history_text", calcRecords.get(selectedCalcIndex).getSavedText());
					setResult(60, intent);
					finish();
				}
			}
		});
        clearCalcButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CalcDatabase.getCalcRecordCount()>0){
					AlertDialog.Builder builder = new AlertDialog.Builder(LookupTextHistoryActivity.this);
					builder.setMessage(getResources().getString(R.string.be_sure_to_delete_all_records))
					.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							try {
								// The count is checked again when OK is pressed. After clearing, a
								// new adapter shows the empty list and both calc buttons are
								// disabled.
								if(CalcDatabase.getCalcRecordCount()>0){
									CalcDatabase.clearCalcRecords();
									calcRecords = CalcDatabase.getCalcRecords();
									CalcHistoryAdapter adapter = new CalcHistoryAdapter(calcRecords);
									calcListView.setAdapter(adapter);
									adapter.refresh();
									clearCalcButton.setEnabled(false);
									exportCalcButton.setEnabled(false);
								}
							} catch (Exception e) {
							}
						}
					}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					builder.create().show();
				}
			}
		});
        exportCalcButton.setOnClickListener(new ExportCalcClickListener(this, landscapeMode, res));
        
    	textListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
    		@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
    			// Only rows currently on screen are visited here, and rows scrolled off are drawn
    			// later by TextHistoryAdapter from selectedTextIndex.
    			selectedTextIndex = position;
    			for(int i=0;i<parent.getChildCount();i++){
					LinearLayout itemLayout = (LinearLayout) parent.getChildAt(i);
					RadioButton radioButton = (RadioButton) itemLayout.findViewById(R.id.text_history_listview_radiobutton);
					if(itemLayout==view){
						radioButton.setChecked(true);
						// The hint takes the modify time from a fresh database read at the tapped
						// position, while the editor uses texts.
						String modifyTime = CalcDatabase.getTexts().get(position).getModifiedTime();
						String hintString = "";
						if(modifyTime!=null&&!modifyTime.equals("")){
							hintString = res.getString(R.string.modified_time_name)+modifyTime;
						}
						textHint.setText(hintString);
					}
					else{
						radioButton.setChecked(false);
					}
				}
    			textEdit.setText(texts.get(position).getSavedText());
            }
        });
    	
    	// Calc records are read again just before their adapter is built.
    	calcRecords = CalcDatabase.getCalcRecords();
    	final CalcHistoryAdapter calcHistoryAdapter = new CalcHistoryAdapter(calcRecords);
        calcListView.setAdapter(calcHistoryAdapter);
        calcListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        calcListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedCalcIndex = position;
				
				// Colours the tapped visible row light gray and the other visible rows white. The
				// adapter draws later rows from selectedCalcIndex.
				for(int i=0;i<parent.getChildCount();i++){
					LinearLayout itemLayout = (LinearLayout) parent.getChildAt(i);
					LinearLayout backgroundLayout = (LinearLayout) itemLayout.findViewById(R.id.calc_history_listview_LinearLayout);
					if(itemLayout==view){
						backgroundLayout.setBackgroundColor(Color.LTGRAY);
					}
					else{
						backgroundLayout.setBackgroundColor(Color.WHITE);
					}
				}
			}
		});
        // In landscapeMode the calc hint is removed from the layout, while in other modes it stays
        // visible.
        if(landscapeMode){
        	calcHint.setVisibility(View.GONE);
		}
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
     * Adapter over the list passed in at construction. Code that changes the records builds a new
     * adapter and sets it on the list view.
     */
    class TextHistoryAdapter extends BaseAdapter{

    	List<TextRecord> texts;
    	int checkedPosition = -1;
    	int lastPosition = -1;
        /**
         * Holds the holder of the row drawn last, and each getView call reassigns it before use.
         */
        TextViewHolder holder;
        
        public TextHistoryAdapter(List<TextRecord> texts){
        	super();
            this.texts = texts;
        }
        
        public void refresh(){
        }
        
        /**
         * A null or empty list gives a count of 0, so no rows are drawn.
         */
        public int getCount() {
        	if(texts!=null&&texts.size()>0){
        		return texts.size();	
        	}
        	return 0;
                
        }

        /**
         * Both item and id are the position itself, so clicks are resolved by position rather than
         * by record.
         */
        public Object getItem(int iSelection) {
                return iSelection;
        }

        public long getItemId(int iSelection) {
                return iSelection;
        }

        public View getView(int iPosition, View convertView, ViewGroup parent) {
            
            // Rows are recycled. A row is inflated, and its views cached in a TextViewHolder tag,
            // only when none is passed in.
            if(convertView==null){
            	LayoutInflater inflater = getLayoutInflater();
            	convertView = inflater.inflate(R.layout.text_history_listview, parent, false);
            	holder = new TextViewHolder();
            	holder.titleView = (TextView) convertView.findViewById(R.id.text_history_listview_TextItem1);
    	      	holder.timeView = (TextView) convertView.findViewById(R.id.text_history_listview_TextItem2);
    	      	holder.radioButton = (RadioButton) convertView.findViewById(R.id.text_history_listview_radiobutton);
    	      	convertView.setTag(holder);
            }
            else{
            	holder = (TextViewHolder) convertView.getTag();
            }
            holder.titleView.setText(texts.get(iPosition).getName());
            holder.timeView.setText(texts.get(iPosition).getCreateTime());
            // The time is drawn black for a record with a non-empty modify time and gray
            // otherwise, so a modify time of null or "" gives gray.
            if(texts.get(iPosition).getModifiedTime()!=null && !texts.get(iPosition).getModifiedTime().equals("")){
            	holder.timeView.setTextColor(resources.getColor(R.color.black));
            }
            else{
            	holder.timeView.setTextColor(resources.getColor(R.color.gray));
            }
            // The radio state is set on every drawn row, so a recycled row does not keep the check
            // of the row it showed before.
            if(iPosition == selectedTextIndex){
            	holder.radioButton.setChecked(true);
            }
            else{
            	holder.radioButton.setChecked(false);
            }
            return convertView;
        }
    }
    
    /**
     * Same fixed-list pattern for calc records, showing expression and time. The row at
     * selectedCalcIndex is drawn light gray.
     */
    class CalcHistoryAdapter extends BaseAdapter{

    	List<CalcRecord> records;
        CalcViewHolder holder;
        
        public CalcHistoryAdapter(List<CalcRecord> records){
        	super();
            this.records = records;
        }
        
        public void refresh(){
        }
        
        public int getCount() {
        	if(records!=null&&records.size()>0){
        		return records.size();	
        	}
        	return 0;
                
        }

        public Object getItem(int iSelection) {
                return iSelection;
        }

        public long getItemId(int iSelection) {
                return iSelection;
        }

        public View getView(int iPosition, View convertView, ViewGroup parent) {
            
            // Recycles rows as TextHistoryAdapter does, caching the views in a CalcViewHolder tag.
            if(convertView==null){
            	LayoutInflater inflater = getLayoutInflater();
            	convertView = inflater.inflate(R.layout.calc_history_listview, parent, false);
            	holder = new CalcViewHolder();
    	      	holder.titleView = (TextView) convertView.findViewById(R.id.calc_history_listview_TextItem1);
    	      	holder.timeView = (TextView) convertView.findViewById(R.id.calc_history_listview_TextItem2);
    	      	convertView.setTag(holder);
            }
            else{
            	holder = (CalcViewHolder) convertView.getTag();
            }
            // The title shows the saved expression and the time line shows the create time.
            holder.titleView.setText(records.get(iPosition).getSavedText());
            holder.timeView.setText(records.get(iPosition).getCreateTime());
            // As for the text rows, the colour comes from the activity's selectedCalcIndex, so a
            // recycled row does not keep the gray of the row it showed before.
            convertView.findViewById(R.id.calc_history_listview_LinearLayout).setBackgroundColor(iPosition == selectedCalcIndex ? Color.LTGRAY : Color.WHITE);
            return convertView;
        }
    }
    
    /**
     * Cached views of one text row, stored as that row's tag.
     */
    class TextViewHolder{
        TextView titleView;
        TextView timeView;
        RadioButton radioButton;
    }
    
    class CalcViewHolder{
        TextView titleView;
        TextView timeView;
    }
}
