package com.calretix.Memo;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Memo editor. pId is the memo's _id, which is also its widget's id; -1 is a memo with no widget.
 */
public class AddItem extends Activity {

	/**
	 * AddListTitle.copyContent appends to tv1 while this editor is open.
	 */
	static AddItem mThis;
	EditText tv1;
	MyDBHelper mDBHelper;
	int pId;
	// "#RRGGBB", as Common.converToDecimalFromHex reads it; null keeps the default background.
	String bgColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.additem);

		mThis = this;
		mDBHelper = new MyDBHelper(this, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
		tv1 = findViewById(R.id.tv1);

		pId = getIntent().getIntExtra("pId", -1);
		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		Cursor c = db.rawQuery("SELECT cont , bgcolor FROM eonMemoList WHERE _id = ?",
				new String[] { "" + pId });
		if (c.moveToNext()) {
			tv1.setText(c.getString(0));
			setBgColor(c.getString(1));
		}
		c.close();
		db.close();

		String tempContent = getIntent().getStringExtra("tempContent");
		if (tempContent != null) {
			tv1.setText(tempContent);
		}

		// Each swatch carries its colour in its tag.
		ViewGroup colors = findViewById(R.id.colors);
		for (int i = 0; i < colors.getChildCount(); i++) {
			colors.getChildAt(i).setOnClickListener(view -> setBgColor((String) view.getTag()));
		}

		Button buttonCopy = findViewById(R.id.buttonCopy);
		buttonCopy.setOnClickListener(view -> startActivity(new Intent(this, AddListTitle.class)));
		Button buttonSave = findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(view -> save());

		CRate.checkRate(this);
	}

	private void setBgColor(String color) {
		bgColor = color;
		if (color != null && !color.equals("")) {
			tv1.setBackgroundColor(Common.converToDecimalFromHex(color));
		}
	}

	/**
	 * pId -1 always adds a row with _id -1; another pId updates its row, or adds it when there is
	 * none, and refreshes that widget.
	 */
	private void save() {
		ContentValues values = new ContentValues();
		values.put("cont", tv1.getText().toString());
		values.put("bgcolor", bgColor);
		values.put("dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));

		SQLiteDatabase db = mDBHelper.getWritableDatabase();
		if (pId == -1 || db.update(MyDBHelper.tbNm1, values, "_id = ?", new String[] { "" + pId }) == 0) {
			values.put("_id", pId);
			db.insert(MyDBHelper.tbNm1, null, values);
		}
		db.close();

		if (pId != -1) {
			Common.wUpdate(this, AppWidgetManager.getInstance(this), new int[] { pId });
		}
		finish();
	}

	@Override
	public void onDestroy() {
		mThis = null;
		super.onDestroy();
	}
}
