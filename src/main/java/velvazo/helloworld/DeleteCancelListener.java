/*
 * Negative button of the delete confirmation that DeleteTextClickListener opens. It cancels the
 * dialog, so the selected record stays in the database.
 */
package velvazo.helloworld;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener{

	final DeleteTextClickListener deleteTextClickListener;
	
	DeleteCancelListener(DeleteTextClickListener deleteTextClickListener) {
		this.deleteTextClickListener = deleteTextClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
