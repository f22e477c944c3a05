package velvazo.helloworld;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialAD;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.error.AdError;

import java.util.ArrayList;

/**
 * Calculator screen whose layout theme, keypad labels and window flags follow stored preferences.
 * onConfigurationChanged re-inflates the themed layout and carries the input text, selection and
 * text size across.
 */
public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
    boolean backPressedOnce;
    int configChangeCount;
    Toast toast;
    public MyEditText inputField;
    public MyButton button1, button2, button3, button6, button7, button8;
    public MyButton button11, button12, button13, button14, button15;
    public MyButton button19, button20;
    public MyButton button34, button41, button48;
    public MyImageButton button27;
    public MyImageButton button31, button32, button35, button101;
    int counterU;
    int sixteenSoundId, seventeenSoundId, eighteenSoundId;
    int millionSoundId, andSoundId, elevenSoundId;
    private long lastClickTime;//记录上一次点击的时间；

    LinearLayout drawerLayout;
    int cursorIndex;
    int historyLength;
    SharedPreferences prefs, adPrefs, activityPrefs;
    SharedPreferences.Editor prefsEditor, adPrefsEditor, activityPrefsEditor;
    Boolean iFlag, flagOne, flagThree, flagFour, autoScroll, isMultiplyDivideSubstituted;
    InterstitialAD interstitialAd;
    float defaultTextSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three stores are used: the default preferences for settings, "mySharedPreferences",
        // which holds the theme, and this activity's private preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(this); //注意context类型是HelloWorldActivity.this
        prefsEditor = prefs.edit();
        adPrefs = this.getSharedPreferences("mySharedPreferences", MODE_PRIVATE);
        adPrefsEditor = adPrefs.edit();
        activityPrefs = this.getPreferences(MODE_PRIVATE);
        activityPrefsEditor = activityPrefs.edit();

        //处理竖屏状态
        iFlag = prefs.getBoolean("portrait_mode_check_box", false);
        if (iFlag == true)
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //处理全屏操作
        flagThree = prefs.getBoolean("full_screen_check_box", false);
        if (flagThree == true) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Full screen needs both the attribute flag and FLAG_LAYOUT_NO_LIMITS. The else branch
            // clears both so the status bar comes back.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        //处理保持屏幕常亮不变的操作
        flagFour = prefs.getBoolean("keep_screen_on_check_box", false);
        if (flagFour == true)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //处理应用主题
        int tempNum = Integer.parseInt(adPrefs.getString("theme_selected_value", "0"));
        final int[] INDEX_SEQUENCE = CalculatorConstants.INDEX_SEQUENCE_9;
        if (tempNum == INDEX_SEQUENCE[0])
            setContentView(R.layout.main);
        else if (tempNum == INDEX_SEQUENCE[1])
            setContentView(R.layout.main_style2);
        else if (tempNum == INDEX_SEQUENCE[2])
            setContentView(R.layout.main_style3);
        else if (tempNum == INDEX_SEQUENCE[3])
            setContentView(R.layout.main_style4);
        else if (tempNum == INDEX_SEQUENCE[4])
            setContentView(R.layout.main_style5);
        else if (tempNum == INDEX_SEQUENCE[5])
            setContentView(R.layout.main_style6);
        else if (tempNum == INDEX_SEQUENCE[6])
            setContentView(R.layout.main_style7);
        else if (tempNum == INDEX_SEQUENCE[7])
            setContentView(R.layout.main_style8);
        else if (tempNum == INDEX_SEQUENCE[8])
            setContentView(R.layout.main_style9);

        // An exception in any step skips the remaining steps and is only printed. The activity
        // stays up with whatever was set so far.
        try {
            resetViews();
            initViews();
            configureViews();
            initializeApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //统计横竖屏切换的次数，如果次数超过10次，则直接锁定当前屏幕方向；
        configChangeCount++;
        // Capture the text, selection and size before setContentView below. Re-inflating replaces
        // inputField with a new, empty view.
        Editable tempInputString = inputField.getText();//获得可编辑文本，执行setText()方法更合适
        int tempSelectionStart = inputField.getSelectionStart();//记录屏幕切换前输入的信息
        int tempSelectionEnd = inputField.getSelectionEnd();
        float tempTextSize = inputField.getTextSize();//获得屏幕切换前文本框输入框的字体大小

        //处理保持屏幕常亮不变的操作
        flagFour = prefs.getBoolean("keep_screen_on_check_box", false);
        if (flagFour == true)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Window flags are reapplied before super and before the layout is rebuilt.
        super.onConfigurationChanged(newConfig);

        // This reads the same file as adPrefs, re-fetched here.
        int tempNum = Integer.parseInt(getSharedPreferences("mySharedPreferences", MODE_PRIVATE).getString("theme_selected_value", "0"));
        final int[] INDEX_SEQUENCE = CalculatorConstants.INDEX_SEQUENCE_9;
        if (tempNum == INDEX_SEQUENCE[0])
            setContentView(R.layout.main);
        else if (tempNum == INDEX_SEQUENCE[1])
            setContentView(R.layout.main_style2);
        else if (tempNum == INDEX_SEQUENCE[2])
            setContentView(R.layout.main_style3);
        else if (tempNum == INDEX_SEQUENCE[3])
            setContentView(R.layout.main_style4);
        else if (tempNum == INDEX_SEQUENCE[4])
            setContentView(R.layout.main_style5);
        else if (tempNum == INDEX_SEQUENCE[5])
            setContentView(R.layout.main_style6);
        else if (tempNum == INDEX_SEQUENCE[6])
            setContentView(R.layout.main_style7);
        else if (tempNum == INDEX_SEQUENCE[7])
            setContentView(R.layout.main_style8);
        else if (tempNum == INDEX_SEQUENCE[8])
            setContentView(R.layout.main_style9);
        // Only the views are rebound here. resetViews and initializeApp run once, in onCreate.
        // This call sits outside any try, so exceptions propagate.
        initViews();
        configureViews();
//      以下为用于切换按钮面板的实现
        int orientation = this.getResources().getConfiguration().orientation;//获得当前屏幕方向;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            System.out.println("横屏");

            flagOne = prefs.getBoolean("one_to_nine_in_reverse_check_box", true);
            autoScroll = prefs.getBoolean("plus_minus_multiply_divide_in_reverse_check_box", true);
            isMultiplyDivideSubstituted = prefs.getBoolean("multiply_divide_substitution_check_box", false);
            // flagOne true puts 7 8 9 on the top row, as on a keypad. False puts 1 2 3 there. The
            // preference defaults to true.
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
            // autoScroll holds plus_minus_multiply_divide_in_reverse_check_box. True puts division
            // and multiplication on buttons 14/15 and minus/plus on 19/20. False swaps the pairs.
            if(autoScroll) {
                // With substitution on, ASCII '/' and '*' are shown instead of ÷ and ×.
                if(isMultiplyDivideSubstituted) {
                    button14.setText("/");
                    button15.setText("*");
                }else{
                    button14.setText("÷");
                    button15.setText("×");
                }
                button19.setText("-");
                button20.setText("+");
            } else {
                button14.setText("+");
                button15.setText("-");
                if(isMultiplyDivideSubstituted){
                    button19.setText("*");
                    button20.setText("/");
                }else {
                    button19.setText("×");
                    button20.setText("÷");
                }
            }

            // Only the landscape branch changes this icon. Portrait keeps whatever the layout
            // declares.
            button32.setImageResource(R.drawable.fullscreen_white_128);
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
            if(autoScroll) {
                if(isMultiplyDivideSubstituted) {
                    button14.setText("/");
                    button15.setText("*");
                }else{
                    button14.setText("÷");
                    button15.setText("×");
                }
                button19.setText("-");
                button20.setText("+");
            } else {
                button14.setText("+");
                button15.setText("-");
                if(isMultiplyDivideSubstituted){
                    button19.setText("*");
                    button20.setText("/");
                }else {
                    button19.setText("×");
                    button20.setText("÷");
                }
            }
        }

        // The saved Editable keeps the same length, so restoring the old selection stays in range.
        inputField.setText(tempInputString);//恢复输入的原有数据
        inputField.setSelection(tempSelectionStart, tempSelectionEnd);//恢复selection
        inputField.requestFocus();
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempTextSize);//设置字体大小的时候，必须依然要接收px作为单位，虽然这里是从文本框中属性获取的
        //恢复原来屏幕切换前的字体大小

        if (configChangeCount >= 10) {
            // After ten or more changes, the orientation the screen has now is pinned.
            // configChangeCount only ever grows, so the lock lasts as long as this activity
            // instance.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Resources resources = getResources();
        // Item ids 1 to 11 are what selection handling has to match. All items use order 0, so
        // they appear in the order added.
        menu.add(0, 1, 0, resources.getString(R.string.settings)).setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, 2, 0, resources.getString(R.string.help)).setIcon(android.R.drawable.ic_menu_help);
        menu.add(0, 3, 0, resources.getString(R.string.video_introduction)).setIcon(android.R.drawable.ic_media_play);
        menu.add(0, 4, 0, resources.getString(R.string.new_features)).setIcon(android.R.drawable.ic_menu_edit);
        menu.add(0, 5, 0, CryptoUtils.decodeKey(resources.getString(R.string.v_486cf5fa34d85cd976e77d6f3325e805486ac538f08c2a72))).setIcon(android.R.drawable.ic_menu_myplaces);
        menu.add(0, 6, 0, resources.getString(R.string.update)).setIcon(android.R.drawable.ic_popup_sync);
        menu.add(0, 7, 0, resources.getString(R.string.about)).setIcon(android.R.drawable.ic_menu_info_details);
        menu.add(0, 8, 0, resources.getString(R.string.suggestion)).setIcon(android.R.drawable.ic_menu_edit);
        menu.add(0, 9, 0, resources.getString(R.string.assist_to_spread)).setIcon(android.R.drawable.ic_menu_share);
        menu.add(0, 10, 0, resources.getString(R.string.qr_code_download)).setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, 11, 0, resources.getString(R.string.exit)).setIcon(android.R.drawable.ic_menu_revert);
        return super.onCreateOptionsMenu(menu);
    }

    // 处理由 startActivityForResult() 启动的子Activity返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            //获取 CalculatorNotebookActivity 等Activity中的处理结果值
            String returnedText = data.getStringExtra("strToText");
            System.out.println("onActivityResult执行了1");

            // requestCode 1 with resultCode 11, or 2 with 20, inserts the returned text. A result
            // without the text extra falls through to the other branches, and none of them match
            // it.
            if (requestCode == 1 && resultCode == 11 && returnedText != null ||
                    requestCode == 2 && resultCode == 20 && returnedText != null) {

                //获取当前行：通过计算输入框中各行字符串的长度加上换行符所占空间之和
                int cursorIndex = inputField.getSelectionStart();//获得当前光标的位置
                String temp = inputField.getText().toString();//获得输入框中的文本内容
                String[] contentArr = temp.split("\n");
                String currentLineStr = "";
                int previousLines = 0;
                int[] lineNums = new int[contentArr.length];
                boolean completed = false;
                //遍历上面的字符串数组，计算各行字符串长度之和
                for (int i = 0; i < contentArr.length; i++) {
                    if (i == 0) {//第一行之前没有字符
                        previousLines = 0;
                    } else {
                        // The +1 counts the '\n' that split() removed between the two lines.
                        previousLines += contentArr[i - 1].length() + 1;
                    }
                    //找到光标所在的行
                    if (previousLines > cursorIndex && completed == false) {
                        currentLineStr = contentArr[i - 1];
                        completed = true;
                    }
                    lineNums[i] = previousLines;
                }
                //光标在最后一行
                if (completed == false) {
                    currentLineStr = contentArr[contentArr.length - 1];
                }
                if ("".equals(currentLineStr)) {
                    //当前行为空时直接插入，否则换行后插入
                    addStrToTextAndSetCursor(returnedText, returnedText.length());

                } else {
                    // The second argument grows by one to count the newline put before the
                    // returned text.
                    addStrToTextAndSetCursor("\n" + returnedText, returnedText.length() + 1);
                }

            } else if (requestCode == 3 && resultCode == 36) {//处理屏幕方向设置的返回
                // Unchecked portrait mode hands orientation back to the sensor rather than keeping
                // the old lock.
                iFlag = prefs.getBoolean("portrait_mode_check_box", false);
                if (iFlag == true)
                    setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_SENSOR);//传感器感应方向
                // This direct call re-inflates the layout and restores the input. It also adds one
                // to configChangeCount, so it counts toward the ten-change lock.
                onConfigurationChanged(null);

            } else if (requestCode == 3 && resultCode == 30 ||
                    requestCode == 3 && resultCode == 31) {
                // 无需处理
            } else if (requestCode == 3 && resultCode == 32) {//系统的全屏操作与状态栏显示的切换问题

                flagThree = prefs.getBoolean("full_screen_check_box", false);
                if (flagThree == false) {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(lp);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                } else {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(lp);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }
            } else if (requestCode == 3 && resultCode == 33) {

                //处理保持屏幕常亮不变的操作
                flagFour = prefs.getBoolean("keep_screen_on_check_box", false);
                if (flagFour == false)
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                else
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (requestCode == 3 && resultCode == 34 ||
                    requestCode == 3 && resultCode == 37) {//重新加载界面
                // Same rebuild path as a real configuration change. Each use also counts toward
                // the orientation lock.
                onConfigurationChanged(null);
            } else if (requestCode == 3 && resultCode == 35) {//切换按键音或语音的按钮图标
                System.out.println("helloworldacitivity执行了");

                // "1" shows the speak icon, "2" shows sound on, and any other value shows sound
                // off. The default is "1".
                String voiceSwitchValue = prefs.getString("sound_setup_list_preference", "1");
                Resources res = getResources();
                Drawable drawable_sound_on = res.getDrawable(R.drawable.sound_on_128);//获得res中的图片资源
                Drawable drawable_sound_off = res.getDrawable(R.drawable.sound_off_128);
                Drawable drawable_speak = res.getDrawable(R.drawable.speak_128);
                if ("1".equals(voiceSwitchValue)) {
                    button35.setImageDrawable(drawable_speak);
                    button101.setImageDrawable(drawable_speak);
                } else if ("2".equals(voiceSwitchValue)) {
                    button35.setImageDrawable(drawable_sound_on);
                    button101.setImageDrawable(drawable_sound_on);
                } else {
                    button35.setImageDrawable(drawable_sound_off);
                    button101.setImageDrawable(drawable_sound_off);
                }

            } else if (requestCode == 5 && resultCode == 10) {//获得了从文本编辑Activity中返回的文本信息
                System.out.println("文本编辑模式返回");
                //获取从编辑文本状态Activity中返回的文本，光标位置，字体大小；
                int selectionStart2 = data.getIntExtra("selection_start2", 0);
                // The default 12 is applied below as pixels, not sp.
                float textSize2 = data.getFloatExtra("text_size2", 12);
                System.out.println("字体大小：" + textSize2);
                ArrayList<CharSequence> strings2 = data.getCharSequenceArrayListExtra("char_sequence_list2");
                // A missing or empty list throws here. The catch below then skips the rest of this
                // branch.
                CharSequence returnedString2 = strings2.get(0);
                inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);

                System.out.println("返回文本：" + returnedString2.toString());
                selectAllText();
                addStrToTextAndSetCursor(returnedString2.toString(), selectionStart2);
                inputField.setSelection(selectionStart2);

            } else if (requestCode == 6 && resultCode == 60) {
                String value = data.getStringExtra("history_text");
                addStrToText(value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // super still runs when the handling above threw, because the catch only prints.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        System.out.println("activity destroy...");
        super.onDestroy();
        // The ad may never have been created, so it is destroyed only when present.
        if (interstitialAd != null) {
            interstitialAd.destroy();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int keyCodeInKeypad = event.getKeyCode();//获取手机键盘或虚拟键盘上按下的键所对应的键盘码
        // This switches on the keyCode parameter. The event's own key code is only logged.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                addStrToText("0");
                break;
            case KeyEvent.KEYCODE_1:
                addStrToText("1");
                break;
            case KeyEvent.KEYCODE_2:
                addStrToText("2");
                break;
            case KeyEvent.KEYCODE_3:
                addStrToText("3");
                break;
            case KeyEvent.KEYCODE_4:
                addStrToText("4");
                break;
            case KeyEvent.KEYCODE_5:
                addStrToText("5");
                break;
            case KeyEvent.KEYCODE_6:
                addStrToText("6");
                break;
            case KeyEvent.KEYCODE_7:
                addStrToText("7");
                break;
            case KeyEvent.KEYCODE_8:
                addStrToText("8");
                break;
            case KeyEvent.KEYCODE_9:
                addStrToText("9");
                break;
            case KeyEvent.KEYCODE_PLUS://81
                addStrToText("+");
                break;
            case KeyEvent.KEYCODE_MINUS:
                addStrToText("-");
                break;
            // The physical keys always insert × and ÷, whatever the substitution preference says.
            case KeyEvent.KEYCODE_STAR:
                addStrToText("×");
                break;
            case KeyEvent.KEYCODE_SLASH://76
                addStrToText("÷");
                break;
            case KeyEvent.KEYCODE_EQUALS:
                evaluateCurrentLine(false);
                break;
            case KeyEvent.KEYCODE_PERIOD:
                addStrToText(".");
                break;
            case KeyEvent.KEYCODE_DEL:
                //删除光标左边的一个字符
                deleteCharBeforeCursor();
                break;
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                addStrToText("(");
                break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                addStrToText(")");
                break;
            case KeyEvent.KEYCODE_ENTER:
                addStrToText("\n");
                break;
            case KeyEvent.KEYCODE_CLEAR:
                selectAllText();
                break;
        }
        System.out.println("keycode=" + keyCodeInKeypad);

        Resources res = getResources();
        // The first back press opens drawerLayout. Later presses show a toast and record the time,
        // and a press within 2000 ms of that toast calls saveAndExit. lastClickTime starts at 0,
        // so the first press after the drawer opens always shows the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressedOnce == false) {

                if (backPressedOnce == true) {
                    drawerLayout.setVisibility(View.GONE);
                    backPressedOnce = false;

                    if (toast == null) {
                        toast = Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.double_tap_to_back), Toast.LENGTH_SHORT);
                    } else {
                        toast.setText(getResources().getString(R.string.double_tap_to_back));
                    }
                    toast.show();

                } else {
                    drawerLayout.setVisibility(View.VISIBLE);
                    backPressedOnce = true;
                }
            } else if (backPressedOnce == true) {
                if (System.currentTimeMillis() - lastClickTime > 2000) {//两秒内再次按回退键退出程序；
                    Toast toast1 = Toast.makeText(HelloWorldActivity.this, res.getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT);
                    toast1.show();
                    lastClickTime = System.currentTimeMillis();
                } else {
                    saveAndExit();
                }
            }
            // Back is consumed, so super never finishes the activity on its own.
            return true;
        }

        // Keys other than back reach super even when the switch above already inserted text for
        // them.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFailed(int code, AdError error) {
    }
}
