/*
 * Lets the user manage their own calculator constants and functions, shown on two tabs, each with
 * a single-choice list and buttons to add, modify, delete, export, import and go back. Both lists
 * are rebuilt from CalcDatabase whenever the screen is created, reconfigured or resumed. Each
 * rebuild resets the selected row to the first entry. The selected indexes are shared between the
 * list click handlers, the adapter that draws the radio buttons, and the modify and delete
 * handlers. Add and modify open separate editor activities. Export and import go through an XML
 * backup folder on external storage and first ask the user to confirm.
 */
package velvazo.helloworld;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import app.data.ConstantRecord;
import app.data.FunctionRecord;
import app.data.XmlDataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A TabActivity is used so that getTabHost() supplies the host whose two tabs point at content
 * views declared in the user_define layout.
 */
public class UserDefineActivity extends TabActivity {
	
	/**
	 * Kept as fields so setupTabs can build both specs and add them to the host in a fixed order:
	 * the constant tab is tab 0 and the function tab is tab 1.
	 */
	TabSpec constantTab;
	TabSpec functionTab;
	
	public Button constantAddButton;		//添加常量
	public Button constantModifyButton;	//修改常量
	public Button constantDeleteButton;	//删除常量
	public Button constantExportButton;	//导出常量
	public Button constantImportButton;	//导入常量
	public Button constantBackButton;		//退出常量
	
	public Button functionAddButton;		//添加函数
	public Button functionModifyButton;	//修改函数
	public Button functionDeleteButton;	//删除函数
	public Button functionExportButton;	//导出函数
	public Button functionImportButton;	//导入函数
	public Button functionBackButton;		//退出函数

	public ListView constantListView;	//常量列表
	public ListView functionListView;	//函数列表
	
	/** 记录选了哪一个常量 */
	public int selectedConstantIndex;
	/** 记录选了哪一个函数 */
	public int selectedFunctionIndex;
	
	/** 记录当前选中的位置 */
	private int selectedPosition;
	
	/**
	 * Window preferences are applied before setContentView. The views are then found, filled and
	 * wired in a fixed order, because bindClickListeners needs the buttons that initViews looks
	 * up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// All three checkboxes default to false, so with no saved preferences the screen keeps the
		// system orientation, is not fullscreen and may turn off.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		//检查竖屏设置，true为竖屏，false为不竖屏
		if (prefs.getBoolean("portrait_mode_check_box", false)) {
			//设置成竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		//检查全屏设置，true为全屏，false为不全屏
		if (prefs.getBoolean("full_screen_check_box", false)) {
			// 设置全屏
			WindowManager.LayoutParams params = getWindow().getAttributes();  
		    // OR-ing in FLAG_FULLSCREEN keeps the other window flags already in the attributes.
		    // FLAG_LAYOUT_NO_LIMITS then lets the layout extend past the screen decorations.
		    params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  
		    getWindow().setAttributes(params);
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
		} else {
			// Masking with the complement of FLAG_FULLSCREEN clears only that bit. Together with
			// clearing FLAG_LAYOUT_NO_LIMITS, this leaves the window non-fullscreen whatever flags
			// it held before.
			WindowManager.LayoutParams attrs = getWindow().getAttributes();  
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
			getWindow().setAttributes(attrs);  
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
		
		//检查保持屏幕常亮的设置，true为开启，false为不开启
		if (prefs.getBoolean("keep_screen_on_check_box", false)) {
			// Only added, never cleared here; turning the preference off takes effect on a fresh
			// window.
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		}
		
		// releaseViews runs before initViews, so every view field is either null or freshly looked
		// up in this layout, never left over from an earlier one.
		this.setContentView(R.layout.user_define);
		this.setupTabs();
		this.releaseViews();
		this.initViews();
		this.bindClickListeners();
	}
	
	/**
	 * The layout is inflated again and the whole setup sequence from onCreate is repeated, so the
	 * fields and listeners point at the new views. The tab heights are also recomputed for the new
	 * screen size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);                           
		// After this call, any view found earlier belongs to a discarded hierarchy. That is why
		// the fields are cleared and looked up again below.
		setContentView(R.layout.user_define);
		
		this.setupTabs();
		this.releaseViews();
		this.initViews();
		this.bindClickListeners();
	}
	
	/** 初始化所有组件，加载控件 */
	public void initViews() {
		
		//加载常量的列表控件
		constantListView = (ListView) findViewById(R.id.user_define_tab1_listView);
		//加载函数的列表控件
		functionListView = (ListView) findViewById(R.id.user_define_tab2_listView);

		//加载常量的按钮控件
		constantAddButton = (Button) findViewById(R.id.user_define_constant_button_add);
		// Each id must exist in user_define, or findViewById returns null and the
		// setOnClickListener calls in bindClickListeners throw.
		constantModifyButton = (Button) findViewById(R.id.user_define_constant_button_modify);
		constantDeleteButton = (Button) findViewById(R.id.user_define_constant_button_delete);
		constantExportButton = (Button) findViewById(R.id.user_define_constant_button_export);
		constantImportButton = (Button) findViewById(R.id.user_define_constant_button_import);
		constantBackButton = (Button) findViewById(R.id.user_define_constant_button_back);
		
		//加载函数的按钮控件
		functionAddButton = (Button) findViewById(R.id.user_define_function_button_add);
		functionModifyButton = (Button) findViewById(R.id.user_define_function_button_modify);
		functionDeleteButton = (Button) findViewById(R.id.user_define_function_button_delete);
		functionExportButton = (Button) findViewById(R.id.user_define_function_button_export);
		functionImportButton = (Button) findViewById(R.id.user_define_function_button_import);
		functionBackButton = (Button) findViewById(R.id.user_define_function_button_back);
		
		loadConstants(); 	// 加载常量的列表控件
		loadFunctions(); 	// 加载函数的列表控件
		
		// Runs after both loads so the buttons reflect the same database contents the lists were
		// just built from.
		updateButtonStates();
	}
	
