package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import app.data.CalcItem;
import app.data.CategoryGalleryAdapter;
import app.data.FunctionRecord;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {

    private String currentExpression;

    // 显示表达式的输入框控件
    public MyEditText inputField;

    List<CalcItem> entries = new ArrayList<>();

    boolean busy = false;
    int cursorPosition;
    int maxDigits;
    boolean autoScroll2 = true;
    public String[] categoryNames;
    public static FunctionEntry functionItems[];
    public static ConstantItem constantItems[];

    public static int itemCount;

    // lastClearTime用于存储按下清空键的时间，并和当前时间相比较
    private long lastClearTime = 0;

    // 用于显示简短的提示信息
    private Toast currentToast = null;

    SharedPreferences prefs;
    SharedPreferences activityPrefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences.Editor activityPrefsEditor;

    // 标志符，表示对话框是否已经显示于屏幕
    boolean dialogOpen;

    int expressionLength;
    int currentIndex;
    Resources resources;

    int cursorIndex;
    public MyButton button23, button31, button41;
    public MyImageButton button27;
    public MyImageButton backspaceButton;
    public MyImageButton button35;
    int expressionLengthID;
    int sixteenSoundId, thirteenSoundId, elevenSoundId, thousandSoundId;
    int clearIndex;
    int counterU;
    int currentSequenceNo;
    int sequenceNo;
    Boolean flagFour;

    /**
     * Clears the input field. It clears immediately when confirmation is off or the field is
     * empty, and otherwise only on a second press within five seconds.
     */
    class ClearListener implements View.OnClickListener {
        public void onClick(View v) {
            // 未开启清空确认或输入框为空时直接清空
            if (prefs.getBoolean("clear_prompt_check_box", false) == false
                    || inputField.getText().toString().equals("")
                    || inputField.getText().toString() == null) {
                selectAllText();
                int clearPressedCount = activityPrefs.getInt("clear_pressed_counts", 0);
                // The redo hint appears on the first three direct clears only. The counter is
                // committed to activityPrefs, so it carries across launches.
                if (clearPressedCount < 3) {
                    clearPressedCount++;
                    activityPrefsEditor.putInt("clear_pressed_counts", clearPressedCount);
                    activityPrefsEditor.commit();
                    Toast.makeText(HelloWorldActivity.this,
                            getResources().getString(R.string.redo_hint_when_clear), Toast.LENGTH_SHORT).show();
                }
                playVoice(clearIndex);
            } else { // 对于第一次按下的Toast,或者超过5秒之后再按下
                // Two-press confirmation: a second press within 5000 ms of the first clears the
                // field. A press after that window restarts it. Resetting lastClearTime to 0 after
                // a clear makes the next press count as a first press again.
                if (System.currentTimeMillis() - lastClearTime > 5000) {
                    // The prompt toast is built only while currentToast is null, and it is set
                    // back to null only by the confirming press. A first press whose toast timed
                    // out therefore shows no new toast.
                    if (currentToast == null) {
                        currentToast = Toast.makeText(HelloWorldActivity.this,
                                resources.getString(R.string.press_again_to_clear), Toast.LENGTH_SHORT);
                        currentToast.show();
                    }
                    lastClearTime = System.currentTimeMillis();
                } else { // 短时间内再按，直接清零并消除toast
                    if (currentToast != null) {
                        currentToast.cancel();
                        currentToast = null;
                    }
                    selectAllText();
                    playVoice(clearIndex);
                    lastClearTime = 0;
                }
            }
        }
    }

    class ResetListener implements View.OnClickListener {
        public void onClick(View v) {
            undo();
            playVoice(expressionLength);
        }
    }

    class CopyListener implements View.OnClickListener {
        public void onClick(View v) {
            // 用于显示对话框让用户选择，选择结果在listener中进行处理
            playVoice(expressionLength);
            AlertDialog.Builder builder = new AlertDialog.Builder(HelloWorldActivity.this);
            Resources res = getResources();
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // whichButton is the index of the chosen entry in the copy_selection array.
                    copyResult(whichButton);
                }
            };
            builder.setItems(res.getStringArray(R.array.copy_selection), listener);
            builder.show();
        }
    }

    class ModeToggleListener implements View.OnClickListener {
        public void onClick(View v) {
            evaluateCurrentLine(false);
        }
    }

    class EvaluateListener implements View.OnClickListener {
        public void onClick(View v) {
            redo();
            playVoice(expressionLength);
        }
    }

    /**
     * Opens the function picker. A gallery of categories sits above a list of that category's
     * functions; picking one inserts it into the input with the cursor placed inside its
     * parentheses.
     */
    class FunctionDialogListener implements View.OnClickListener {
        boolean firstPass = true;

        final HelloWorldActivity getOuterActivity() {
            return HelloWorldActivity.this;
        }

        /**
         * Persists the current category and first visible row in activityPrefs.
         */
        public void saveListPosition(ListView listView) {
            int listPosition = listView.getFirstVisiblePosition();
            // Stores itemCount, which the gallery listener keeps set to the current category. On
            // the next open, category and scroll position are restored together.
            activityPrefsEditor.putInt("functionCategoryPosition", itemCount);
            activityPrefsEditor.putInt("functionListPosition", listPosition);
            activityPrefsEditor.commit();
        }

        public void onClick(View v) {

            playVoice(expressionLength);
            final Resources res = getResources();
            // Repeated taps would otherwise stack dialogs. The flag is cleared when the dialog is
            // cancelled or an item is clicked.
            if (dialogOpen) { // 此时已经有对话框显示出来了
                return;
            }
            dialogOpen = true;
            final FunctionEntry itemLists[][] = CryptoUtils.loadFunctionTable(HelloWorldActivity.this);
            LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = factory.inflate(R.layout.listview_dialog, null);
            final ListView listView = (ListView) view.findViewById(R.id.ListView01);
            String name = getPackageName();

            ConstantItem constants[] = HelloWorldActivity.constantItems;
            final List<FunctionRecord> functions = CalcDatabase.getFunctions();
            final Gallery gallery = (Gallery) view.findViewById(R.id.gallery);
            String names[] = getResources().getStringArray(R.array.function_category);
            gallery.setAdapter(new CategoryGalleryAdapter(HelloWorldActivity.this, names, getScreenMinSize()));
            // Restores the category saved by saveListPosition. setSelection fires onItemSelected,
            // which fills the list for that category.
            itemCount = activityPrefs.getInt("functionCategoryPosition", 0);
            gallery.setSelection(itemCount);
            gallery.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View selectedView, int arg2, long arg3) {
                    // Any exception while building the list is printed and swallowed. The dialog
                    // stays up with whatever adapter it had.
                    try {
                        itemCount = arg2;
                        LinearLayout selectedLayout = (LinearLayout) selectedView;
                        TextView textView = (TextView) selectedLayout.findViewById(R.id.gallery_textview);
                        textView.setBackgroundColor(res.getColor(R.color.blue));
                        textView.setTextColor(Color.parseColor("#ffffffff"));
                        // Only the gallery's visible children are repainted. All except the
                        // selected one go back to white with black text, so a single item stays
                        // highlighted.
                        for (int i = 0; i < arg0.getChildCount(); i++) {
                            LinearLayout ll = (LinearLayout) arg0.getChildAt(i);
                            if (ll != selectedView) {
                                TextView textView2 = (TextView) ll.findViewById(R.id.gallery_textview);
                                textView2.setBackgroundColor(res.getColor(R.color.white));
                                textView2.setTextColor(Color.parseColor("#ff000000"));
                            }
                        }
                        ArrayList<Map<String, String>> mylist = new ArrayList<>();
                        // Gallery position 0 holds the user functions from CalcDatabase. Position
                        // n (n ≥ 1) reads itemLists[n - 1], so itemLists has one row fewer than
                        // function_category.
                        if (arg2 == 0) {
                            for (FunctionRecord pair : functions) {
                                Map<String, String> map = new HashMap<>();
                                map.put("FunctionItemTitle", pair.getSignature() + ":");
                                map.put("FunctionItemText", pair.getDescription());
                                map.put("FunctionItemExample", pair.getSignature() + "=" + pair.getExpression());
                                mylist.add(map);
                            }
                        } else {
                            // This overwrites the shared static array with the category now shown.
                            functionItems = itemLists[arg2 - 1];
                            for (int ss = 0; ss < functionItems.length; ss++) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("FunctionItemTitle", functionItems[ss].title + ":");
                                map.put("FunctionItemText", functionItems[ss].text);
                                String exampleName = getResources().getString(
                                        R.string.example_name);
                                map.put("FunctionItemExample", exampleName
                                        + functionItems[ss].example);
                                mylist.add(map);
                            }
                        }
                        SimpleAdapter mSchedule = new SimpleAdapter(
                                HelloWorldActivity.this, mylist, R.layout.function_listview, new String[]{
                                "FunctionItemTitle", "FunctionItemText",
                                "FunctionItemExample"},
                                new int[]{R.id.FunctionItemTitle,
                                        R.id.FunctionItemText, R.id.FunctionItemExample});
                        listView.setAdapter(mSchedule);
                        listView.setScrollbarFadingEnabled(false);
                        int listPosition = 0;
                        if (firstPass) {
                            // Restores the first visible row stored by saveListPosition. It falls
                            // back to 0 when the stored value is larger than the size of the user
                            // function list.
                            listPosition = getOuterActivity().activityPrefs
                                    .getInt("functionListPosition", 0);
                            if (functions != null && listPosition > functions.size()) {
                                listPosition = 0;
                            }
                            listView.setSelection(listPosition);
                        } else {
                            firstPass = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            AlertDialog.Builder dialog = new AlertDialog.Builder(HelloWorldActivity.this);
            dialog.setView(view);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface arg0) {
                    saveListPosition(listView);
                    dialogOpen = false;
                }
            });
            final AlertDialog dila = dialog.create();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Saves the position before closing, so reopening the dialog returns to the
                    // same category and row.
                    saveListPosition(listView);
                    dialogOpen = false;
                    int index = gallery.getSelectedItemPosition();
                    if (index == 0) {
                        // The signature must contain "(". Example: "f(x,y,z)" splits into "f" and
                        // "x,y,z)". That gives three parameters, so two commas are inserted:
                        // "f(,,)" with the cursor at 2, just after "(".
                        String formulaArr[] = functions.get(arg2).getSignature().split("\\(");
                        String pars[] = formulaArr[1].replace(")", "").split(",");
                        String parStr = "";
                        // With no parameters, "".split(",") yields one empty element, so no comma
                        // is added and "g()" is inserted.
                        for (int parIndex = 0; parIndex < pars.length - 1; parIndex++) {
                            parStr += ",";
                        }
                        String addStauetem = formulaArr[0] + "(" + parStr + ")";

                        addStrToTextAndSetCursor(addStauetem, formulaArr[0].length() + 1);
                    } else {
                        // The switch reads the item's id, not its list position, so reordering a
                        // category does not change what is inserted. Each cursor offset equals the
                        // index just after "(". For "sin()" that is 4.
                        switch (itemLists[index - 1][arg2].id) {
                            case 41:
                                addStrToTextAndSetCursor("sin()", 4);
                                break;
                            case 10:
                                addStrToTextAndSetCursor("cos()", 4);
                                break;
                            case 45:
                                addStrToTextAndSetCursor("tan()", 4);
                                break;
                            case 13:
                                addStrToTextAndSetCursor("cot()", 4);
                                break;
                            case 39:
                                addStrToTextAndSetCursor("sec()", 4);
                                break;
                            case 15:
                                addStrToTextAndSetCursor("csc()", 4);
                                break;
                            case 3:
                                addStrToTextAndSetCursor("asin()", 5);
                                break;
                            case 1:
                                addStrToTextAndSetCursor("acos()", 5);
                                break;
                            case 5:
                                addStrToTextAndSetCursor("atan()", 5);
                                break;
                            case 46:
                                addStrToTextAndSetCursor("tanr()", 5);
                                break;
                            case 11:
                                addStrToTextAndSetCursor("cosr()", 5);
                                break;
                            case 42:
                                addStrToTextAndSetCursor("sinr()", 5);
                                break;
                            case 4:
                                addStrToTextAndSetCursor("asinr()", 6);
                                break;
                            case 2:
                                addStrToTextAndSetCursor("acosr()", 6);
                                break;
                            case 6:
                                addStrToTextAndSetCursor("atanr()", 6);
                                break;
                            case 40:
                                addStrToTextAndSetCursor("secr()", 5);
                                break;
                            case 16:
                                addStrToTextAndSetCursor("cscr()", 5);
                                break;
                            case 14:
                                addStrToTextAndSetCursor("cotr()", 5);
                                break;
                            case 43:
                                addStrToTextAndSetCursor("sinh()", 5);
                                break;
                            case 12:
                                addStrToTextAndSetCursor("cosh()", 5);
                                break;
                            case 47:
                                addStrToTextAndSetCursor("tanh()", 5);
                                break;
                            case 18:
                                addStrToTextAndSetCursor("exp()", 4);
                                break;
                            case 27:
                                // For two-argument forms the cursor lands before the comma, ready
                                // for the first argument.
                                addStrToTextAndSetCursor("log(,)", 4);
                                break;
                            case 28:
                                addStrToTextAndSetCursor("log2()", 5);
                                break;
                            case 26:
                                addStrToTextAndSetCursor("lg()", 3);
                                break;
                            case 25:
                                addStrToTextAndSetCursor("ln()", 3);
                                break;
                            case 32:
                                addStrToTextAndSetCursor("pow(,)", 4);
                                break;
                            case 44:
                                addStrToTextAndSetCursor("sqrt()", 5);
                                break;
                            case 8:
                                addStrToTextAndSetCursor("cbrt()", 5);
                                break;
                            case 22:
                                addStrToTextAndSetCursor("hypot(,)", 6);
                                break;
                            case 9:
                                addStrToTextAndSetCursor("ceil()", 5);
                                break;
                            case 20:
                                addStrToTextAndSetCursor("floor()", 6);
                                break;
                            case 7:
                                addStrToTextAndSetCursor("atan2(,)", 6);
                                break;
                            case 0:
                                addStrToTextAndSetCursor("abs()", 4);
                                break;
                            case 30:
                                addStrToTextAndSetCursor("max(,)", 4);
                                break;
                            case 31:
                                addStrToTextAndSetCursor("min(,)", 4);
                                break;
                            case 38:
                                addStrToTextAndSetCursor("signum()", 7);
                                break;
                            case 35:
                                // random() takes no argument, so it is appended without moving the
                                // cursor inside parentheses.
                                addStrToText("random()");
                                break;
                            case 19:
                                addStrToTextAndSetCursor("expm1()", 6);
                                break;
                            case 37:
                                addStrToTextAndSetCursor("round()", 6);
                                break;
                            case 29:
                                addStrToTextAndSetCursor("log1p()", 6);
                                break;
                            case 48:
                                addStrToTextAndSetCursor("toDegrees()", 10);
                                break;
                            case 49:
                                addStrToTextAndSetCursor("toRadians()", 10);
                                break;
                            case 23:
                                addStrToTextAndSetCursor("IEEEremainder(,)", 14);
                                break;
                            case 17:
                                addStrToTextAndSetCursor("C(,)", 2);
                                break;
                            case 33:
                                addStrToTextAndSetCursor("P(,)", 2);
                                break;
                            case 36:
                                addStrToTextAndSetCursor("rem(,)", 4);
                                break;
                            case 34:
                                addStrToTextAndSetCursor("quo(,)", 4);
                                break;
                            case 21:
                                addStrToTextAndSetCursor("gcd(,)", 4);
                                break;
                            case 24:
                                addStrToTextAndSetCursor("lcm(,)", 4);
                                break;
                            default:
                                // 未知的函数编号：不插入，也不关闭对话框
                                return;
                        }
                    }
                    // Reached after every known id. The dialog closes once the text is inserted.
                    dila.dismiss();
                }
            });
            listView.setOnScrollListener(new ListView.OnScrollListener() {
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }

                public void onScrollStateChanged(AbsListView v, int scs) {
                    // Saving on every idle scroll keeps the position even if the dialog is later
                    // closed without a cancel or item click.
                    if (scs == SCROLL_STATE_IDLE) {
                        saveListPosition(listView);
                    }
                }
            });
            // The dialog is pinned to the top of the screen.
            dila.getWindow().setGravity(Gravity.TOP);
            dila.setInverseBackgroundForced(true);
            dila.show();
        }

    }

    class OperatorListener implements View.OnClickListener {
        public void onClick(View v) {
            // 插入百分号
            char processableCharsBefore[] = {'+', '-', '\u00d7', '*', '\u00f7', '/', '^', '\u221a'};
            char processableCharsAfter[] = new char[0];
            handleOperatorInput("%".charAt(0), processableCharsBefore, processableCharsAfter);
            playVoice(currentIndex);
        }
    }

    class BackspaceListener implements View.OnClickListener {
        public void onClick(View v) {
            int selectionStart=inputField.getSelectionStart();
            // Moves the cursor one place left without deleting anything. At position 0 the cursor
            // stays put.
            if (selectionStart>0){inputField.setSelection(selectionStart-1);}
            playVoice(expressionLength);
        }
    }

}
