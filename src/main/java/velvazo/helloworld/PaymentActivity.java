/*
 * Runs the purchase and activation screen: two tabs of web pages, a pay button and an authorize
 * button. The pay button fetches the payment options on a worker thread and then opens a dialog
 * that starts either a WeChat order, signed and sent to a server as XML, or an Alipay order. The
 * authorize button starts a WeChat or Alipay login; an Alipay auth code is posted to a server
 * whose reply is checked against a digest. All background results come back through the single
 * Handler field as numbered messages, and the handler writes the resulting time and order values
 * to SharedPreferences and CalcDatabase. Static fields carry order state between the worker
 * threads and the handler.
 */
package velvazo.helloworld;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import app.data.PayOption;
import app.data.SignUtil;
import app.data.StringDecoder;
import app.data.XmlDataStore;

import auth.AlipayAuthParams;
import auth.AlipayAuthResult;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Tab-based activity whose UI work runs on the main thread, while each network or SDK call runs on
 * its own thread or on an OkHttp callback and reports back through handler.
 */
public class PaymentActivity extends TabActivity
{
	/**
	 * Fee sent with the last WeChat order, set in the pay thread from the computed price.
	 */
	public static String totalFee;
	/**
	 * Id of the last Alipay order, assigned as a side effect of buildAlipayOrderInfo and stored,
	 * encoded, when the Alipay result reports success.
	 */
	public static String requestId;
	/**
	 * Price string of the option chosen for the last Alipay order, stored with the order when
	 * payment succeeds.
	 */
	public static String productId;
	/**
	 * First line read from the server before an Alipay payment; reset to null in onCreate.
	 */
	public static String serverResponse;
	/**
	 * Trade number of the last WeChat order, built from generateRequestId in the pay thread.
	 */
	public static String outTradeNo;
	/**
	 * Index into payOptions of the option chosen in the spinner; read by both pay paths, so it
	 * must stay in range of the list.
	 */
	public static int selectedIndex;
	/**
	 * Payment options fetched by startPayFlow on a worker thread; showPayDialog reads it only
	 * after message 111112 arrives, so the list is set before it is used.
	 */
	public static ArrayList<PayOption> payOptions;
	/**
	 * Device id from CryptoUtils.getDeviceId, refreshed in onCreate and when authorizing, and
	 * included in order strings.
	 */
	public static String deviceId = "";
	/**
	 * Random 32-character nonce of the last WeChat order; the same value is used in the order
	 * signature and in the PayReq.
	 */
	public static String nonceStr = "";
	public static boolean loading;
	
