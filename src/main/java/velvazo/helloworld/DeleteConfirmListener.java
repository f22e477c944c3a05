/*
 * Deletes the selected text record once the user confirms, then rebuilds the text tab of
 * LookupTextHistoryActivity from a fresh CalcDatabase read. It replaces the activity's texts list
 * and adapter and pulls selectedTextIndex back into the shorter list. It then fills the editor,
 * hint and buttons from the first record, or clears and disables them when no record is left.
 */
package velvazo.helloworld;

import android.content.DialogInterface;
import android.widget.Toast;

class DeleteConfirmListener implements DialogInterface.OnClickListener{

	final DeleteTextClickListener deleteTextClickListener;
	
	DeleteConfirmListener(DeleteTextClickListener deleteTextClickListener) {
		this.deleteTextClickListener = deleteTextClickListener;
	}

	public void onClick(DialogInterface dialog, int which){
		// The database call gets the activity's selected list position, so the position has to
		// match the order of the list shown.
		CalcDatabase.deleteText(deleteTextClickListener.activity.selectedTextIndex);
		// The list is read again after deleting, so it no longer holds the removed record.
		deleteTextClickListener.activity.texts = CalcDatabase.getTexts();
		final LookupTextHistoryActivity.TextHistoryAdapter adapter = deleteTextClickListener.activity.new TextHistoryAdapter(deleteTextClickListener.activity.texts);
		deleteTextClickListener.activity.textListView.setAdapter(adapter);
		if(deleteTextClickListener.activity.texts!=null&&deleteTextClickListener.activity.texts.size()>0){
			// Pulls the selection back after the last row is deleted. With 3 records and index 2
			// selected, 2 records remain and the index becomes 1. With no records left, the index
			// stays as it was.
			if(deleteTextClickListener.activity.selectedTextIndex>deleteTextClickListener.activity.texts.size()-1){
				deleteTextClickListener.activity.selectedTextIndex = deleteTextClickListener.activity.texts.size()-1;
			}
		}
        adapter.refresh();
        String hintString = "";
        if(deleteTextClickListener.activity.texts!=null&&deleteTextClickListener.activity.texts.size()>0){
        	// The editor and hint show the first record, whatever selectedTextIndex now holds.
        	deleteTextClickListener.activity.textEdit.setText(deleteTextClickListener.activity.texts.get(0).getSavedText());
        	deleteTextClickListener.activity.readTextButton.setEnabled(true);
        	// Modify is enabled only in landscapeMode, as onCreate does.
        	if(deleteTextClickListener.landscapeMode){
        		deleteTextClickListener.activity.modifyTextButton.setEnabled(true);
        	}
        	else{
        		deleteTextClickListener.activity.modifyTextButton.setEnabled(false);
        	}
        	deleteTextClickListener.activity.deleteTextButton.setEnabled(true);
        	String modifyTime = deleteTextClickListener.activity.texts.get(0).getModifiedTime();
			if(modifyTime!=null&&!modifyTime.equals("")){
				hintString = deleteTextClickListener.resources.getString(R.string.modified_time_name);
				hintString += modifyTime;
			}
        }
        else{
        	deleteTextClickListener.activity.textEdit.setText("");
        	deleteTextClickListener.activity.readTextButton.setEnabled(false);
        	deleteTextClickListener.activity.modifyTextButton.setEnabled(false);
        	deleteTextClickListener.activity.deleteTextButton.setEnabled(false);
        }
		deleteTextClickListener.activity.textHint.setText(hintString);
		Toast.makeText(deleteTextClickListener.activity, deleteTextClickListener.activity.getResources().getString(R.string.record_deleted), Toast.LENGTH_SHORT).show();
	}
}
