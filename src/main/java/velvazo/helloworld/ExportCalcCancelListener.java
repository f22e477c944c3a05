/*
 * Negative button of the calc-record export confirmation that ExportCalcClickListener opens. It
 * cancels that dialog and exports nothing.
 */
package velvazo.helloworld;

import android.content.DialogInterface;

class ExportCalcCancelListener implements DialogInterface.OnClickListener{

	final ExportCalcClickListener exportCalcClickListener;
	
	ExportCalcCancelListener(ExportCalcClickListener exportCalcClickListener) {
		this.exportCalcClickListener = exportCalcClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
