/*
 * Copies the app's database out to a document the user picks, and loads memos back from a picked
 * database file. Backup takes two steps: dbBackup resolves the source into originalDB and asks the
 * system for a target, then onActivityResult copies the bytes. Restore takes three: the open
 * button picks a document, onActivityResult copies it to a temp file held in selectedFile and
 * enables the restore button, and confirming the dialog runs recoveryDB. recoveryDB appends the
 * rows of both tables to the live database with a null first column; it never deletes existing
 * rows.
 */
package com.calretix.Memo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Recovery extends Activity {
	
	TextView textViewPath ;
	Button buttonBackup ;
	ImageButton imageButtonOpen ;
	Button buttonRecovery ;
	Button buttonClose;
	 
	
	/**
	 * Set by dbBackup and read later, when the chosen target document comes back to
	 * onActivityResult.
	 */
	File originalDB;   // 원본 파일
	/**
	 * Points at the cache copy made after a pick, not at the picked document itself.
	 */
	File selectedFile; // 선택된 파일 
	MyDBHelper mDBHelper;
	
	Recovery mThis;
	
	/**
	 * The two request codes tell onActivityResult whether a result is a backup target or a file to
	 * restore.
	 */
	private static final int WRITE_REQUEST_CODE = 43;
	private static final int READ_REQUEST_CODE = 45;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recovery);
		
		mThis = this ; 
		
		mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
		
		buttonBackup = findViewById(R.id.buttonBackup);
		buttonBackup.setOnClickListener(new View.OnClickListener() {	public void onClick(View v) {	act_buttonBackup();  }	});

		imageButtonOpen = findViewById(R.id.imageButtonOpen);
		imageButtonOpen.setOnClickListener(new View.OnClickListener() {	public void onClick(View v) {	act_imageButtonOpen();  }	});
		
		buttonRecovery = findViewById(R.id.buttonRecovery);
		buttonRecovery.setOnClickListener(new View.OnClickListener() {	public void onClick(View v) {	act_buttonRecovery();  }	});
		// Stays disabled until a file has been picked and copied, because recoveryDB reads
		// selectedFile.
		buttonRecovery.setEnabled(false);

		buttonClose = findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(new View.OnClickListener() {	public void onClick(View v) {	act_buttonClose();  }	});
		
		// TextView
		textViewPath  = findViewById(R.id.textViewPath);
		
		// db close
	    SQLiteDatabase db1 = mDBHelper.getWritableDatabase() ; 
	    db1.close() ;

	}

	private void act_buttonClose() {
		end2() ; 
		
	}
	
	private void act_buttonRecovery() {
		createDialog(2).show() ;		
	}
	
	private void act_imageButtonOpen() {
		
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Any type is accepted; whether the file is a usable database is only found out when
		// recoveryDB opens it.
		intent.setType("*/*");
		startActivityForResult(intent, READ_REQUEST_CODE);
	}
	


	private void act_buttonBackup() {
		dbBackup() ;
	}
	
    // 백업
	public void dbBackup() {
		try {
			// Built from PageNm, so the path matches this app's database folder only while the
			// package is com.calretix.Memo, e.g. /data/data/com.calretix.Memo/databases/eonMemo.db.
			String strpath = "data/com.calretix."+MyDBHelper.PageNm+"/databases/";
			String originalDBName = MyDBHelper.dbNm;
			
			File direct = Environment.getDataDirectory();
			File currentDB = new File(direct, strpath);
			originalDB = new File(currentDB, originalDBName);
			

			Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("application/octet-stream");
			// Only a suggested name; the user may change it in the system picker.
			intent.putExtra(Intent.EXTRA_TITLE, "NotesWidget_Backup.db");
			startActivityForResult(intent, WRITE_REQUEST_CODE);
			

		} catch (Exception e) {
			Toast.makeText(this, "e :" + e.toString(), Toast.LENGTH_LONG).show();
		}

	}	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
	
		// Cancelled pickers and unknown request codes fall through both branches with no message.
		if (requestCode == WRITE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// The document selected by the user won't be returned in the intent.
			// Instead, a URI to that document will be contained in the return intent
			// provided to this method as a parameter.
			// Pull that URI using resultData.getData().
			if (resultData != null) {
					Uri uri = resultData.getData();
					// From Android Q the copy goes through a writable file descriptor and
					// FileUtils.copy; older versions open both ends as streams through the
					// resolver, with the source given as a file URI.
					if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 
					{
						ContentResolver resolver = getContentResolver();
						// try-with-resources closes the output stream, the input stream and the
						// descriptor, in that order, even when the copy throws.
						try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w"))
						{
							if (pfd != null) 
							{
								try (InputStream ins = new FileInputStream(originalDB))  
								{
									try (OutputStream os = new FileOutputStream(pfd.getFileDescriptor())) {
										FileUtils.copy(ins, os);
									}
								}							
							}
						}  catch (Throwable e) {	e.printStackTrace();
							Toast.makeText(this, "e :" + e.toString(), Toast.LENGTH_LONG).show();
							// Returning here skips the success toast below.
							return;
						}
						
					} else {

						try {
							Uri onu = Uri.fromFile(originalDB);
							Common.copy(this.getContentResolver().openInputStream(onu), this.getContentResolver().openOutputStream(uri));
							
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(this, "e :" + e.toString(), Toast.LENGTH_LONG).show();
							return;
						}
						
					}
					Toast.makeText(this, this.getResources().getString(R.string.sEndBackup) , Toast.LENGTH_LONG).show();
			}
		}
		
		if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// The document selected by the user won't be returned in the intent.
			// Instead, a URI to that document will be contained in the return intent
			// provided to this method as a parameter.
			// Pull that URI using resultData.getData().
			if (resultData != null) {
				Uri tempuri ;
				// The temp path is fixed, so each new pick overwrites the previous copy.
				String outFileName = getExternalCacheDir().getAbsolutePath()+"/temp.db";  // 임시 위치
				selectedFile = new File(outFileName);          // 선택된 파일이 된다.
				tempuri = Uri.fromFile(selectedFile);          // 임시파일의 uri
				
				try {
					Common.copy(this.getContentResolver().openInputStream(resultData.getData()), this.getContentResolver().openOutputStream(tempuri));
					
				} catch (IOException e) {
					e.printStackTrace();
					// A failed copy returns without a message, and the restore button keeps
					// whatever state it had.
					return;
				}				
				
				
				// The name shown comes from the picked document's provider, since the cache copy
				// is always called temp.db.
				Cursor cursor = getContentResolver().query( resultData.getData(), null, null, null, null, null);   // 원본 위치로 부터 쿼리로 뽑아오기
				cursor.moveToNext() ;  // null 체크 추가 필요 
				final String displayName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)); // 이름
				cursor.close();
				
				textViewPath.setText(displayName);
				buttonRecovery.setEnabled(true);
				
			}
		}		
	}    

 
	//오픈 DB 
    public void recoveryDB() {
		SQLiteDatabase mydb1 = null;
		Cursor cursor2 = null;
		try {
			if(!selectedFile.exists()) {
				Toast.makeText(this, this.getResources().getString(R.string.sNodata) , Toast.LENGTH_LONG).show();
				return ;
			}
			
			// Opened read-only so restoring never changes the picked file.
			mydb1 = SQLiteDatabase.openDatabase(selectedFile.getPath() , null, SQLiteDatabase.OPEN_READONLY );   // 원본
						
			SQLiteDatabase db2 = mDBHelper.getWritableDatabase() ;  // 복원 위치
			
			
			// tbNm1 테이블 복원(data)
			String tStr = "";
			String updateStr = "";
			cursor2 = mydb1.rawQuery("select * from " + MyDBHelper.tbNm1 , null);
			
			// An empty tbNm1 aborts the whole restore before tbNm2 is read, so nothing is
			// inserted.
			if(cursor2.getCount() < 1) {
				Toast.makeText(this, this.getResources().getString(R.string.sNodata) , Toast.LENGTH_LONG).show();
				cursor2.close();
				mydb1.close();
				db2.close();
				
				return ;
				
			}
						
			// Example: a backup row (5, "a", null) builds " insert into tbNm1 values (  null ,? ,?
			// ) " with arguments "a" and "", so the first column's value is dropped and the rest
			// are bound as text.
			while( cursor2.moveToNext() ){
				
				updateStr = " insert into  "+ MyDBHelper.tbNm1+" values ( " ;
				ArrayList<Object> bindArgs = new ArrayList<>();
				for(int i=0; i<cursor2.getColumnCount()  ; i++) {
					if( i==0 ) { // _id 는 null 로 새로 부여
						updateStr = updateStr + " null " ;
					} else {
						// Columns are matched by position, so the backup tables need the same
						// column count and order as the live ones. A count mismatch fails the
						// insert and ends in the catch below. Null values and the text "null" are
						// stored as empty strings.
						if(cursor2.getString(i) == null  || "null".equals(cursor2.getString(i))) {
							tStr = "" ;
						}else {
							tStr = cursor2.getString(i) ;
						}
						updateStr = updateStr + ",?" ; 
						bindArgs.add(tStr);
					}
				}
				updateStr = updateStr + " ) " ;
				
				// Each row is inserted on its own with no surrounding transaction, so a failure
				// partway leaves the rows already inserted in place.
				db2.execSQL(updateStr, bindArgs.toArray());
				
			}
			
			cursor2.close();
			// tbNm2 follows the same rules but has no empty check; an empty table just inserts
			// nothing.
			cursor2 = mydb1.rawQuery("select * from " + MyDBHelper.tbNm2 , null);
			while( cursor2.moveToNext()){
				updateStr = " insert into  "+ MyDBHelper.tbNm2 +"  values ( " ;
				ArrayList<Object> bindArgs = new ArrayList<>();
				for( int i=0; i<cursor2.getColumnCount() ; i++ ) {
					if( i==0 ) { // insert
						updateStr = updateStr + " null " ; 
					}else {
						if(cursor2.getString(i) == null  || "null".equals(cursor2.getString(i))) {
							tStr = "" ; 
						}else {
							tStr = cursor2.getString(i);
						}
						updateStr = updateStr + ",?" ; 
						bindArgs.add(tStr);
					}
				}
				updateStr = updateStr + " ) " ;
				db2.execSQL(updateStr, bindArgs.toArray());				
			}
			cursor2.close();
			
			mydb1.close() ;
			db2.close() ;
			
			Toast.makeText(this, this.getResources().getString(R.string.sEndRecovery) , Toast.LENGTH_LONG).show();
			
		} catch (Exception e) {			
			// Closing the helper also closes db2, which it opened; the error is shown in the path
			// label instead of a toast.
			if (cursor2 != null) cursor2.close();
			if (mydb1 != null) mydb1.close();
			mDBHelper.close();
			textViewPath.setText("Recovery Error " ); 
		}
	}	
    
    
	public void end2() {
		this.finish();	
	}	

	/**
	 * Only id 2 gets a title, message and buttons; any other id yields a bare dialog.
	 */
	protected Dialog createDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		if ( id==2) {
			builder.setTitle("Notice");
			// The restore runs only on the positive button, on the UI thread; cancel just
			// dismisses.
			builder.setMessage(this.getResources().getString(R.string.sRecoveryQ)).setPositiveButton(this.getResources().getString(R.string.sOk), (dialog, which) -> recoveryDB() ).setNegativeButton(this.getResources().getString(R.string.sCancel), (dialog, which) -> dialog.cancel());
		}
		
		return builder.create();
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no options menu items are added.
		return true;
	}

}