	/**
	* 更新按钮的可用性
	* 此次更新涉及常量和函数的按钮
	**/
	public void updateButtonStates() {
		// These two lists only decide enabled states. The constant rows shown in the list come
		// from getConstantItemList instead.
		List<ConstantRecord> constants = CalcDatabase.getConstants();
		List<FunctionRecord> functions = CalcDatabase.getFunctions();
		
		// A null or empty list disables modify, delete and export, since each of them works on an
		// existing record at the selected index. Add, import and back stay enabled.
		if (constants == null || constants.size() == 0) {
			constantModifyButton.setEnabled(false);
			constantDeleteButton.setEnabled(false);
			constantExportButton.setEnabled(false);
		} else {
			constantModifyButton.setEnabled(true);
			constantDeleteButton.setEnabled(true);
			constantExportButton.setEnabled(true);
		}
		
		if (functions == null || functions.size() == 0) {
			functionModifyButton.setEnabled(false);
			functionDeleteButton.setEnabled(false);
			functionExportButton.setEnabled(false);
		} else {
			functionModifyButton.setEnabled(true);
			functionDeleteButton.setEnabled(true);
			functionExportButton.setEnabled(true);
		}
		
		// The defaults are "28", "normal" and false. With nothing saved, the check below fails and
		// import and export are disabled.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String fontSize = prefs.getString("font_size", "28");
        String screenMode = prefs.getString("screen_mode", "normal");
        boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
        
        // Import and export stay usable only when screen_mode is "landscape", font_size is "24"
        // and isDefaultTheme is true, all at once. Example: "landscape", "28", true fails the font
        // check, so all four buttons are disabled. This overrides any export enabling done above,
        // even when records exist.
        if (!(screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme)) {
        	constantImportButton.setEnabled(false);
    		constantExportButton.setEnabled(false);
    		functionImportButton.setEnabled(false);
    		functionExportButton.setEnabled(false);
        }
	}
	
