/*
 * Acts on the chosen entry of the backup list by its position. Position 0 asks to confirm a text
 * export, 1 imports texts from texts.xml in the IdeaCalc-backup folder on external storage, 2
 * writes all texts to a time-named .txt file there, 3 lists that folder so a file can be viewed or
 * deleted, and 4 shows the backup instructions. The storage mount state is read once per click,
 * and every child listener gets this object and reaches the activity and resources through
 * backupClickListener.
 */
package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Date;

import app.data.TextRecord;

class BackupOptionListener implements DialogInterface.OnClickListener{

	final BackupClickListener backupClickListener;
	
	BackupOptionListener(BackupClickListener backupClickListener) {
		this.backupClickListener = backupClickListener;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		// The mount state is read when the list entry is tapped, and position 0 hands it to
		// ExportTextsListener. The export later acts on the state seen here, not the state when
		// its OK button is pressed.
		boolean isSdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if(which==0){
			AlertDialog.Builder builder = new AlertDialog.Builder(backupClickListener.activity);
			builder.setMessage(backupClickListener.activity.getResources().getString(R.string.texts_export_to_sdcard_hint))
			.setPositiveButton(backupClickListener.activity.getResources().getString(R.string.export_name), new ExportTextsListener(this, isSdCardExist))
			.setNegativeButton(backupClickListener.activity.getResources().getString(R.string.cancel), new BackupCancelListener(this));
			builder.create().show();
		}
		else if(which==1){//导入
			// Import and text-file export run only in landscapeMode. Otherwise each shows a toast
			// whose text CryptoUtils.decodeKey returns for a string resource.
			if(backupClickListener.landscapeMode){
				if(isSdCardExist){
					// This is the same folder and file name that ImportTextsListener loads, so the
					// existence check here covers the file it will read.
					String path = Environment.getExternalStorageDirectory().getPath()+"/IdeaCalc-backup";
					String xmlFilePath = path+"/texts.xml";
					File f = new File(xmlFilePath);
					// A missing texts.xml only shows a toast, and no import confirmation opens.
					if(!f.exists()){
						Toast.makeText(backupClickListener.activity, backupClickListener.resources.getString(R.string.text_xml_file_not_exist), Toast.LENGTH_SHORT).show();
						return;
					}
					AlertDialog.Builder importDialogBuilder = new AlertDialog.Builder(backupClickListener.activity)
							.setTitle(backupClickListener.resources.getString(R.string.hint))
							.setMessage(backupClickListener.resources.getString(R.string.texts_import_hint))
							.setNegativeButton(backupClickListener.resources.getString(R.string.cancel), new ImportCancelListener(this));
					// OK starts the merge through ImportTextsListener, while Cancel leaves the
					// database untouched.
					importDialogBuilder.setPositiveButton(backupClickListener.resources.getString(R.string.ok), new ImportTextsListener(this)).show();
				}
				else{
					Toast.makeText(backupClickListener.activity, backupClickListener.resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Toast.makeText(backupClickListener.activity, CryptoUtils.decodeKey(backupClickListener.resources.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)), Toast.LENGTH_SHORT).show();
			}
		}
		else if(which==2){//导出txt
			if(backupClickListener.landscapeMode){
				// A null or empty list shows the record_empty toast before storage is even
				// checked. The activity's current list is used as it is, without a new database
				// read.
				if(backupClickListener.activity.texts!=null && backupClickListener.activity.texts.size()>0){
					if(isSdCardExist){
						String dir = Environment.getExternalStorageDirectory().getPath()+"/IdeaCalc-backup";
						// The name comes from the current time, and every colon is removed before
						// it becomes the file name. For example, a formatted "12:30:05" becomes
						// "123005".
						String currentTime = CalculatorConstants.DATE_FORMAT.format(new Date());
						String fileName = currentTime+".txt";
						String content = "";
						fileName = fileName.replace(":", "");
						File file = new File(dir+"/"+fileName);
						// Each record adds a label line, a saved-time line and a modified-time
						// line, then its text and a blank line.
						for(TextRecord text : backupClickListener.activity.texts){
							content += backupClickListener.resources.getString(R.string.label_name)+text.getName()+"\n";
							content += backupClickListener.resources.getString(R.string.saved_time_name)+text.getCreateTime()+"\n";
							content += backupClickListener.resources.getString(R.string.modified_time_name)+text.getModifiedTime()+"\n";
							content += text.getSavedText()+"\n\n";
						}
						try {
							File fileParent = new File(dir);
							// The folder is created when it is missing. If it cannot be created,
							// the FileWriter below throws and the catch shows the failure toast.
							if(!fileParent.exists()){
								fileParent.mkdir();
							}
							// An existing file with the same name is left as it is, and no toast
							// appears. This happens when two exports fall on the same formatted
							// time.
							if (!file.exists()) {
								FileWriter fw = new FileWriter(file);
								BufferedWriter bw = new BufferedWriter(fw);
								bw.write(content);
								bw.flush();
								bw.close();
								fw.close();
								// The toast shows currentTime with its colons, not the stripped
								// file name.
								Toast.makeText(backupClickListener.activity, String.format(backupClickListener.resources.getString(R.string.text_file_saved), currentTime), Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							// Any exception while creating the folder or writing ends in the
							// save-failed toast.
							e.printStackTrace();
							Toast.makeText(backupClickListener.activity, backupClickListener.resources.getString(R.string.text_file_save_failed), Toast.LENGTH_LONG).show();
						}
					}
					else{
						Toast.makeText(backupClickListener.activity, backupClickListener.resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Toast.makeText(backupClickListener.activity, backupClickListener.resources.getString(R.string.record_empty), Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Toast.makeText(backupClickListener.activity, CryptoUtils.decodeKey(backupClickListener.resources.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)), Toast.LENGTH_SHORT).show();
			}
		}
		else if(which==3){//查看或删除备份文件
			if(isSdCardExist){
				try {
					AlertDialog.Builder builderFile = new AlertDialog.Builder(backupClickListener.activity);
					String dir = Environment.getExternalStorageDirectory().getPath()+"/IdeaCalc-backup";
					File fileParent = new File(dir);
					// listFiles returns null when the folder does not exist or cannot be read, and
					// that case joins the empty case below.
					File[] files = fileParent.listFiles();
					if(files!=null&&files.length>0){
						// The array is sorted in place before the names are copied, so a tapped
						// list position picks the matching File in the array that
						// RestoreFileListener gets.
						Arrays.sort(files, new BackupFileComparator(this));
						CharSequence[] fileNames = new CharSequence[files.length];
						for(int i=0;i<files.length;i++){
							fileNames[i] = files[i].getName();
						}
						DialogInterface.OnClickListener listener = new RestoreFileListener(this, files);
						builderFile.setItems(fileNames, listener);
						builderFile.show();
					}
					else{
						Toast.makeText(backupClickListener.activity, backupClickListener.resources.getString(R.string.no_files_in_directory), Toast.LENGTH_SHORT).show();
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
			else{
				Toast.makeText(backupClickListener.activity, backupClickListener.resources.getString(R.string.Please_put_sd_card_in), Toast.LENGTH_SHORT).show();
			}
		}
		else if(which==4){//显示备份说明
			// The only button uses BackupInstructionListener, whose empty handler leaves the
			// dialog to close on its own.
			AlertDialog.Builder softwareHintDialogBuilder = new AlertDialog.Builder(backupClickListener.activity)
			.setTitle(backupClickListener.resources.getString(R.string.hint))
			.setMessage(backupClickListener.resources.getString(R.string.text_backup_instruction));
			softwareHintDialogBuilder.setPositiveButton(backupClickListener.resources.getString(R.string.yes_i_know), new BackupInstructionListener(this)).show();
		}
	}
}
