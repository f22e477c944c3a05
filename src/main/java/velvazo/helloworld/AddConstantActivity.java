package velvazo.helloworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Adds or modifies a user constant. UserDefineActivity starts it with "isAddOrModify" (true = add),
 * "constantName", "constantValue" and "constantRemark". Saving writes the database itself; the list
 * shows the change when UserDefineActivity resumes.
 */
public class AddConstantActivity extends Activity
{
	public Button saveButton;
	public Button backButton;
	public EditText nameEdit;
	public EditText valueEdit;
	public EditText remarkEdit;
	public TextView statusView;

	/** The name the constant had on entry. In modify mode it identifies the record that saving replaces. */
	String constantName;
	boolean isAddMode;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_constant);
		saveButton=(Button)findViewById(R.id.add_constant_button_save);
		backButton=(Button)findViewById(R.id.add_constant_button_back);
		nameEdit=(EditText)findViewById(R.id.constant_name_edittext);
		valueEdit=(EditText)findViewById(R.id.constant_value_edittext);
		remarkEdit=(EditText)findViewById(R.id.constant_remark_edittext);
		statusView=(TextView)findViewById(R.id.constant_status_textview);
		saveButton.setOnClickListener(new SaveClickListener());
		backButton.setOnClickListener(new BackClickListener());

		Intent intent=this.getIntent();
		// A missing extra means add mode.
		isAddMode=intent.getBooleanExtra("isAddOrModify",true);
		constantName=intent.getStringExtra("constantName");
		nameEdit.setText(constantName);
		valueEdit.setText(intent.getStringExtra("constantValue"));
		remarkEdit.setText(intent.getStringExtra("constantRemark"));
	}

	/**
	 * Returns the message of the first rule the constant breaks, or null: the name must be non-empty
	 * without operator characters, must not be a built-in or user constant or function (its own name on
	 * entry aside), and the value must be a number, since the calculator reads it with Double.valueOf.
	 */
	public String validateConstant(String name,String value)
	{
		Resources resources=getResources();
		if(!CryptoUtils.hasNoOperatorChars(name))
		{
			return resources.getString(R.string.constant_name_error);
		}
		if(!name.equals(constantName) && CryptoUtils.listAllNames(this).contains(name))
		{
			return resources.getString(R.string.constant_have_been_defined);
		}
		if(!CryptoUtils.isNumeric(value))
		{
			return resources.getString(R.string.constant_value_error);
		}
		return null;
	}

	class SaveClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Resources resources=getResources();
			// UserDefineActivity opens adding for a third constant only with the paid settings; a
			// second save here adds again, so it meets the same limit and hint.
			SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(AddConstantActivity.this);
			if(isAddMode && CalcDatabase.getConstantItemList().size()>=2 && (!prefs.getString("screen_mode","normal").equals("landscape") || !prefs.getString("font_size","28").equals("24") || !prefs.getBoolean("isDefaultTheme",false)))
			{
				new AlertDialog.Builder(AddConstantActivity.this)
					.setTitle(resources.getString(R.string.hint))
					.setMessage(CryptoUtils.decodeKey(resources.getString(R.string.v_eeec8a6902e6be16ea5a45880fa8195761ded0419fa64d20221fa44a21b5765a)))
					.setPositiveButton(resources.getString(R.string.yes_i_know),null)
					.show();
				return;
			}
			String name=nameEdit.getText().toString().trim();
			String value=valueEdit.getText().toString().trim();
			String remark=remarkEdit.getText().toString().trim();
			String message=validateConstant(name,value);
			if(message!=null)
			{
				statusView.setText(message);
			}
			else
			{
				if(isAddMode)
				{
					CalcDatabase.insertConstant(name,value,remark);
				}
				else
				{
					CalcDatabase.updateConstant(constantName,name,value,remark);
				}
				statusView.setText(resources.getString(R.string.this_constant)+" "+name+" "+resources.getString(R.string.saved));
			}
		}
	}

	class BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			AddConstantActivity.this.finish();
		}
	}
}
