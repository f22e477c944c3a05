package velvazo.helloworld;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.umeng.analytics.MobclickAgent;
import app.data.CalcItem;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * A line-by-line calculator screen. entries holds the undo history, and copy, save and history
 * actions are driven by the preferences.
 */
public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {

    int sixteenSoundId;
    int twentySoundId;
    int sixtySoundId;
    int thirteenSoundId;
    int fifteenSoundId;
    int fiftySoundId;
    int seventeenSoundId;
    int elevenSoundId;
    int hundredSoundId;
    int pointSoundId;
    private String answerText;
    private long lastClickTime;

    public MyEditText inputField;
    int longClickCount = 0;
    public MyButton button3;
    public MyButton button6;
    public MyButton button25;
    public MyButton button41;
    public MyImageButton button27;
    public MyImageButton backspaceButton;
    public MyButton clearButton;

    /**
     * sequenceNo is the index of the newest entry in entries. currentSequenceNo is the index of
     * the entry the next undo reverts.
     */
    int sequenceNo;
    int currentSequenceNo;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences activityPrefs;
    SharedPreferences.Editor activityPrefsEditor;
    Toast toast;
    Resources resources;
    boolean isAdShown;
    int counterU,counterG;
    int auxCounter;
    /**
     * Static, so one value is shared by every instance of this activity.
     */
    public static String copiedText;
    JSONArray historyJson;
    List<CalcItem> entries = new ArrayList<>();

    public void showIntroDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View textEntryView = inflater.inflate(R.layout.start_show_introduce, null);
        // 90% of the shorter screen side; for example, 1080x1920 gives 972.
        int minWidth = (int) (getShorterScreenSide() * 0.9);
        textEntryView.setMinimumWidth(minWidth);
        final Button hyh = (Button) textEntryView.findViewById(R.id.learn_how_to_use_button);
        final Button ctl = (Button) textEntryView.findViewById(R.id.watch_video_button);
        AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
        builder0.setView(textEntryView);
        builder0.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        final AlertDialog alertdialog = builder0.create();
        hyh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View aboutDialogView = inflater.inflate(R.layout.about, null);
                WebView aboutWebview = (WebView) aboutDialogView.findViewById(R.id.aboutwebview);
                WebSettings ws = aboutWebview.getSettings();
                ws.setSupportZoom(true);
                ws.setBuiltInZoomControls(true);
                String language = getLanguage();
                // An exact match only; other Chinese locales get the English page.
                if ("zh-CN".equals(language)) {
                    aboutWebview.loadUrl("file:///android_asset/html/help-zh-rCN.html");
                } else {
                    aboutWebview.loadUrl("file:///android_asset/html/help.html");
                }
                AlertDialog.Builder aboutDialogBuilder = new AlertDialog.Builder(HelloWorldActivity.this);
                aboutDialogBuilder.setView(aboutDialogView);
                aboutDialogBuilder.setNegativeButton(getResources().getString(R.string.yes_i_know), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog aboutDialog = aboutDialogBuilder.create();
                // Window features must be requested before show().
                aboutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                aboutDialog.setInverseBackgroundForced(true);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                Window dialogWindow = aboutDialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // The help dialog is sized to the full display, with no dimming and 5%
                // transparency.
                lp.width = displayMetrics.widthPixels;
                lp.height = displayMetrics.heightPixels;
                lp.alpha = 0.95f; // 设置透明度
                dialogWindow.setAttributes(lp);
                aboutDialog.show();
            }
        });
        ctl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openTutorialVideo();
            }
        });
        alertdialog.setInverseBackgroundForced(true);
        alertdialog.show();
    }

    public void showSuggestionDialog() {
        final Resources resources = getResources();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View textEntryView = inflater.inflate(R.layout.suggestion, null);
        int minWidth = (int) (getShorterScreenSide() * 0.9);
        textEntryView.setMinimumWidth(minWidth);
        final EditText suggestionText = (EditText) textEntryView.findViewById(R.id.suggestion_edittext1);
        final EditText suggestionEmailAddr = (EditText) textEntryView.findViewById(R.id.suggestion_edittext2);
        final Button saveBtn = (Button) textEntryView.findViewById(R.id.suggestion_submit);
        final Button cancelBtn = (Button) textEntryView.findViewById(R.id.suggestion_cancel);
        AlertDialog.Builder builder0 = new AlertDialog.Builder(this);
        builder0.setView(textEntryView);
        builder0.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
        final AlertDialog alertdialog = builder0.create();
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a connection the dialog stays open and keeps what was typed.
                if (!isNetworkAvailable()) {
                    Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.submit_after_connect), Toast.LENGTH_SHORT).show();
                    return;
                }
                String ea = suggestionEmailAddr.getText().toString();
                String model = Build.MODEL;
                String sdk = Build.VERSION.RELEASE;
                // Stays "" if the package lookup fails.
                String version = "";
                try {
                    version = String.valueOf(getVersionCode());
                } catch (PackageManager.NameNotFoundException e) {

                }
                String value = suggestionText.getText().toString();
                // A blank suggestion shows a hint and keeps the dialog open.
                if (value == null || value.trim().equals("")) {
                    suggestionText.setHint(resources.getString(R.string.suggestion_is_blank));
                } else {
                    //发布信息
                    new SubmitSuggestionThread(ea, model, sdk, version, value).start();
                    alertdialog.dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });
        cancelBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // longClickCount is a field that is never reset. Only the fourth long press in the
                // activity's lifetime fills in the signature; later presses do nothing.
                if (longClickCount == 3) {
                    suggestionText.setText(getAppSignature());
                }
                longClickCount++;
                return true;  //返回true，执行这个长按时间就结束，不会执行onclick
            }
        });
        alertdialog.setInverseBackgroundForced(true);
        alertdialog.show();
    }

    /**
     * Clears the whole field through the recorded delete, so the clear can be undone. An empty
     * field is skipped, so no empty history entry is made.
     */
    public void selectAllText() {
        if (!inputField.getText().toString().equals("")) {
            int selectionStart = inputField.getSelectionStart();
            int selectionEnd = 0;
            selectionEnd = inputField.getText().toString().length();
            deleteRangeRecorded(0, selectionEnd);
        }
    }

    /**
     * Reverts the entry at currentSequenceNo and moves the pointer back one. Entries are not
     * removed here; the next recorded edit discards them. Action 1 was an insertion, so its text
     * is deleted from its recorded start. Action 2 was a deletion, so its text is reinserted at
     * delStartPos. Any exception, such as recorded offsets that no longer fit the text, is printed
     * and the text is left as it is.
     */
    public void undo() {
        try {
            System.out.println(" ");
            System.out.println("undo");
            System.out.println("sequenceNo=" + sequenceNo + " currentSequenceNo=" + currentSequenceNo);
            // A pointer of -1 means every recorded entry has been undone.
            if (currentSequenceNo >= 0) {
                CalcItem eh = entries.get(currentSequenceNo);
                System.out.println("eh.getAction()" + eh.getAction());
                if (eh.getAction() == 1) {  //添加操作
                    System.out.println("add->del");
                    System.out.println("text.getSelectionStart()=" + inputField.getSelectionStart() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr() + " eh.getSequenceNo()=" + eh.getSequenceNo() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr());
                    inputField.getText().delete(eh.getSelectionStart(), eh.getSelectionStart() + eh.getStr().length());
                    inputField.setSelection(eh.getSelectionStart(), eh.getSelectionEnd());
                    currentSequenceNo--;
                } else if (eh.getAction() == 2) {  //删除操作
                    System.out.println("del->add");
                    System.out.println("text.getSelectionStart()=" + inputField.getSelectionStart() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr() + " eh.getSequenceNo()=" + eh.getSequenceNo() + " eh.getSelectionStart()=" + eh.getSelectionStart() + " eh.getStr()=" + eh.getStr());
                    System.out.println("eh.getDelStartPos()=" + eh.getDelStartPos());
                    System.out.println("eh.getStr()=" + eh.getStr());
                    highlightInput(eh.getDelStartPos(), eh.getStr());
                    inputField.setSelection(eh.getSelectionStart(), eh.getSelectionEnd());
                    currentSequenceNo--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(" ");
    }

    public void copyResult(int index) {
        String size = prefs.getString("font_size", "28");
        String s_type = prefs.getString("screen_mode", "high_density");
        boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
        String str = null;
        switch (index) {
            case 0:
                try {
                    str = currentDisplayText();
                    if (str == null || str.equals("")) {
                        str = getResources().getString(R.string.string_copy_hint);
                    } else {
                        // The shared copiedText drops spaces, but the clipboard receives the text
                        // as displayed.
                        copiedText = CryptoUtils.removeSpaces(str);
                        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clip.setText(str);
                        str = str + " " + getResources().getString(R.string.string_copied);
                    }
                    Toast.makeText(HelloWorldActivity.this, str, Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    str = getResources().getString(R.string.string_copy_hint);
                    Toast.makeText(HelloWorldActivity.this, str, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case 1:
                int selectionStart = inputField.getSelectionStart();
                // The limit -1 keeps trailing empty lines, so the line count and the offsets match
                // the newline characters in the text.
                String[] array = inputField.getText().toString().split("\n", -1);
                int[] posions = new int[array.length];
                int current = 0;
                boolean find = false;
                int prePosition = 0;
                for (int i = 0; i < array.length; i++) {
                    if (i == 0) {
                        prePosition = 0;
                    } else {
                        prePosition += (array[i - 1].length() + 1);
                    }
                    if (prePosition > selectionStart && !find) {  //第一次遇到第n行的光标偏移量大于实际光标位置
                        current = i - 1; //获得当前第n-1的位置
                        find = true;
                        str = array[current];
                    }
                    posions[i] = prePosition;
                    System.out.println("第" + i + "行:" + array[i]);
                    System.out.println("第" + i + "行位置:" + posions[i]);
                }
                if (!find) {
                    if (array.length > 0) {
                        current = array.length - 1; //获得当前第n-1的位置
                        str = array[current];
                    }
                }
                if (str == null || str.equals("")) {
                    str = getResources().getString(R.string.string_not_copied_yet);
                } else {
                    copiedText = str;
                    ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clip.setText(str);
                    str = str + " " + getResources().getString(R.string.string_copied);
                }
                Toast.makeText(HelloWorldActivity.this, str, Toast.LENGTH_SHORT)
                        .show();
                break;
            case 2:
                // The same three preferences choose the history call in evaluateCurrentLine.
                if (!s_type.equals("landscape") || !size.equals("24") || !isDefaultTheme) {   //除非同时是24号字、landscape模式和默认皮肤，否则弹出提示，可从提示进入付款页面
                    Resources resource34 = getResources();
                    String p1 = resource34.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26);
                    String p2 = resource34.getString(R.string.v_486cf5fa34d85cd976e77d6f3325e805486ac538f08c2a72);
                    String p3 = resource34.getString(R.string.yes_i_know);
                    p1 = CryptoUtils.decodeKey(p1);
                    p2 = CryptoUtils.decodeKey(p2);
                    new AlertDialog.Builder(HelloWorldActivity.this).setTitle(resource34.getString(R.string.hint)).setMessage(p1)
                            .setPositiveButton(p2,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogIn, int which) {
                                            try {
                                                Intent intent = new Intent();
                                                intent.setClass(HelloWorldActivity.this, PaymentActivity.class);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                            .setNegativeButton(p3,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }).show();
                    return;
                }
                str = inputField.getText().toString().trim();
                if (str == null || str.equals("")) {
                    str = getResources().getString(R.string.string_not_copied_yet);
                } else {
                    copiedText = str;
                    ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clip.setText(str);
                    str = getResources().getString(R.string.whole_text_copied);
                }
                Toast.makeText(HelloWorldActivity.this, str, Toast.LENGTH_SHORT)
                        .show();
        }
    }


    /**
     * Records a deletion in the undo history, then performs it. The removed text is read before
     * the delete so that undo can put it back at delStartPos. The selection is saved as it was
     * before the edit, so undo can restore the cursor.
     */
    public void deleteRangeRecorded(int start, int end) {
        int selectionStart = inputField.getSelectionStart();
        int selectionEnd = inputField.getSelectionEnd();

        CalcItem eh = new CalcItem();
        eh.setAction(2);  //执行删除操作
        eh.setSelectionStart(selectionStart);
        eh.setSelectionEnd(selectionEnd);
        eh.setStr(inputField.getText().toString().substring(start, end));
        eh.setDelStartPos(start);


        // Starting a new entry drops every entry after the undo point. For example, with
        // sequenceNo=5 and currentSequenceNo=2 after three undos, the pointer becomes 3, indices
        // 5, 4 and 3 are removed, and the new entry takes index 3. This keeps an entry's list
        // index equal to its sequence number.
        currentSequenceNo = currentSequenceNo + 1;
        if (sequenceNo >= currentSequenceNo) {
            if (sequenceNo == 0) {
            } else {
                for (int i = sequenceNo; i > currentSequenceNo - 1; i--) {
                    entries.remove(i);
                }
            }
        }
        sequenceNo = currentSequenceNo;
        eh.setSequenceNo(currentSequenceNo);

        entries.add(eh);
        // Must stay after the substring above, or the recorded text would no longer be in the
        // field.
        inputField.getText().delete(start, end);
    }


    /**
     * Evaluates the line holding the cursor. It then writes "=result" back, or the steps when
     * isComputedData is set, and saves the expression to history. The line search is the same one
     * used by copyResult case 1.
     */
    public void evaluateCurrentLine(boolean isComputedData) {
        Boolean isSytanxError = false;
        int selectionStart = inputField.getSelectionStart();
        String[] array = inputField.getText().toString().split("\n", -1);
        int[] posions = new int[array.length];
        int current = 0;
        boolean find = false;
        int prePosition = 0;
        String str = "";
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                prePosition = 0;
            } else {
                prePosition += (array[i - 1].length() + 1);
            }
            if (prePosition > selectionStart && !find) {  //第一次遇到第n行的光标偏移量大于实际光标位置
                current = i - 1; //获得当前第n-1的位置
                find = true;
                str = array[current];
            }
            posions[i] = prePosition;
            System.out.println("第" + i + "行:" + array[i]);
            System.out.println("第" + i + "行位置:" + posions[i]);
        }
        if (!find) {
            if (array.length > 0) {
                current = array.length - 1; //获得当前第n-1的位置
                str = array[current];
            }
        }
        String value = "";
        String value1 = "";
        boolean isB = prefs.getBoolean("repeat_last_calculation_check_box", true);
        // A blank line repeats the last operation of the line above it. For example, if the
        // previous line is "3+2=5", "5+2" is appended and evaluated. On the first line, array[-1]
        // throws, currentLine stays "", and nothing is computed or recorded.
        if ("".equals(str) && isB) {   //空行并且开启了重复上次计算
            int charactors = current - 1;
            String currentLine = "";
            try {
                currentLine = array[charactors];
            } catch (Exception e) {

            }
            try {
                if (!"".equals(currentLine)) {

                    // A previous line with no '=' makes blocos[1] throw; the outer catch then
                    // clears value and str, so nothing is recorded.
                    String[] blocos = currentLine.split("=");
                    value = blocos[0];
                    boolean b = blocos.length > 0;
                    if (b) {
                        String token = CryptoUtils.removeSpaces(blocos[1]);
                        boolean isNum = CryptoUtils.isNumeric(token);
                        if (isNum) {
                            List<String> lis=CryptoUtils.tokenize(value);
                            String token1="";
                            try {
                                token1=lis.get(lis.size()-1);
                            }catch (Exception e){

                            }
                            boolean isNum1=CryptoUtils.isNumeric(token1);
                            if(isNum1){
                                String token2="";
                                try{
                                    token2=lis.get(lis.size()-2);
                                }catch (Exception e){

                                }
                                if(!"".equals(token2)) {
                                    boolean isOperator=false;
                                    if("+".equals(token2)||"-".equals(token2)||"×".equals(token2)||"÷".equals(token2)||"^".equals(token2)){
                                        isOperator=true;
                                    }
                                    if (isOperator) {
                                        str = token + token2 + token1;
                                        addStrToText(str);
                                        value = str;
                                        try {
                                            value1 = CryptoUtils.evaluate(HelloWorldActivity.this, CryptoUtils.tokenizeExpression(value, HelloWorldActivity.this));
                                            // Turns whole results into integers, for example
                                            // "12.0" into "12". Only the last two characters are
                                            // tested.
                                            if(value1.length()>=2) {
                                                String s = value1.charAt(value1.length() - 2) + "" + value1.charAt(value1.length() - 1);
                                                if (".0".equals(s)) {
                                                    value1=value1.substring(0,value1.length()-2); //去掉末尾的.0
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }else{
                                    value="";
                                    str="";
                                }
                            }else{
                                value="";
                                str="";
                            }
                        } else {
                            value="";
                            str="";
                        }
                    } else {
                        value="";
                        str="";
                    }
                } else {
                    value="";
                    str="";
                }
            } catch (Exception e) {
                value="";
                str="";
            }
        } else {
            // Only the text left of '=' is evaluated. For a line "2+3=4" starting at offset 10,
            // startPosition is 13 and endPosition is 15. The stale "=4" is removed as an undoable
            // deletion, and the new result is appended in its place. Evaluation runs before any
            // edit, so a syntax error leaves the line untouched.
            String line = str;
            value = line;
            str = "";
            try {
                String[] blocos = line.split("=");
                value = blocos[0];
                str = value;  //历史记录只用等号左边的算式
                boolean b = blocos.length > 0;
                int startPosition = posions[current] + value.length();
                int endPosition = posions[current] + line.length();
                value1 = CryptoUtils.evaluate(HelloWorldActivity.this, CryptoUtils.tokenizeExpression(value, HelloWorldActivity.this));
                if(value1.length()>=2) {
                    String s = value1.charAt(value1.length() - 2) + "" + value1.charAt(value1.length() - 1);
                    if (".0".equals(s)) {
                        value1=value1.substring(0,value1.length()-2); //去掉末尾的.0
                    }
                }
                MyEditText et = inputField;
                // Moving to the line end first means the deletion leaves the cursor at
                // startPosition, where the new "=result" is appended.
                et.setSelection(endPosition);  //定位到行末尾
                if (b) {
                    deleteRangeRecorded(startPosition, endPosition);
                }
            } catch (Exception e) {
                isSytanxError = true;
                e.printStackTrace();
            }
        }
        try {
            if (!"".equals(value1)) {
                if (isComputedData) {
                    String multiResults=CryptoUtils.getSteps();
                    addStrToText("\n" + multiResults);
                    final int selectionStart1 = inputField.getSelectionStart();
                    try {
                        if(inputField.length()==(selectionStart1+1)||inputField.getText().charAt(selectionStart1+1) == '\n'){   //光标不是在行末尾,或者下一个不是回车,那么不用处理
                            deleteRangeRecorded(selectionStart1, selectionStart1+1);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    addStrToText("=" + CryptoUtils.formatWithSeparators(value1,this));
                    int selectionStart1 = inputField.getSelectionStart();
                    boolean isC = false;
                    boolean isD = false;
                    try {
                        // charAt throws at the end of the text, which leaves isC or isD false.
                        isC = inputField.getText().charAt(selectionStart1) == '\n';
                    } catch (Exception e) {

                    }
                    try {
                        isD = inputField.getText().charAt(selectionStart1 + 1) == '\n';
                    } catch (Exception e) {

                    }
                    // Leaves the cursor at the start of an empty line after the result. If an
                    // empty line already follows, the cursor moves into it. If the newline is the
                    // last character, the cursor steps past it. Otherwise a newline is inserted,
                    // so the cursor does not land on the next line's text.
                    if (isC) {
                        if (isD) {
                            inputField.setSelection(inputField.getSelectionStart() + 1);
                        } else {
                            if (inputField.getSelectionStart() + 1 != inputField.length()) { //如果光标不在最后
                                addStrToText("\n");
                            } else {
                                inputField.setSelection(inputField.getSelectionStart() + 1);
                            }
                        }
                    } else {
                        addStrToText("\n");
                    }
                }
                speakNumber(value1);
                answerText = value1;
                {   //保存文本
                    // Uses the same suffix as saveAndExit. commit writes synchronously.
                    activityPrefsEditor.putString("savedText", inputField.getText().toString() + "***!!!");
                    activityPrefsEditor.commit();
                }
            }
        } catch (Exception e) {
            isSytanxError = true;
            e.printStackTrace();
        }
        if (isSytanxError) {
            Resources res = getResources();
            // One Toast is reused, so repeated errors replace the message instead of queueing.
            if (toast == null) {
                toast = Toast.makeText(this, getResources().getString(R.string.syntax_error),
                        Toast.LENGTH_LONG);
            } else {
                toast.setText(getResources().getString(R.string.syntax_error));
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Only lines that produced an expression are stored, as "expression=result".
        if (!"".equals(str)) {
            //算式
            String e = value + "=" + value1;
            //日期
            String d = CalculatorConstants.DATE_FORMAT.format(new Date());
            String size = prefs.getString("font_size", "28");
            // The default here is "normal", while copyResult uses "high_density". Neither equals
            // "landscape", so an unset preference takes the saveCalcRecord path.
            String s_type = prefs.getString("screen_mode", "normal");
            boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
            String addition1 = "";
            // Same three-way test as copyResult case 2.
            if (s_type.equals("landscape") && size.equals("24") && isDefaultTheme) {
                CalcDatabase.insertCalcRecord(d.toString(), e, addition1);
            } else {
                CalcDatabase.saveCalcRecord(d.toString(), e, addition1);
            }
        }
    }

    /**
     * Saves the text and font size whether or not auto-save is set.
     */
    public void saveAndExit() {
        boolean isAutoSave = activityPrefs.getBoolean("auto_save_text_check_box", true);
        activityPrefsEditor.putString("savedText", inputField.getText().toString() + "***!!!");
        activityPrefsEditor.putFloat("savedTextFontSize", inputField.getTextSize());
        // commit is synchronous, so the write finishes before System.exit ends the process.
        activityPrefsEditor.commit();
        boolean isDefaultTheme = prefs.getBoolean("isDefaultTheme", false);
        if (isDefaultTheme) {
            CryptoUtils.runStartupTasks();
        }
        CryptoUtils.checkLicense(this,prefs);
        finish();
        // Umeng needs this call before the process is killed to keep the session data; it must
        // stay before System.exit.
        MobclickAgent.onKillProcess(this);
        System.exit(0);
    }

}
