package velvazo.helloworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

/**
 * Edits the title and text of one saved text. LookupTextHistoryActivity starts it with request
 * code 65 and the record's fields as extras; saving writes the database and returns result code 70
 * with "title" and "text". Back returns nothing.
 */
public class ModifyTextActivity extends Activity{

	EditText titleEdit;
	EditText textEdit;
	Button saveButton, backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_text);
		titleEdit = (EditText) findViewById(R.id.modify_text_title_edittext);
		textEdit = (EditText) findViewById(R.id.modify_text_edittext);
		saveButton = (Button) findViewById(R.id.modify_text_button_save);
		backButton = (Button) findViewById(R.id.modify_text_button_back);
		final Intent intent = getIntent();
		titleEdit.setText(intent.getStringExtra("title"));
		textEdit.setText(intent.getStringExtra("text"));
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = titleEdit.getText().toString();
				String text = textEdit.getText().toString();
				// An unchanged record keeps its modified time; the caller then only shows a toast.
				if(!title.equals(intent.getStringExtra("title"))||!text.equals(intent.getStringExtra("text"))){
					// "position" is the index in the newest-first list, as updateTextAt counts it.
					CalcDatabase.updateTextAt(intent.getIntExtra("position", 0), text, title);
				}
				Intent data = new Intent();
				data.putExtra("title", title);
				data.putExtra("text", text);
				setResult(70, data);
				finish();
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