	/**
	 * Adds two tabs whose content is already in the layout, sizes each indicator from the screen's
	 * short side and colours them. A listener repaints the colours whenever the selection moves.
	 */
	public void setupTabs() {
		final TabHost tabHost = getTabHost();
		final Resources appR = getResources();
		
		// The tags "tab1" and "tab2" are the ids later passed to onTabChanged. The listener does
		// not read them; it goes by getCurrentTab().
		constantTab = tabHost.newTabSpec("tab1");
		constantTab.setIndicator(appR.getString(R.string.constant_name));
		constantTab.setContent(R.id.user_define_tab1);
		
		functionTab = tabHost.newTabSpec("tab2");
		functionTab.setIndicator(appR.getString(R.string.function_name));
		functionTab.setContent(R.id.user_define_tab2);
		
		tabHost.addTab(constantTab);
		tabHost.addTab(functionTab);
		
		TabWidget tabWidget = tabHost.getTabWidget();  
		System.out.println("tabWidget.getChildCount() = "+tabWidget.getChildCount());//获取tabWidget的子标签数
		
		// Indicator height is 14% of the shorter screen side, truncated. Example: a 720x1280
		// display gives 720 * 0.14 = 100.8, so each tab is 100 pixels tall in portrait and in
		// landscape alike.
		for(int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildAt(i).getLayoutParams().height = (int) (this.getMinScreenSize() * 0.14);//改变指示器的高度  
			
			// The cast assumes the default indicator view, which holds a TextView with the id
			// android.R.id.title. The text is fixed at 24 dip whatever the font_size preference
			// says.
			TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title); 
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(float) 24);  
			int color;
			
			// The current tab gets a blue background with white text and every other tab gets
			// white with black text. This first pass paints the starting state, because the
			// listener below only fires on a change.
			if (tabHost.getCurrentTab() == i) {
				tabWidget.getChildAt(i).setBackgroundColor(appR.getColor(R.color.blue));  
				color = appR.getColor(R.color.white);  
			} else {
				tabWidget.getChildAt(i).setBackgroundColor(appR.getColor(R.color.white));
				color = appR.getColor(R.color.black);  
			}
			
