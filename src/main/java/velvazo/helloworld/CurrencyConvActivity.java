/*
 * Shows a reorderable list of currencies, where each row converts the amount typed at the top from
 * the chosen base currency into that row's currency. At start, onCreate fills the list from a
 * saved XML file, or from the resource arrays with blank rates if the file is missing. A
 * background task downloads fresh rates, and a handler on the UI thread merges them into the list
 * by currency code and redraws it. The adapter and the activity share one currencyList. On the
 * back key, the list order, the rates and the update time are written to XML, and the lock state
 * goes to preferences; onCreate reads both back.
 */
package velvazo.helloworld;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.data.CurrencyRecord;
import app.data.XmlDataStore;

/**
 * The list view is a DragSortListView, so rows can be dragged to reorder unless locked; the chosen
 * order is what gets saved on exit.
 */
public class CurrencyConvActivity extends ListActivity {
	private DragSortListView listView;
	private List<CurrencyItem> currencyList;
	CurrencyListAdapter adapter;

	
	// Top views
	ImageView topFlagView;
	TextView topSymbolView;
	EditText amountEditText;
	TextView descriptionView;
	ImageButton refreshButton;
	ImageButton lockButton;
	TextView lastUpdateView;
	
	/**
	 * Written by RateUpdateTask on a background thread and read only by the handler after message
	 * 11, which keeps the two threads apart in time.
	 */
	ArrayList<CurrencyItem> fetchedRates;
	/**
	 * Code of the base currency for conversions; each row's value is amount times that row's rate
	 * divided by this currency's rate.
	 */
	String baseCurrencyCode = "USD";
	/**
	 * Stored as "yyyy-MM-dd HH:mm", because onCreate parses it back with exactly that pattern to
	 * decide whether to refresh.
	 */
	String lastUpdateTime = "";

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;


	// Load currency names to a list
	void loadCurrencies(){
		// The four string arrays and CalculatorConstants.FLAG_ICONS are read by the same index i,
		// so they must list currencies in the same order and have at least as many entries as
		// codes.
		Resources res = getResources();
		String[] names, codes, symbols, countries;
		
		codes = res.getStringArray(R.array.currency_codes);
		names = res.getStringArray(R.array.currency_names);
		symbols = res.getStringArray(R.array.currency_symbols);
		countries = res.getStringArray(R.array.currency_countries);		
		CurrencyItem item;
		// read data from XML file
		currencyList = new ArrayList<CurrencyItem>();
		// The same directory and file name are used by onKeyDown to save, so what is saved on exit
		// is what is loaded here.
		String dir = CryptoUtils.getAppDataDir(this) + "/XmlFiles";
		XmlDataStore store = new XmlDataStore(dir, "currencies.xml");
		ArrayList<CurrencyRecord> recordList = store.loadCurrencies();	
        // With no saved records, rows come from the resources in resource order with empty rates
        // and update times, so they show no value until a refresh.
        if (recordList == null || recordList.size() == 0) {// If currency.xml file doesn't exist,
        	// initialize the currencyList
    		for(int i=0; i<codes.length; i++){
    			item = new CurrencyItem(codes[i], names[i], "", symbols[i], countries[i], CalculatorConstants.FLAG_ICONS[i],	"");
    			currencyList.add(item);
    		}
        }else {
        	CurrencyItem currencyItem;
    		for(CurrencyRecord record: recordList){
    			// Rows follow the saved record order, which keeps the user's drag order. Records
    			// whose code is not in the resources are dropped, codes with no record are left
    			// out, and a duplicated record gives a duplicated row.
    			for(int i=0; i<codes.length; i++){
    				if(codes[i].equals(record.getCode())){
    					currencyItem = new CurrencyItem(codes[i],names[i], record.getRate(), symbols[i],countries[i], CalculatorConstants.FLAG_ICONS[i],record.getUpdateTime() );
    					currencyList.add(currencyItem);
    				}
    			}
    		}
        }
	}
	
