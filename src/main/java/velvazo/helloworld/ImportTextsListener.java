/*
 * Merges text records from texts.xml in the IdeaCalc-backup folder into CalcDatabase after the
 * user confirms the import. Each imported record is matched to stored ones by create time. A match
 * with a different modify time updates the stored record, no match inserts it, and an exact match
 * is skipped. Afterwards the activity's texts list, adapter, editor and buttons are rebuilt, and a
 * toast reports success or an empty file.
 */
package velvazo.helloworld;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;

import app.data.TextRecord;
import app.data.XmlDataStore;

class ImportTextsListener implements DialogInterface.OnClickListener{

	final BackupOptionListener backupOptionListener;
	
	ImportTextsListener(BackupOptionListener backupOptionListener) {
		this.backupOptionListener = backupOptionListener;
	}

	public void onClick(DialogInterface dialog, int which){
		List<TextRecord> importedTextRecords = null;
		String textXmlFileName = "texts.xml";
		String sdCardDir = android.os.Environment.getExternalStorageDirectory().getPath();
        String path = sdCardDir + "/IdeaCalc-backup";
        XmlDataStore store = new XmlDataStore(path, textXmlFileName);
        // A null or empty result from loadTexts leads to the xml_empty toast, and the database is
        // left unchanged.
        importedTextRecords = store.loadTexts();
		String content = "";
		if(importedTextRecords!=null&&importedTextRecords.size()>0){
			for(TextRecord importedRecord : importedTextRecords){
				System.out.println("text="+importedRecord.getCreateTime());
				boolean isImportedTextDuplicated = false, isAlreadyModified = false;
				// A record never modified may carry no modify time. It is compared and stored as "",
				// as insertText does.
				if(importedRecord.getModifiedTime()==null){
					importedRecord.setModifiedTime("");
				}
				// The stored list is read again for each imported record, so records inserted
				// earlier in this loop are seen. Two imported records with the same create time
				// therefore end up as one stored record.
				for(TextRecord textRecord : CalcDatabase.getTexts()){
					if(importedRecord.getCreateTime().equals(textRecord.getCreateTime())){
						isImportedTextDuplicated = true;
						// Example: with a stored "t1" whose modify time is "", an imported "t1"
						// with modify time "m2" gives an update, and an imported "t1" with ""
						// gives no change.
						if(!importedRecord.getModifiedTime().equals(textRecord.getModifiedTime())){
							isAlreadyModified = true;
						}
					}
				}
				if(isImportedTextDuplicated==true&&isAlreadyModified==true){//如果创建时间相同，但是修改时间不同
					CalcDatabase.updateText(importedRecord.getCreateTime(), importedRecord.getCreateTime(), importedRecord.getModifiedTime(),
							importedRecord.getName(), importedRecord.getSavedText(), importedRecord.getRemark());
				}
				else if(isImportedTextDuplicated==false){//如果创建时间不同，则插入文本记录
					CalcDatabase.insertText(importedRecord.getCreateTime(), importedRecord.getModifiedTime(),
							importedRecord.getName(), importedRecord.getSavedText(), importedRecord.getRemark());
				}
				// The hint is refreshed from the first stored record after each imported record,
				// so only the last pass stays visible.
				backupOptionListener.backupClickListener.activity.texts = CalcDatabase.getTexts();
				String hintString = "";
	            TextRecord textRecord = backupOptionListener.backupClickListener.activity.texts.get(0);
				String modifyTime = textRecord.getModifiedTime();
				if(modifyTime!=null&&!modifyTime.equals("")){
					hintString = backupOptionListener.backupClickListener.resources.getString(R.string.modified_time_name);
					hintString += modifyTime;
				}
				backupOptionListener.backupClickListener.activity.textHint.setText(hintString);
			}
			// After the loop the list is read once more, and a new adapter replaces the old one,
			// so the list view shows the merged records.
			backupOptionListener.backupClickListener.activity.texts = CalcDatabase.getTexts();
			final LookupTextHistoryActivity.TextHistoryAdapter adapter = backupOptionListener.backupClickListener.activity.new TextHistoryAdapter(backupOptionListener.backupClickListener.activity.texts);
			backupOptionListener.backupClickListener.activity.textListView.setAdapter(adapter);
			if(backupOptionListener.backupClickListener.activity.texts!=null&&backupOptionListener.backupClickListener.activity.texts.size()>0){
	        	backupOptionListener.backupClickListener.activity.textEdit.setText(backupOptionListener.backupClickListener.activity.texts.get(0).getSavedText());
	        	backupOptionListener.backupClickListener.activity.readTextButton.setEnabled(true);
	        	if(backupOptionListener.backupClickListener.landscapeMode){
	        		backupOptionListener.backupClickListener.activity.modifyTextButton.setEnabled(true);
	        	}
	        	else{
	        		backupOptionListener.backupClickListener.activity.modifyTextButton.setEnabled(false);
	        	}
	        	backupOptionListener.backupClickListener.activity.deleteTextButton.setEnabled(true);
			}
			else{
				backupOptionListener.backupClickListener.activity.textEdit.setText("");
				backupOptionListener.backupClickListener.activity.readTextButton.setEnabled(false);
				backupOptionListener.backupClickListener.activity.modifyTextButton.setEnabled(false);
				backupOptionListener.backupClickListener.activity.deleteTextButton.setEnabled(false);
			}
			// Success is reported whenever the file held records, even if every one was skipped as
			// an exact match.
			content = backupOptionListener.backupClickListener.resources.getString(R.string.texts_import_success);
		}
		else{
			content = backupOptionListener.backupClickListener.resources.getString(R.string.xml_empty);
		}
		Toast.makeText(backupOptionListener.backupClickListener.activity, content, Toast.LENGTH_SHORT).show();
	}
}
