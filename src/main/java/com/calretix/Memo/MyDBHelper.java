/*
 * SQLiteOpenHelper for the memo database, plus a small key-value store. Its static name, version
 * and table names are read by the activities and widgets that open the database. onCreate builds
 * the MemoConfig and eonMemoList tables, and onUpgrade drops and rebuilds both, so their rows are
 * lost. The key methods read and write MemoConfig and store every apostrophe in a key or value as
 * a backtick, so "it's" is kept and looked up as "it`s".
 */
package com.calretix.Memo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {

	public static String dbNm = "eonMemo.db";
	/**
	 * Raising this makes the next open run onUpgrade, which drops all stored memos and settings.
	 */
	public static int dbVer = 1;
	
	/// 테이블 설정 
	public static String tbNm1 = "eonMemoList";
	public static String tbNm2 = "MemoConfig";

	public static String PageNm = "Memo";
	

	public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	// 테이블 생성
	@Override public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("CREATE TABLE MemoConfig("+
			      "_id INTEGER PRIMARY KEY AUTOINCREMENT,  key TEXT, data TEXT  );");
		
		// _id here is a plain INTEGER with no key, so it is neither unique nor generated. The
		// widget providers match it against widget ids, and Recovery copies these columns by
		// position.
		db.execSQL("CREATE TABLE eonMemoList (" +
				  "_id INTEGER , cont text, bgcolor varchar(255) , fontcolor varchar(255)  , fontsize varchar(255),  dt date , " +
				  "f1 varchar(255)  , f2 varchar(255)  , f3 varchar(255)  , f4 varchar(255)  , f5 varchar(255)  , f6 varchar(255)  , f7 varchar(255)  , f8 varchar(255)  , f9 varchar(255)  );");
	} 
	
	// db 업그레이드
	@Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS MemoConfig;");
        db.execSQL("DROP TABLE IF EXISTS eonMemoList;");
        onCreate(db);
	}
	
	// insert 
	public void insertData( SQLiteDatabase db,  String key , String data) {

    	// Always adds a row, even when the key already exists; getKeyData then returns whichever
    	// matching row the cursor yields first.
    	db.execSQL("insert into "+MyDBHelper.tbNm2+" (key ,data) values  ( '"+key.replaceAll("'","`") +"' , '" + data.replaceAll("'", "`") + "' );");
	}
	
	// key DATA 입력
	public void putKeyData(SQLiteDatabase db,  String key , String data) {
		
		Cursor cursor1 ;
		cursor1 = db.rawQuery("SELECT data FROM "+MyDBHelper.tbNm2+" WHERE key=?" , new String[] { key.replaceAll("'","`") } ) ;
		// Upsert: if no row has the key, one is inserted; otherwise every row with that key gets
		// the new data.
		if (cursor1.getCount()==0) { // insert 일때
			db.execSQL("insert into "+MyDBHelper.tbNm2+" (key ,data) values  ( '"+key.replaceAll("'","`") +"' , '" + data.replaceAll("'", "`") + "' );");
		} else {
			db.execSQL("update "+MyDBHelper.tbNm2+" set data = '" + data.replaceAll("'", "`") + "'  where key ='"+key.replaceAll("'","`")+"'  " );
		}
		cursor1.close();
	}
	
	// key 가져오기
	public String getKeyData(SQLiteDatabase db,  String key ) {
		
		Cursor cursor1 = db.rawQuery("SELECT data FROM "+ MyDBHelper.tbNm2 +" WHERE key=?" , new String[] { key.replaceAll("'","`") } ) ;
		// A missing key gives null rather than an empty string.
		if (cursor1.getCount()==0) {
			cursor1.close();
			return null ;
		}
		cursor1.moveToNext() ;
		String result = cursor1.getString(0);
		cursor1.close();
		return result ;
	}

}