	/**
	 * Copies rate and update time from fetchedRates onto matching rows of currencyList by code;
	 * rows with no fetched match keep their old values.
	 */
	void mergeFetchedRates(){
	    boolean usdExist = false;
		// A failed download leaves nothing to merge.
		if(fetchedRates == null) return;
		// Conversion divides by the base currency's rate, so a USD row with rate "1" is needed;
		// this scan checks whether the download already carried one.
		for(CurrencyItem item: fetchedRates){
			if("USD".equals(item.getCode())){
				usdExist = true;
			}
		}
		if(fetchedRates != null && usdExist == false){
			// Add US dollar to the fetched list.
			Resources res = getResources();
			String[] names, codes, symbols, countries;
			codes = res.getStringArray(R.array.currency_codes);
			names = res.getStringArray(R.array.currency_names);
			symbols = res.getStringArray(R.array.currency_symbols);
			countries = res.getStringArray(R.array.currency_countries);	
			Date usdNow = new Date();
			SimpleDateFormat usdDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String usdUpdateTime = usdDateFormat.format(usdNow);
			// Takes index 0 of each resource array for the added row, so the first resource entry
			// is expected to be USD. Its time uses seconds, unlike lastUpdateTime.
			CurrencyItem item = new CurrencyItem(codes[0], names[0], "1", symbols[0], countries[0], CalculatorConstants.FLAG_ICONS[0], usdUpdateTime);
			fetchedRates.add(0, item);
		}
		// Lookup the corresponding exchange rate for each item
		for(CurrencyItem fetchedItem: fetchedRates){
			// Matching is by code, so the list's order and membership never change here; a fetched
			// code missing from currencyList is ignored.
			for(CurrencyItem currencyItem: currencyList){
				if(currencyItem.getCode().equals(fetchedItem.getCode())){ 
					currencyItem.setRate(fetchedItem.getRate());
					currencyItem.setUpdateTime(fetchedItem.getUpdateTime());
				}
				if(currencyItem.getCode().equals("USD")){
				}
			}	
		}
		System.out.println("currency counts = " + currencyList.size());
		System.out.println("currencylist = " + currencyList);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.currency_main);

