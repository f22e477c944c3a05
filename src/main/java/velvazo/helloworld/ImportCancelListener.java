/*
 * Negative button of the import confirmation. Its handler is empty, so pressing it only closes the
 * dialog and nothing is imported.
 */
package velvazo.helloworld;

import android.content.DialogInterface;

class ImportCancelListener implements DialogInterface.OnClickListener{

	final BackupOptionListener backupOptionListener;
	
	ImportCancelListener(BackupOptionListener backupOptionListener) {
		this.backupOptionListener = backupOptionListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		
	}
}
