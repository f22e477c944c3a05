/*
 * Positive button of the backup instruction dialog. Its handler is empty, so pressing it only lets
 * the dialog close as alert buttons do by default.
 */
package velvazo.helloworld;

import android.content.DialogInterface;

class BackupInstructionListener implements DialogInterface.OnClickListener{

	final BackupOptionListener backupOptionListener;
	
	BackupInstructionListener(BackupOptionListener backupOptionListener) {
		this.backupOptionListener = backupOptionListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		
	}
}
