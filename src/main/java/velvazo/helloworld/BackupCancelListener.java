/*
 * Negative-button handler for the export-texts confirmation that BackupOptionListener opens; a
 * click cancels that dialog and does nothing else.
 */
package velvazo.helloworld;

import android.content.DialogInterface;

class BackupCancelListener implements DialogInterface.OnClickListener{
	
	final BackupOptionListener backupOptionListener;
	
	BackupCancelListener(BackupOptionListener backupOptionListener) {
		this.backupOptionListener = backupOptionListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
