/*
 * Shows the stored call log as a list, with a colored circle holding an initial and three text
 * fields per row. onCreateView opens the database and finds the views, and onResume re-queries
 * through updateList each time the fragment returns, so newly logged calls appear. The inner
 * adapter reads straight from the fragment's cursor field, so it always sees whatever cursor
 * updateList stored last.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BlockCallLogFrgmt extends Fragment {
	
	public Context context;
	DBclass CBdb;
	Cursor cur;
    ListView listview1;
    list2Adapter cAdapter;
    Integer position;
    TextView imgtxt,textview;
    RelativeLayout layview;
    /**
     * Eight circle colors chosen by row position modulo the array length, so they repeat every
     * eight rows.
     */
    private int[] colors = {Color.parseColor("#00FFFF"),Color.parseColor("#DDA0DD"),Color.parseColor("#9ACD32"), Color.parseColor("#CD853F"),
    		Color.parseColor("#6495ED"),Color.parseColor("#FFC0CB"), Color.parseColor("#8FBC8F"),Color.parseColor("#E9967A")};
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {
		
		 context = this.getActivity().getApplicationContext();
		 
	 View v =inflater.inflate(R.layout.calllog_frgmt, container, false);
	 
	 CBdb = new DBclass(getActivity());
		CBdb.openDatabase();
	
	 
	listview1 = (ListView) v.findViewById(R.id.listView1);
	 textview = (TextView) v.findViewById(R.id.textview);
	return v;
	
	 
	 }
		
		/**
		 * Closes the previous cursor before replacing it, then sets a fresh adapter; the
		 * empty-state text shows only when the query returns no rows.
		 */
		void updateList(){
			try{
			
				if(cur!=null)
					cur.close();
				cur = CBdb.getAllContactValues();
				cAdapter = new list2Adapter(getActivity()); 
				
			
		  try{
					  	  
		if(cur.getCount()>0){ 
		
			textview.setVisibility(View.GONE);
		}else{
			
			textview.setVisibility(View.VISIBLE);
		}
		 }catch(Exception e){}

		listview1.setAdapter(cAdapter);
			}catch(Exception e){
				
			}
			
		}
		
		@Override
		public void onResume() {

			super.onResume();
			
			try{
			
			updateList(); 
			}catch(Exception e){}
		
		}
	
	class list2Adapter extends BaseAdapter
	{
		Context context;
		
		public list2Adapter(Context c) {
			
			context = c;
			
		}

		public list2Adapter(BlockCallLogFrgmt blockCallLogFrgmt) {
		}
		
		@Override
		public int getCount() {

			// The row count follows the cursor field, which updateList replaces on each refresh.
			return cur.getCount();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflator;

			try {
				inflator = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row view is inflated every time; convertView is not reused.
				convertView = inflator.inflate(
						R.layout.block_calllogs_fragment, parent, false);
				
				// Moves the shared cursor to this row before any column is read, because rendering
				// other rows moves it too.
				cur.moveToPosition(position);
				layview = (RelativeLayout) convertView.findViewById(R.id.circlerel);
				imgtxt = (TextView) convertView.findViewById(R.id.idicon);
				
				TextView t1 = (TextView) convertView
						.findViewById(R.id.textview1);
				
				TextView t2 = (TextView) convertView
						.findViewById(R.id.textview2);
				TextView t3 = (TextView) convertView
						.findViewById(R.id.textview3);
	
				t1.setText(cur.getString(0));
				t2.setText(cur.getString(1));
				t3.setText(cur.getString(2));
				
				try {
		               // The initial is the upper-cased first character of column 0; an empty or
		               // null value throws here, and the row falls back to U and Unknown.
		               imgtxt.setText(cur.getString(0).substring(0, 1).toUpperCase().trim());
		               } catch (Exception e) {
		            	   imgtxt.setText("U");
		                   t1.setText("Unknown");
		               }
				
				
					} catch (Exception e) {

						

						Toast.makeText(getActivity(), "exception at listview.",
								3000).show();
						// On a failure the partly filled view is returned and the coloring step is
						// skipped.
						return convertView;
					}
	            


			try {
                GradientDrawable shape = (GradientDrawable) ((LayerDrawable) layview.getBackground()).
                        findDrawableByLayerId(R.id.shape_id);
                // Example: row 10 gives 10 % 8 = 2, the third color.
                int colorPos = position % colors.length;
                shape.setColor(colors[colorPos]);

            } catch (Exception e) {
            }
			
			
			return convertView;
		}
		
	  }

	}