		// Activity-private preferences hold the last update time and the lock flag between visits.
		prefs = getPreferences(Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		topFlagView = (ImageView)findViewById(R.id.currency_top_flag);
		topSymbolView = (TextView)findViewById(R.id.currency_top_symbol);		
		amountEditText = (EditText)findViewById(R.id.currency_top_edittext);
		descriptionView = (TextView)findViewById(R.id.currency_top_description);		
		refreshButton = (ImageButton)findViewById(R.id.currency_refresh_image_button);	
		lockButton = (ImageButton)findViewById(R.id.currency_lock_image_button);
		lastUpdateView = (TextView)findViewById(R.id.currency_last_update_time_textview);
		
	    // Puts the cursor after any existing text so typing appends to the amount.
	    amountEditText.setSelection( amountEditText.getText().length() );
		
		

	    System.out.println("初始化汇率列表");
	    loadCurrencies();
	    
	    
	    listView = (DragSortListView) getListView();
	    listView.setDropListener(dropListener);
	    listView.setDragScrollProfile(dragScrollProfile);
	    // The adapter is given currencyList itself, so drags through the adapter reorder the same
	    // list that clicks, conversion and saving index into.
	    adapter = new CurrencyListAdapter(this, currencyList);
	    listView.setAdapter(adapter);
	    // Every change of the amount recalculates the rows.
	    amountEditText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			// Redraws all rows so getView recomputes every converted value from the new amount.
			public void afterTextChanged(Editable s) { adapter.notifyDataSetChanged(); }
		});
	    
	    /* onItemClickListener for listview item */ 
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		    	// Position indexes currencyList directly, which matches the displayed order
		    	// because the adapter holds that same list.
		    	CurrencyItem item = currencyList.get(position);
		    	topFlagView.setImageResource(item.getFlagResId());
		    	topSymbolView.setText(item.getSymbol());
		    	amountEditText.setSelection( amountEditText.getText().length() );
		    	descriptionView.setText(item.getCode() + "    " + item.getName());
		     	
		    	// Only the code is stored; getView looks up this code's current rate on each draw,
		    	// so later rate updates still apply.
		    	baseCurrencyCode = currencyList.get(position).getCode();

		    	adapter.notifyDataSetChanged(); 
 
			}

		});	    

		
	    /* onClickListener for refresh imagebutton */ 
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.out.println("汇率刷新");
				// The spinning refresh icon is stopped only by the handler, which also handles
				// failures, so the animation always ends once the task finishes.
				if(CryptoUtils.isNetworkAvailable(CurrencyConvActivity.this)){
					System.out.println("网络正常");
					Animation animation = AnimationUtils.loadAnimation(CurrencyConvActivity.this, R.anim.rotate_image);
					LinearInterpolator lin = new LinearInterpolator();
					animation.setInterpolator(lin);	
					refreshButton.startAnimation(animation);
					new RateUpdateTask().execute();
				}else{
					System.out.println("网络不正常");
					Toast.makeText(
							CurrencyConvActivity.this, 
							getResources().getString(R.string.no_available_network), 
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
	    /* onClickListener for lock imagebutton */ 
		lockButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Drag disabled means locked; the icon shows the state the list is now in.
				if(listView.isDragEnabled()){
					listView.setDragEnabled(false);
					lockButton.setImageResource(R.drawable.icon_lock);
				}else{
					listView.setDragEnabled(true);
					lockButton.setImageResource(R.drawable.icon_unlock);
				}
			}
		});

		
		
		// 初始化上次更新时间文本框以及根据 prefs 设置拖拽锁定状态
		lastUpdateTime = prefs.getString("currency_last_update_time", "");
		lastUpdateView.setText(lastUpdateTime);	
		// The stored flag means locked, the inverse of drag enabled, which matches how onKeyDown
		// writes it.
		if(prefs.getBoolean("currency_lock", false)){
			listView.setDragEnabled(false);
			lockButton.setImageResource(R.drawable.icon_lock);
		}else{
			listView.setDragEnabled(true);
			lockButton.setImageResource(R.drawable.icon_unlock);
		}
		try {
			if(lastUpdateTime.equals("")){ // 首次进入该页面，则立即更新
				if(CryptoUtils.isNetworkAvailable(this)){
					System.out.println("网络正常");
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_image);
					LinearInterpolator lin = new LinearInterpolator();
					animation.setInterpolator(lin);	
					refreshButton.startAnimation(animation);
					new RateUpdateTask().execute();					
				}else {
					System.out.println("网络不正常");
					Toast.makeText(this, 
							getResources().getString(R.string.no_available_network), 
							Toast.LENGTH_SHORT).show();
				}
			}else{ //如果不是头一次进入，则计算上次汇率更新是否超过十分钟，若超过十分钟，则进行更新
				if(CryptoUtils.isNetworkAvailable(this)){
					Date now = new Date();
					SimpleDateFormat lastUpdateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					// A stored time not in "yyyy-MM-dd HH:mm" form throws ParseException; the
					// catch below only prints it, so no automatic refresh happens that time.
					Date lastUpdateDate = lastUpdateFormat.parse(lastUpdateTime);
					System.out.println("lastUpdateTime=" + lastUpdateTime);
					System.out.println("lastUpdateDate1=" + lastUpdateDate);
					// Ten minutes is 1000*60*10 = 600000 ms; a last update 12 minutes ago gives
					// 720000 > 600000, so a refresh starts, while 5 minutes (300000) does not.
					if(now.getTime() - lastUpdateDate.getTime() > 1000 * 60 * 10) {
						Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_image);
						LinearInterpolator lin = new LinearInterpolator();
						animation.setInterpolator(lin);	
						refreshButton.startAnimation(animation);
						new RateUpdateTask().execute();						
					}
				}else {
					Toast.makeText(this, 
							getResources().getString(R.string.no_available_network), 
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

	}

	// key down事件，退出货币兑换时，将当前数据保存到文件中
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saving happens only on the back key; leaving the screen any other way does not write the
		// list or the preferences.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //返回键事件
			
			String dir = CryptoUtils.getAppDataDir(this) + "/XmlFiles";
			XmlDataStore store = new XmlDataStore(dir, "currencies.xml");
			// Writes the rows in their current display order, which loadCurrencies later restores.
			store.saveCurrencies(currencyList, lastUpdateTime);
			
			prefsEditor.putString("currency_last_update_time", lastUpdateTime);
			prefsEditor.putBoolean("currency_lock", !listView.isDragEnabled());
			prefsEditor.commit();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onResume() {
		super.onResume();
		
	}

	
	
	/* ListView item的图片拖拽移动、删除等的监听器 */
    private DragSortListView.DropListener dropListener = 
    		new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // After removing index from, the later rows shift down one, so inserting at to leaves
            // the item exactly at to. For example, moving B from 1 to 4 in [A,B,C,D,E,F] gives
            // [A,C,D,E,F], then [A,C,D,E,B,F].
            if (from != to) {
                CurrencyItem item = (CurrencyItem) adapter.getItem(from);
                adapter.removeItem(from);
                adapter.insertItem(item, to);
            }
        }
    };

    private DragSortListView.RemoveListener removeListener = 
    		new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            adapter.removeItem(which);
        }
    };

    private DragSortListView.DragScrollProfile dragScrollProfile = 
    		new DragSortListView.DragScrollProfile() {
        @Override
        public float getSpeed(float slope, long position) {
            // Below a slope of 0.8 the speed is slope*10 (0.5 gives 5); above it, it is the item
            // count divided by 0.001, so 20 rows give 20000.
            float value = slope * 10;
            if (slope > 0.8f) {
                value = (float) adapter.getCount() / 0.001f;
            }
            return value;
        }
    };    
	
	
	
	/* ListView适配器，包含holder */
	class CurrencyListAdapter extends BaseAdapter{
		private Context context;
		List<CurrencyItem> items;
		
		public CurrencyListAdapter(Context context, List<CurrencyItem> items){
			this.context = context;
			this.items = items;
		}

        /**
         * Both edits call notifyDataSetChanged, so a drop redraws twice, once after removal and
         * once after insertion.
         */
        public void insertItem(CurrencyItem item, int pos) {
                items.add(pos, item);
                this.notifyDataSetChanged();
        }

        public void removeItem(int position) {
                items.remove(position);
                this.notifyDataSetChanged();
        }
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// The row text is derived here each time rather than stored, so a change in amount,
			// base currency or rates needs only a redraw.
			CurrencyItem item = (CurrencyItem)getItem(position);
			ViewHolder holder = null;
			if(convertView == null){
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.currency_listview_item, null);
				holder.flagView = (ImageView)convertView.findViewById(R.id.flag_imageview);
				holder.expressionView = (TextView)convertView.findViewById(R.id.expression_edittext);
				holder.currencyView = (TextView)convertView.findViewById(R.id.currency_textview);
				holder.dragHandleView = (ImageView)convertView.findViewById(R.id.drag_handle);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}	
	      
			String currencyExchangeRate = item.getRate();
			// Without a numeric amount and a numeric row rate, the raw rate string is shown
			// unconverted.
			if(CryptoUtils.isNumeric(amountEditText.getText().toString()) && CryptoUtils.isNumeric(currencyExchangeRate)){
				// Rows are relative to USD, so the base rate cancels out. With amount 100, base
				// rate 2 and row rate 6, the value is 100*6/2 = 300.0, rounded to 8 decimal places
				// by CryptoUtils.roundTo.
				String currentCurrencyExchangeRate = currencyList.get(position).getRate();
				String choosedCurrencyExchangeRate = "0";	// 找到当前的USD/BaseCurrency的汇率值
				for(CurrencyItem theItem: currencyList){
					if(theItem.getCode().equals(baseCurrencyCode)){
						choosedCurrencyExchangeRate = theItem.rate;
					}
				}
				String amount = amountEditText.getText().toString();
				System.out.println("amount=" + amount);
				System.out.println("currentCurrencyExchangeRate=" + currentCurrencyExchangeRate);
				System.out.println("choosedCurrencyExchangeRate=" + choosedCurrencyExchangeRate);

				//将2种汇率值以USD为桥梁，求出转换值
				if(choosedCurrencyExchangeRate.equals("0") || choosedCurrencyExchangeRate.equals(""))
					currencyExchangeRate = "";
				else
					currencyExchangeRate = CryptoUtils.roundTo( Double.valueOf(Double.valueOf(amount)*Double.valueOf(currentCurrencyExchangeRate)/Double.valueOf(choosedCurrencyExchangeRate)),8).doubleValue() + "";
					

			}
			//当货币金额的小数点后是0时，则显示为整数；如果小数点后为其他，则显示当前小数值
			int length = currencyExchangeRate.length();
			// Only a trailing ".0" is cut: "300.0" becomes "300", while "6.10" and "12.5" stay as
			// they are.
			String rateText = currencyExchangeRate;
			if(length >= 2 && currencyExchangeRate.charAt(length-2) == '.' && currencyExchangeRate.charAt(length-1) == '0')
				rateText = currencyExchangeRate.substring(0, length - 2);
			
			holder.expressionView.setText(item.getSymbol() + "  " + rateText);
			holder.currencyView.setText(item.getCode() + "  " + item.getName());
			holder.flagView.setImageResource(item.getFlagResId());
			return convertView;
		}

		class ViewHolder{
			ImageView flagView;
			TextView expressionView;
			TextView currencyView;
			ImageView dragHandleView;
		}
		
	}


	/**
	 * Runs the download and parse off the UI thread. It reports every outcome through message 11,
	 * with fetchedRates non-null on success and null on any exception.
	 */
	class RateUpdateTask extends AsyncTask<Object, Object, Object>{
		
		public RateUpdateTask(){			
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			
			try {
				// The source address comes from CryptoUtils.decodeKey; the file is saved under the
				// app's files directory before being parsed.
				String decoded = CryptoUtils.decodeKey("492B0EAAE90DEA6A8EA94BE8EAC9C8A8494CED668A4B88A949A9E946A92AEA4FC94BAE096A6DAD260F6C2DC84C0EAA0986CA26AD8A0DE84BA6A9EE6D6C4BE84FC9EA480B0A6D8A26062CA7AD");
				File f = CryptoUtils.downloadFile(decoded, getFilesDir().getCanonicalPath());
				// This runs on the background thread. The UI and the list it shows are only
				// touched after message 11 reaches the handler.
				fetchedRates = XmlDataStore.readCurrencyQuotes(f);
				handler.sendEmptyMessage(11);
			} catch (Exception e) {
				System.out.println("getCurrencyTask error!");
				e.printStackTrace();
				// A failure reaches the handler as no data, so the user is told.
				fetchedRates = null;
				handler.sendEmptyMessage(11);
			}
			
			return null;
		}
		
	}
	
	/**
	 * The handler is built with the no-argument constructor during activity construction, so it is
	 * bound to the main thread's looper; handleMessage therefore runs where views and currencyList
	 * may be touched.
	 */
	Handler handler = new Handler(){
		
        @Override 
        public void handleMessage(Message msg) { 
           switch (msg.what) { 
           case 11: 
        	   // Merging before notifyDataSetChanged makes the redraw use the new rates; the
        	   // update time is stamped only on success, so a failed refresh keeps the old time.
        	   if(fetchedRates != null){
        		   mergeFetchedRates();
        		   adapter.notifyDataSetChanged();  //重置刷新UI
        		   refreshButton.clearAnimation();
        		   
                   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                   Date now = new Date();
                   // This minute-precision format is the one onCreate parses, so the ten-minute
                   // check works on the next visit.
                   lastUpdateTime = sdf.format(now);
                   System.out.println("now=" + now);
                   System.out.println("lastUpdateDate=" + lastUpdateTime);
                   lastUpdateView.setText(lastUpdateTime);
        	   } else{
        		   refreshButton.clearAnimation();
        		   Toast.makeText(
        				   CurrencyConvActivity.this, 
        				   getResources().getString(R.string.no_response_from_server), 
        				   Toast.LENGTH_SHORT).show();
        	   }
           }         
           // Message codes other than 11 fall through to the default handling.
           super.handleMessage(msg); 
        } 
	};
	
	
}
