package velvazo.helloworld;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.util.Date;

import app.data.UpdateInfo;
import app.data.XmlDataStore;

/**
 * Activity that owns the expression input field, the key grid and the drawer, and wires up the
 * update check and hint rotation.
 */
public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {

    public static int hintIndex;
    public static ConstantItem[] constantItems;
    public static int itemCount;
    public static FunctionEntry[] functionItems;
    public static int constantOrFunctionOrItem;
    public MyButton button49;
    Toast toast;
    public MyButton button50;
    public MyButton button51;
    public MyEditText inputField;
    public MyButton button52;
    public MyButton button1;
    public MyButton button53;
    public MyButton button2;
    public MyButton button54;
    public MyButton button3;
    public MyButton button55;
    public MyImageButton button4;
    public MyImageButton button101;
    public MyImageButton backspaceButton;
    public MyImageButton button102;
    public MyButton button6;
    public MyImageButton wordButton;
    public MyButton button7;
    public MyImageButton inputDialogButton;
    public MyButton button8;
    public MyImageButton categoryButton;
    public MyImageButton button9;
    public MyImageButton capitalButton;
    public MyImageButton button10;
    public MyImageButton decFracConvButton;
    public MyButton button11;
    public MyImageButton fractionButton;
    public MyButton button12;
    public MyImageButton shareButton;
    public MyButton button13;
    public MyImageButton panelToggleButton;
    int categoryPosition;
    public MyButton button14;
    public MyButton button15;
    LinearLayout drawerLayout;
    public MyButton button16;
    public MyButton button17;
    public MyImageButton button18;
    LinearLayout keyboardLayout;
    public MyButton button19;
    public MyButton button20;
    public MyImageButton backspaceButton2;
    boolean backPressedOnce;
    public MyImageButton button22;
    public MyButton button23;
    public MyButton button24;
    public MyButton button25;
    int pendingIndex;
    public MyImageButton button26;
    public String[] hintString;
    public MyImageButton button27;
    public int hintCount;
    public MyImageButton button28;
    SharedPreferences prefs;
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
    float defaultTextSize;
    public MyButton button48;
    int configChangeCount;
    /**
     * Holds 60 float values.
     */
    float[] keyPositions = new float[60];
    private long lastClearTime = 0L;
    private Toast currentToast = null;
    int longClickCount = 0;

    /**
     * This keeps the drawer in step with backPressedOnce, for example after the flag has been
     * restored.
     */
    public void updateDrawerVisibility() {
        if (backPressedOnce)
            drawerLayout.setVisibility(View.VISIBLE);
        else {
            drawerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every button field must be assigned before this runs, or setOnClickListener throws
     * NullPointerException.
     */
    public void bindButtonListeners() {
        button1.setOnClickListener(new InsertTextListener());
        button2.setOnClickListener(new InsertFunctionListener());
        button3.setOnClickListener(new InsertGroupListener());
        button4.setOnClickListener(new CopyOrPasteClickListener());
        backspaceButton.setOnClickListener(new BackspaceClickListener());
        button6.setOnClickListener(new InsertSymbolListener());
        button7.setOnClickListener(new InsertPrefixListener());
        button8.setOnClickListener(new InsertSuffixListener());
        button9.setOnClickListener(new BackspaceListener());
        button10.setOnClickListener(new MoveCursorRightListener());
        button11.setOnClickListener(new InsertTokenListener());
        button12.setOnClickListener(new InsertTermListener());
        button13.setOnClickListener(new InsertNumberListener());
        button14.setOnClickListener(new PlusOperatorListener());
        button15.setOnClickListener(new MinusOperatorListener());
        button16.setOnClickListener(new InsertZeroListener());
        button17.setOnClickListener(new InsertDecimalPointListener());
        button18.setOnClickListener(new InsertNewlineListener());
        button19.setOnClickListener(new SubtractOperatorListener());
        button20.setOnClickListener(new AddOperatorListener());
        backspaceButton2.setOnClickListener(new PowerOperatorListener());
        button22.setOnClickListener(new RootOperatorListener());
        button23.setOnClickListener(new BusyGuardClickListener());
        button24.setOnClickListener(new InsertParenPairListener());
        button25.setOnClickListener(new EulerClickListener());
        button26.setOnClickListener(new FactorialClickListener());
        button27.setOnClickListener(new PermilleClickListener());
        button28.setOnClickListener(new OpenParenClickListener());
        button29.setOnClickListener(new CloseParenClickListener());
        button30.setOnClickListener(new XVariableClickListener());
        button31.setOnClickListener(new YVariableClickListener());
        button32.setOnClickListener(new ZVariableClickListener());
        button33.setOnClickListener(new XyzDialogClickListener());
        clearButton.setOnClickListener(new AnswerClickListener());
        button35.setOnClickListener(new ClearClickListener());
        button36.setOnClickListener(new ZActionClickListener());
        button37.setOnClickListener(new ClearEntryClickListener());
        button38.setOnClickListener(new ClearAllClickListener());
        button39.setOnClickListener(new SinClickListener());
        button40.setOnClickListener(new CosClickListener());
        button41.setOnClickListener(new TanClickListener());
        button42.setOnClickListener(new LgClickListener());
        button43.setOnClickListener(new LnClickListener());
        button44.setOnClickListener(new AsinClickListener());
        button45.setOnClickListener(new AcosClickListener());
        button46.setOnClickListener(new AtanClickListener());
        button47.setOnClickListener(new PiClickListener());
        button48.setOnClickListener(new ShowInputDialogListener());
        button49.setOnClickListener(new ActionBusyClickListener());
        button50.setOnClickListener(new OperationClickListener());
        button51.setOnClickListener(new CapitalClickListener());
        button52.setOnClickListener(new ResetListener());
        button53.setOnClickListener(new CopyListener());
        button54.setOnClickListener(new ClearListener());
        button55.setOnClickListener(new FunctionDialogListener());

        button101.setOnClickListener(new ModeToggleListener());
        button102.setOnClickListener(new EvaluateListener());

        wordButton.setOnClickListener(new InsertWordClickListener());
        inputDialogButton.setOnClickListener(new InputDialogClickListener());
        categoryButton.setOnClickListener(new CategoryClickListener());
        capitalButton.setOnClickListener(new CapitalDialogListener());
        decFracConvButton.setOnClickListener(new OpenStatisticsListener());
        fractionButton.setOnClickListener(new OpenDecFracConvListener());
        shareButton.setOnClickListener(new ShareDialogListener());
        panelToggleButton.setOnClickListener(new TogglePanelListener());

        // These long-click listeners work alongside the plain click listeners set above on the
        // same buttons.
        button4.setOnLongClickListener(new PasteLongClickListener());

        backspaceButton.setOnLongClickListener(new ClearLongClickListener());

        button102.setOnLongClickListener(new ClearAndResetLongClickListener());

        button30.setOnLongClickListener(new CapitalLongClickListener());


        // A double tap on the input field toggles the drawer. backPressedOnce tracks whether the
        // drawer is shown.
        final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                super.onDoubleTap(e);
                if (backPressedOnce) {
                    drawerLayout.setVisibility(View.GONE);
                    backPressedOnce = false;
                    // The toast is reused, so quick double taps replace its text rather than
                    // queuing several toasts.
                    if (toast == null) {
                        toast = Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.double_tap_to_back),
                                Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(getResources().getString(R.string.double_tap_to_back));
                    }
                    toast.show();

                } else {
                    drawerLayout.setVisibility(View.VISIBLE);
                    backPressedOnce = true;
                }
                // Returning false leaves the touch unconsumed, so the field still handles it, for
                // example to place the cursor.
                return false;
            }
        });

        inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the input field passes through the detector, which is created
                // once per call of this method.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    // Splits the screen between the drawer and the keyboard according to the stored keyboard height.
    public void applyKeyboardWeights(int weight1, int weight2) {

        // The default is 0.75 when no keyboard height has been stored.
        float keyboardHeightFactor = prefs.getFloat("keyboard_height", 0.75f);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;

        // Taking max and min rather than height and width gives the same split in portrait and
        // landscape.
        int maxDimension = Math.max(heightPixels, widthPixels);
        int minDimension = Math.min(heightPixels, widthPixels);

        // The division is integer division and runs before the float factor is applied. For
        // example, minDimension 1080, weight2 5, factor 0.75 and weight1 4 give 1080/5=216, then
        // 216*0.75=162, then 162*4=648. A weight2 of 0 throws ArithmeticException.
        int keyboardSize = (int) (minDimension / weight2 * keyboardHeightFactor) * weight1;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) drawerLayout.getLayoutParams();
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) keyboardLayout.getLayoutParams();

        params1.weight = keyboardSize;
        // The two weights always add up to maxDimension. For example, 1920-648 leaves 1272 for the
        // drawer. A keyboardSize larger than maxDimension would give the drawer a negative weight.
        params.weight = maxDimension - keyboardSize;

        keyboardLayout.setLayoutParams(params1);
        drawerLayout.setLayoutParams(params);
    }

    class SoundInitTask extends AsyncTask {

        public SoundInitTask() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                // Sounds are loaded off the main thread. A failure is only printed, so the app
                // runs on without sound.
                loadSoundEffects();
            } catch (Exception e) {
                System.out.println("initSoundTask error!");
            }
            return null;
        }
    }


    class HintTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                String hintStr = "";
                // The setting is read on every edit, so changing it takes effect on the next
                // keystroke.
                flagFive = prefs.getBoolean("display_text_hint_check_box", true);
                String str = inputField.getText().toString();
                boolean flagA = "".equals(str);
                prefs.getBoolean("isDefaultTheme", false);

                try {
                    if (historyJson != null)
                        historyJson.length();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A hint is shown only when the field is empty and the hint setting is on, which
                // defaults to true.
                if (flagA && flagFive) {
                    if (hintString != null) {
                        hintStr = Html.fromHtml(hintString[hintIndex]).toString();
                        // hintIndex is static, so the rotation position is shared by every
                        // instance and survives recreation within the process.
                        hintIndex++;
                        // The index wraps at hintCount, so hintCount must not exceed the length of
                        // hintString.
                        if (hintIndex >= hintCount) {
                            hintIndex = 0;
                        }
                    }
                }

                // Any non-empty text clears the hint by setting it to "".
                inputField.setHint(hintStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Compares the fetched version with the installed one; what == 1 marks a check the user asked for.
    class UpdateCheckHandler extends Handler {

        public UpdateCheckHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            Resources resources = getResources();
            try {
                // An interrupted thread skips all handling but still reaches super.handleMessage.
                if (!Thread.currentThread().isInterrupted()) {
                    UpdateInfo info = (UpdateInfo) msg.obj;
                    if (info != null) {
                        // A version code that is not a number throws NumberFormatException here.
                        // The outer catch absorbs it, and no check time is stored.
                        int latestVersion = Integer.valueOf(info.getVersionCode());
                        // An installed version equal to or newer than the fetched one counts as
                        // current. The toast only appears for a manual check.
                        if (getVersionCode() >= latestVersion) {
                            if (msg.what == 1) {
                                Toast.makeText(HelloWorldActivity.this,
                                        resources.getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showUpdateDialog(info);
                        }
                        // The check time is stored whenever update info arrived, whether or not a
                        // newer version exists. It is never stored when the fetch failed.
                        long time = new Date().getTime();
                        prefsEditor.putLong("lastUpdateCheckTime", time);
                        // commit writes synchronously on the thread that handles this message.
                        prefsEditor.commit();
                    } else if (msg.what == 1) {
                        Toast.makeText(HelloWorldActivity.this,
                                resources.getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class UpdateCheckTask extends AsyncTask {
        int messageWhat;

        public UpdateCheckTask(int messageWhat) {
            this.messageWhat = messageWhat;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The message is sent only if fetchUpdateInfo returns without throwing. If it throws,
            // the handler never runs, so a manual check shows no failure toast.
            Message message = new Message();
            message.obj = null;
            try {
                new UpdateInfo();
                message.obj = XmlDataStore.fetchUpdateInfo();
                // what is set only after the fetch, so the handler can tell a manual check (1)
                // from any other value.
                message.what = messageWhat;
                messageHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    class InsertTextListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button1.getText().toString();
            addStrToText(str);
            playDigitSound(str);
        }
    }

    class InsertFunctionListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button2.getText().toString();
            addStrToText(str);
            playDigitSound(str);
        }
    }

    class InsertGroupListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button3.getText().toString();
            addStrToText(str);
            playDigitSound(str);
        }
    }

    class CopyOrPasteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both null and empty copiedText show the "not copied yet" toast and insert nothing.
            // The sound plays in either case.
            if (copiedText == null || copiedText.equals("")) {
                Toast.makeText(HelloWorldActivity.this,
                        getResources().getString(R.string.string_not_copied_yet),
                        Toast.LENGTH_SHORT).show();
            } else {
                addStrToText(copiedText);
            }

            playVoice(expressionLength);
        }
    }

    class BackspaceClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            deleteCharBeforeCursor();
            playVoice(expressionLength);
        }
    }

    class InsertSymbolListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button6.getText().toString();
            addStrToText(str);
            playDigitSound(str);
        }
    }

    class InsertPrefixListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button7.getText().toString();
            addStrToText(str);
            playDigitSound(str);
        }
    }

    class InsertSuffixListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button8.getText().toString();
            addStrToText(str);
            playDigitSound(str);
        }
    }

    class BackspaceListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int index = inputField.getSelectionStart();
            // The cursor moves one place left, and no text is deleted. At position 0 it stays put.
            if (index > 0)
                inputField.setSelection(index - 1);

            playVoice(expressionLength);
        }
    }

    class MoveCursorRightListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int index = inputField.getSelectionStart();
            // The cursor never moves past the end of the text.
            if (index < inputField.length())
                inputField.setSelection(index + 1);
            playVoice(expressionLength);
        }
    }

    class InsertTokenListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button11.getText().toString();
            addStrToText(str);
            playDigitSound(str);
        }
    }

    class InsertTermListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button12.getText().toString();
            addStrToText(str);
            playDigitSound(str);
        }
    }

    class InsertNumberListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button13.getText().toString();
            addStrToText(str);
            playDigitSound(str);
        }
    }

    class PlusOperatorListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button14.getText().toString();
            char[] opChars1 = {'+', '-', '×', '*', '÷', '/', '^', '√'};
            char[] opChars2 = {};
            // charAt(0) throws on an empty button label.
            handleOperatorInput(str.charAt(0), opChars1, opChars2);
            // The label may differ from "+", and then a different sound is played.
            if ("+".equals(str))
                playVoice(cursorIndex);
            else playVoice(divideSoundId);
        }
    }

    class MinusOperatorListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button15.getText().toString();
            char[] opChars1 = {'+', '-', '×', '*', '÷', '/', '^', '√'};
            char[] opChars2 = {};
            handleOperatorInput(str.charAt(0), opChars1, opChars2);
            // Any label other than "-" plays the maxDigits sound.
            if ("-".equals(str))
                playVoice(minusSign);
            else playVoice(maxDigits);
        }
    }

    class InsertZeroListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = "0";
            addStrToText(str);
            playDigitSound(str);
        }
    }

    // Inserts "." after a digit or before an existing ".", otherwise "0."; nothing if the number already has one.
    class InsertDecimalPointListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int index = inputField.getSelectionStart();
            int fixedLength = index - 1;
            String s = inputField.getText().toString();
            String expr = getCurrentExpression();

            char decimalSep;
            boolean hasPrevChar = false;
            // At the start of the field, index-1 is -1 and charAt throws. That is the only way
            // hasPrevChar stays false and decimalSep becomes '_'.
            try {
                decimalSep = s.charAt(fixedLength);
                hasPrevChar = true;
            } catch (Exception e) {
                decimalSep = '_';
            }

            char ch = '_';
            boolean hasNextChar = true;
            // At the end of the text, charAt(index) throws, so hasNextChar is false.
            try {
                ch = s.charAt(index);
            } catch (Exception e) {
                hasNextChar = false;
            }

            boolean exprContainsDecimal = false;
            // A null expression counts as having no decimal point.
            if (expr != null)
                exprContainsDecimal = expr.contains(".");

            // Nothing is inserted when the expression from getCurrentExpression already holds a
            // '.', or when a '.' sits right before or after the cursor.
            if (!exprContainsDecimal && decimalSep != '.' && ch != '.') {
                // After a digit only "." is added. With no usable previous character, "0." is
                // added instead, so "3+" becomes "3+0.".
                if ((hasPrevChar && (CryptoUtils.isDigitChar(decimalSep) || decimalSep == '.'))
                        || (hasNextChar && ch == '.')) {
                    addStrToText(".");
                } else {
                    addStrToText("0.");
                }
            }

            // The sound plays even when no point was inserted.
            playVoice(pointSoundId);
        }
    }

    class InsertNewlineListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = "\n";
            addStrToText(str);
            playVoice(expressionLength);
        }
    }

    class SubtractOperatorListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button19.getText().toString();
            char[] opChars1 = {'+', '-', '×', '*', '÷', '/', '^', '√'};
            char[] opChars2 = {};
            handleOperatorInput(str.charAt(0), opChars1, opChars2);
            if ("-".equals(str))
                playVoice(minusSign);
            else playVoice(maxDigits);
        }
    }

    class AddOperatorListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = button20.getText().toString();
            char[] opChars1 = {'+', '-', '×', '*', '÷', '/', '^', '√'};
            char[] opChars2 = {};
            handleOperatorInput(str.charAt(0), opChars1, opChars2);
            if ("+".equals(str))
                playVoice(cursorIndex);
            else playVoice(divideSoundId);
        }
    }

    class PowerOperatorListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = "^";
            char[] opChars1 = {'+', '-', '×', '*', '÷', '/', '√'};
            char[] opChars2 = {};
            handleOperatorInput(str.charAt(0), opChars1, opChars2);
            playVoice(historyLength);
        }
    }

    class RootOperatorListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String str = "√";
            char[] opChars1 = {'^'};
            char[] opChars2 = {};
            handleOperatorInput(str.charAt(0), opChars1, opChars2);
            playVoice(countA);
        }
    }

    class BusyGuardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // busy is set before the dialog opens. Until it is cleared, further taps do nothing
            // and play no sound.
            if (busy)
                return;

            busy = true;
            showHelpDialog();

            playVoice(expressionLength);
        }
    }

    class InsertParenPairListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            addStrToTextAndSetCursor("()", 1);
            playVoice(bracketSoundId);
        }
    }

}
