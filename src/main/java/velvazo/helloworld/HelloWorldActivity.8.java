package velvazo.helloworld;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

import app.data.CalcItem;
import app.data.UpdateInfo;
import app.data.VideoInfo;
import app.data.XmlDataStore;

/**
 * 主Activity类，显示一个简单的计算器面板，支持多种功能和设置。
 */
public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
    int stateCode;
    SequencePlayThread loopThread;
    int equalSoundId;
    public MyButton button1;
    int fuhaoSoundId;
    public MyButton button2;
    int tenSoundId;
    public MyButton button3;
    int elevenSoundId;
    int twelveSoundId;
    int thirteenSoundId;
    public MyButton button6;
    int fourteenSoundId;
    public MyButton button7;
    int fifteenSoundId;
    public MyButton button8;
    int sixteenSoundId;
    int seventeenSoundId;
    int eighteenSoundId;
    public MyButton button11;
    int nineteenSoundId;
    public MyButton button12;
    int twentySoundId;
    public MyButton button13;
    int thirtySoundId;
    public MyButton button14;
    int fortySoundId;
    public MyButton button15;
    int fiftySoundId;
    int sixtySoundId;
    int seventySoundId;
    int eightySoundId;
    public MyButton button19;
    int ninetySoundId;
    public MyButton button20;
    int hundredSoundId;
    int thousandSoundId;
    int millionSoundId;
    int modeValue;
    int billionSoundId;
    int andSoundId;
    public MyButton button25;
    private long lastClickTime;
    int tenChineseSoundId;
    int eCount;
    public MyImageButton button27;
    JSONArray jsonArray;
    int counter;
    SharedPreferences prefs;
    int counterG;
    int expressionLength;
    int flags;
    SharedPreferences.Editor prefsEditor;
    int zeroSoundId;
    Boolean isMultiplyDivideSubstituted;
    public MyImageButton button32;
    Boolean flagOne;
    Boolean autoScroll;
    public MyButton button34;
    Resources appResources;
    Boolean extraOption;
    int countValue;
    boolean stateFlag;
    boolean checkFlag;
    boolean markFlag;
    public MyButton button41;
    int pointSoundId;
    int minusSign;

    /**
     * 输入行代表的对象实例列表
     */
    List<CalcItem> entries = new ArrayList<CalcItem>();

    String inputBuffer = "";

    /**
     * Fetches update information off the UI thread and posts it to messageHandler with the what
     * code given to the constructor.
     */
    class LoadDataTask extends AsyncTask {

        int messageWhat;

        public LoadDataTask(int what) {
            this.messageWhat = what;
        }


        @Override
        protected Object doInBackground(Object... arg0) {
            // 抓取基本信息
            Message message = new Message();
            message.obj = null;
            try {
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo = XmlDataStore.fetchUpdateInfo();
                // A null result is still posted, with a null obj. If the fetch throws, no message
                // is posted at all.
                message.obj = updateInfo;
                message.what = messageWhat;
                HelloWorldActivity.this.messageHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Plays the given sound ids in list order on its own thread, pausing after each one. Null
     * entries are skipped with no pause.
     */
    public class SequencePlayThread extends Thread {
        List<Integer> pendingList;

        public SequencePlayThread(List<Integer> pendingList) {
            this.pendingList = pendingList;
        }

        @Override
        public void run() {
            Integer soundId;
            try {
                for (int i = 0; i < pendingList.size(); i++) {
                    soundId = pendingList.get(i);
                    if (soundId != null) {
                        playSound(soundId);
                        // Index 0 is the leading equals sound from speakNumber and gets 600 ms.
                        // Later sounds get 325 ms for zh-CN and zh-TW and 400 ms otherwise.
                        if (i == 0) {
                            Thread.sleep(600L);
                        } else if ("zh-CN".equals(getLanguage()) || "zh-TW".equals(getLanguage())) {
                            Thread.sleep(325L);
                        } else {
                            Thread.sleep(400L);
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Item ids 1 to 11 select the actions below; other ids do nothing here. Every item, handled or
     * not, is still passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Resources resources = getResources();
        Intent intent = new Intent();
        int id = item.getItemId();
        switch (id) {
            case 1:
                intent.setClass(HelloWorldActivity.this, SettingActivity.class);
                // Request code 3 identifies this screen's result when it returns to
                // onActivityResult.
                startActivityForResult(intent, 3);
                break;
            case 2:
                intent.setClass(HelloWorldActivity.this, HelpActivity.class);
                startActivity(intent);
                break;
            case 3:
                // Wi-Fi state decides between opening the video at once and asking first. General
                // connectivity is checked separately by isNetworkAvailable.
                NetworkInfo.State wifiState = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (isNetworkAvailable()) {
                    try {
                        // These URLs are used when fetchVideoInfo returns null.
                        String youkuUrl = "http://v.youku.com/v_show/id_XMTI4ODcwOTA3Mg.html";
                        String youtubeUrl = "http://www.youtube.com/watch?v=mxvdLZxK_fI&feature=youtu.be";
                        VideoInfo videoInfo = XmlDataStore.fetchVideoInfo();
                        if (videoInfo != null) {
                            youkuUrl = videoInfo.getYoukuUrl();
                            youtubeUrl = videoInfo.getYoutubeUrl();
                        }
                        if (wifiState == NetworkInfo.State.CONNECTED) {
                            intent.setAction("android.intent.action.VIEW");
                            // Only zh-CN picks youkuUrl; zh-TW and every other language get
                            // youtubeUrl.
                            Uri videoUri = "zh-CN".equals(getLanguage()) ?
                                    Uri.parse(youkuUrl) : Uri.parse(youtubeUrl);
                            intent.setData(videoUri);
                            startActivity(intent);
                        } else {
                            // Copied into final locals so the anonymous click listener can capture
                            // them.
                            final String chineseVideoUrl = youkuUrl;
                            final String otherVideoUrl = youtubeUrl;
                            new AlertDialog.Builder(HelloWorldActivity.this).setTitle(resources.getString(R.string.hint))
                                    .setMessage(resources.getString(R.string.not_in_wifi_mode))
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent videoIntent = new Intent();
                                            videoIntent.setAction("android.intent.action.VIEW");
                                            videoIntent.setData(Uri.parse("zh-CN".equals(getLanguage()) ?
                                                    chineseVideoUrl : otherVideoUrl));
                                            startActivity(videoIntent);
                                        }
                                    })

                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    })
                                    .create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    new AlertDialog.Builder(HelloWorldActivity.this).setTitle(resources.getString(R.string.hint))
                            .setMessage(resources.getString(R.string.suggest_to_open_wifi))
                            .setPositiveButton(R.string.yes_i_know, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).create().show();
                }
                break;
            case 4:
                showAboutDialog2();
                break;
            case 5:
                try {
                    intent.setClass(HelloWorldActivity.this, PaymentActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6: // 检查更新
                // A new task is built on each click because an AsyncTask instance can be executed
                // only once.
                LoadDataTask loadDataTask = new LoadDataTask(1);
                loadDataTask.execute();
                break;
            case 7:
                showAboutDialog();
                break;
            case 8: // 提交建议
                showSuggestionDialog();
                break;
            case 9:
                String sharetitle = resources.getString(R.string.share_app);
                String dialogtitle = resources.getString(R.string.share_ideacalc);
                showShareDialog(sharetitle, dialogtitle);
                break;
            case 10:
                showQrCodeDialog();
                break;
            case 11:
                saveAndExit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onRestart() {
        System.out.println("activity onRestart...");
        super.onRestart();

    }

    @Override
    public void onResume() {
        // The three layout preferences are re-read on every resume, so changes made in the
        // settings screen show up on return. Both orientations set the same labels; only landscape
        // also sets the precision image. Other orientation values leave the buttons unchanged.
        try {
            System.out.println("开始    onResume...");
            // Check configuration changes
            Configuration config = getResources().getConfiguration();
            int orientation = config.orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                System.out.println("横屏");
                // prefs and the buttons must already be assigned before this runs. The catch
                // covers only Resources.NotFoundException.
                flagOne = prefs.getBoolean("one_to_nine_in_reverse_check_box", true);
                autoScroll = prefs.getBoolean("plus_minus_multiply_divide_in_reverse_check_box", true);
                isMultiplyDivideSubstituted = prefs.getBoolean("multiply_divide_substitution_check_box", false);
                // True puts 7-8-9 on the top row and false puts 1-2-3 there; 4-5-6 stays in the
                // middle either way.
                if (flagOne) {
                    button1.setText("7");
                    button2.setText("8");
                    button3.setText("9");
                    button6.setText("4");
                    button7.setText("5");
                    button8.setText("6");
                    button11.setText("1");
                    button12.setText("2");
                    button13.setText("3");
                } else {
                    button1.setText("1");
                    button2.setText("2");
                    button3.setText("3");
                    button6.setText("4");
                    button7.setText("5");
                    button8.setText("6");
                    button11.setText("7");
                    button12.setText("8");
                    button13.setText("9");

                }
                // True puts divide and multiply on button14 and button15 and minus and plus on
                // button19 and button20; false swaps the two pairs. isMultiplyDivideSubstituted
                // shows "/" and "*" in place of "÷" and "×".
                if (autoScroll) {
                    if(isMultiplyDivideSubstituted) {
                        button14.setText("/");
                        button15.setText("*");
                    }else {
                        button14.setText("÷");
                        button15.setText("×");
                    }
                    button19.setText("-");
                    button20.setText("+");
                } else {
                    button14.setText("+");
                    button15.setText("-");
                    if(isMultiplyDivideSubstituted) {
                        button19.setText("*");
                        button20.setText("/");
                    }else{
                        button19.setText("×");
                        button20.setText("÷");
                    }
                }
                button32.setImageResource(R.drawable.decimal_precision_128);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                System.out.println("竖屏");
                flagOne = prefs.getBoolean("one_to_nine_in_reverse_check_box", true);
                autoScroll = prefs.getBoolean("plus_minus_multiply_divide_in_reverse_check_box", true);
                isMultiplyDivideSubstituted = prefs.getBoolean("multiply_divide_substitution_check_box", false);
                if (flagOne) {
                    button1.setText("7");
                    button2.setText("8");
                    button3.setText("9");
                    button6.setText("4");
                    button7.setText("5");
                    button8.setText("6");
                    button11.setText("1");
                    button12.setText("2");
                    button13.setText("3");
                } else {
                    button1.setText("1");
                    button2.setText("2");
                    button3.setText("3");
                    button6.setText("4");
                    button7.setText("5");
                    button8.setText("6");
                    button11.setText("7");
                    button12.setText("8");
                    button13.setText("9");
                }
                if (autoScroll) {
                    if(isMultiplyDivideSubstituted) {
                        button14.setText("/");
                        button15.setText("*");
                    }else {
                        button14.setText("÷");
                        button15.setText("×");
                    }
                    button19.setText("-");
                    button20.setText("+");
                } else {
                    button14.setText("+");
                    button15.setText("-");
                    if(isMultiplyDivideSubstituted) {
                        button19.setText("*");
                        button20.setText("/");
                    }else{
                        button19.setText("×");
                        button20.setText("÷");
                    }
                }

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        super.onResume();
        System.out.println("开始    结束onResume...");
    }

    @Override
    public void onSuccess(int code) {
    }

    /**
     * Returns the first signing certificate as a character string, or "" if the lookup throws for
     * any reason.
     */
    String getSignatureString() {
        try {
            String signature = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures[0].toCharsString();
            System.out.println(signature);
            return signature;
        } catch (Exception e) {
            return "";
        }
    }

    public void showPrivacyPolicyDialog() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View aboutView = layoutInflater.inflate(R.layout.about, null);
        WebView webView = (WebView) aboutView.findViewById(R.id.aboutwebview);

        // Only zh-CN gets the Chinese page; zh-TW gets the English one.
        if ("zh-CN".equals(getLanguage())) {
            webView.loadUrl("file:///android_asset/html/privacy_policy_cn.html");
        } else {
            webView.loadUrl("file:///android_asset/html/privacy_policy_en.html");
        }
        webView.getSettings().setSupportZoom(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(aboutView);
        // 尚未同意隐私政策时才显示同意按钮
        if (!prefs.getBoolean("isAgreedPrivatePolicy", false)) {
            builder.setPositiveButton(getResources().getString(R.string.i_agree),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefsEditor.putBoolean("isAgreedPrivatePolicy", true);
                            prefsEditor.putBoolean("isPrivatePolicyShowed", true);
                            // commit writes both flags synchronously, so they are stored before
                            // afterPrivacyPolicyAgreed runs.
                            prefsEditor.commit();
                            afterPrivacyPolicyAgreed();
                        }
                    });
        }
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

    public void showQrCodeDialog() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View aboutView = layoutInflater.inflate(R.layout.about, null);
        WebView webView = (WebView) aboutView.findViewById(R.id.aboutwebview);

        // Like the privacy page, only zh-CN gets the localized page.
        if ("zh-CN".equals(getLanguage())) {
            webView.loadUrl("file:///android_asset/html/qr_code_download-zh-rCN.html");
        } else {
            webView.loadUrl("file:///android_asset/html/qr_code_download.html");
        }
        webView.getSettings().setSupportZoom(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(aboutView);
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

    public void speakNumber(String text) {
        String readOutResultPref = prefs.getString("sound_setup_list_preference", "1");
        boolean readoutResult = prefs.getBoolean("read_out_result_check_box", true);
        // Speaking happens only when the sound setting is "1" and reading out is enabled. Setting
        // "2" plays a recorded voice instead, and any other value stays silent.
        boolean onlyReadNumberAllowed = prefs.getBoolean("only_read_out_numbers_check_box", false);
        if ("1".equals(readOutResultPref) && readoutResult) {
            // Splitting on a literal dot: "12.5" gives integer part "12" and fraction "5", while
            // "12" or "12." gives one part, so no fraction is read. Text after a second dot is
            // ignored.
            String[] array=text.split("\\.");
            String digits;
            String fraction;
            int length;
            boolean fractionExist;
            if(array.length==1){
                digits = array[0];
                fraction = null;
                fractionExist=false;
            }else{
                digits = array[0];
                fraction = array[1];
                fractionExist=true;
            }
            System.out.println(digits);
            char[] letters = digits.toCharArray();
            // After reversing, letters[i] is the digit at place i counted from the ones digit (i =
            // 0). A leading minus sign ends up at the highest index, so the loops below meet it
            // first and the sign sound comes before the digits.
            reverseChars(letters);
            length = letters.length;
            List<Integer> soundList = new LinkedList<Integer>();
            // The first entry is always the equals sound, and the player pauses longer after it
            // than after the others.
            soundList.add(equalSoundId);
            if (!"zh-CN".equals(getLanguage()) && !"zh-TW".equals(getLanguage())) {
                // Both tables are indexed by place. Only index 3, 6 and 9 carry a unit sound
                // (thousand, million, billion).
                String[] list = {"", "", "", "thousand", "", "", "million", "", "", "billion", "", ""};
                Integer[] audioIds2 = {null, null, null, thousandSoundId, null, null, millionSoundId,
                        null, null, billionSoundId, null, null};
                String result = "";
                // Fewer than 13 characters keeps every index inside the 12-entry tables. That
                // allows up to 12 digits, or a sign and 11 digits, to be spoken as words; anything
                // longer, or the numbers-only setting, goes to digit-by-digit reading.
                if (digits.length() < 13 && !onlyReadNumberAllowed) {
                    // An all-zero integer part yields nothing from the group loop below, so zero
                    // is added here.
                    if (digits.equals("0")) {
                        soundList.add(zeroSoundId);
                    }
                    char hundredsDigit = '0';
                    char tensDigit = '0';
                    boolean needAnd = false;
                    // Walks from the most significant place down, storing the hundreds and tens
                    // digits and speaking the whole group when its ones place is reached. Example:
                    // "1234" gives 1 thousand, 2 hundred, and, thirty, 4.
                    for (int i = length - 1; i >= 0; i--) {
                        char ch2 = letters[i];
                        if (ch2 == '-') {
                            soundList.add(minusSign);
                            result = "minus ";
                        } else if (i % 3 == 2) {
                            hundredsDigit = ch2;
                        } else if (i % 3 == 1) {
                            tensDigit = ch2;
                        } else {
                            // 读出一组三位数字：百位、十位与个位
                            boolean groupSpoken = true;
                            if (hundredsDigit != '0') {
                                result = result + hundredsDigit + " hundred ";
                                soundList.add(keyToDigit(hundredsDigit));
                                soundList.add(hundredSoundId);
                                needAnd = true;
                            }
                            if (tensDigit == '0') {
                                if (ch2 != '0') {
                                    if (needAnd) {
                                        result += " and ";
                                        soundList.add(andSoundId);
                                    }
                                    result += ch2;
                                    soundList.add(keyToDigit(ch2));
                                } else {
                                    // An all-zero group leaves needAnd as it was, so "1000005"
                                    // reads 1 million, and, 5: the "and" carries across the silent
                                    // thousands group.
                                    groupSpoken = needAnd;
                                }
                            } else if (tensDigit == '1') {
                                String teen = String.valueOf(tensDigit) + String.valueOf(ch2);
                                if (needAnd) {
                                    result += " and ";
                                    soundList.add(andSoundId);
                                }
                                if (teen.equals("10")) {
                                    result += " ten ";
                                    soundList.add(tenSoundId);
                                } else if (teen.equals("11")) {
                                    result += " eleven ";
                                    soundList.add(elevenSoundId);
                                } else if (teen.equals("12")) {
                                    result += " twelve ";
                                    soundList.add(twelveSoundId);
                                } else if (teen.equals("13")) {
                                    result += " thirteen ";
                                    soundList.add(thirteenSoundId);
                                } else if (teen.equals("14")) {
                                    result += " fourteen ";
                                    soundList.add(fourteenSoundId);
                                } else if (teen.equals("15")) {
                                    result += " fifteen ";
                                    soundList.add(fifteenSoundId);
                                } else if (teen.equals("16")) {
                                    result += " sixteen ";
                                    soundList.add(sixteenSoundId);
                                } else if (teen.equals("17")) {
                                    result += " seventeen ";
                                    soundList.add(seventeenSoundId);
                                } else if (teen.equals("18")) {
                                    result += " eighteen ";
                                    soundList.add(eighteenSoundId);
                                } else if (teen.equals("19")) {
                                    result += " nineteen ";
                                    soundList.add(nineteenSoundId);
                                }
                            } else {
                                if (needAnd) {
                                    result += " and ";
                                    soundList.add(andSoundId);
                                }
                                if (tensDigit == '2') {
                                    result += " twenty ";
                                    soundList.add(twentySoundId);
                                } else if (tensDigit == '3') {
                                    result += " thirty ";
                                    soundList.add(thirtySoundId);
                                } else if (tensDigit == '4') {
                                    result += " fourty ";
                                    soundList.add(fortySoundId);
                                } else if (tensDigit == '5') {
                                    result += " fifty ";
                                    soundList.add(fiftySoundId);
                                } else if (tensDigit == '6') {
                                    result += " sixty ";
                                    soundList.add(sixtySoundId);
                                } else if (tensDigit == '7') {
                                    result += " seventy ";
                                    soundList.add(seventySoundId);
                                } else if (tensDigit == '8') {
                                    result += " eighty ";
                                    soundList.add(eightySoundId);
                                } else if (tensDigit == '9') {
                                    result += " ninety ";
                                    soundList.add(ninetySoundId);
                                }
                                if (ch2 != '0') {
                                    result += ch2;
                                    soundList.add(keyToDigit(ch2));
                                }
                            }
                            // 下面读出本组所代表的单位位置
                            if (ch2 != '0' || tensDigit != '0' || hundredsDigit != '0') {
                                result = result + " " + list[i] + " ";
                                Integer character = audioIds2[i];
                                if (character != null) {
                                    soundList.add(character);
                                }
                            }
                            // After a spoken group, needAnd is true for the next group, but "and"
                            // is only ever placed before a tens or ones word, never before a
                            // hundreds word. For example, "1200" has no "and".
                            needAnd = groupSpoken;
                            hundredsDigit = '0';
                            tensDigit = '0';
                        }
                    }
                } else if (digits.length() <= 20) {
                    for (int i = 0; i < digits.length(); i++) {
                        soundList.add(keyToDigit(digits.charAt(i)));
                    }
                }
                // The fraction is always read digit by digit after the point sound. result only
                // goes to standard output and is never spoken.
                if (fractionExist) {
                    result = result + " point " + fraction;
                    soundList.add(pointSoundId);
                    for (int i = 0; i < fraction.length(); i++) {
                        soundList.add(keyToDigit(fraction.charAt(i)));
                    }
                }
                System.out.println("result = " + result);
            } else {
                // Indexed by place and repeating every four places: index 1, 5 and 9 use
                // tenChineseSoundId, and index 4, 8 and 12 hold the group sounds. Index 0 is null,
                // which the player skips without a pause.
                Integer[] audioIds = {null, tenChineseSoundId, eCount, counter, counterG,
                        tenChineseSoundId, eCount, counter, flags,
                        tenChineseSoundId, eCount, counter, counterG};
                // Fewer than 14 characters keeps every index inside the 13-entry table.
                if (digits.length() < 14 && !onlyReadNumberAllowed) {
                    if (digits.equals("0")) {
                        soundList.add(zeroSoundId);
                    }
                    boolean flagZero = false;
                    // Example "1005": place 3 adds 1 and the place-3 sound, places 2 and 1 only
                    // set flagZero, and place 0 adds one zero sound, then 5, then the null for
                    // place 0.
                    for (int i = length - 1; i >= 0; i--) {
                        char ch = letters[i];
                        if (ch == '0') {
                            // A zero inside a group is not spoken itself. It sets flagZero so that
                            // one zero sound comes before the next non-zero digit, and continue
                            // skips the reset at the bottom of the loop.
                            if (i % 4 != 0) {
                                flagZero = true;
                                continue;
                            }
                            System.out.println("soundList.size()=" + soundList.size());
                            System.out.println("soundList.get(soundList.size()-1)=" + soundList.get(soundList.size() - 1));
                            // An all-zero group boundary still adds its group sound, unless only
                            // the equals sound is present so far or the last entry is already
                            // flags.
                            if (soundList.size() <= 1 || soundList.get(soundList.size() - 1).intValue() != flags) {
                                soundList.add(audioIds[i]);
                            }
                        } else {
                            if (ch == '-') {
                                soundList.add(fuhaoSoundId);
                                continue;
                            }
                            // 当前面有零值则先读出零
                            if (flagZero) {
                                soundList.add(zeroSoundId);
                            }
                            soundList.add(keyToDigit(ch));
                            soundList.add(audioIds[i]);
                        }
                        // Resetting here means a run of zeros never carries past a non-zero digit
                        // or a group boundary.
                        flagZero = false;
                    }
                } else if (digits.length() <= 20) {
                    for (int i = 0; i < digits.length(); i++) {
                        soundList.add(keyToDigit(digits.charAt(i)));
                    }
                }
                if (fractionExist) {
                    soundList.add(pointSoundId);
                    for (int i = 0; i < fraction.length(); i++) {
                        soundList.add(keyToDigit(fraction.charAt(i)));
                    }
                }
            }
            // A sequence still playing is interrupted so two readings do not overlap; its next
            // sleep throws and ends its loop.
            if(loopThread!=null){
                loopThread.interrupt();
            }
            loopThread = new SequencePlayThread(soundList);
            loopThread.start();
        } else if ("2".equals(readOutResultPref)) {
            playVoice(expressionLength);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }
}
