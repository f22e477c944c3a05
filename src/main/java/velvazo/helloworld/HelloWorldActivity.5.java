package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.data.CalcItem;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class HelloWorldActivity extends AppCompatActivity implements
        InterstitialADListener {

    static Vibrator vibrator;
    static String cachedKey;
    static String appDir;
    public static boolean isReady;
    static boolean adLoading;

    SequencePlayThread loopThread;
    Toast toast;

    public MyEditText inputField;
    public MyButton button1;
    public MyButton button2;
    public MyButton button3;
    public MyImageButton button4;
    public MyImageButton backspaceButton;
    public MyButton button6;
    public MyButton button7;
    public MyButton button8;
    public MyImageButton button9;
    public MyImageButton button10;
    public MyButton button11;
    public MyButton button12;
    public MyButton button13;
    public MyButton button14;
    public MyButton button15;
    public MyButton button16;
    public MyButton button17;
    public MyImageButton button18;
    public MyButton button19;
    public MyButton button20;
    public MyImageButton backspaceButton2;
    public MyImageButton button22;
    public MyButton button23;
    public MyButton button24;
    public MyButton button25;
    public MyImageButton button26;
    public MyImageButton button27;
    public MyImageButton button28;
    public MyButton button29;
    public MyButton button30;
    public MyImageButton button31;
    public MyImageButton button32;
    public MyButton button33;
    public MyButton clearButton;
    public MyImageButton button35;
    public MyButton button36;
    public MyButton button37;
    public MyButton button38;
    public MyButton button39;
    public MyButton button40;
    public MyButton button41;
    public MyButton button42;
    public MyButton button43;
    public MyButton button44;
    public MyButton button45;
    public MyButton button46;
    public MyButton button47;
    public MyButton button48;
    public MyButton button49;
    public MyButton button50;
    public MyButton button51;
    public MyButton button52;
    public MyButton button53;
    public MyButton button54;
    public MyButton button55;
    public MyImageButton button101;
    public MyImageButton button102;
    public MyImageButton insertWordsButton;
    public MyImageButton saveTextButton;
    public MyImageButton lookupHistoryButton;
    public MyImageButton capitalButton;
    public MyImageButton statisticsButton;
    public MyImageButton decFracConvButton;
    public MyImageButton shareTextButton;
    public MyImageButton newsNextButton;

    LinearLayout drawerLayout;
    LinearLayout advancedRow;
    LinearLayout mainLayout2;
    LinearLayout mainLayout3;
    LinearLayout viewFlipperLayout;

    boolean backPressedOnce;

    int zeroSoundId;
    int digit1;
    int digit2;
    int digit3;
    int digit4;
    int digit5;
    int digit6;
    int digit7;
    int digit8;
    int digit9;
    int pointSoundId;
    int exponentSoundId;
    int minusSign;
    int tenSoundId;
    int hundredSoundId;
    int thousandSoundId;
    int millionSoundId;
    int billionSoundId;
    int andSoundId;
    int eightySoundId;
    int nineteenSoundId;
    int eighteenSoundId;
    int fourteenSoundId;
    int seventySoundId;
    int sixtySoundId;
    int counter;
    int flags;
    int cursorPosition;
    int hintIndex;
    int tapCount;

    int sequenceNo;
    int currentSequenceNo;
    int configChangeCount;

    private String answerText;
    public String[] categoryNames;
    public int hintCount;
    JSONArray historyJson;
    SharedPreferences prefs;
    SharedPreferences adPrefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences.Editor adPrefsEditor;
    Resources resources;
    InterstitialAD interstitialAd;

    boolean isAdShown;
    boolean dialogOpen;
    boolean isAdLoaded;
    boolean actionBusy;

    List<CalcItem> calcItems = new ArrayList<>();
    boolean autoSave = true;
    float[] keyPositions = new float[60];

    /**
     * Runs loadSoundEffects off the main thread. Any exception is only printed, so a failure
     * leaves the activity running without an error reaching the caller.
     */
    class SoundInitTask extends AsyncTask {

        public SoundInitTask() {
        }

        @Override
        protected Object doInBackground(Object... params) {
            try {
                loadSoundEffects();
            } catch (Exception e) {
                System.out.println("initSoundTask error!");
            }
            // The result is always null.
            return null;
        }
    }

    /**
     * Bound ids and field names differ: button5 and button21 go to the backspace fields and
     * button34 to clearButton. setupButtons and the later setup steps run only after every field
     * here is assigned.
     */
    public void bindViews() {
        inputField = (MyEditText) findViewById(R.id.editText1);
        button1 = (MyButton) findViewById(R.id.button1);
        button2 = (MyButton) findViewById(R.id.button2);
        button3 = (MyButton) findViewById(R.id.button3);
        button4 = (MyImageButton) findViewById(R.id.button4);
        backspaceButton = (MyImageButton) findViewById(R.id.button5);
        button6 = (MyButton) findViewById(R.id.button6);
        button7 = (MyButton) findViewById(R.id.button7);
        button8 = (MyButton) findViewById(R.id.button8);
        button9 = (MyImageButton) findViewById(R.id.button9);
        button10 = (MyImageButton) findViewById(R.id.button10);
        button11 = (MyButton) findViewById(R.id.button11);
        button12 = (MyButton) findViewById(R.id.button12);
        button13 = (MyButton) findViewById(R.id.button13);
        button14 = (MyButton) findViewById(R.id.button14);
        button15 = (MyButton) findViewById(R.id.button15);
        button16 = (MyButton) findViewById(R.id.button16);
        button17 = (MyButton) findViewById(R.id.button17);
        button18 = (MyImageButton) findViewById(R.id.button18);
        button19 = (MyButton) findViewById(R.id.button19);
        button20 = (MyButton) findViewById(R.id.button20);
        backspaceButton2 = (MyImageButton) findViewById(R.id.button21);
        button22 = (MyImageButton) findViewById(R.id.button22);
        button23 = (MyButton) findViewById(R.id.button23);
        button24 = (MyButton) findViewById(R.id.button24);
        button25 = (MyButton) findViewById(R.id.button25);
        button26 = (MyImageButton) findViewById(R.id.button26);
        button27 = (MyImageButton) findViewById(R.id.button27);
        button28 = (MyImageButton) findViewById(R.id.button28);
        button29 = (MyButton) findViewById(R.id.button29);
        button30 = (MyButton) findViewById(R.id.button30);
        button31 = (MyImageButton) findViewById(R.id.button31);
        button32 = (MyImageButton) findViewById(R.id.button32);
        button33 = (MyButton) findViewById(R.id.button33);
        clearButton = (MyButton) findViewById(R.id.button34);
        button35 = (MyImageButton) findViewById(R.id.button35);
        button36 = (MyButton) findViewById(R.id.button36);
        button37 = (MyButton) findViewById(R.id.button37);
        button38 = (MyButton) findViewById(R.id.button38);
        button39 = (MyButton) findViewById(R.id.button39);
        button40 = (MyButton) findViewById(R.id.button40);
        button41 = (MyButton) findViewById(R.id.button41);
        button42 = (MyButton) findViewById(R.id.button42);
        button43 = (MyButton) findViewById(R.id.button43);
        button44 = (MyButton) findViewById(R.id.button44);
        button45 = (MyButton) findViewById(R.id.button45);
        button46 = (MyButton) findViewById(R.id.button46);
        button47 = (MyButton) findViewById(R.id.button47);
        button48 = (MyButton) findViewById(R.id.button48);
        button49 = (MyButton) findViewById(R.id.button49);
        button50 = (MyButton) findViewById(R.id.button50);
        button51 = (MyButton) findViewById(R.id.button51);
        button52 = (MyButton) findViewById(R.id.button52);
        button53 = (MyButton) findViewById(R.id.button53);
        button54 = (MyButton) findViewById(R.id.button54);
        button55 = (MyButton) findViewById(R.id.button55);
        button101 = (MyImageButton) findViewById(R.id.button101);
        button102 = (MyImageButton) findViewById(R.id.button102);
        insertWordsButton = (MyImageButton) findViewById(R.id.buttonInsertWords);
        saveTextButton = (MyImageButton) findViewById(R.id.buttonSaveText);
        lookupHistoryButton = (MyImageButton) findViewById(R.id.buttonLookupHistory);
        capitalButton = (MyImageButton) findViewById(R.id.buttonCapital);
        statisticsButton = (MyImageButton) findViewById(R.id.buttonStatistics);
        decFracConvButton = (MyImageButton) findViewById(R.id.buttonDecFracConv);
        shareTextButton = (MyImageButton) findViewById(R.id.buttonShareText);
        newsNextButton = (MyImageButton) findViewById(R.id.buttonNewsNext);
        drawerLayout = (LinearLayout) findViewById(R.id.linearLayoutMain);
        advancedRow = (LinearLayout) findViewById(R.id.linearLayoutMain1);
        mainLayout2 = (LinearLayout) findViewById(R.id.linearLayoutMain2);
        mainLayout3 = (LinearLayout) findViewById(R.id.linearLayoutMain3);
        viewFlipperLayout = (LinearLayout) findViewById(R.id.myViewFlipperLinearLayout);
        setupButtons();
        setupListeners();
        setupLayout();
        updateTextSizes();

        // Localized icons for the capital and insert-words keys
        Drawable capitalIcon;
        Drawable insertWordsIcon;
        // zh-CN and zh-TW get their own capital icons but share the _cn insert-words icon. Every
        // other language falls back to the _en icons.
        if ("zh-CN".equals(getLanguage())) {
            capitalIcon = getResources().getDrawable(R.drawable.icon_capital_128_cn);
            insertWordsIcon = getResources().getDrawable(R.drawable.icon_insert_words_128_cn);
        } else if ("zh-TW".equals(getLanguage())) {
            capitalIcon = getResources().getDrawable(R.drawable.icon_capital_128_tw);
            insertWordsIcon = getResources().getDrawable(R.drawable.icon_insert_words_128_cn);
        } else {
            capitalIcon = getResources().getDrawable(R.drawable.icon_capital_128_en);
            insertWordsIcon = getResources().getDrawable(R.drawable.icon_insert_words_128_en);
        }
        capitalButton.setImageDrawable(capitalIcon);
        insertWordsButton.setImageDrawable(insertWordsIcon);
    }

    /**
     * Both storage permissions are listed by name, write before read.
     */
    public List<String> getPermissions() {
        return Arrays.asList(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
        );
    }

    /**
     * Maps a key character to its sound id field. It returns null for any other character, so
     * callers must check for null before unboxing.
     */
    public Integer keyToDigit(char key) {
        switch (key) {
            case '0':
                return zeroSoundId;
            case '1':
                return digit1;
            case '2':
                return digit2;
            case '3':
                return digit3;
            case '4':
                return digit4;
            case '5':
                return digit5;
            case '6':
                return digit6;
            case '7':
                return digit7;
            case '8':
                return digit8;
            case '9':
                return digit9;
            case '.':
                return pointSoundId;
            case '-':
                return minusSign;
            case 'E':
                return exponentSoundId;
        }
        return null;
    }

    /**
     * This throws NameNotFoundException instead of returning a default, so callers must handle it.
     */
    public int getVersionCode() throws PackageManager.NameNotFoundException {
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    }

    /**
     * Returns the smaller screen side in pixels, which does not change on rotation. For example,
     * 1080x1920 gives 1080.0 in either orientation.
     */
    public float getScreenMinSize() {
        getResources().getConfiguration();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int min = Math.min(metrics.widthPixels, metrics.heightPixels);
        return (float) min;
    }

    public void showAboutDialog() {
        View view = ((LayoutInflater) getSystemService("layout_inflater"))
                .inflate(R.layout.about, null);
        WebView aboutView = (WebView) view.findViewById(R.id.aboutwebview);
        // Only zh-CN gets the localized page. Every other language, zh-TW included, loads the
        // English page.
        aboutView.loadUrl("zh-CN".equals(getLanguage()) ? "file:///android_asset/html/about-zh-rCN.html"
                : "file:///android_asset/html/about.html");
        WebSettings settings = aboutView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        // The empty handler is enough because an AlertDialog button dismisses the dialog on click.
        builder.setNegativeButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setInverseBackgroundForced(true);
        dialog.show();
    }

    /**
     * Drops every view reference and the history, so bindViews must run again before any of these
     * fields are used.
     */
    public void resetViews() {
        sequenceNo = 0;
        // currentSequenceNo starts at -1, so it never equals the freshly reset sequenceNo of 0.
        currentSequenceNo = -1;
        configChangeCount = 0;
        // cachedKey and appDir are static, so these paths are visible to every instance of the
        // activity.
        cachedKey = getDatabasePath("ideacalc.db").getPath();
        appDir = getFilesDir().getPath();
        inputField = null;
        button1 = null;
        button2 = null;
        button3 = null;
        button4 = null;
        backspaceButton = null;
        button6 = null;
        button7 = null;
        button8 = null;
        button9 = null;
        button10 = null;
        button11 = null;
        button12 = null;
        button13 = null;
        button14 = null;
        button15 = null;
        button16 = null;
        button17 = null;
        button18 = null;
        button19 = null;
        button20 = null;
        backspaceButton2 = null;
        button22 = null;
        button23 = null;
        button24 = null;
        button25 = null;
        button26 = null;
        button27 = null;
        button28 = null;
        button29 = null;
        button30 = null;
        button31 = null;
        button32 = null;
        button33 = null;
        clearButton = null;
        button35 = null;
        button36 = null;
        button37 = null;
        button38 = null;
        button39 = null;
        button40 = null;
        button41 = null;
        button42 = null;
        button43 = null;
        button44 = null;
        button45 = null;
        button46 = null;
        button47 = null;
        button48 = null;
        button49 = null;
        button50 = null;
        button51 = null;
        button52 = null;
        button53 = null;
        button54 = null;
        button55 = null;
        button101 = null;
        button102 = null;

        insertWordsButton = null;
        saveTextButton = null;

        lookupHistoryButton = null;
        capitalButton = null;
        statisticsButton = null;
        decFracConvButton = null;
        shareTextButton = null;
        newsNextButton = null;

        drawerLayout = null;
        advancedRow = null;

        mainLayout2 = null;
        mainLayout3 = null;
        viewFlipperLayout = null;

        toast = null;

        backPressedOnce = true;

        historyJson = null;
    }

    // Shows an interstitial ad at most once per run, either after the minimum
    // interval has elapsed or on every n-th launch
    public void showAdIfDue() {
        // adLoading is static, so once a load starts, later calls in the same process skip
        // scheduling entirely. This includes calls from a recreated activity.
        if (!adLoading) {
            String fontSize = prefs.getString("font_size", "28");
            String screenMode = prefs.getString("screen_mode", "high_density");
            boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
            // Ad scheduling is skipped only when all three hold at once: screen_mode is
            // "landscape", font_size is "24" and isDefaultTheme is true. Any single difference
            // lets it run.
            if (!screenMode.equals("landscape") || !fontSize.equals("24") || !isDefaultTheme) {
                // This runs before adPrefs and adPrefsEditor are read below.
                initAdPreferences();
                long now = new Date().getTime();
                // With no saved time the default 0 makes now - 0 exceed the interval, so the first
                // launch always takes the load branch.
                long lastAdShowTime = adPrefs.getLong("lastAdShowTime", 0L);
                int adShowCount = adPrefs.getInt("adShowCount", 1);
                // When the interval has passed, one ad is loaded, the time is stamped and the
                // launch count restarts at 1, so frequency counting starts over from this launch.
                if (now - lastAdShowTime >= 28640000L) {
                    interstitialAd = new InterstitialAD(this, "YOUR_AD_POSITION_ID", this);
                    interstitialAd.loadAD();
                    adLoading = true;
                    adPrefsEditor.putLong("lastAdShowTime", now);
                    adPrefsEditor.putInt("adShowCount", 1);
                } else {
                    // The frequency defaults to 3 when the saved text is absent, empty or not an
                    // integer.
                    String frequencyText = adPrefs.getString("ad_show_frequency", null);
                    int frequency = 3;
                    if (frequencyText != null && !"".equals(frequencyText)) {
                        try {
                            frequency = Integer.valueOf(frequencyText);
                        } catch (Exception ignored) {
                        }
                    }
                    // Worked example with frequency 3: a saved count of 1 becomes 2 (no ad), the
                    // next launch 3 (ad), then 4, 5, 6 (ad). The count grows even on launches
                    // without an ad.
                    int newCount = adShowCount + 1;
                    if (newCount % frequency == 0) {
                        interstitialAd = new InterstitialAD(this, "YOUR_AD_POSITION_ID", this);
                        interstitialAd.loadAD();
                        adLoading = true;
                    }
                    adPrefsEditor.putInt("adShowCount", newCount);
                }
                // This commit writes the time and count synchronously, so the next launch sees
                // them even if the process ends right after.
                adPrefsEditor.commit();
            }
        }
    }

    public void initializeApp() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        answerText = "";
        resources = this.getResources();
        isAdShown = false;
        dialogOpen = false;
        actionBusy = false;
        isAdLoaded = false;
        // hintCount always equals the length of the hints array read here. It must be refreshed
        // together with categoryNames.
        this.categoryNames = resources.getStringArray(R.array.hints);
        this.hintCount = this.categoryNames.length;

        // The ad check and checkEnvAvailable2 run only when isVersionUpToDate returns true. The
        // steps after this block run either way.
        if (isVersionUpToDate()) {
            showAdIfDue();
            checkEnvAvailable2();
        }

        loadDeviceInfo();
        createDatabase();
        onVersionUpgrade();

        // Load the key sounds in the background
        new SoundInitTask().execute();
        new Date().getTime();
        checkForUpdate();
        // isReady is static and is cleared right after PaymentActivity starts. Each set of the
        // flag therefore yields one payment screen, and checkPaymentPrompt runs on every other
        // call.
        if (isReady) {
            Intent intent = new Intent();
            intent.setClass(this, PaymentActivity.class);
            intent.putExtra("from", 20);
            startActivity(intent);
            isReady = false;
        } else {
            checkPaymentPrompt();
        }
    }
}