	/**
	 * Buttons on the pay tab layout, wired in onCreate.
	 */
	public Button payButton;
	public Button authorizeButton;
	boolean initialized;
	/**
	 * Second reference to the same ProgressDialog as progressDialog, assigned in onCreate.
	 */
	ProgressDialog pendingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// Applies up to three display options from default SharedPreferences, each read with
    	// default false, so none applies until the preference is stored.
    	super.onCreate(savedInstanceState);
        
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if(preferences.getBoolean("",false))
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }        
        
        // Switches fullscreen on, or else removes it from the window attributes and also clears
        // the no-limits layout flag, so the window fits within the system bars.
        if(preferences.getBoolean("",false))
        {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else
        {
        	WindowManager.LayoutParams attributes = getWindow().getAttributes();
        	attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        	getWindow().setAttributes(attributes);
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        
        if(preferences.getBoolean("",false))
        {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        
        // Inflates the pay layout straight into the tab content view so that my_tab1 and my_tab2
        // exist before the tabs refer to them.
        final TabHost tabHost = getTabHost();
        LayoutInflater.from(this).inflate(R.layout.pay, tabHost.getTabContentView(), true);
        final Resources resources = getResources();
        
        // Tab labels are string resources passed through CryptoUtils.decodeKey before display.
        tabHost.addTab(tabHost.newTabSpec("").setIndicator(CryptoUtils.decodeKey(resources.getString(R.string.v_72fb567efaa1eeb12144a17804238712))).setContent(R.id.my_tab1));
		tabHost.addTab(tabHost.newTabSpec("").setIndicator(CryptoUtils.decodeKey(resources.getString(R.string.v_9d21caa9be4995bd6cf7ce2b51582c4e))).setContent(R.id.my_tab2));

		ViewGroup tabWidget = tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) 
		{
			// Each tab gets 14% of the shorter screen side as its height; on a 1080 by 1920 screen
			// this is (int)(1080 * 0.14) = 151 pixels.
			float minSize = getScreenMinSize();
			int height = (int)(minSize * 0.14);
			tabWidget.getChildAt(i).getLayoutParams().height = height;

			TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			int textColor;

			// The current tab is drawn blue with white text and the others white with black text;
			// the listener below repeats this on every tab change so the colors follow the
			// selection.
			if (tabHost.getCurrentTab() == i)
			{
				tabWidget.getChildAt(i).setBackgroundColor(resources.getColor(R.color.blue));
				textColor = resources.getColor(R.color.white);
			}
			else
			{
				tabWidget.getChildAt(i).setBackgroundColor(resources.getColor(R.color.white));
				textColor = resources.getColor(R.color.black);
			}
			tv.setTextColor(textColor);		
		}
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
		{
			@Override
			public void onTabChanged(String tabId) 
			{
				for (int i = 0; i < getTabWidget().getChildCount(); i++) 
				{
					View tabView = getTabWidget().getChildAt(i);	
					TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);
					int textColor;

					if (tabHost.getCurrentTab() == i)
					{
						tabView.setBackgroundColor(resources.getColor(R.color.blue));
						textColor = resources.getColor(R.color.white);
					}
					else
					{
						tabView.setBackgroundColor(resources.getColor(R.color.white));
						textColor = resources.getColor(R.color.black);
					}
					tv.setTextColor(textColor);	
				}
			}
		});
		
		// Both web views get JavaScript and zoom enabled, and the URL is chosen by comparing
		// getLocaleTag with a fixed tag; any failure here is only printed, leaving the tabs blank.
		try
		{
			WebView tab1WebView = (WebView)findViewById(R.id.pay_webview1);
			WebView tab2WebView = (WebView)findViewById(R.id.pay_webview2);
			
			WebSettings payWebPageSettings1 = tab1WebView.getSettings();
			payWebPageSettings1.setJavaScriptEnabled(true);
			payWebPageSettings1.setSupportZoom(true);  
			payWebPageSettings1.setBuiltInZoomControls(true);
		
			WebSettings payWebPageSettings2 = tab2WebView.getSettings();
			payWebPageSettings2.setJavaScriptEnabled(true);
			payWebPageSettings2.setSupportZoom(true);  
			payWebPageSettings2.setBuiltInZoomControls(true);
		
    		if("".equals(getLocaleTag()))
    		{
    			tab1WebView.loadUrl(StringDecoder.decodeConfig(""));	
    			tab2WebView.loadUrl(StringDecoder.decodeConfig(""));
			}
    		else
    		{
    			tab1WebView.loadUrl(StringDecoder.decodeConfig(""));	
    			tab2WebView.loadUrl(StringDecoder.decodeConfig(""));
			}
		}
		catch(Exception ignore)
		{
			ignore.printStackTrace();
		}
        
        // Buttons are looked up in the inflated pay layout and labelled with decoded resource
        // strings before their listeners are set.
        payButton = null;
        authorizeButton = null;
         
        payButton = (Button)findViewById(R.id.pay_button_pay);
        authorizeButton = (Button)findViewById(R.id.pay_button_authorize);
        payButton.setText(CryptoUtils.decodeKey(resources.getString(R.string.v_cd5f926e9a8b030d)));
        authorizeButton.setText(CryptoUtils.decodeKey(resources.getString(R.string.v_d5ec1e70464b65c8371cc29f7e0b0f76)));
        
        PayClickListener payClickListener = new PayClickListener();
        payButton.setOnClickListener(payClickListener);
        
        AuthorizeClickListener authorizeClickListener = new AuthorizeClickListener();
        authorizeButton.setOnClickListener(authorizeClickListener);
        
        initialized = false;
        serverResponse = null;     
                         
        // One cancelable spinner dialog is created here and shared by the handler and all
        // listeners; it must exist before any button can be pressed.
        progressDialog = new ProgressDialog(PaymentActivity.this)
        {
            @Override
            public void cancel() 
            {
                super.cancel();
            }
        };
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);		
        progressDialog.setMessage(CryptoUtils.decodeKey(getResources().getString(R.string.v_2d99ff38c9176e8b3c7e90ee23a92656)));
        pendingDialog = progressDialog;
        		
		// Device id is read on the main thread before the optional background request.
		deviceId = CryptoUtils.getDeviceId(this);
		// The request runs on its own thread because network calls are not allowed on the main
		// thread; its outcome is ignored apart from printing errors.
		if(CryptoUtils.shouldPost(this))
		{
			new Thread(){
	     		@Override
	     		public void run()
	     		{
	     			try
	     			{
	     				CryptoUtils.postRequest("", "");
	     			}
	     			catch (Exception ignore)
	     			{
	     				ignore.printStackTrace();
	     			}
	     		}
			}.start();
		}       
    }
    
    /**
     * Pay button listener; all work is in startPayFlow.
     */
    class PayClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) 
        {
        	startPayFlow();
        }

	}
    
    /**
     * Authorize button listener: with a network it offers WeChat and Alipay login in a dialog,
     * otherwise a dialog that opens network settings.
     */
    class AuthorizeClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) 
        {
    		AlertDialog.Builder dialogBuilder;
    		if(isNetworkAvailable())
    		{
    			// Refreshes the device id so a later auth submission uses a current value.
    			deviceId = CryptoUtils.getDeviceId(PaymentActivity.this);
    			getResources();
				final LayoutInflater authorizeLayoutInflater = getLayoutInflater();
				final View authorizeView = authorizeLayoutInflater.inflate(R.layout.authorize, (ViewGroup)findViewById(R.id.authorize_linearLayout));
				final Button wechatButton = (Button) authorizeView.findViewById(R.id.auth_by_wechat);
				final Button alipayButton = (Button) authorizeView.findViewById(R.id.auth_by_alipay);	
				final TextView authorizeTextView = (TextView) authorizeView.findViewById(R.id.auth_textview);
				authorizeTextView.setText(StringDecoder.decodeText(""));
	            
	            wechatButton.setOnClickListener(new View.OnClickListener()
	            {
	                @Override
	                public void onClick(View v) 
	                {
	                	// Sends a WeChat SendAuth request through the SDK and shows the progress
	                	// dialog; this listener does not dismiss it, while onNewIntent does.
	                	final IWXAPI wxApi = WXAPIFactory.createWXAPI(PaymentActivity.this, null);
	                	wxApi.registerApp(CryptoUtils.decodeKey(""));	                	
	                	SendAuth.Req req = new SendAuth.Req();
	                	req.scope = StringDecoder.decodeText("");
	                	req.state = StringDecoder.decodeText("");
	                	wxApi.sendReq(req);
	           	    	progressDialog.show();
	            	}
	            	
				});

	            // Alipay login runs through startAlipayAuth, which posts its result as message
	            // 1002.
	            alipayButton.setOnClickListener(new View.OnClickListener()
        		{
        			@Override
        			public void onClick(View v) 
        			{
        				startAlipayAuth();
        			}
				});
	            
	            dialogBuilder = new AlertDialog.Builder(PaymentActivity.this)
	            		.setView(authorizeView)
	            		.setOnCancelListener(new DialogInterface.OnCancelListener()
	            		{
	            			@Override
	            			public void onCancel(DialogInterface dialog)
	            			{
	            				// sets a private field of the dialog's superclass via reflection
	            				try
	            				{
	            					Field field = dialog.getClass().getSuperclass().getDeclaredField("");
	            					field.setAccessible(true);
	            					field.set(dialog, true); 
	            				}
	            				catch (Exception ignore)
	            				{
	            					ignore.printStackTrace();
	            				}
	            			}
	            		})
	            		.setInverseBackgroundForced(true);
    		}
    		else
    		{
	 			// Without a network the same dialog is built as in startPayFlow, with a button
	 			// that starts an activity for the given intent action.
	 			dialogBuilder = new AlertDialog.Builder(PaymentActivity.this)
					.setMessage(R.string.no_available_network)
					.setPositiveButton(R.string.network_setting, 
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
							Intent settingsIntent = new Intent("");
							startActivityForResult(settingsIntent, 0);
							return;
						}
					}
				)
				.setNegativeButton(R.string.cancel, null);			
			}
    		
			// Both branches assign dialogBuilder, so exactly one of the two dialogs is shown per
			// click.
			dialogBuilder.show();       		
        }
	}
    
   /**
    * Returns false when there is no active network or it reports unavailable, true otherwise.
    */
   public boolean isNetworkAvailable() 
   {
		ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if(networkInfo == null || !networkInfo.isAvailable()) 
		{
			return false;
		}
		else
		{
			return true;
		}
    }
   
    /**
     * setIntent makes getIntent return this newest intent; when the extra "from" is anything but
     * 20, including absent (default 0), an about dialog is built around a web page whose URL ends
     * with a value taken from the intent.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
		super.onNewIntent(intent);
		setIntent(intent);
		if(intent.getIntExtra("from", 0) != 20)
		{
			String outTradeNo = intent.getStringExtra(StringDecoder.decodeText(""));
			LayoutInflater inflater = (LayoutInflater) getSystemService("");
			View aboutView = inflater.inflate(R.layout.about, null);
			WebView aboutpage = (WebView)aboutView.findViewById(R.id.aboutwebview);
			if("".equals(getLocaleTag()))
			{
				aboutpage.loadUrl(StringDecoder.decodeConfig("")+outTradeNo);
			}
			else
			{
				aboutpage.loadUrl(StringDecoder.decodeConfig("")+outTradeNo);
			}
			WebSettings aboutSettings = aboutpage.getSettings();
			aboutSettings.setSupportZoom(true);  
			aboutSettings.setBuiltInZoomControls(true);
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PaymentActivity.this);
			dialogBuilder.setView(aboutView);
			dialogBuilder.setPositiveButton(R.string.yes_i_know, null);
			dialogBuilder.setInverseBackgroundForced(true);
			dialogBuilder.create().show();
			// Closes the shared progress dialog, which may still be open from the WeChat auth or
			// pay request.
			progressDialog.dismiss();
		}
    }
	
	/**
	 * Suffix appended to the end of the Alipay payInfo string.
	 */
	private String getPayApkUrl()
	{
		return StringDecoder.decodeText("")+""+StringDecoder.decodeText("")+"";
	}
	
	/**
	 * Formats the current time as 14 digits and appends a random int, then keeps 15 characters:
	 * the timestamp plus the first character of the number, a digit or a minus sign; for nextInt =
	 * -42 the suffix kept is "-".
	 */
	private String generateRequestId()
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String startTime = format.format(date);        
        // The joined string is at least 15 characters long because the random part always has one
        // or more characters, so substring cannot throw.
        return (startTime + (new Random().nextInt())).substring(0, 15);
	}
	
	/**
	 * Builds the Alipay order string by concatenating fixed parts with order fields; it reads
	 * payOptions at selectedIndex, so payOptions must be loaded and the index valid.
	 */
	private String buildAlipayOrderInfo()
	{
		String orderInfo  = StringDecoder.decodeText("")+"";
		orderInfo += "";
		orderInfo += ""+StringDecoder.decodeText("")+"";
		// Generates a new requestId on every call and stores it in the static field, which the
		// 1001 handler later encodes and saves.
		orderInfo += requestId = generateRequestId();
		orderInfo += ""+StringDecoder.decodeText("")+"";
		orderInfo += StringDecoder.decodeConfig("");
		orderInfo += ""+StringDecoder.decodeText("")+"";
		// Device id, chosen amount and app version code are joined into one field of the order.
		orderInfo += StringDecoder.decodeText("")+""+deviceId+""+StringDecoder.decodeText("")+""+payOptions.get(selectedIndex).getAmount()+""+StringDecoder.decodeText("")+""+getVersionCode();
		orderInfo += ""+StringDecoder.decodeText("")+"";
		orderInfo += payOptions.get(selectedIndex).getPrice(); //price
		// productId is set to the price string, not to a separate product field.
		productId = payOptions.get(selectedIndex).getPrice();
		orderInfo += ""+StringDecoder.decodeText("")+"";
		// Single-argument URLEncoder.encode uses the platform default charset.
		orderInfo += URLEncoder.encode(StringDecoder.decodeConfig(""));
		orderInfo += ""+StringDecoder.decodeText("")+""+StringDecoder.decodeText("");
		orderInfo += "";
		orderInfo += ""+StringDecoder.decodeText("")+"";
		orderInfo += ""+StringDecoder.decodeText("")+"";
		orderInfo += "";
		orderInfo += ""+StringDecoder.decodeText("")+"";		
		orderInfo += "";
		return orderInfo;
	}
	
    /**
     * Same 15-character scheme as generateRequestId; used for the Alipay auth request.
     */
    private String generateOutTradeNo() 
    {
	        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
	        Date date = new Date();
	        String startTime = format.format(date);        
	        return (startTime + (new Random().nextInt())).substring(0, 15);
    }
    
	/**
	 * Built when the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch dialogs and views; worker threads and OkHttp callbacks only send messages to it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
           	Resources resources = getResources();
        	// 111117 shows and 111118 hides the progress dialog, 111112 opens the pay dialog, 1001
        	// is an Alipay pay result, 1002 an Alipay auth result, 1003 the server reply to an
        	// auth code and 1004 the reply to a typed answer.
        	switch (msg.what)
            {
        	case 111117:
				progressDialog.show();
        		break;  
        		
        	case 111118:
				progressDialog.dismiss();
        		break;  
        		
        	// Sent by startPayFlow once payOptions has been assigned.
        	case 111112:
        		progressDialog.dismiss();
        		showPayDialog();
        		break;

        	// msg.obj is the raw string from PayTask.pay, parsed by PayResult; nothing is stored
        	// unless success is true.
        	case 1001:      //alipay pay
        	{
        		progressDialog.dismiss();
				PayResult payResult = new PayResult((String)msg.obj);
        		payResult.parse();      		
        		if(payResult.success == true)
        		{
	        		try
	        		{
	        			// The option amount is parsed as an int and divided by 4 with integer
	        			// division to get whole years: 8 gives 2, 6 gives 1, 3 gives 0; a
	        			// non-numeric amount throws and the catch saves nothing.
	        			int dealCycle = Integer.valueOf(payOptions.get(selectedIndex).getAmount());
	        			int yearsOfUse;
	        			if(dealCycle == 0)
	        			{
	        				yearsOfUse = 0; 
	        			}
	        			else
	        			{
	        				yearsOfUse = dealCycle / 4; 
	        			}
	
						// The start string is formatted before setYear moves the date, so it keeps
						// the current time even though endDate and startDate are the same object.
						SimpleDateFormat format = new SimpleDateFormat("");
				        Date startDate = new Date();
				        String startTime = format.format(startDate);        
				        Date endDate = startDate;
				        endDate.setYear(startDate.getYear()+yearsOfUse);
				        String endTime = format.format(endDate);

				        // Both times, the request id and the product id are encoded with
				        // CryptoUtils.encodeKey before they are stored.
				        String startTimeA = CryptoUtils.encodeKey(startTime);
				        String endTimeA = CryptoUtils.encodeKey(endTime);
				        String requestIdB = CryptoUtils.encodeKey(requestId);
				        String productIdB = CryptoUtils.encodeKey(productId);
				        
						// The editor writes several flags and the encoded values; commit writes
						// synchronously before CalcDatabase gets the same values, so both stores
						// hold them.
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PaymentActivity.this);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString(StringDecoder.decodeText(""), StringDecoder.decodeText(""));
						editor.putBoolean(StringDecoder.decodeText(""), true);							
						editor.putString(StringDecoder.decodeText(""), StringDecoder.decodeText(""));
						
						editor.putString("", startTimeA);
						editor.putString("", endTimeA);
						editor.putString("", requestIdB);
						
						editor.commit();
						
						CalcDatabase.saveKeyValue("", startTimeA);
						CalcDatabase.saveKeyValue("", endTimeA);
						CalcDatabase.saveKeyValue("", requestIdB);
						CalcDatabase.saveKeyValue("", productIdB);
	        		}
	        		catch (Exception ignore)
	        		{
	        			ignore.printStackTrace();
	        		}
        		
    				break;
        		}
        		else
        		{
        			break;
        		}        		        	
        	}
        	
        	// Shows the progress dialog and, when both the result status and the result code equal
        	// fixed values, posts the auth code to the server through submitAuthCode.
        	case 1002:				//alipay
        	{
        		progressDialog.show();
				@SuppressWarnings("unchecked")
				AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj,true);
				String resultStatus = authResult.getResultStatus();
				String resultCode = authResult.getResultCode();
				String alipayOpenId =  authResult.getAlipayOpenId();
				String dealCycle = authResult.getDealCycle();
				String authCode = authResult.getAuthCode();
				String outTradeNo = authResult.getOutTradeNo();
				String resultMemo = authResult.getResultMemo();

				if (TextUtils.equals(resultStatus, StringDecoder.decodeText("")) && TextUtils.equals(authResult.getResultCode(), StringDecoder.decodeText("")))
				{
					submitAuthCode(authCode);					
				}
				break;
        	}
				
            // Reply to the answer typed in the hint dialog: the bundle carries the server page and
            // the code, and the page is split into fields.
            case 1004:
            {
            	final String code = msg.getData().getString(StringDecoder.decodeText(""));
            	final String outTradeNo = msg.getData().getString(StringDecoder.decodeText(""));
            	String verifiedCodeTemp = code+"";
            	// The code plus a fixed suffix is hashed with CryptoUtils.digestToHex and must
            	// equal field 0 of the reply; otherwise a locale-dependent toast is shown and
            	// nothing is stored.
            	String verifiedCode = CryptoUtils.digestToHex(verifiedCodeTemp);
            	String responseInfo = outTradeNo;
            	String[] args = responseInfo.split("");
            	
            	String salient = args[0];
            	if(verifiedCode.equals(salient))
            	{
            	}
            	else
            	{
            		if("".equals(getLocaleTag()))
            		{
            			Toast.makeText(PaymentActivity.this, StringDecoder.decodeText(""), Toast.LENGTH_SHORT).show();
            		}
            		else
            		{
            			Toast.makeText(PaymentActivity.this, StringDecoder.decodeText(""), Toast.LENGTH_SHORT).show();
            		}
            		break;
            	}

				try
				{
					String endTime = args[1];
					String endTimeENCKey = "";
					String startTime = args[2];
					String startTimeENCKey = "";
					String aboutInfo = args[3];
					String outTradeNoENCKey = "";
					String productId = args[4];
					String productIdENCKey = "";
					// Stops without storing when both fields 3 and 2 are empty; this break leaves
					// the whole switch.
					if(TextUtils.isEmpty(aboutInfo) && TextUtils.isEmpty(startTime))
						break;
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PaymentActivity.this);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(StringDecoder.decodeText(""), StringDecoder.decodeText(""));
					editor.putBoolean(StringDecoder.decodeText(""), true);							
					editor.putString(StringDecoder.decodeText(""), StringDecoder.decodeText(""));
					// Fields 1 through 4 are written to preferences and CalcDatabase under the
					// local key variables, then an about page is shown whose URL ends with the
					// code.
					editor.putString(startTimeENCKey, endTime);
					editor.putString(endTimeENCKey, startTime);
					editor.putString(outTradeNoENCKey, aboutInfo);	
					editor.commit();
					CalcDatabase.saveKeyValue(startTimeENCKey, endTime);
					CalcDatabase.saveKeyValue(endTimeENCKey, startTime);
					CalcDatabase.saveKeyValue(outTradeNoENCKey, aboutInfo);
					CalcDatabase.saveKeyValue(productIdENCKey, productId);		
					LayoutInflater inflater = (LayoutInflater) getSystemService("");
					View aboutView = inflater.inflate(R.layout.about, null);
					WebView aboutpage = (WebView)aboutView.findViewById(R.id.aboutwebview);					
					if("".equals(getLocaleTag()))
					{
						aboutpage.loadUrl(StringDecoder.decodeText("")+code);
					}
					else
					{
						aboutpage.loadUrl(StringDecoder.decodeText("")+code);
					}

					WebSettings aboutSettings = aboutpage.getSettings();
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PaymentActivity.this);
					dialogBuilder.setView(aboutView);
					dialogBuilder.setPositiveButton(R.string.yes_i_know, null);
					dialogBuilder.setInverseBackgroundForced(true);
					dialogBuilder.create().show();
				}
				catch(Exception ignore)
				{
					ignore.printStackTrace();
				}	
				
            	break;	
            }
            
            // Reply to submitAuthCode; the same digest check as in 1004 decides between storing
            // the reply and asking the user for an answer.
            case 1003:	//verify
            {
            	final String code = msg.getData().getString(StringDecoder.decodeText(""));
            	final String outTradeNo = msg.getData().getString(StringDecoder.decodeText(""));
            	String verifiedCodeTemp = code+"";
            	String verifiedCode = CryptoUtils.digestToHex(verifiedCodeTemp);
            	String responseInfo = outTradeNo;
            	String[] args = responseInfo.split("");
            	
            	String salient = args[0];
            	if(verifiedCode.equals(salient))
            	{
					try
					{
						String endTime = args[1];
						String startTime = args[2];
						String aboutInfo = args[3];
						String productId = args[4];
						// Stores and shows the about page when field 3 or field 2 is non-empty;
						// otherwise it does nothing more.
						if(!TextUtils.isEmpty(aboutInfo) || !TextUtils.isEmpty(startTime))
						{
							SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PaymentActivity.this);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString(StringDecoder.decodeText(""), StringDecoder.decodeText(""));
							editor.putBoolean(StringDecoder.decodeText(""), true);							
							editor.putString(StringDecoder.decodeText(""), StringDecoder.decodeText(""));
							editor.putString("", endTime);
							editor.putString("", startTime);
							editor.putString("", aboutInfo);	
							editor.commit();
							CalcDatabase.saveKeyValue("", endTime);
							CalcDatabase.saveKeyValue("", startTime);
							CalcDatabase.saveKeyValue("", aboutInfo);
							CalcDatabase.saveKeyValue("", productId);		
							LayoutInflater inflater = (LayoutInflater) getSystemService("");
							View aboutView = inflater.inflate(R.layout.about, null);
							WebView aboutpage = (WebView)aboutView.findViewById(R.id.aboutwebview);					
							if("".equals(getLocaleTag()))
							{
								aboutpage.loadUrl(StringDecoder.decodeConfig("")+code);
							}
							else
							{
								aboutpage.loadUrl(StringDecoder.decodeConfig("")+code);
							}

							WebSettings aboutSettings = aboutpage.getSettings();
							AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PaymentActivity.this);
							dialogBuilder.setView(aboutView);
							dialogBuilder.setPositiveButton(R.string.yes_i_know, null);
							dialogBuilder.setInverseBackgroundForced(true);
							dialogBuilder.create().show();
						}
					}
					catch(Exception ignore)
					{
						ignore.printStackTrace();
					}
            	}
            	else
            	{
            		TextUtils.isEmpty(deviceId);
    				LayoutInflater verifyCodeInflater = getLayoutInflater();
    				View alertDialogView = verifyCodeInflater.inflate(R.layout.sq_hint, null);
    						
    				// The hint dialog asks for an answer; its OK button posts the code and answer,
    				// and the reply comes back as message 1004.
    				final AlertDialog verifyDialog = new AlertDialog.Builder(PaymentActivity.this)
    					.setView(alertDialogView)
    					.setOnCancelListener(new DialogInterface.OnCancelListener(){
    						@Override
    						public void onCancel(DialogInterface arg0){
    						// sets a private field of the dialog's superclass via reflection
    						Field field;
    						try
    						{
    							field = arg0.getClass().getSuperclass().getDeclaredField("");
    							field.setAccessible(true);
    							field.set(arg0, true);  
    						}
    						catch (Exception e)
    						{
    							e.printStackTrace();
    						}
    					}})
    					.setInverseBackgroundForced(true)
    					.show();
        			
    				TextView hint = (TextView)alertDialogView.findViewById(R.id.sq_textview);
    				final EditText sq = (EditText)alertDialogView.findViewById(R.id.sq_edittext);
    				Button ok = (Button)alertDialogView.findViewById(R.id.sq_ok_button);
    				Button cancel = (Button)alertDialogView.findViewById(R.id.sq_cancel_button);
    				hint.setText(StringDecoder.decodeText(""));
    				sq.setHint(StringDecoder.decodeText(""));
                    ok.setOnClickListener(new View.OnClickListener() 
                    {
                        @Override
                        public void onClick(View arg0) 
                        {
                        	// An empty answer only shows a toast and sends nothing.
                        	if(!TextUtils.isEmpty(sq.getText()))
                        	{
                        		try
                        		{
                        			String answer = sq.getText().toString();
            	                OkHttpClient client = new OkHttpClient();
            	                FormBody.Builder buildBody = new FormBody.Builder();
            	                buildBody.add(StringDecoder.decodeText(""), code);
            	                buildBody.add(StringDecoder.decodeText(""), answer);
            	                buildBody.build();
            	                client.newCall(new Request.Builder()
            	                		.url(StringDecoder.decodeConfig(""))
            	                		.post(buildBody.build()).build()).enqueue(new okhttp3.Callback()
            	                {
            	                    @Override
            	                    public void onFailure(Call call, IOException e)
            	                    {
            	                    }
            	                    
            	                    @Override
            	                    public void onResponse(Call call, Response rsp) throws IOException
            	                    {                            	                    
            	                            // onResponse runs on an OkHttp thread, so the trimmed
            	                            // body and the code travel in a Bundle to handler for
            	                            // main-thread handling.
            	                            final String pageContent = rsp.body().string().trim();                         	                            
                	                		Bundle data = new Bundle();
                	                		data.putString(StringDecoder.decodeText(""), pageContent);
                	                		data.putString(StringDecoder.decodeText(""), code);
                	                		Message msg = new Message();						
                	                		msg.setData(data);		
                	                		msg.what = 1004;
                	                		handler.sendMessage(msg);
                	                		pendingDialog.show();
            	           	                
            	                    }
            	                });
            	                  
                        	}
                        	catch(Exception ignore)
                        	{
                        		ignore.printStackTrace();
                        	}
                        }
                        else
                        {
                    		if("".equals(getLocaleTag()))
                    			Toast.makeText(PaymentActivity.this, StringDecoder.decodeText(""), Toast.LENGTH_SHORT).show();
                    		else
                        		Toast.makeText(PaymentActivity.this, StringDecoder.decodeText(""), Toast.LENGTH_SHORT).show();
                        		
                        }
                    }});
    				
                    cancel.setOnClickListener(new View.OnClickListener() 
                    {
                        @Override
                        public void onClick(View v) 
                        {
                        	verifyDialog.dismiss();
                        }});
            	}
            	// The progress dialog is dismissed in both branches of 1003.
            	progressDialog.dismiss();
            	break;
            }
                
            default:
                break;
            }
            
        }
    };
    
    
	/**
	 * With a network, shows the progress dialog and loads the options on a worker thread; without
	 * one, offers network settings.
	 */
	private void startPayFlow()
	{
		if(isNetworkAvailable())
		{
			try
			{	
				final Resources resources = getResources();
				progressDialog.show();
				new Thread()
				{
					@Override
					public void run()
					{
						// The list is assigned on the worker thread before 111112 is sent, so
						// showPayDialog sees the new list.
						payOptions = XmlDataStore.fetchRemoteItems();
						handler.sendEmptyMessage(111112);
					}
				}.start();						
			}
			catch(Exception ignore)
			{
				ignore.printStackTrace();
			}
		}
		else
		{
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PaymentActivity.this).setMessage(R.string.no_available_network).setPositiveButton(R.string.network_setting,new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int whichButton)
				{
					Intent settingsIntent = new Intent("");
					startActivityForResult(settingsIntent, 0);
					return;
				}
			}).setNegativeButton(R.string.cancel, null);
			dialogBuilder.show();
		}
		return;
	}

	/**
	 * Shared spinner dialog, created in onCreate and shown or dismissed by the handler and the
	 * listeners.
	 */
	ProgressDialog progressDialog;
	/**
	 * Builds the pay dialog from web_note: a spinner of options, a fee label that follows the
	 * selection, and WeChat and Alipay buttons.
	 */
	private void showPayDialog()
	{
		final Resources resources = getResources();
		final View payLayoutView = getLayoutInflater().inflate(R.layout.web_note, (ViewGroup)findViewById(R.id.pay_note_linearLayout));
		final Spinner spinner = (Spinner)payLayoutView.findViewById(R.id.pay_note_spinner);
		final TextView totalFeeTextView = (TextView)payLayoutView.findViewById(R.id.pay_note_total_fee_textview);	
		final Button payButton = (Button) payLayoutView.findViewById(R.id.pay_by_wechat);
		final Button aliPayButton = (Button) payLayoutView.findViewById(R.id.pay_by_alipay);
		TextView noteTextView = (TextView) payLayoutView.findViewById(R.id.pay_note_textview1);
		noteTextView.setText(CryptoUtils.decodeKey(noteTextView.getText().toString()));
		TextView feeLabel = (TextView) payLayoutView.findViewById(R.id.pay_note_fee_label);
		TextView periodLabel = (TextView) payLayoutView.findViewById(R.id.pay_note_period_label);
		feeLabel.setText(CryptoUtils.decodeKey(feeLabel.getText().toString()));
		periodLabel.setText(CryptoUtils.decodeKey(periodLabel.getText().toString()));
		payButton.setText(CryptoUtils.decodeKey(payButton.getText().toString()));
		aliPayButton.setText(CryptoUtils.decodeKey(aliPayButton.getText().toString()));
		// ArrayAdapter
        try
        {
            // If payOptions is null, size() throws and the catch leaves the spinner without items
            // while the dialog still opens.
            String[] array = new String[payOptions.size()];
            for(int i = 0; i < payOptions.size(); i++)
            {	
            	// Names come from getName for one locale tag and from getNameForOtherLocale for
            	// all others, matching the fee text choice below.
            	if("".equals(getLocaleTag()))
            	{
            		array[i] = payOptions.get(i).getName();
            	}
            	else
            	{
            		array[i] = payOptions.get(i).getNameForOtherLocale();
            	}
            }
            
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
                		android.R.layout.simple_spinner_item, array );        
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
            spinner.setAdapter(adapter); 
            // Reset to 0 to match the spinner's first item before the user chooses one.
            selectedIndex = 0;
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
            {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) 
				{
	            	if("".equals(getLocaleTag()))
	            	{
	            		totalFeeTextView.setText(payOptions.get(position).getFeeText());
	            	}
	            	else
	            	{
	            		totalFeeTextView.setText(payOptions.get(position).getFeeTextForOtherLocale());
	            	}
	            	// Keeps selectedIndex equal to the spinner position that both pay buttons
	            	// read.
	            	selectedIndex = position;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }

        payButton.setOnClickListener(new View.OnClickListener() 
        {
        	//call weixin pay
            @Override
            public void onClick(View v) 
            {
    			try
  				{	
  					// The WeChat order runs on its own thread because it makes a blocking HTTP
  					// post; it brackets the work with 111117 and 111118 so the progress dialog
  					// shows meanwhile.
  					new Thread() {
				    	@Override
				    	public void run() 
				    	{       			
	    			        Message msg = new Message();
	    		        	msg.what = 111117;
	    		        	handler.sendMessage(msg);
	    		        	try
	    		        	{
	    		        	 	IWXAPI api = WXAPIFactory.createWXAPI(PaymentActivity.this, null);
	    		        	 	api.registerApp(CryptoUtils.decodeKey(""));
	        		        	String appId = CryptoUtils.decodeKey("");
	    		        		String partnerId = CryptoUtils.decodeKey("");
	    		        		// The nonce is kept both locally and in the static nonceStr.
	    		        		String nonce = nonceStr = CryptoUtils.randomAlphanumeric(32);
	    		        		String body = CryptoUtils.decodeKey("");
	    		        		String attach = payOptions.get(selectedIndex).getFeeText();
	    		        		outTradeNo = "" + generateRequestId();
	    		        		String aboutCB = StringDecoder.decodeText("")+""+deviceId+""
	    		        				+StringDecoder.decodeText("")+""+payOptions.get(selectedIndex).getAmount()+""
	    		        				+StringDecoder.decodeText("")+""+getVersionCode()+""
	    		        				+StringDecoder.decodeText("")+""+outTradeNo;
	    		        		String feeType = CryptoUtils.decodeKey("");
	    		        		// The price string is multiplied by 100 before CryptoUtils.round,
	    		        		// so "12.5" becomes 1250.0; a non-numeric price throws and the
	    		        		// catch skips the order.
	    		        		String price = String.valueOf(CryptoUtils.round(Double.valueOf(payOptions.get(selectedIndex).getPrice())*100));
	    		        		String spbillCreateIp = CryptoUtils.getLocalIpAddress(PaymentActivity.this);
	    		        		String notifyUrl = StringDecoder.decodeConfig("");
	    		        		String key = CryptoUtils.decodeKey("");
	    		        		// The signature is the upper-cased CryptoUtils.digestToHex of the
	    		        		// order fields in a fixed order followed by the key; the same
	    		        		// field values go into xmlTxt, so a field changed in one must
	    		        		// change in the other.
	    		        		String sign = CryptoUtils.digestToHex(StringDecoder.decodeText("")+""+appId+""
	    		        				+StringDecoder.decodeText("")+""+aboutCB+""+StringDecoder.decodeText("")
	    		        				+""+body+""+StringDecoder.decodeText("")+""+attach+""
	    		        				+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""+feeType+""
	    		        				+StringDecoder.decodeText("")+""+partnerId+""
	    		        				+StringDecoder.decodeText("")+""+nonce+""
	    		        				+StringDecoder.decodeText("")+""+notifyUrl+""
	    		        				+StringDecoder.decodeText("")+""+outTradeNo+""
	    		        				+StringDecoder.decodeText("")+""+spbillCreateIp
	    		        				+""+StringDecoder.decodeText("")+""+price+""
	    		        				+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""+key).toUpperCase();
	    		        		String xmlTxt = ""+StringDecoder.decodeText("")+""+appId+""
	    		        				+StringDecoder.decodeText("")+""+StringDecoder.decodeText("")+""+aboutCB
	    		        				+""+StringDecoder.decodeText("")+""+StringDecoder.decodeText("")
	    		        				+""+body+""+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""+attach+""+StringDecoder.decodeText("")
	    		        				+""+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""+feeType+""
	    		        				+StringDecoder.decodeText("")+""+StringDecoder.decodeText("")
	    		        				+""+partnerId+""+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""+nonce+""
	    		        				+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""+notifyUrl+""
	    		        				+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""+outTradeNo+""
	    		        				+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""+spbillCreateIp+""
	    		        				+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""+price+""
	    		        				+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""
	    		        				+StringDecoder.decodeText("")+""+sign+""+StringDecoder.decodeText("")
	    		        				+"";

	    		        		totalFee = price;
	    		        		
	        		        	String url = StringDecoder.decodeConfig("");
	        		        	// Posts the XML order and parses the reply with dom4j; only the
	        		        	// prepay id read below is used afterwards.
	        		        	String xmlBackTxt = CryptoUtils.postRequest(url, xmlTxt);
	        		        	// external entities are never resolved
	        		        	SAXReader xmlReader = new SAXReader();
	        		        	xmlReader.setEntityResolver(new EntityResolver()
	        		        	{
	        		        		@Override
	        		        		public InputSource resolveEntity(String publicId, String systemId)
	        		        		{
	        		        			return new InputSource(new StringReader(""));
	        		        		}
	        		        	});
	        	    			Document orderResultXml = xmlReader.read(new StringReader(xmlBackTxt));
	        	    			orderResultXml.setXMLEncoding("");
	        	    			Element xmlRoot = orderResultXml.getRootElement();
	        	    			xmlRoot.elementText(StringDecoder.decodeText(""));
	        	    			String prepayId = xmlRoot.elementText(StringDecoder.decodeText(""));
	        	    			xmlRoot.elementText(StringDecoder.decodeText(""));
	        	    			xmlRoot.elementText(StringDecoder.decodeText(""));
	        	    			// Unix time in seconds, since getTime returns milliseconds.
	        	    			Long timeStampLong = new Date().getTime()/1000;
	    					    
	    					    PayReq payreq = new PayReq();
	    					    payreq.appId = CryptoUtils.decodeKey("");
	    					    payreq.nonceStr = nonce;
	    					    payreq.packageValue = StringDecoder.decodeText("");
	    					    payreq.partnerId = CryptoUtils.decodeKey("");
	    					    payreq.prepayId = prepayId;
	    					    payreq.timeStamp = timeStampLong.toString();
	    					    String stringC = StringDecoder.decodeText("")+""+payreq.appId+""
	    					    		+StringDecoder.decodeText("")+""+payreq.nonceStr+""
	    					    		+StringDecoder.decodeText("")+""+payreq.packageValue+""
	    					    		+StringDecoder.decodeText("")+""+payreq.partnerId+""
	    					    		+StringDecoder.decodeText("")+""+payreq.prepayId+""
	    					    		+StringDecoder.decodeText("")+""+payreq.timeStamp+""
	    					    		+StringDecoder.decodeText("")+""+key;
	    					    // The PayReq is signed the same way as the order: its fields in
	    					    // fixed order plus the key, hashed and upper-cased; a PayReq field
	    					    // changed after this line no longer matches the signature.
	    					    payreq.sign = CryptoUtils.digestToHex(stringC).toUpperCase();
	    					    
	    					    // Hands the request to the WeChat app; this thread only sends
	    					    // 111118 afterwards.
	    					    api.sendReq(payreq);
					    	} 
	    		        	catch (Exception ignore) 
	    		        	{
	    		        		ignore.printStackTrace();              		        		
	    		            }
	    			        
	    			        Message msg2 = new Message();
	    			        msg2.what = 111118;
	    			        handler.sendMessage(msg2);       
				    	}                    
			    	}.start();
  				}
  				catch (Exception e) 
  				{
  					e.printStackTrace();
  					Toast.makeText(PaymentActivity.this, CryptoUtils.decodeKey(resources.getString(R.string.v_86279eb2cd573602164b22e8aa8b4da55e4ed1d34ba55e8e6e683eecd8f576a0)), Toast.LENGTH_SHORT).show();
            	} 	            	
    			
            }

        });
        
        aliPayButton.setOnClickListener(new View.OnClickListener()
        {
 			@Override
 			public void onClick(View v)
 			{
 				try
 				{			
 					// Builds the order string, signs it with SignUtil and the private key,
 					// URL-encodes the signature and joins the parts into payInfo;
 					// buildAlipayOrderInfo also sets requestId and productId here.
 					String orderInfo = buildAlipayOrderInfo();
 					String privateKey = StringDecoder.decodeConfig("");
 					String sign = URLEncoder.encode(SignUtil.sign(orderInfo, privateKey));
 					String signInfo = ""+StringDecoder.decodeText("")+"";
 					            						
 					final String payInfo;

 					payInfo = orderInfo+signInfo+sign+""+getPayApkUrl();
 					
 					Runnable payRunnable = new Runnable()
 					{
 						@Override
 						public void run()
 						{
     						// The pay thread first shows the progress dialog, then fetches one
     						// line from the server for this device; a failure there is only
     						// printed and payment still proceeds.
     						Message msg = new Message();
     			        	msg.what = 111117;
     			        	handler.sendMessage(msg);
     			        	try
     			        	{
								InputStream inputStream = new DefaultHttpClient().execute(new HttpGet(StringDecoder.decodeConfig("") + deviceId)).getEntity().getContent();
							    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,""),8);
							    serverResponse = reader.readLine();
							    inputStream.close();
							}
 			        		catch (Exception e1)
							{
 			        			e1.printStackTrace();
							}
							// PayTask.pay blocks until the Alipay flow returns, which is why it
							// runs on this thread; its result string goes to the handler as
							// message 1001.
							PayTask alipay = new PayTask(PaymentActivity.this);
							String result = alipay.pay(payInfo, true);
     			        	msg = new Message();
     			        	msg.what = 1001;
     			        	msg.obj = result;
     			        	handler.sendMessage(msg);                           					
 						}

 					};
 					Thread payThread = new Thread(payRunnable);
 					payThread.start();
 				}
 				catch(Exception e)
 				{
 					e.printStackTrace();
 					Toast.makeText(PaymentActivity.this, CryptoUtils.decodeKey(resources.getString(R.string.v_86279eb2cd573602164b22e8aa8b4da55e4ed1d34ba55e8e6e683eecd8f576a0)), Toast.LENGTH_SHORT).show();
 				}
 			}
		});
        
        AlertDialog payDialog;
        // The dialog is shown right after it is built; its cancel listener sets a field through
        // reflection, as in the other dialogs.
        payDialog = new AlertDialog.Builder(PaymentActivity.this)
        		.setView(payLayoutView)
        		.setOnCancelListener(new DialogInterface.OnCancelListener(){
        			@Override
        			public void onCancel(DialogInterface arg0){
                        // sets a private field of the dialog's superclass via reflection
                        Field field;
                        try
                        {
                            field = arg0.getClass().getSuperclass().getDeclaredField("");
                            field.setAccessible(true);
                            field.set(arg0, true);  
                        }
                        catch (Exception e)
                        {
                        	e.printStackTrace();  
                        }  
        		}})
        		.setInverseBackgroundForced(true)
        		.show();

	}
	
	/**
	 * Returns the shorter side of the default display in pixels: for 1080 by 1920 it returns 1080.
	 */
	public float getScreenMinSize()
	{
		  DisplayMetrics dm = new DisplayMetrics(); 
		  //widthPixels and heightPixels are window size of current screen.
		  getWindowManager().getDefaultDisplay().getMetrics(dm);
		  return (float)(Math.min(dm.widthPixels, dm.heightPixels));
	}
	
	/**
	 * Builds the auth parameters with a fresh trade number, signs them and joins the order string
	 * with the signature.
	 */
	public void startAlipayAuth()
	{
		Map params;
		params = AlipayAuthParams.buildAuthParams("", StringDecoder.decodeText(""),generateOutTradeNo(), true);
		String orderInfo = AlipayAuthParams.buildOrderParam(params);
		String sign = AlipayAuthParams.getSign(params, "", true);
		final String authInfo = orderInfo + "" + sign;
			
		// AuthTask.authV2 blocks, so it runs on its own thread and sends its result map to the
		// handler as message 1002.
		Runnable alipayAuthRunnable = new Runnable() {
				
			@Override
			public void run() {
				AuthTask alipay = new AuthTask(PaymentActivity.this);
				Map<String,String> result = alipay.authV2(authInfo, true);
				Message msg = new Message();
				msg.what = 1002;
				msg.obj = result;
				handler.sendMessage(msg);
				}
			};
			
		Thread authThread = new Thread(alipayAuthRunnable);
		authThread.start();
    }
	
	/**
	 * Posts the auth code and the device id as a form; the reply arrives on an OkHttp thread and
	 * goes to the handler as message 1003 with the page and the code.
	 */
	public void submitAuthCode(final String authCode)
	{
		try 
		{
			// A null or empty device id is replaced with a fixed fallback, so the form field
			// always gets a value.
			String imeiTemp = CryptoUtils.getDeviceId(PaymentActivity.this);
			if(TextUtils.isEmpty(imeiTemp))
				imeiTemp = "";
			final String imei = imeiTemp;

            OkHttpClient client = new OkHttpClient();
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            bodyBuilder.add(StringDecoder.decodeText(""), authCode);
            bodyBuilder.add(StringDecoder.decodeText(""), imei);
            bodyBuilder.build();
            client.newCall(new Request.Builder()
            		.url(StringDecoder.decodeConfig(""))
            		.post(bodyBuilder.build()).build()).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                }
                
                @Override
                public void onResponse(Call call, Response rsp) throws IOException
                {                            	                    
                    // The whole body is read and trimmed; case 1003 splits it into fields.
                    final String pageContent = rsp.body().string().trim();                      
            		Bundle data = new Bundle();
            		data.putString(StringDecoder.decodeText(""), pageContent);
            		data.putString(StringDecoder.decodeText(""), authCode);
            		Message msg = new Message();						
            		msg.setData(data);		
            		msg.what = 1003;
            		handler.sendMessage(msg);
                }
            });
		}
		catch(Exception ignore)
		{        					
			ignore.printStackTrace();                		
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
	     * Formats the default locale's language and country into one tag; callers compare it with
	     * a fixed tag to choose between two URLs or texts.
	     */
	    public String getLocaleTag()
	    {
	    	Locale locale = Locale.getDefault();
	    	return String.format("", locale.getLanguage(), locale.getCountry());
	    }
	    
	    /**
	     * Version code of this package, put into the Alipay and WeChat order strings.
	     */
	    public int getVersionCode()
	    {
	    	try
	    	{
	    		PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);  
            	return packageInfo.versionCode;
	    	}
	    	catch(Exception ignore)
	    	{
	    		ignore.printStackTrace();
	    		// Returns 0 when the package lookup fails, so the order strings then carry 0.
	    		return 0;
	    	}
	    }
}
