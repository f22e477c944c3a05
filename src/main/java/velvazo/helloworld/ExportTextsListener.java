/*
 * Runs the text export after the user confirms and shows one toast with the outcome. Only in
 * landscapeMode with storage mounted does it reload the activity's texts and, if any exist, call
 * CalcDatabase.exportTexts. Otherwise it reports no texts, a missing card, or the decoded resource
 * message.
 */
package velvazo.helloworld;

import android.content.DialogInterface;
import android.widget.Toast;

class ExportTextsListener implements DialogInterface.OnClickListener{

	final BackupOptionListener backupOptionListener;
	final boolean sdCardExist;
	
	ExportTextsListener(BackupOptionListener backupOptionListener, boolean sdCardExist) {
		this.backupOptionListener = backupOptionListener;
		this.sdCardExist = sdCardExist;
	}

	public void onClick(DialogInterface dialog, int which) {
		String content = "";
		if(backupOptionListener.backupClickListener.landscapeMode){
			if(sdCardExist){//如果sd卡插入
				// A fresh read replaces the activity's list before the empty check, so texts added
				// since the screen opened are counted.
				backupOptionListener.backupClickListener.activity.texts = CalcDatabase.getTexts();
				if(backupOptionListener.backupClickListener.activity.texts!=null && backupOptionListener.backupClickListener.activity.texts.size()>0){
					// The writing itself happens in CalcDatabase, and this listener only picks the
					// message.
					CalcDatabase.exportTexts();
					content = backupOptionListener.backupClickListener.resources.getString(R.string.texts_export_success);
				}
				else{
					content = backupOptionListener.backupClickListener.resources.getString(R.string.no_text_not_export);
				}
			}
			else{
				content = backupOptionListener.backupClickListener.resources.getString(R.string.Please_put_sd_card_in);
			}
		}
		else{
			content = CryptoUtils.decodeKey(backupOptionListener.backupClickListener.resources.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26));
		}
		Toast.makeText(backupOptionListener.backupClickListener.activity, content, Toast.LENGTH_SHORT).show();
	}
}
