package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;

import app.data.CalcItem;
import app.data.CategoryGalleryAdapter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
	public static ConstantItem[] constantItems;

	int countA;
	SequencePlayThread loopThread;
	int bracketSoundId;
	int currentIndex;
	int cursorPosition;
	int equalSoundId;
	int fuhaoSoundId;
	int tenSoundId;
	int elevenSoundId;
	int twelveSoundId;
	int thirteenSoundId;
	int fourteenSoundId;
	int fifteenSoundId;
	int sixteenSoundId;
	int seventeenSoundId;
	int eighteenSoundId;
	int nineteenSoundId;
	int twentySoundId;
	int thirtySoundId;
	public boolean isSoundOn;
	int fortySoundId;
	int fiftySoundId;
	int sixtySoundId;
	int seventySoundId;
	int eightySoundId;
	int ninetySoundId;
	int hundredSoundId;
	int thousandSoundId;
	int millionSoundId;
	int firstCounter;
	int billionSoundId;
	int secondCounter;
	int andSoundId;
	private String savedText;
	int tenChineseSoundId;
	public String[] textItems;
	int eCount;
	public MyImageButton firstImageButton;
	int counter;
	SharedPreferences prefs;
	SoundPool soundPool;
	int counterG;
	int tapSoundId;
	int flags;
	SharedPreferences activityPrefs;
	int clearIndex;
	public MyImageButton secondImageButton;
	SharedPreferences.Editor prefsEditor;
	int zeroSoundId;
	public MyImageButton thirdImageButton;
	int digit1;
	Boolean firstFlag;
	int digit2;
	Boolean secondFlag;
	int digit3;
	Boolean thirdFlag;
	int digit4;
	Boolean fourthFlag;
	int digit5;
	Boolean fifthFlag;
	int digit6;
	int digit7;
	int digit8;
	int digit9;
	public MyButton myButton;
	int pointSoundId;
	int counterU;
	int cursorIndex;
	int minusSign;
	int maxDigits;
	int divideSoundId;
	int historyLength;
	List<CalcItem> calcItems = new ArrayList<>();
	float[] floatValues = new float[60];
	boolean isActive = true;

	class LookupHistoryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			try {
				Intent intent = new Intent();
				intent.setClass(HelloWorldActivity.this, LookupTextHistoryActivity.class);
				// Request code 6 identifies this activity's result when it comes back to this
				// activity.
				HelloWorldActivity.this.startActivityForResult(intent, 6);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads every sample into a fresh SoundPool. run() is called directly, so loading happens on
	 * the calling thread, not a new one. isSoundOn stays false until every load call has returned,
	 * and playSound/playVoice are silent until then.
	 */
	public void loadSoundEffects() {
		isSoundOn = false;
		//control system music volume
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Runnable myRunnable = new Runnable(){
			public void run(){
				System.out.println("声音加载线程开始： "+new Date());
				//streamType： 音频类型
				//srcQuality：音频质量
				soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
				//设置文件地址
				tapSoundId = soundPool.load(HelloWorldActivity.this, R.raw.tap, 1);
				clearIndex = soundPool.load(HelloWorldActivity.this, R.raw.clear, 1);
				zeroSoundId = soundPool.load(HelloWorldActivity.this, R.raw.zero, 1);
				digit1 = soundPool.load(HelloWorldActivity.this, R.raw.one, 1);
				digit2 = soundPool.load(HelloWorldActivity.this, R.raw.two, 1);
				digit3 = soundPool.load(HelloWorldActivity.this, R.raw.three, 1);
				digit4 = soundPool.load(HelloWorldActivity.this, R.raw.four, 1);
				digit5 = soundPool.load(HelloWorldActivity.this, R.raw.five, 1);
				digit6 = soundPool.load(HelloWorldActivity.this, R.raw.six, 1);
				digit7 = soundPool.load(HelloWorldActivity.this, R.raw.seven, 1);
				digit8 = soundPool.load(HelloWorldActivity.this, R.raw.eight, 1);
				digit9 = soundPool.load(HelloWorldActivity.this, R.raw.nine, 1);
				pointSoundId = soundPool.load(HelloWorldActivity.this, R.raw.point, 1);
				counterU = soundPool.load(HelloWorldActivity.this, R.raw.e, 1);
				cursorIndex = soundPool.load(HelloWorldActivity.this, R.raw.plus, 1);
				minusSign = soundPool.load(HelloWorldActivity.this, R.raw.minus, 1);
				maxDigits = soundPool.load(HelloWorldActivity.this, R.raw.multiply, 1);
				divideSoundId = soundPool.load(HelloWorldActivity.this, R.raw.divide, 1);
				historyLength = soundPool.load(HelloWorldActivity.this, R.raw.power, 1);
				countA = soundPool.load(HelloWorldActivity.this, R.raw.radical, 1);
				bracketSoundId = soundPool.load(HelloWorldActivity.this, R.raw.bracket, 1);
				currentIndex = soundPool.load(HelloWorldActivity.this, R.raw.percent, 1);
				cursorPosition = soundPool.load(HelloWorldActivity.this, R.raw.factorial, 1);
				equalSoundId = soundPool.load(HelloWorldActivity.this, R.raw.equal, 1);
				// Only one of the two branches runs. The ids it does not assign stay 0, which
				// play() treats as an unknown sample. Both branches load the ten, hundred and
				// thousand files, but into different fields.
				if (!"zh-CN".equals(getLanguage()) && !"zh-TW".equals(getLanguage())) {
					tenSoundId = soundPool.load(HelloWorldActivity.this, R.raw.ten, 1);
					elevenSoundId = soundPool.load(HelloWorldActivity.this, R.raw.eleven, 1);
					twelveSoundId = soundPool.load(HelloWorldActivity.this, R.raw.twelve, 1);
					thirteenSoundId = soundPool.load(HelloWorldActivity.this, R.raw.thirteen, 1);
					fourteenSoundId = soundPool.load(HelloWorldActivity.this, R.raw.fourteen, 1);
					fifteenSoundId = soundPool.load(HelloWorldActivity.this, R.raw.fifteen, 1);
					sixteenSoundId = soundPool.load(HelloWorldActivity.this, R.raw.sixteen, 1);
					seventeenSoundId = soundPool.load(HelloWorldActivity.this, R.raw.seventeen, 1);
					eighteenSoundId = soundPool.load(HelloWorldActivity.this, R.raw.eighteen, 1);
					nineteenSoundId = soundPool.load(HelloWorldActivity.this, R.raw.nineteen, 1);
					twentySoundId = soundPool.load(HelloWorldActivity.this, R.raw.twenty, 1);
					thirtySoundId = soundPool.load(HelloWorldActivity.this, R.raw.thirty, 1);
					fortySoundId = soundPool.load(HelloWorldActivity.this, R.raw.forty, 1);
					fiftySoundId = soundPool.load(HelloWorldActivity.this, R.raw.fifty, 1);
					sixtySoundId = soundPool.load(HelloWorldActivity.this, R.raw.sixty, 1);
					seventySoundId = soundPool.load(HelloWorldActivity.this, R.raw.seventy, 1);
					eightySoundId = soundPool.load(HelloWorldActivity.this, R.raw.eighty, 1);
					ninetySoundId = soundPool.load(HelloWorldActivity.this, R.raw.ninety, 1);
					hundredSoundId = soundPool.load(HelloWorldActivity.this, R.raw.hundred, 1);
					thousandSoundId = soundPool.load(HelloWorldActivity.this, R.raw.thousand, 1);
					millionSoundId = soundPool.load(HelloWorldActivity.this, R.raw.million, 1);
					billionSoundId = soundPool.load(HelloWorldActivity.this, R.raw.billion, 1);
					andSoundId = soundPool.load(HelloWorldActivity.this, R.raw.and, 1);
				} else {
					fuhaoSoundId = soundPool.load(HelloWorldActivity.this, R.raw.fuhao, 1);
					tenChineseSoundId = soundPool.load(HelloWorldActivity.this, R.raw.ten, 1);
					eCount = soundPool.load(HelloWorldActivity.this, R.raw.hundred, 1);
					counter = soundPool.load(HelloWorldActivity.this, R.raw.thousand, 1);
					counterG = soundPool.load(HelloWorldActivity.this, R.raw.tenthousand, 1);
					flags = soundPool.load(HelloWorldActivity.this, R.raw.hundredmillion, 1);
				}
				System.out.println("声音加载线程结束"+new Date());
				isSoundOn = true;
			}
		};
		// Runs synchronously, so this method returns only after all loads have been queued.
		myRunnable.run();
		loopThread = null;
	}

	/**
	 * Returns false when there is no active network, as well as when one exists but is not
	 * available.
	 */
	public boolean isNetworkAvailable(){
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if(info != null && info.isAvailable()){
                return true;
        }else{
                return false;
        }

	}

	public void showAboutDialog2() {
		//读取自定义布局
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.about, null);

		WebView webview = (WebView) layout.findViewById(R.id.aboutwebview);

		// Only zh-CN gets the translated page; every other locale, zh-TW included, gets the
		// default file.
		String urlpath = "file:///android_asset/html/new_feature.html";
		if("zh-CN".equals(getLanguage())) {
			urlpath = "file:///android_asset/html/new_feature-zh-rCN.html";
		}

		webview.loadUrl(urlpath);

		WebSettings webSettings = webview.getSettings();
		webSettings.setSupportZoom(true);//允许缩放
		webSettings.setBuiltInZoomControls(true);//原网页基础上缩放

		//显示
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);

		builder.setPositiveButton(R.string.yes_i_know, null);

		//不设置标题，不需图标
		AlertDialog helpMessage = builder.create();
		helpMessage.setInverseBackgroundForced(true);

		helpMessage.show();
	}

	public static int catagoryPosition;
	/**
	 * Shows constants grouped by category. The gallery picks a row of cst_table, so the table
	 * needs one row per entry in constant_category.
	 */
	public void showConstantDialog() {
		final Resources resources = getResources();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.listview_dialog, null);

		final ListView listView = (ListView) layout.findViewById(R.id.ListView01);

		final Gallery gallery = (Gallery) layout.findViewById(R.id.gallery);

		String[] category = getResources().getStringArray(R.array.constant_category);
		CategoryGalleryAdapter imageAdapter = new CategoryGalleryAdapter(this, category, getScreenMinSize());

		gallery.setAdapter(imageAdapter);

		int galleryPosition = activityPrefs.getInt("constantCategoryPosition", 0);
		catagoryPosition = galleryPosition;
		// Setting the selection fires onItemSelected, which fills the list for the restored
		// category.
		gallery.setSelection(galleryPosition);

		final ConstantItem[][] cst_table = CryptoUtils.loadConstantTable(this);

		gallery.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {
			//当选择对象后执行方法
			@Override
			public void onItemSelected(AdapterView<?> parent, View currentView, int position,
					long id) {
				catagoryPosition = position;

				TextView textview = (TextView) ((LinearLayout)currentView).findViewById(R.id.gallery_textview);
				textview.setBackgroundColor(resources.getColor(R.color.blue));
				textview.setTextColor(Color.parseColor("#ffffffff"));

				// Only the gallery children currently laid out are recolored; the others get their
				// colors when they are bound again.
				int childCount = parent.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View view = (View) ((LinearLayout)parent.getChildAt(i));
					if(view != currentView) {
						TextView textviewOther = (TextView) view.findViewById(R.id.gallery_textview);
						
						textviewOther.setBackgroundColor(resources.getColor(R.color.white));
						textviewOther.setTextColor(Color.parseColor("#ff000000"));
					}
				}
				
				// Kept in the static field so the current category's items stay reachable outside
				// this dialog.
				constantItems = cst_table[position];
				ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < constantItems.length; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("ConstantItemTitle", constantItems[i].title);
					// 支持简单HTML
					map.put("ConstantItemText", Html.fromHtml(constantItems[i].value + " " + constantItems[i].unit));
					listItem.add(map);
				}
				SimpleAdapter listItemAdapter = new SimpleAdapter(HelloWorldActivity.this, listItem,
						R.layout.constant_listview, new String[] { "ConstantItemTitle", "ConstantItemText" }, new int[] { R.id.ConstantItemTitle, R.id.ConstantItemText });
				listView.setAdapter(listItemAdapter);
				listView.setScrollbarFadingEnabled(false);

				// The saved scroll position is restored only while isActive is true. A stored
				// index larger than the row count falls back to 0.
				if(isActive) {
					int listPosition = activityPrefs.getInt("constantListPosition", 0);
					if(constantItems != null && listPosition > constantItems.length) {
						listPosition = 0;
					}
					listView.setSelection(listPosition);
				} else {
					isActive = false;
				}
			}
			//当没有选择对象时执行方法
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		// Cancel, item click and the scroll coming to rest all save the list position, so the
		// dialog reopens where it was left.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				saveConstantListPosition(listView);
			}
        });		
		final AlertDialog dialog = builder.create();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				saveConstantListPosition(listView);

				// Reads the gallery's current selection, so the item comes from the category on
				// screen.
				int catagoryposition = gallery.getSelectedItemPosition();
				ConstantItem item = cst_table[catagoryposition][position];
				// Inserts the constant's expression, not its displayed value, into the current
				// input.
				addStrToText(item.expression); // 将表达式字符串加入当前表达式中

				dialog.dismiss();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == SCROLL_STATE_IDLE) {
					saveConstantListPosition(listView);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		Window window = dialog.getWindow();
		// Anchors the dialog to the top of the screen.
		window.setGravity(Gravity.TOP);
		
		dialog.setInverseBackgroundForced(true);

		dialog.show();
	}

	/**
	 * Plays sample i when the sound preference is "1" (the default when unset), plays the tap
	 * sample for "2", and stays silent for any other value.
	 */
	public void playSound(int i) {
		if (isSoundOn) {
			String string = prefs.getString("sound_setup_list_preference", "1");
			System.out.println("soundSet2=" + string);
			if ("1".equals(string)) {
				// play() returns 0 when the sample cannot be played, for example if it has not
				// finished loading yet.
				int streamId = soundPool.play(i, 1, 1, 1, 0, 1);

				a: if(streamId == 0) {
					System.out.println("播放失败");
					break a;
				} else {
					System.out.println("播放成功，id=" + streamId);
				}
			} else if ("2".equals(string)) {
				int streamId = soundPool.play(tapSoundId, 1, 1, 1, 0, 1);
			}
		}
	}

	/**
	 * Like playSound, but it first interrupts any running sequence thread so that a single voice
	 * does not overlap a sequence.
	 */
	public void playVoice(int i) {
		if (isSoundOn) {
			System.out.println("sounds loaded!");
			if (loopThread != null) {
				loopThread.interrupt();
			}

			String string = prefs.getString("sound_setup_list_preference", "1");
			System.out.println("soundSet1=" + string);
			if ("1".equals(string)) {
				System.out.println("play voice!");
				int streamId = soundPool.play(i, 1, 1, 1, 0, 1);

				if (streamId == 0) {
					System.out.println("播放失败");
				} else {
					System.out.println("播放成功，id=" + streamId);
				}
			} else if ("2".equals(string)) {
				System.out.println("play voice!");
				soundPool.play(tapSoundId, 1, 1, 1, 0, 1);
			} else {
				System.out.println("not play!");
			}
		}
	}

	//正常播放数字发音
	public void playDigitSound(String string) {
		System.out.println("playSoundDigtal start!");
		try {
			String soundSet = prefs.getString("sound_setup_list_preference", "1");
			System.out.println("soundSet3=" + soundSet);
			switch (Integer.valueOf(string)) {
				case 0:
					playVoice(zeroSoundId);
					break;
				case 1:
					playVoice(digit1);
					break;
				case 2:
					playVoice(digit2);
					break;
				case 3:
					playVoice(digit3);
					break;
				case 4:
					playVoice(digit4);
					break;
				case 5:
					playVoice(digit5);
					break;
				case 6:
					playVoice(digit6);
					break;
				case 7:
					playVoice(digit7);
					break;
				case 8:
					playVoice(digit8);
					break;
				case 9:
					playVoice(digit9);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("playSoundDigtal end!");
	}

	@Override
	public void onADClicked() {
	}
	@Override
	public void onADClosed() {
	}
	@Override
	public void onADPresent() {
	}
	@Override
	public void onADReceive() {
		// The ad callbacks only log when an ad is received; the others do nothing.
		Log.i("HelloWorldActivity", "onADReceive");
	}
}
