/*
 * Handles the delete button by showing a confirmation dialog. OK goes to DeleteConfirmListener and
 * Cancel to DeleteCancelListener, and both read the activity, landscapeMode and resources back
 * through this object.
 */
package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;
import android.view.View.OnClickListener;

class DeleteTextClickListener implements OnClickListener{

	final LookupTextHistoryActivity activity;
	final boolean landscapeMode;
	final Resources resources;
	
	DeleteTextClickListener(LookupTextHistoryActivity activity, boolean landscapeMode, Resources resources) {
		this.activity = activity;
		this.landscapeMode = landscapeMode;
		this.resources = resources;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(activity.getResources().getString(R.string.be_sure_to_delete_this_record))
		.setPositiveButton(activity.getResources().getString(R.string.ok), new DeleteConfirmListener(this))
		.setNegativeButton(activity.getResources().getString(R.string.cancel), new DeleteCancelListener(this));
		builder.create().show();
	}
}