			tv.setTextColor(color); 
		}
		
		// Repeats the same colouring over every indicator on each switch, so the tab just left is
		// reset to white/black and the new one becomes blue/white.
		tabHost.setOnTabChangedListener(new OnTabChangeListener(){
			@Override
			public void onTabChanged(String tabId) {
				
				for(int i = 0; i < getTabWidget().getChildCount(); i++) {
					View tabView = getTabWidget().getChildAt(i);
					TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title); 
					
					int color;
					
					if (tabHost.getCurrentTab() == i) {
						tabView.setBackgroundColor(appR.getColor(R.color.blue));  
						color = appR.getColor(R.color.white);  
					} else {
						tabView.setBackgroundColor(appR.getColor(R.color.white));
						color = appR.getColor(R.color.black);  
					}
					
					tv.setTextColor(color); 
				}
			}
		});
		
	}
	
	/**
	 * 加载所有常量以列表形式显示
	 */
	public void loadConstants() {
		
		try {
			List<ConstantItem> list = CalcDatabase.getConstantItemList();//获取数据库中已存的常量
			// Starting from an empty array means the loop below adds nothing, and the list gets an
			// adapter with zero rows.
			String[] rows = new String[0];
			
			if (list != null && list.size() > 0) {
				rows = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					// Each row reads "name:  value", with two spaces after the colon. A null or
					// empty list leaves rows empty, which gives an empty adapter rather than an
					// error.
					rows[i] = list.get(i).symbol + ":  " + list.get(i).value;
					System.out.println("常量" + i + "=" + rows[i]);
				}
			}

			//准备数据
			ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			HashMap<String, Object> map = null;
			
			// Each row becomes a one-entry map under the key "textview", which is the only key
			// MapListAdapter.getView reads.
			for (String row : rows) {
				map = new HashMap<String, Object>();
				map.put("textview", row);
				data.add(map);
			}
			//为ListVeiw对象提供用于多个视图的类似于应用程序适配器的对象
			constantListView.setAdapter(new MapListAdapter(this, data));
			
			// Every reload selects the first row. After a delete or an import, modify and delete
			// act on index 0 until the user taps another row.
			selectedConstantIndex = 0; 
			
			//为ListView列表项提供单击事件监听器
			constantListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					//当单击某个列表项时，当前为选中项的目标位置
					selectedPosition = position;
					// This index is what getView compares against when it redraws rows, and what
					// the modify and delete handlers use to pick a database record.
					selectedConstantIndex = position;
					
					// getChildCount covers only the rows currently laid out, so only visible radio
					// buttons are updated here. getView sets the rest from selectedConstantIndex when
					// they scroll in. Each row root must be a RelativeLayout for the cast to hold.
					for (int i = 0; i < parent.getChildCount(); i++) {
						
						RelativeLayout layout = (RelativeLayout) parent.getChildAt(i);
						RadioButton radiobutton = (RadioButton) layout.findViewById(R.id.single_choice_radio_btn);
						
						if (layout == view) {
							radiobutton.setChecked(true);
						} else {
							radiobutton.setChecked(false);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载所有的函数以列表形式显示
	 */
	public void loadFunctions() {
		
		try {
			// Unlike the constant list, the function rows come from the same getFunctions list
			// that updateButtonStates checks.
			List<FunctionRecord> list = CalcDatabase.getFunctions();//获取数据库中已存的函数
			
			String[] rows = new String[0];
			if (list != null && list.size() > 0) {
				rows = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					// Each row reads "name = expression", with spaces around the equals sign.
					// Example: a function named f with expression x*2 shows as "f = x*2".
					rows[i] = list.get(i).getFunctionName() + " = " + list.get(i).getExpression();
					System.out.println("函数" + i + "=" + rows[i]);
				}
			}
			
			//准备数据
			ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			
			HashMap<String, Object> map = null;
			
			for (String row : rows) {
				map = new HashMap<String, Object>();
				map.put("textview", row);
				data.add(map);
			}
			
			//为ListVeiw对象提供用于多个视图的类似于应用程序适配器的对象
			functionListView.setAdapter(new MapListAdapter(this, data));
			// As with constants, the function selection goes back to the first row on every
			// reload.
			selectedFunctionIndex = 0;
			
			//为ListView列表项提供单击事件监听器
			functionListView.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					//当单击某个列表项时，当前为选中项的目标位置
					selectedPosition = position;
					// Updates the index that getView and the function modify and delete handlers
					// read for this list.
					selectedFunctionIndex = position;
					
					// Unchecks every laid-out row except the tapped one. It relies on the same
					// RelativeLayout row root and on getView to handle rows that scroll into view
					// later.
					for (int i = 0; i < parent.getChildCount(); i++) {
						
						RelativeLayout layout = (RelativeLayout) parent.getChildAt(i);
						RadioButton radiobutton = (RadioButton) layout.findViewById(R.id.single_choice_radio_btn);
						
						if (layout == view) {
							radiobutton.setChecked(true);
						} else {
							radiobutton.setChecked(false);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the shorter of the display's width and height in raw pixels, so the result does not
	 * change with orientation.
	 */
	public float getMinScreenSize() {
		this.getResources().getConfiguration();
		DisplayMetrics metrics = new DisplayMetrics();  
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);  
		// Example: a 1080x1920 display reports 1080 in portrait and 1080 in landscape.
		return Math.min(metrics.widthPixels, metrics.heightPixels);  
	}
	
	/**
	 * Clears every view reference so that a later initViews starts from nothing. Calling
	 * bindClickListeners or updateButtonStates between this and initViews would throw a
	 * NullPointerException.
	 */
	public void releaseViews() {
		constantListView = null;
		functionListView = null;
		
		constantAddButton = null;
		constantModifyButton = null;
		constantDeleteButton = null;
		constantExportButton = null;
		constantImportButton = null;
		constantBackButton = null;
		
		functionAddButton = null;
		functionModifyButton = null;
		functionDeleteButton = null;
		functionExportButton = null;
		functionImportButton = null;
		functionBackButton = null;
	}
	
	/** 为所有按钮绑定点击事件 */
	public void bindClickListeners() {
		// Each button gets its own listener instance. All of them are inner classes that read the
		// activity's current fields when clicked, so selection changes made later are seen.
		constantAddButton.setOnClickListener(new AddConstantClickListener());
		constantModifyButton.setOnClickListener(new ModifyConstantClickListener());
		constantDeleteButton.setOnClickListener(new DeleteConstantClickListener());
		constantExportButton.setOnClickListener(new ExportConstantsClickListener());
		constantImportButton.setOnClickListener(new ImportConstantsClickListener());
		constantBackButton.setOnClickListener(new ConstantBackClickListener());
		
		functionAddButton.setOnClickListener(new AddFunctionClickListener());
		functionModifyButton.setOnClickListener(new ModifyFunctionClickListener());
		functionDeleteButton.setOnClickListener(new DeleteFunctionClickListener());
		functionExportButton.setOnClickListener(new ExportFunctionsClickListener());
		functionImportButton.setOnClickListener(new ImportFunctionsClickListener());
		functionBackButton.setOnClickListener(new FunctionBackClickListener());
	}
	
	/**
	 * 为列表项创建并绑定单选按钮
	 */
	public class MapListAdapter extends BaseAdapter {
		//LayoutInflater是用来找resource下的xml布局文件，并且实例化
		private LayoutInflater inflater;
		/**
		 * Each map holds one display string under "textview". The adapter keeps the list it was
		 * given, so the load methods build a new list and a new adapter on every reload.
		 */
		private ArrayList<HashMap<String, Object>> data;
		
		public MapListAdapter(Context context,
				ArrayList<HashMap<String, Object>> data) {
			//LayoutInflater.from从上下文获取布局填充器
			this.inflater = LayoutInflater.from(context);
			this.data = data;
		}
		
		@Override
		public int getCount() {
			// Row count equals the number of maps; an empty list produces an empty ListView.
			return data.size();
		}
		
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The position doubles as the id, which is why the click handlers can use position
			// directly as a database index.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a recycled row when one is offered, and finds its TextView and RadioButton
			// through the ViewHolder stored in the tag. Only new rows are inflated and searched.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.single_choice_listview, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.single_choice_textview);
				holder.radioButton = (RadioButton) convertView
						.findViewById(R.id.single_choice_radio_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A recycled row may still show another position's text and check state, so both are
			// set on every call.
			holder.textView.setText((String) data.get(position).get("textview"));
			//设置被选项的单选按钮总为选中状态
			if(position == (parent == constantListView ? selectedConstantIndex : selectedFunctionIndex)) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}
			
			return convertView;
		}
	}

	/**
	 * Caches the two child views of one list row so getView does not search the row again each
	 * time it is reused.
	 */
	public class ViewHolder {
		public TextView textView;
		public RadioButton radioButton;
	}
	
	/** 添加常量按钮的点击事件 */
	class AddConstantClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Reads the preferences again on each click so that changes made in settings since
			// this screen opened are taken into account.
			int constantCount = CalcDatabase.getConstantItemList().size();
			/** 需要重新从sharepreference获取屏幕模式和字体大小的设置 **/
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UserDefineActivity.this);
	        String fontSize = prefs.getString("font_size", "28");
	        String screenMode = prefs.getString("screen_mode", "normal");
	        boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
			
	        // Opens the editor when fewer than two constants exist, or when the landscape, "24"
	        // and default-theme conditions all hold. Example: with two constants and the default
	        // "normal" mode, the check fails and a hint dialog is shown instead.
	        if (constantCount < 2 || (screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme) ) {
	        	Intent intent = new Intent();
				intent.putExtra("isAddOrModify", true);
				intent.putExtra("constantName", "");
				intent.putExtra("constantValue", "");
				intent.putExtra("constantRemark", "");
				intent.setClass(UserDefineActivity.this, AddConstantActivity.class);
				// 启动添加常量界面
				UserDefineActivity.this.startActivityForResult(intent, 50);
	        } else {
	        	Resources appR = getResources();
	        	// The dialog's message is produced by passing a string resource through
	        	// CryptoUtils.decodeKey. The only button just dismisses the dialog.
	        	new AlertDialog.Builder(UserDefineActivity.this).setTitle(appR.getString(R.string.hint)).setMessage(CryptoUtils.decodeKey(appR.getString(R.string.v_eeec8a6902e6be16ea5a45880fa8195761ded0419fa64d20221fa44a21b5765a))).setPositiveButton(appR.getString(R.string.yes_i_know), 
						new DialogInterface.OnClickListener() {							
							@Override
							public void onClick(DialogInterface dialog, int which) {		
								
							}
						}).show();
	        }			
		}
	}
	
	/** 修改常量按钮的点击事件 */
	class ModifyConstantClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Uses the index from the last tap, or 0 after a reload. The button is disabled while
			// the list is empty, so a record should exist at index 0.
			ConstantRecord constantRecord = CalcDatabase.getConstant(selectedConstantIndex);
			
			Intent intent = new Intent();
			// The false flag, together with the current code, value and remark, tells
			// AddConstantActivity to edit rather than create. Request code 52 keeps it distinct
			// from the add request, which uses 50.
			intent.putExtra("isAddOrModify", false);
			intent.putExtra("constantName", constantRecord.getCode());
			intent.putExtra("constantValue", constantRecord.getValue());
			intent.putExtra("constantRemark", constantRecord.getRemark());
			intent.setClass(UserDefineActivity.this, AddConstantActivity.class);
			// 启动修改常量界面
			UserDefineActivity.this.startActivityForResult(intent, 52);
		}
	}
	
	/** 删除常量按钮的点击事件 */
	class DeleteConstantClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Nothing is deleted until the user confirms. Cancel closes the dialog with no change.
			final Resources appR = getResources();
			new AlertDialog.Builder(UserDefineActivity.this)
			.setMessage(appR.getString(R.string.are_you_sure_to_delete))
			.setPositiveButton(appR.getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 删除选择的常量记录
					CalcDatabase.deleteConstant(selectedConstantIndex);
					// Reloading resets the selection to row 0. Refreshing the buttons disables
					// modify, delete and export once the last constant is gone.
					loadConstants(); 	// 加载常量的列表控件
					updateButtonStates();
				}
			})
			.setNegativeButton(appR.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {		
					
				}
			}).show();
		}
	}

	/** 常量列表页面的返回按钮的点击事件 */
	class ConstantBackClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// 结束当前活动
			UserDefineActivity.this.finish();
		}
	}
	
	/** 添加函数按钮的点击事件 */
	class AddFunctionClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The same limit as for constants: adding is allowed below two functions, or when the
			// three preference conditions all hold.
			int functionCount = CalcDatabase.getFunctions().size();
			/** 需要重新从sharepreference获取屏幕模式和字体大小的设置 **/
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(UserDefineActivity.this);
	        String fontSize = prefs.getString("font_size", "28");
	        String screenMode = prefs.getString("screen_mode", "normal");
	        boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
			
	        // Example: with one stored function, the count check alone passes and
	        // AddFunctionActivity opens with empty fields under request code 51.
	        if (functionCount < 2 || (screenMode.equals("landscape") && fontSize.equals("24") && isDefaultTheme) ) {
				Intent intent = new Intent();
				intent.putExtra("isAddOrModify", true);
				intent.putExtra("functionName", "");
				intent.putExtra("functionExpression", "");
				intent.putExtra("functionRemark", "");
				intent.setClass(UserDefineActivity.this, AddFunctionActivity.class);
				// 启动添加函数界面
				UserDefineActivity.this.startActivityForResult(intent, 51);
	        } else {
	        	// Same hint flow as the constant add: a message decoded from a string resource and
	        	// a single button that dismisses.
	        	Resources appR = getResources();
	        	new AlertDialog.Builder(UserDefineActivity.this).setTitle(appR.getString(R.string.hint)).setMessage(CryptoUtils.decodeKey(appR.getString(R.string.v_05b0b3eaf44aaa8eea5a45880fa8195761ded0419fa64d20221fa44a21b5765a))).setPositiveButton(appR.getString(R.string.yes_i_know), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {		
								
							}
						}).show();
	        }			
		}
	}
	
	/** 修改函数按钮的点击事件 */
	class ModifyFunctionClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Reads the record at the current function index; request code 53 marks this as the
			// modify case.
			FunctionRecord functionRecord = CalcDatabase.getFunction(selectedFunctionIndex);
			
			Intent intent = new Intent();
			intent.putExtra("isAddOrModify", false);
			intent.putExtra("functionName", functionRecord.getFunctionName());
			intent.putExtra("functionExpression", functionRecord.getExpression());
			intent.putExtra("functionRemark", functionRecord.getRemark());
			intent.setClass(UserDefineActivity.this, AddFunctionActivity.class);
			// 启动修改函数界面
			UserDefineActivity.this.startActivityForResult(intent, 53);
		}
	}
	
	/** 删除函数按钮的点击事件 */
	class DeleteFunctionClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Deletion runs only in the confirm branch; the negative button does nothing.
			final Resources appR = getResources();
			new AlertDialog.Builder(UserDefineActivity.this)
			.setMessage(appR.getString(R.string.are_you_sure_to_delete))
			.setPositiveButton(appR.getString(R.string.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.out.println("准备删除函数");
					// 删除选择的函数记录
					CalcDatabase.deleteFunction(selectedFunctionIndex);
					System.out.println("完成删除函数");
					// The reload puts the selection back at row 0, and updateButtonStates disables
					// the function buttons when the list becomes empty.
					loadFunctions(); 	// 加载函数的列表控件
					updateButtonStates();
					
				}
			})
			.setNegativeButton(appR.getString(R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {		
					
				}
			}).show();
		}
	}
	
	/** 函数列表页面的返回按钮的点击事件 */
	class FunctionBackClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// 结束当前活动
			UserDefineActivity.this.finish();
		}
	}
	
	
	/** 导出常量按钮的点击事件 */
	class ExportConstantsClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			final Resources appR = getResources();
			//判断存储卡可用，并可以进行读写
			boolean sdCardIsExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			
			// Export needs external storage in the MEDIA_MOUNTED state; otherwise a toast asks for
			// a card and no dialog appears.
			if(!sdCardIsExist){
	    		Toast.makeText(UserDefineActivity.this, appR.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
	    		return;
	    	}
			
			// The write happens only after the user presses the export button in this confirmation
			// dialog.
			new AlertDialog.Builder(UserDefineActivity.this)
			.setTitle(appR.getString(R.string.hint))
			.setMessage(appR.getString(R.string.constants_export_hint))
			.setNegativeButton(appR.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {		
					
				}
			})
			.setPositiveButton(appR.getString(R.string.export_name), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 导出常量
					CalcDatabase.exportConstants();
					// The success toast is shown right after exportConstants returns.
					Toast.makeText(UserDefineActivity.this, appR.getString(R.string.constants_export_success), Toast.LENGTH_SHORT).show();
				}
			}).show();
		}
	}
	
	
	/** 导入常量按钮的点击事件 */
	class ImportConstantsClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			final Resources appR = getResources();
			
			// Import checks the storage state and then the backup file before it asks the user
			// anything, so a missing card or file only produces a toast.
			boolean sdCardIsExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if(!sdCardIsExist){
	    		Toast.makeText(UserDefineActivity.this, appR.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
	    		return;
	    	}
			// The file checked here, constants.xml in the backup folder under external storage, is
			// the same one XmlDataStore opens in the confirm handler below.
			File xmlFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup" + "/constants.xml");

			//如果常量列表文件不存在
			if (!xmlFile.exists()) {
				Toast.makeText(UserDefineActivity.this, appR.getString(R.string.constant_xml_file_not_exist), Toast.LENGTH_SHORT).show();
				return;
			}
			
			new AlertDialog.Builder(UserDefineActivity.this)
			.setTitle(appR.getString(R.string.hint))
			.setMessage(appR.getString(R.string.constants_import_hint))
			.setNegativeButton(appR.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {	
					
				}
			})
			.setPositiveButton(appR.getString(R.string.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// Any exception while reading or inserting is caught. The user sees the
					// import_failed toast, and the constants inserted before the failure stay
					// stored.
					try {
						String path = Environment.getExternalStorageDirectory().getPath();
						path = path + "/IdeaCalc-backup";
	    				String filename = "constants.xml";
	    				
	    				XmlDataStore store =  new XmlDataStore(path, filename);
						List<ConstantRecord> constants = store.loadConstants();
						
						// A null result from loadConstants is reported as an empty XML file. An
						// empty but non-null list reaches the success toast without inserting
						// anything.
						if (constants != null) {
							for (ConstantRecord c : constants) {
					    		boolean isExist = false;
					    		
					    		// Duplicates are matched by code against the current database
					    		// contents. Example: stored {g} and file {g, c} inserts only c,
					    		// leaving the stored g untouched. Records inserted earlier in this
					    		// loop are also seen, so a code repeated in the file is inserted
					    		// once.
					    		for (ConstantRecord stored : CalcDatabase.getConstants()) {
					    			if (c.getCode().equals(stored.getCode())) {
					    				isExist = true;
					    			}
					    		}
					    		
					    		if (!isExist) {
					    			CalcDatabase.insertConstant(c.getCode(), c.getValue(), c.getRemark());
					    		}
					    		
					    		// Runs once per imported record, not once after the loop, so the
					    		// list and buttons are rebuilt for each entry in the file.
					    		loadConstants(); 	// 加载常量的列表控件
								updateButtonStates();
					    	}
							
							// Reached after the loop finishes, whether or not any new code was
							// actually inserted.
							Toast.makeText(UserDefineActivity.this, appR.getString(R.string.constants_import_success), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(UserDefineActivity.this, appR.getString(R.string.xml_empty), Toast.LENGTH_SHORT).show();
						}			
						
					} catch (Exception e) {
						// Covers both parse errors from XmlDataStore and failures while inserting.
						Toast.makeText(UserDefineActivity.this, appR.getString(R.string.import_failed), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}		

				}
			}).show();
			
			
		}
	}
	
	/** 导出函数按钮的点击事件 */
	class ExportFunctionsClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			final Resources appR = getResources();
			//判断存储卡可用，并可以进行读写
			boolean sdCardIsExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			
			// Same storage gate as constant export; without mounted storage the function export
			// stops here.
			if(!sdCardIsExist){
	    		Toast.makeText(UserDefineActivity.this, appR.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
	    		return;
	    	}
			
			// Export runs only through the positive button. Cancelling writes nothing.
			new AlertDialog.Builder(UserDefineActivity.this)
			.setTitle(appR.getString(R.string.hint))
			.setMessage(appR.getString(R.string.functions_export_hint))
			.setNegativeButton(appR.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {	
					
				}
			})
			.setPositiveButton(appR.getString(R.string.export_name), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 导出函数
					CalcDatabase.exportFunctions();
					// Shown once exportFunctions returns.
					Toast.makeText(UserDefineActivity.this, appR.getString(R.string.functions_export_success), Toast.LENGTH_SHORT).show();
				}
			}).show();
		}
	}
	
	/** 导入函数按钮的点击事件 */
	class ImportFunctionsClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			final Resources appR = getResources();
			System.out.println("按下导入键");
			
			// Checked before the file test, since the path is built from the external storage
			// directory.
			boolean sdCardIsExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if(!sdCardIsExist){
	    		Toast.makeText(UserDefineActivity.this, appR.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
	    		return;
	    	}
			// Must match the folder and name used by the XmlDataStore below, or the existence
			// check and the read would look at different files.
			File xmlFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup" + "/functions.xml");

			//如果函数列表文件不存在
			if (!xmlFile.exists()) {
				Toast.makeText(UserDefineActivity.this, appR.getString(R.string.function_xml_file_not_exist), Toast.LENGTH_SHORT).show();
				return;
			}
			
			new AlertDialog.Builder(UserDefineActivity.this)
			.setTitle(appR.getString(R.string.hint))
			.setMessage(appR.getString(R.string.functions_import_hint))
			.setNegativeButton(appR.getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {		
					
				}
			})
			.setPositiveButton(appR.getString(R.string.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An exception anywhere in loading or inserting shows import_failed. Functions
					// added before it remain.
					try {
						System.out.println("11111");
						String path = Environment.getExternalStorageDirectory().getPath() + "/IdeaCalc-backup";
	    				String filename = "functions.xml";
	    				
	    				XmlDataStore store =  new XmlDataStore(path, filename);
						// A null list is reported as an empty XML file. A non-null list is merged
						// by function name.
						List<FunctionRecord> functions = store.loadFunctions();
						
						if(functions != null) {
							System.out.println("222222");
							for(FunctionRecord b : functions) {
								System.out.println("函数名："+b.getFunctionName());
								boolean isExist = false;
					    		// A function is skipped when any stored function already has its
					    		// name, so imported definitions never replace existing ones.
					    		for(FunctionRecord stored : CalcDatabase.getFunctions()) {
					    			if(b.getFunctionName().equals(stored.getFunctionName())) {
					    				isExist = true;
					    			}
					    		}
					    		if(!isExist) {
					    			CalcDatabase.insertFunction(b.getFunctionName(), b.getExpression(), b.getRemark());
					    		}
					    		
					    		// Reloaded inside the loop, once per record read from the file.
					    		loadFunctions(); 	// 加载函数的列表控件
								updateButtonStates();
					    	}
							Toast.makeText(UserDefineActivity.this, appR.getString(R.string.functions_import_success), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(UserDefineActivity.this, appR.getString(R.string.xml_empty), Toast.LENGTH_SHORT).show();
						} 
						
					} catch (Exception e) {
						Toast.makeText(UserDefineActivity.this, appR.getString(R.string.import_failed), Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
					
				}
			}).show();
			
		}
	}

	@Override
	public void onPause() {
		// Only forwards to the base class; no state is saved here.
		super.onPause();
	}

	@Override
	public void onResume() {
		// Rebuilds both lists and the button states every time the activity comes to the front,
		// including on return from the add and modify editors. The selection therefore goes back
		// to the first row each time.
		this.loadConstants();
		this.loadFunctions();
		this.updateButtonStates();
		super.onResume();
	}
	
}
