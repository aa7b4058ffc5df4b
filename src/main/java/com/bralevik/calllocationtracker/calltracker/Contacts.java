package com.bralevik.calllocationtracker.calltracker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the phone's contacts with the operator, state and icon of each number's series, found as
 * CallLogs finds them. A tap opens ContactsCallActivity on the entry at listpos.
 */
public class Contacts extends ActionBarActivity {

	/** Each map holds "name", "no", and "operator", "state" and "icon" from CallLogs.putOperator. */
	static ArrayList<HashMap<String, Object>> ContactList = new ArrayList<HashMap<String, Object>>();
	static int listpos;
	static int subpress = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);

		ContactList.clear();
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
				Phone.DISPLAY_NAME + " ASC");
		while (cursor.moveToNext()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", cursor.getString(0));
			map.put("no", cursor.getString(1));
			CallLogs.putOperator(this, cursor.getString(1), map);
			ContactList.add(map);
		}
		cursor.close();

		if (ContactList.isEmpty()) {
			findViewById(R.id.info).setVisibility(View.VISIBLE);
		}
		ListView list = (ListView) findViewById(R.id.contact_list);
		list.setAdapter(new SimpleAdapter(this, ContactList, R.layout.calllog_list_item,
				new String[] { "name", "no", "operator", "state", "icon" },
				new int[] { R.id.tv1, R.id.tv2, R.id.tv4, R.id.tv5, R.id.icon }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				listpos = position;
				subpress++;
				startActivity(new Intent(Contacts.this, ContactsCallActivity.class));
			}
		});
	}
}
