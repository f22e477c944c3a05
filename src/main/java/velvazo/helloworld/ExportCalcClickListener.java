/*
 * Handles the calc-record export button by asking the user to confirm. The external storage mount
 * state is read when the button is pressed and passed to ExportCalcConfirmListener, which acts on
 * it when OK is pressed. Cancel goes to ExportCalcCancelListener.
 */
package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;

class ExportCalcClickListener implements OnClickListener{

	final LookupTextHistoryActivity activity;
	final boolean landscapeMode;
	final Resources resources;
	
	ExportCalcClickListener(LookupTextHistoryActivity activity, boolean landscapeMode, Resources resources) {
		this.activity = activity;
		this.landscapeMode = landscapeMode;
		this.resources = resources;
	}

	@Override
	public void onClick(View v){
		// Storage being unmounted after the dialog opens is not seen, because the confirm listener
		// keeps this value.
		boolean isSdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getResources().getString(R.string.calc_record_export_to_sdcard_hint))
		.setPositiveButton(activity.getResources().getString(R.string.export_name), new ExportCalcConfirmListener(this, isSdCardExist))
		.setNegativeButton(activity.getResources().getString(R.string.cancel), new ExportCalcCancelListener(this));
		builder.create().show();
	}
}
