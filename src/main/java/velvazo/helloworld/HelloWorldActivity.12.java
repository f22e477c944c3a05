package velvazo.helloworld;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import app.data.CalcItem;
import app.data.ToolbarRowLong;

public class HelloWorldActivity extends AppCompatActivity implements InterstitialADListener {
	/**
	 * Static, so it is shared by every instance of this activity and survives recreation of the
	 * activity.
	 */
	public static ConstantItem[] constantItems;
	boolean actionBusy;

	boolean backPressedOnce;

	SharedPreferences prefs;
	SharedPreferences activityPrefs;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences.Editor activityPrefsEditor;

	public MyImageButton button10;
	public MyImageButton button101;

	public MyImageButton button102;
	public MyImageButton button9;

	public MyImageButton backspaceButton2;

	LinearLayout firstRowLayout;

	LinearLayout secondRowLayout;

	LinearLayout advancedRow;

	public MyButton button2;

	public MyImageButton button22;

	public MyImageButton button27;

	public MyButton button25;

	private String answerText;

	public MyButton button24;

	private String currentExpression;

	public MyButton clearButton;

	LinearLayout drawerLayout;

	public MyImageButton button31;

	public int hintCount;

	public MyButton button41;

	Resources resources;
	int usageCount;
	boolean isAdLoaded;
	Toast toast;

	int cursorIndex;
	int currentSequenceNo;

	int sequenceNo;

	int expressionLength;
	int inputCount;
	int deletedCount;
	Boolean autoScroll;
	boolean autoScroll2 = true;
	Boolean flagFour;
	int rowIndex;
	List<CalcItem> entries = new ArrayList<CalcItem>();
	int configChangeCount;

	int historyLength;

	int maxDigits;

	/**
	 * 设置X,Y,Z三个变量的值；
	 */
	class XyzDialogClickListener implements OnClickListener {

		public void onClick(View v) {
			// isAdLoaded serves as a reentry guard here. It is set before the dialog opens and
			// cleared only in the OK, Cancel and cancel callbacks, so a second tap cannot stack
			// another dialog.
			if (isAdLoaded) {
				return;
			}
			isAdLoaded = true;
			final Resources res = getResources();
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.xyz_dialog, (ViewGroup) findViewById(R.id.xyz_dialog_linearLayout));
			final EditText editText1 = (EditText) layout.findViewById(R.id.xyz_dialog_editText1);
			final EditText editText2 = (EditText) layout.findViewById(R.id.xyz_dialog_editText2);
			final EditText editText3 = (EditText) layout.findViewById(R.id.xyz_dialog_editText3);
			String x_Value = activityPrefs.getString("x_value", "0");
			String y_Value = activityPrefs.getString("y_value", "0");
			String z_Value = activityPrefs.getString("z_value", "0");

