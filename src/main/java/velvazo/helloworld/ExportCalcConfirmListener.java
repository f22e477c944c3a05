/*
 * Runs the calc-record export after confirmation and reports the outcome in one toast. It reloads
 * the records and calls CalcDatabase.exportCalcRecords only in landscapeMode, with storage mounted
 * and at least one record present. Otherwise the toast names the reason.
 */
package velvazo.helloworld;

import android.content.DialogInterface;
import android.widget.Toast;

class ExportCalcConfirmListener implements DialogInterface.OnClickListener{

	final ExportCalcClickListener exportCalcClickListener;
	final boolean sdCardExist;
	
	ExportCalcConfirmListener(ExportCalcClickListener exportCalcClickListener, boolean sdCardExist) {
		this.exportCalcClickListener = exportCalcClickListener;
		this.sdCardExist = sdCardExist;
	}

	public void onClick(DialogInterface dialog, int which){
		String content = "";
		if(exportCalcClickListener.landscapeMode){
			if(sdCardExist){//如果sd卡插入
				// The activity's list is replaced with a fresh read, so the empty check sees the
				// database as it is now, not the list loaded in onCreate.
				exportCalcClickListener.activity.calcRecords = CalcDatabase.getCalcRecords();
				if(exportCalcClickListener.activity.calcRecords!=null && exportCalcClickListener.activity.calcRecords.size()>0){
					CalcDatabase.exportCalcRecords();
					// The success message reuses the texts_export_success string.
					content = exportCalcClickListener.resources.getString(R.string.texts_export_success);
				}
				else{
					content = exportCalcClickListener.resources.getString(R.string.no_text_not_export);
				}
			}
			else{
				content = exportCalcClickListener.resources.getString(R.string.Please_put_sd_card_in);
			}
		}
		else{
			content = CryptoUtils.decodeKey(exportCalcClickListener.resources.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26));
		}
		Toast.makeText(exportCalcClickListener.activity, content, Toast.LENGTH_SHORT).show();
	}
}
