package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import app.data.CalcItem;
import app.data.XmlDataStore;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener{
    int counter;
    int index;
    int mode;
    int state;
    int level;
    int offset;
    int total;
    int step;
    int status;

    class OpenDecFracConvListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View clickedView) {
			try{
		    	  Intent intent=new Intent();
		    	  intent.setClass(HelloWorldActivity.this, DecFracConvActivity.class);
		    	  startActivity(intent);
		      }catch(Exception err){
		    	  err.printStackTrace();
		      }
		}
	}

    /**
     * Converts a decimal string into an amount in words, in Chinese characters for zh-CN and zh-TW
     * and in upper-case English otherwise. Returns "" if the string cannot be parsed, for example
     * on null or non-numeric input.
     */
    public static String amountToWords(String value2) {
		LinkedList<String> soundList=new LinkedList<String>();
		try {
			// Rounding to scale 2 with HALF_UP means toString is always plain notation with
			// exactly two fraction digits. For example "1234.5" becomes "1234.50" and "0.125"
			// becomes "0.13", so xiaoshu always holds two characters.
			BigDecimal bdValue = (new BigDecimal(value2)).setScale(2, BigDecimal.ROUND_HALF_UP);
			if ("zh-CN".equals( getLanguage()) || "zh-TW".equals( getLanguage()) ) {
				String silver = "\u4ebf";
				String minus = "\u8d1f";
				String yuan = "\u5143";
				String units[] = {"", "\u62fe", "\u4f70", "\u4edf", "\u4e07", "\u62fe", "\u4f70", "\u4edf", silver, "\u62fe", "\u4f70", "\u4edf", "\u4e07", "\u62fe", "\u4f70", "\u4edf"};
				String units2[] = {"", "\u62fe", "\u4f70", "\u4edf", "\u842c", "\u62fe", "\u4f70", "\u4edf","\u5104", "\u62fe", "\u4f70", "\u4edf","\u842c", "\u62fe", "\u4f70", "\u4edf"};

				// zh-TW swaps in its own markers and units2, so the later checks against silver
				// must use the swapped value.
				if ("zh-TW".equals( getLanguage()) ) {
					silver = "\u5104";
					minus = "\u8ca0";
					yuan = "\u5713";
					units= units2;
				}	
				String xiaoshu;
				String tempStr=bdValue.toString();
				System.out.println(tempStr);
				String []ta=tempStr.split("\\.");
				if(ta.length == 1){
					tempStr=ta[0];
					xiaoshu=null;
				}else{
					tempStr=ta[0];
					xiaoshu=ta[1];
				}

				char intChars[] = tempStr.toCharArray();
				// After reversal, index i is the place value (0 is the units digit), so units[i]
				// is the unit for that digit. A leading '-' lands at the highest index.
				reverseChars(intChars);
				int len = intChars.length;
				int l = 0;
				if(tempStr.equals("0")){
					//zero
					soundList.add("\u96f6");
				}
				// An integer part of 17 or more characters, sign included, adds nothing, not even
				// yuan. This keeps i inside units, which has 16 entries.
				if(tempStr.length()>=17){
					
				}else{
					for(int i = len - 1; i >= 0; i--) {
						if(intChars[i] == '0') {
							// A zero at a four-digit group boundary still emits that group's unit,
							// except straight after silver, so a higher group's unit is not
							// repeated. Zeros inside a group only set l, so several zeros collapse
							// into one zero word before the next non-zero digit.
							if(i % 4 == 0){
								System.out.println("soundList.size()="+soundList.size());
								System.out.println("soundList.get(soundList.size()-1)="+soundList.get(soundList.size()-1));
								if((soundList.size()>1)&& silver.equals(soundList.get(soundList.size()-1))){
									//Do nothing for silver.
								}else{
									soundList.add(units[i]);
								}
								l=0;
							}
							else{
								l = 1;
							}
						}else if(intChars[i] == '-') {
							soundList.add(minus);
						}else {
							if(l != 0){
								soundList.add("\u96f6");
							}
							soundList.add(digitToWord(intChars[i])); 
							soundList.add(units[i]);
							l=0;
						}
					}
					soundList.add(yuan);
					
					if("00".equals(xiaoshu)){
						String zheng="\u6574";
						soundList.add(zheng);
					}else{
						// Fractions 01 to 09 get an explicit zero before the single digit.
						if(
								"01".equals(xiaoshu) ||
								"02".equals(xiaoshu) ||
								"03".equals(xiaoshu) ||
								"04".equals(xiaoshu) ||
								"05".equals(xiaoshu) ||
								"06".equals(xiaoshu) ||
								"07".equals(xiaoshu) ||
								"08".equals(xiaoshu) ||
								"09".equals(xiaoshu) 
								){
							String jiao="\u96f6"+digitToWord(xiaoshu.charAt(1))+"\u5206";
							soundList.add(jiao);
						}else{
							//xiaoshu.is length 2
							for(int i=0;i<xiaoshu.length();i++){
								if(i==0){
									soundList.add(digitToWord(xiaoshu.charAt(i))+"\u89d2");
								}
								if(i==1&&xiaoshu.charAt(i)!='0'){
									soundList.add(digitToWord(xiaoshu.charAt(i))+"\u5206");
								}
							}
						}
							
					}
				}		
			}
			else {
						
				String xiaoshu;
	
				String tempStr=bdValue.toString();
				System.out.println(tempStr);
				
				String[] ta = tempStr.split("\\.");
				if(ta.length == 1){
					tempStr=ta[0];
					xiaoshu=null;
				}else{
					tempStr=ta[0];
					xiaoshu=ta[1];
				}
				String xiaoshuWord=null;
				char intChars[] = tempStr.toCharArray();
				reverseChars(intChars);
				int len = intChars.length;
				
	            String thousand="THOUSAND"; 
				String billion="BILLION";
				String trillion="TRILLION";
			
				// Units sit at the index of the lowest digit of each three-digit group: 3, 6, 9,
				// 12. The length limit below keeps i within these 15 entries.
				String units[] = {"", "", "", thousand, "", "", "MILLION", "", "", billion, "", "", trillion, "", ""};
			
				String thirteen="THIRTEEN";
				String and="AND";
				String cents="CENTS";			
				String hundred="HUNDRED";
				String ten="TEN";
				String eleven="ELEVEN";
				String twelve="TWELVE";
				String fourteen="FOURTEEN";
				String fifteen="FIFTEEN";
				String sixteen="SIXTEEN";
				String seventeen="SEVENTEEN";
				String eighteen="EIGHTEEN";
				String nineteen="NINETEEN";
				String twenty="TWENTY";
				String thirty="THIRTY";
				String fourty="FORTY";
				String fifty="FIFTY";
				String sixty="SIXTY";
				String seventy="SEVENTY";
				String eighty="EIGHTY";
				String ninety="NINETY";
				String minus="MINUS";
				String zero="ZERO";
				String only="ONLY";

				
				if(tempStr.equals("0")){
					//zero
					soundList.add(zero);
				}
				String currentSound="";
				// An integer part of 16 or more characters, sign included, adds nothing at all,
				// not even ONLY.
				if(tempStr.length()>=16){
					
				}else{
					char hundredWord='0';
					char tenWord='0';
					// Digits are read from the highest place down. The hundreds and tens digits
					// are held until the ones digit of their group arrives, and then the whole
					// group is emitted. For example 1215 gives ONE THOUSAND TWO HUNDRED FIFTEEN
					// ONLY.
					for(int i = len - 1; i >= 0; i--) {
						if(intChars[i] == '-') {
							//Negative, Minus.
							currentSound="minus ";
							soundList.add(minus);
						} else {
							if(i%3 == 2) {
								hundredWord=intChars[i];
							} else {
								if(i%3 == 1) {
									tenWord=intChars[i];
								} else {
									//i%3 == 0
									if(hundredWord!='0') {
										//hundred
										currentSound=currentSound+hundredWord+" hundred ";
										
										soundList.add(digitToWord(hundredWord)); 
										soundList.add(hundred);
									}
									if(tenWord=='0') {
										//One by one.
										if(intChars[i]!='0'){
											currentSound=currentSound+intChars[i];
											
											soundList.add(digitToWord(intChars[i])); 
										}
									} else {
										if(tenWord=='1') {
											String tempDigit=String.valueOf(tenWord)+String.valueOf(intChars[i]);
											if(tempDigit.equals("10")){
												currentSound=currentSound+" ten ";
												soundList.add(ten);
											}else if(tempDigit.equals("11")){
												currentSound=currentSound+" eleven ";
												soundList.add(eleven);
											}else if(tempDigit.equals("12")){
												currentSound=currentSound+" twelve ";
												soundList.add(twelve);
											}else if(tempDigit.equals("13")){
												currentSound=currentSound+" thirteen ";
												soundList.add(thirteen);
											}else if(tempDigit.equals("14")){
												currentSound=currentSound+" fourteen ";
												soundList.add(fourteen);
											}else if(tempDigit.equals("15")){
												currentSound=currentSound+" fifteen ";
												soundList.add(fifteen);
											}else if(tempDigit.equals("16")){
												currentSound=currentSound+" sixteen ";
												soundList.add(sixteen);
											}else if(tempDigit.equals("17")){
												currentSound=currentSound+" seventeen ";
												soundList.add(seventeen);
											}else if(tempDigit.equals("18")){
												currentSound=currentSound+" eighteen ";
												soundList.add(eighteen);
											}else if(tempDigit.equals("19")){
												currentSound=currentSound+" nineteen ";
												soundList.add(nineteen);
											}
										} else {
											if(tenWord=='2') {
												currentSound=currentSound+" twenty ";
												soundList.add(twenty);
											} else if(tenWord=='3') {
												currentSound=currentSound+" thirty ";
												soundList.add(thirty);
											} else if(tenWord=='4') {
												currentSound=currentSound+" fourty ";
												soundList.add(fourty);
											} else if(tenWord=='5') {
												currentSound=currentSound+" fifty ";
												soundList.add(fifty);
											} else if(tenWord=='6') {
												currentSound=currentSound+" sixty ";
												soundList.add(sixty);
											} else if(tenWord=='7') {
												currentSound=currentSound+" seventy ";
												soundList.add(seventy);
											} else if(tenWord=='8') {
												currentSound=currentSound+" eighty ";
												soundList.add(eighty);
											} else if(tenWord=='9') {
												currentSound=currentSound+" ninety ";
												soundList.add(ninety);
											}
											if(intChars[i]!='0'){
												currentSound=currentSound+intChars[i];
												
												soundList.add(digitToWord(intChars[i])); 
											}
										}
									}
									// The group unit is added only when the group has a non-zero
									// digit, so 1000000 reads ONE MILLION with no THOUSAND.
									if(intChars[i]!='0' || tenWord!='0' || hundredWord!='0'){
										//if something before.
										currentSound=currentSound+" "+units[i]+" ";
										if(units[i]!=null){
											soundList.add(units[i]);
										}
										
									}
									// Reset so the next group does not reuse this group's hundreds
									// and tens digits.
									hundredWord='0';
									tenWord='0';
								}
							}
						}
					}
	
					if("00".equals(xiaoshu)){
						//Do nothing, consider as an integer digital.
					}else{
						// Cents follow AND. For example 12.34 gives TWELVE AND CENTS THIRTY FOUR
						// ONLY, and 0.05 gives ZERO AND CENTS FIVE ONLY.
						soundList.add(and);
						
						
						char xiaoshuWord1=xiaoshu.charAt(0);
						char xiaoshuWord2=xiaoshu.charAt(1);
						if(xiaoshuWord1=='0'){
							soundList.add(cents);
							if(xiaoshuWord2!='0'){
								xiaoshuWord=digitToWord(xiaoshuWord2);
								soundList.add(xiaoshuWord);
							}
						}else{
							if(xiaoshuWord1=='1'){
								soundList.add(cents);
								if(xiaoshu.equals("10")){
									soundList.add(ten);
								}else if(xiaoshu.equals("11")){
									soundList.add(eleven);
								}else if(xiaoshu.equals("12")){
									soundList.add(twelve);
								}else if(xiaoshu.equals("13")){
									soundList.add(thirteen);
								}else if(xiaoshu.equals("14")){
									soundList.add(fourteen);
								}else if(xiaoshu.equals("15")){
									soundList.add(fifteen);
								}else if(xiaoshu.equals("16")){
									soundList.add(sixteen);
								}else if(xiaoshu.equals("17")){
									soundList.add(seventeen);
								}else if(xiaoshu.equals("18")){
									soundList.add(eighteen);
								}else if(xiaoshu.equals("19")){
									soundList.add(nineteen);
								}
							}else{
								soundList.add(cents);
								if(xiaoshuWord1=='2'){
									soundList.add(twenty);
								}else if(xiaoshuWord1=='3'){
									soundList.add(thirty);
								}else if(xiaoshuWord1=='4'){
									soundList.add(fourty);
								}else if(xiaoshuWord1=='5'){
									soundList.add(fifty);
								}else if(xiaoshuWord1=='6'){
									soundList.add(sixty);
								}else if(xiaoshuWord1=='7'){
									soundList.add(seventy);
								}else if(xiaoshuWord1=='8'){
									soundList.add(eighty);
								}else if(xiaoshuWord1=='9'){
									soundList.add(ninety);
								}
								if(xiaoshuWord2!='0'){
									xiaoshuWord=digitToWord(xiaoshuWord2);
									soundList.add(xiaoshuWord);
								}
							}
						}
					}
					soundList.add(only);
				}
			}
		}
		catch(Exception err){
			err.printStackTrace();
			return "";
		}
		String allTextStr="";
		String space=" ";
		// Chinese words are joined with no separator. The leading separator left by the loop is
		// removed by trim.
		if( "zh-CN".equals( getLanguage()) || "zh-TW".equals( getLanguage()) ) {
			space="";
		}

		try{
			for(int j = 0; j <soundList.size();j++) {
				String tempText = soundList.get(j);
				// Empty units and null results from digitToWord, for characters it does not map,
				// are skipped.
				if(tempText==null)
					continue;
				if(tempText.equals(""))
					continue;
				allTextStr=allTextStr+space+tempText;
			}
		}catch(Exception err){
		}
		
		return allTextStr.trim();
	}

	private void showFunctionDialog(){

    	// The adapter lists the entries in the same order as functionIds. The click handler maps
    	// the clicked position back through functionIds, so the two arrays must stay aligned.
    	int[] paid_user_function_long_name_array_res={R.array.common_used_function_array_for_paid_user};
    	int[] functionIds = CalculatorConstants.SELF_MENU_ICONS;
		FunctionListAdapter functionListAdapter=new FunctionListAdapter(paid_user_function_long_name_array_res[0], functionIds);
		android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(HelloWorldActivity.this);
		alertBuilder.setAdapter(functionListAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// actionBusy is cleared both on selection and on cancel, so whichever way the
				// dialog closes, the flag is reset.
				actionBusy=false;
				
		    		Intent intent=new Intent();
		    		
		    		// request codes: 1 continue, 2 currency, 3 settings, 4 user-defined program
		    		switch (functionIds[whichButton]) {
				    		case R.drawable.icon_timecalc:{
					    		intent.setClass(HelloWorldActivity.this, TimeCalcActivity.class);
					    		startActivityForResult(intent, 1);
					    		break;
					    	}
				    		case R.drawable.icon_hex:{
					    		intent.setClass(HelloWorldActivity.this, HexConvActivity.class);
					    		startActivityForResult(intent, 1);
					    		break;
					    	}
				    		case R.drawable.icon_unit_converter:{
					    		intent.setClass(HelloWorldActivity.this, UnitConvActivity.class);
					    		startActivityForResult(intent, 1);
					    		break;
					    	}
				    		case R.drawable.icon_currency_converter:{
					    		intent.setClass(HelloWorldActivity.this, CurrencyConvActivity.class);
					    		startActivityForResult(intent, 2);
					    		break;
					    	}
				    		case R.drawable.icon_setting:{
					    		intent.setClass(HelloWorldActivity.this, SettingActivity.class);
					    		startActivityForResult(intent, 3);
					    		break;
					    	}
				    		case R.drawable.icon_self_define:{
					    		intent.setClass(HelloWorldActivity.this, UserDefineActivity.class);
					    		startActivityForResult(intent, 4);
					    		break;
					    	}

				    		// The payment screen is started without a request code, so it returns
				    		// no result here.
				    		case R.drawable.icon_paid_user:{
					    		try{
						    		intent.setClass(HelloWorldActivity.this, PaymentActivity.class);
						    		startActivity(intent);
						    		
						    	}catch(Exception err){
						    		err.printStackTrace();
						    	}
					       		break;
					    	}
				    		
						}
			}
		});
		alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				actionBusy=false;
				
			}
		});
		
		alertBuilder.show();
    }

    private long lastClickTime;

	private void openTutorialVideo() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	
    	// Without a network connection, only a hint dialog is shown and nothing is opened.
    	if(isNetworkAvailable()){
    		Intent intent = new Intent();        
            intent.setAction("android.intent.action.VIEW");    
            // startActivity throws if no app can handle the VIEW intent. That error is only
            // printed.
            try{
	            String langStr = getLanguage();
	            
	            // Only zh-CN gets the Chinese video. zh-TW falls through to the English one.
	            if( "zh-CN".equals( langStr)  ){
	            	//Chinese
	            	Uri content_url = Uri.parse("http://v.youku.com/v_show/id_XMTI4ODcwOTA3Mg.html");   
	                intent.setData(content_url);  
	            	
	            }else{
	            	//English
	            	Uri content_url = Uri.parse("http://www.youtube.com/watch?v=mxvdLZxK_fI&feature=youtu.be");   
	                intent.setData(content_url);
	                
	            }
	            this.startActivity(intent);
            }catch(Exception err){
            	err.printStackTrace();
            }
            
	    }else{
	    	new android.app.AlertDialog.Builder(HelloWorldActivity.this).setTitle(resources.getString(R.string.hint))
	        .setMessage(resources.getString(R.string.suggest_to_open_wifi))
	        .setPositiveButton(R.string.yes_i_know, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) { 
				}
	        })
	        .create()
	        .show();
	    }
	}

	Resources resources;
    SharedPreferences.Editor prefsEditor;
    private void loadDeviceInfo(){

    		if(isNetworkAvailable()){
    			try{
    				getResources();
		    		
    				// The fetch runs off the UI thread. Message 111119 tells the UI handler that
    				// adFrequency has been set.
    				new Thread () { 
        	    		public void run () {
    							adFrequency=XmlDataStore.fetchAdShowFrequency();
    	    					messageHandlerUi.sendEmptyMessage(111119);
        	    		}
    				}.start();
    			}catch(Exception err){
		    		err.printStackTrace();
		    	}
    		}

    }
    /**
     * Any failure while preparing the database becomes an Error, which the catch (Exception)
     * blocks elsewhere do not catch.
     */
    private void createDatabase(){
    	AssetDatabaseHelper databaseHelper = new AssetDatabaseHelper(this, "ideacalc.db");
    	try{
    		databaseHelper.prepareDatabase();
    	}
    	catch (Exception e){
    		throw new Error("Unable to create database");
    	}
      }
    List<CalcItem> entries=new ArrayList<CalcItem>();

    String adFrequency;
    boolean actionBusy;
		
	/**
	 * Maps a single digit, '.', '-' or 'E' to its word in the current language. 'E' stays as is in
	 * every language. Any other character returns null.
	 */
	public static String digitToWord(char c){
		if ( "zh-CN".equals( getLanguage()) ) {
			if(c == '.'){
				return "\u70b9";
			}else if(c == '-'){
				return "\u8d1f";
			}else if(c == 'E'){
				return "E";
			}else{
				switch (c) {
					case '0': return "\u96f6";
					case '1': return "\u58f9";
					case '2': return "\u8d30";
					case '3': return "\u53c1";
					case '4': return "\u8086";
					case '5': return "\u4f0d";
					case '6': return "\u9646";
					case '7': return "\u67d2";
					case '8': return "\u634c";
					case '9': return "\u7396";
					default: return null;
				}
			}
		}
		else if ( "zh-TW".equals( getLanguage()) ) {
			if(c == '.'){
				return "\u9ede"; //Chinese Traditional 
			}else if(c == '-'){
				return "\u8ca0";
			}else if(c == 'E'){
				return "E";
			}else{
				switch (c) {
					case '0': return "\u96f6";
					case '1': return "\u58f9";
					case '2': return "\u8cb3";
					case '3': return "\u53c4";
					case '4': return "\u8086";
					case '5': return "\u4f0d";
					case '6': return "\u9678";
					case '7': return "\u67d2";
					case '8': return "\u634c";
					case '9': return "\u7396";
					default: return null;
				}
			}
		}
		else {
			if(c == '.'){
			return "POINT";
		}else if(c == '-'){
			return "MINUS";
		}else if(c == 'E'){
			return "E";
		}else{
			switch (c) {
				case '0': return "ZERO";
				case '1': return "ONE";
				case '2': return "TWO";
				case '3': return "THREE";
				case '4': return "FOUR";
				case '5': return "FIVE";
				case '6': return "SIX";
				case '7': return "SEVEN";
				case '8': return "EIGHT";
				case '9': return "NINE";
				default: return null;
			}
		}
	}
	}
	public MyButton button25;
	public MyImageButton button27;

	public MyButton button6;
	public MyImageButton secondImageButton;
	public MyImageButton thirdImageButton;
	
}