			editText1.setText(x_Value);
			editText2.setText(y_Value);
			editText3.setText(z_Value);
			AlertDialog.Builder dialog = new AlertDialog.Builder(HelloWorldActivity.this);
			dialog.setView(layout);
			// show() returns the created dialog; its window exists only from this point, which is
			// why gravity is set afterwards.
			AlertDialog alertDialog = dialog.setPositiveButton(res.getString(R.string.ok), new
					DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							String x_str = editText1.getText().toString();
							String y_str = editText2.getText().toString();
							String z_str = editText3.getText().toString();
							try {
								boolean hintFlag = false;
								String error = "";
								// The checks run Z, then Y, then X, and each failure overwrites
								// the error text. So X is reported first: if Y and Z are both
								// invalid, the toast says "Y-".
								if (!CryptoUtils.isNumeric(z_str)) {
									hintFlag = true;
									error = "Z-" + res.getString(R.string.value_input_error);
								}
								if (!CryptoUtils.isNumeric(y_str)) {
									hintFlag = true;
									error = "Y-" + res.getString(R.string.value_input_error);
								}
								if (!CryptoUtils.isNumeric(x_str)) {
									hintFlag = true;
									error = "X-" + res.getString(R.string.value_input_error);
								}
								//通过反射修改 mShowing，输入有误时阻止对话框关闭
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								if (hintFlag) {
									try {
										field.set(dialog, false);
									} catch (Exception e) {
										e.printStackTrace();
									}
									Toast.makeText(HelloWorldActivity.this, error, Toast.LENGTH_SHORT).show();
								} else {
									//保存输入的三个数到属性文件
									activityPrefsEditor.putString("x_value", x_str);
									activityPrefsEditor.putString("y_value", y_str);
									activityPrefsEditor.putString("z_value", z_str);
									activityPrefsEditor.commit();

									try {
										field.set(dialog, true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							isAdLoaded = false;
						}
					}
			).setNegativeButton(res.getString(R.string.cancel), new
					DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							try {

								// Cancel restores mShowing to true so the dialog can close even
								// after an earlier invalid OK left it false.
								Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialog, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							isAdLoaded = false;
						}
					}
			).setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					try {
						// Back or an outside touch must also restore mShowing; otherwise a dialog
						// left open by invalid input could not be closed this way.
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					isAdLoaded = false;
				}
			}).setInverseBackgroundForced(true).show();
			alertDialog.getWindow().setGravity(Gravity.CENTER);
			playVoice(expressionLength);
		}
	}

	class XVariableClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToText("X");
			playVoice(expressionLength);
		}
	}

	class YVariableClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToText("Y");
			playVoice(expressionLength);
		}
	}

	class ZVariableClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToText("Z");
			playVoice(expressionLength);
		}
	}

	class OpenParenClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToText("(");
			playVoice(expressionLength);
		}
	}

	class CloseParenClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToText(")");
			playVoice(expressionLength);
		}
	}

	class PermilleClickListener implements OnClickListener {

		public void onClick(View v) {
			// The same eight operators are passed for factorial; keep both lists in step. The
			// third argument is empty for both.
			char[] strs = new char[8];
			strs[0] = '+';
			strs[1] = '-';
			strs[2] = '×';
			strs[3] = '*';
			strs[4] = '÷';
			strs[5] = '/';
			strs[6] = '^';
			strs[7] = '√';

			handleOperatorInput('‰', strs, new char[0]);
			playVoice(expressionLength);
		}
	}

	class FactorialClickListener implements OnClickListener {

		public void onClick(View v) {
			char[] strs = new char[8];
			strs[0] = '+';
			strs[1] = '-';
			strs[2] = '×';
			strs[3] = '*';
			strs[4] = '÷';
			strs[5] = '/';
			strs[6] = '^';
			strs[7] = '√';

			handleOperatorInput('!', strs, new char[0]);
			playVoice(expressionLength);
		}
	}

	class CapitalEClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToText("E");
			playVoice(expressionLength);
		}
	}

	class EulerClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToText("e");
			playVoice(expressionLength);
		}
	}

	class PiClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToText("π");
			playVoice(expressionLength);
		}
	}

	class AtanClickListener implements OnClickListener {

		public void onClick(View v) {
			// 5 is the length of "atan(", the index just inside the parentheses. Keep it equal to
			// the function name plus one if the text changes.
			addStrToTextAndSetCursor("atan()", 5);
			playVoice(expressionLength);
		}
	}

	class AcosClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToTextAndSetCursor("acos()", 5);
			playVoice(expressionLength);
		}
	}

	class AsinClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToTextAndSetCursor("asin()", 5);
			playVoice(expressionLength);
		}
	}

	class LnClickListener implements OnClickListener {

		public void onClick(View v) {
			// 3 is the length of "ln(", the index just inside the parentheses.
			addStrToTextAndSetCursor("ln()", 3);
			playVoice(expressionLength);
		}
	}

	class LgClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToTextAndSetCursor("lg()", 3);
			playVoice(expressionLength);
		}
	}

	class TanClickListener implements OnClickListener {

		public void onClick(View v) {
			// 4 is the length of "tan(", the index just inside the parentheses.
			addStrToTextAndSetCursor("tan()", 4);
			playVoice(expressionLength);
		}
	}

	class CosClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToTextAndSetCursor("cos()", 4);
			playVoice(expressionLength);
		}
	}

	class SinClickListener implements OnClickListener {

		public void onClick(View v) {
			addStrToTextAndSetCursor("sin()", 4);
			playVoice(expressionLength);
		}
	}

	class ClearAllClickListener implements OnClickListener {

		public void onClick(View v) {

			toggleSound();
		}
	}

	class OperationClickListener implements OnClickListener {
		@Override

		public void onClick(View v) {

			showConstantDialog();
			playVoice(expressionLength);
		}

	}

	class ActionBusyClickListener implements OnClickListener {
		@Override

		public void onClick(View v) {
			// The flag is set before showFunctionDialog, so a fast second tap returns here instead
			// of opening another dialog.
			if (actionBusy) {//如果按钮已经挂起，则不能再次点击
				return;
			} else {
				actionBusy = true;
			}
			showFunctionDialog();
			playVoice(expressionLength);

		}

	}

	class InsertWordClickListener implements OnClickListener {
		@Override
		public void onClick(View paramView) {
			try {
				final LayoutInflater inflater = (LayoutInflater) HelloWorldActivity.this.getSystemService(Context
						.LAYOUT_INFLATER_SERVICE);
				final View lineTextLayout = inflater.inflate(R.layout.insert_word_dialog, null);

				// Sized to 90% of the shorter screen side, so the dialog fits in both
				// orientations.
				lineTextLayout.setMinimumWidth((int) (getShorterScreenSide() * 0.9));

				EditText lineEdittext = (EditText) lineTextLayout.findViewById(R.id.insert_word_dialog_edittext);
				final Button lineOKButton = (Button) lineTextLayout.findViewById(R.id.insert_word__dialog_button_insert);
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(HelloWorldActivity.this);
				localBuilder.setView(lineTextLayout);

				final AlertDialog wordDialog = localBuilder.create();
				lineOKButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View paramView) {
						final String cs = lineEdittext.getText().toString();
						// An empty entry keeps the dialog open with a toast; only non-empty text
						// is inserted and closes it.
						if (cs == null || "".equals(cs)) {
							Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string.text_empty),
									Toast.LENGTH_SHORT).show();
						} else {
							addStrToText(cs);
							wordDialog.dismiss();
						}
					}
				});

				wordDialog.setInverseBackgroundForced(true);
				wordDialog.show();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	class DeleteClickListener implements OnClickListener {
		@Override

		public void onClick(View v) {

			deleteCharBeforeCursor();
			playVoice(expressionLength);
		}

	}

	class ClearClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			toggleSound();
		}

	}

	class AnswerClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {

			// Inserts the stored answer text as is, through the same path as typed input.
			addStrToText(answerText);
			playVoice(expressionLength);
		}

	}

	/**
	 * 键盘布局样式选择的对话框
	 */
	class LayoutSwitchClickListener implements OnClickListener {
		public void onClick(View v) {
			// The layout chooser opens only in portrait. In landscape the tap only hides
			// drawerLayout, and only when backPressedOnce is set.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.picture_list_dialog, null);
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(HelloWorldActivity.this);
				alertDialog.setTitle(resources.getString(R.string.select_keyboard_layout));
				alertDialog.setView(dialogView);
				final AlertDialog alert = alertDialog.create();
				alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
				alert.setInverseBackgroundForced(true);
				GridView gridView = (GridView) dialogView.findViewById(R.id.mygridview);
				System.out.print("gridview=" + gridView);
				gridView.setAdapter(new ToolbarRowLong(HelloWorldActivity.this));
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Positions are matched against entries of INDEX_SEQUENCE_6, not used as
						// the layout id. Any position not equal to the first five entries falls
						// into the last branch.
						int[] keyboards = CalculatorConstants.INDEX_SEQUENCE_6;
						if (position == keyboards[0]) {
							// Each branch sets all eleven views, so switching between layouts
							// never leaves a view from the previous choice visible.
							firstRowLayout.setVisibility(View.VISIBLE);//表示可以看见 ，还可以取INVISIBLE(不可见) GONE(隐藏)
							secondRowLayout.setVisibility(View.VISIBLE);
							advancedRow.setVisibility(View.VISIBLE);
							button9.setVisibility(View.VISIBLE);
							button10.setVisibility(View.VISIBLE);
							button101.setVisibility(View.GONE);
							button102.setVisibility(View.GONE);
							button24.setVisibility(View.VISIBLE);
							backspaceButton2.setVisibility(View.VISIBLE);
							button22.setVisibility(View.VISIBLE);
							button25.setVisibility(View.VISIBLE);
							resizeKeyboard(8, 5);
						} else if (position == keyboards[1]) {
							firstRowLayout.setVisibility(View.VISIBLE);
							secondRowLayout.setVisibility(View.VISIBLE);
							advancedRow.setVisibility(View.GONE);
							button9.setVisibility(View.VISIBLE);
							button10.setVisibility(View.VISIBLE);
							button101.setVisibility(View.GONE);
							button102.setVisibility(View.GONE);
							button24.setVisibility(View.VISIBLE);
							backspaceButton2.setVisibility(View.VISIBLE);
							button22.setVisibility(View.VISIBLE);
							button25.setVisibility(View.VISIBLE);
							resizeKeyboard(7, 5);
						} else if (position == keyboards[2]) {
							firstRowLayout.setVisibility(View.VISIBLE);
							secondRowLayout.setVisibility(View.GONE);
							advancedRow.setVisibility(View.VISIBLE);
							button9.setVisibility(View.VISIBLE);
							button10.setVisibility(View.VISIBLE);
							button101.setVisibility(View.GONE);
							button102.setVisibility(View.GONE);
							button24.setVisibility(View.VISIBLE);
							backspaceButton2.setVisibility(View.VISIBLE);
							button22.setVisibility(View.VISIBLE);
							button25.setVisibility(View.VISIBLE);
							resizeKeyboard(7, 5);
						} else if (position == keyboards[3]) {
							firstRowLayout.setVisibility(View.VISIBLE);
							secondRowLayout.setVisibility(View.GONE);
							advancedRow.setVisibility(View.GONE);
							button9.setVisibility(View.VISIBLE);
							button10.setVisibility(View.VISIBLE);
							button101.setVisibility(View.GONE);
							button102.setVisibility(View.GONE);
							button24.setVisibility(View.VISIBLE);
							backspaceButton2.setVisibility(View.VISIBLE);
							button22.setVisibility(View.VISIBLE);
							button25.setVisibility(View.VISIBLE);
							resizeKeyboard(6, 5);
						} else if (position == keyboards[4]) {
							firstRowLayout.setVisibility(View.GONE);
							secondRowLayout.setVisibility(View.GONE);
							advancedRow.setVisibility(View.GONE);
							button9.setVisibility(View.GONE);//设置按钮不可见
							button10.setVisibility(View.GONE);
							button101.setVisibility(View.VISIBLE);
							button102.setVisibility(View.VISIBLE);
							button24.setVisibility(View.VISIBLE);
							backspaceButton2.setVisibility(View.VISIBLE);
							button22.setVisibility(View.VISIBLE);
							button25.setVisibility(View.VISIBLE);
							resizeKeyboard(5, 5);
						} else {
							firstRowLayout.setVisibility(View.GONE);
							secondRowLayout.setVisibility(View.GONE);
							advancedRow.setVisibility(View.GONE);
							button9.setVisibility(View.GONE);
							button10.setVisibility(View.GONE);
							button101.setVisibility(View.GONE);//设置按钮不可见
							button102.setVisibility(View.VISIBLE);
							button24.setVisibility(View.GONE);
							backspaceButton2.setVisibility(View.GONE);
							button22.setVisibility(View.GONE);
							button25.setVisibility(View.GONE);
							resizeKeyboard(4, 4);
						}


						// The stored value is keyboards[position], the entry at that position
						// rather than the position itself. The array must have at least as many
						// entries as the grid has items, or this throws.
						activityPrefsEditor.putInt("uiStyle", keyboards[position]);
						activityPrefsEditor.commit();
						applyTextSizeScale();

						alert.dismiss();
					}
				});
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				Window mWindow = alert.getWindow();
				WindowManager.LayoutParams lp = mWindow.getAttributes();
				// No dimming behind the chooser; it takes the full display width and height at 90%
				// opacity.
				mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				lp.width = dm.widthPixels;
				lp.height = dm.heightPixels;
				lp.alpha = 0.9f; // 设置本身透明度
				mWindow.setAttributes(lp);
				alert.show();
			} else {
				if (backPressedOnce) {
					drawerLayout.setVisibility(View.GONE);
					backPressedOnce = false;
					// One Toast instance is reused, so repeated taps replace its text instead of
					// queueing new toasts.
					if (toast == null) {
						toast = Toast.makeText(HelloWorldActivity.this, getResources().getString(R.string
								.double_tap_to_back), Toast.LENGTH_SHORT);
					} else {
						toast.setText(getResources().getString(R.string.double_tap_to_back));
					}
					toast.show();
				}
			}
			// Runs in both orientations, even when the landscape branch does nothing.
			playVoice(expressionLength);

		}
	}

}
