/*
 * Manages the blocked numbers that the call receiver checks. The plus icon opens a dialog where a
 * name and number are typed or filled from a picked contact; a valid pair is inserted and the list
 * refreshed. Each row's delete button removes its record after a confirmation. updateList
 * re-queries into the shared cursor field, which the adapter, the delete handler and onResume all
 * depend on. onActivityResult writes the picked contact into the dialog's fields, so the dialog
 * opened by the plus click must exist when a contact comes back.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BlockNumbersFrgmt extends Fragment {
	
	public Context context;
	ListView list;
	
	/**
	 * Request code sent with the contact picker; onActivityResult handles a result only when its
	 * code equals this same field.
	 */
	protected int PICK_CONTACT_REQUEST;

	DBclass CBdb;
	
	EditText name1,number;
	TextView text;
	TextView imgtxt,tvnote;
	ImageView plus;
	
	/**
	 * Cursor over blocked entries: column 0 is passed to deleteOneRecord, column 1 is shown as the
	 * name and column 2 as the number.
	 */
	Cursor cr;
	
	Button addcontacts,block,cancel;
	
	listAdapter mAdapter;
	Integer position;
	
	RelativeLayout layview;
	private int[] colors = {Color.parseColor("#00FFFF"),Color.parseColor("#DDA0DD"),Color.parseColor("#9ACD32"), Color.parseColor("#CD853F"),
    		Color.parseColor("#6495ED"),Color.parseColor("#FFC0CB"), Color.parseColor("#8FBC8F"),Color.parseColor("#E9967A")};
	
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {
		 
		 context = this.getActivity().getApplicationContext();
		 
	 View v =inflater.inflate(R.layout.blocknumbers_fragment, container, false);
	
	 CBdb = new DBclass(getActivity());
		CBdb.openDatabase();
	
	  list=(ListView)v.findViewById(R.id.listView);
	  text = (TextView) v.findViewById(R.id.text);
	
	 
			 // The list is filled here so it is ready before the first onResume, which refreshes
			 // it again.
			 updateList();
			 
		plus = (ImageView) v.findViewById(R.id.plus);
		plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try{
				
				final Dialog dialog = new Dialog(getActivity());
				dialog.setContentView(R.layout.activity_insert);
				dialog.setTitle("Add Blocked Contact");	
				
				
				// Kept in fields rather than locals so onActivityResult can fill them from a
				// picked contact.
				name1 = (EditText) dialog.findViewById(R.id.pname);
				number = (EditText) dialog.findViewById(R.id.pnumber);
				
				addcontacts = (Button) dialog.findViewById(R.id.button1);
				
				addcontacts.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						try{
						// The picker is limited to phone entries, so the returned URI points at a
						// phone row that carries the number column read in onActivityResult.
						Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI); 
						pickContactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
											
						startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
						}catch(Exception e){}
					}
				});
				
				block = (Button) dialog.findViewById(R.id.blockbutton);
				
				block.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						try{
						String Name = name1.getText().toString().trim();
						String Number = number.getText().toString().trim();
						
						// The checks run in order: name present, then number present, then number
						// length. Only a pair that passes all three is saved; otherwise the
						// matching field shows an error and the dialog stays open.
						if(Name!=null && Name.length()>0){
							
							if(Number!=null && Number.length()>0){
								
								// Length counts every character, so spaces and a plus sign count
								// too: 9876543210 passes, while +1 555 (six characters) gets the
								// error.
								if(Number.length()>0 && Number.length()<10){
									number.setError("Enter atleast 10 digits");
								}else{
						CBdb.insertValues(Name, Number);
						
						Toast.makeText(getActivity(),
								"saved successfulluy", 3000).show();
						dialog.dismiss();
						// Refreshes so the new entry appears without waiting for onResume.
						updateList(); }
							}else{
								number.setError("Please enter number");
							}
						}else{
							
							name1.setError("Please enter name");
						}
						}catch(Exception e){}
					}
				});
			
				dialog.show();
				
				cancel = (Button) dialog.findViewById(R.id.cancelbutton);
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dialog.dismiss();
					}
				});
				
				}catch(Exception e){
					
					Toast.makeText(getActivity(),
							"exception", 3000).show();
				}
			}
		});
		return v;
		
	 
	 }
		
		/**
		 * Closes the old cursor, queries all blocked entries and sets a new adapter; the empty
		 * hint shows only when there are zero rows.
		 */
		void updateList(){
			try{
			
				if(cr!=null)
					cr.close();
				cr = CBdb.getAllValues();
				 mAdapter = new listAdapter(getActivity()); 
				
			
		  try{
					  	  
		if(cr.getCount()>0){ 
		
			text.setVisibility(View.GONE);
		}else{
			
			text.setVisibility(View.VISIBLE);
		}
		 }catch(Exception e){}

		list.setAdapter(mAdapter);
			}catch(Exception e){
				
			}
			
		}
		
		@Override
		public void onActivityResult(int reqCode, int resultCode, Intent data) {
			super.onActivityResult(reqCode, resultCode, data);
			      
			if (reqCode == PICK_CONTACT_REQUEST) {
			            if (resultCode == Activity.RESULT_OK) {
			            	
			            	try{
			            		
				Uri pickedPhoneNumber = data.getData();
				ContentResolver contentResolver = getActivity().getContentResolver();
				// Each returned row overwrites the dialog fields, so with several rows the last
				// one wins.
				Cursor cur = contentResolver.query(pickedPhoneNumber, null, null, null,null);
			                
			                if (cur.getCount() > 0) {
			                    while (cur.moveToNext()) {
			                        //Retrieve the phone number
			                        
			                    	String name=cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			         				int columnIndex_number = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			         				String stringNumber = cur.getString(columnIndex_number);
			         				
			         				name1.setText(name);
			         				number.setText(stringNumber);
			                		}
			                	}
			                cur.close();
			            	}catch(Exception e){
			            		
			            	}
			                }
			            }
			    }
		@Override
		public void onResume() {

			super.onResume();
			
			try{
			
			updateList(); 
			}catch(Exception e){}
		
		}
	
	class listAdapter extends BaseAdapter
	{
		Context context;
		
		public listAdapter(Context c) {
			
			context = c;
			
		}

		public listAdapter(BlockNumbersFrgmt blockNumbersFrgmt) {
		}
		
		@Override
		public int getCount() {

			// Counts the rows of the current cursor field, so a refresh that replaces the cursor
			// changes the count.
			return cr.getCount();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflator;

			try {
				inflator = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(
						R.layout.callblock_listview, parent, false);
				
				TextView t2 = (TextView) convertView
						.findViewById(R.id.textview2);
				TextView t3 = (TextView) convertView
						.findViewById(R.id.textview3);
				
				layview = (RelativeLayout) convertView.findViewById(R.id.circlerel);
				imgtxt = (TextView) convertView.findViewById(R.id.idicon);
				
				// Positions the shared cursor on this row; its columns are read after the coloring
				// step.
				cr.moveToPosition(position);
				
				 try {

		                GradientDrawable shape = (GradientDrawable) ((LayerDrawable) layview.getBackground()).
		                        findDrawableByLayerId(R.id.shape_id);

		                int colorPos = position % colors.length;
		                shape.setColor(colors[colorPos]);

		            } catch (Exception e) {
		            }
		            
					t2.setText(cr.getString(1));
					t3.setText(cr.getString(2));
					
					try {
			               // The initial comes from the name in column 1; an empty name throws,
			               // and the row shows U and Unknown instead.
			               imgtxt.setText(cr.getString(1).substring(0, 1).toUpperCase().trim());
			               } catch (Exception e) {
			            	   imgtxt.setText("U");
			                   t2.setText("Unknown");
			               }
					
					
						} catch (Exception e) {

							

							Toast.makeText(getActivity(),
									"exception at LIST.", 3000).show();
						}
		            

			
			// Set up after the try block, using the position captured when the row was rendered.
			Button deletebutton = (Button) convertView
					.findViewById(R.id.deletebutton1);
			deletebutton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {

					try{
					
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());

					builder.setTitle("Delete");
					builder.setMessage("are you sure");

					builder.setPositiveButton("ok",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface adialog,
										int pos) {

									try {
										

										// Moves back to this row when deletion is confirmed,
										// because rendering other rows has moved the shared cursor
										// since this view was built; column 0 identifies the
										// record to delete.
										cr.moveToPosition(position);

										CBdb.deleteOneRecord(cr.getString(0)); 
										// Re-queries so the removed row disappears and positions
										// line up with the new cursor.
										updateList();
									} catch (Exception e) {

										Toast.makeText(getActivity(),
												"exception at db.", 3000)
												.show();
									}
								}
							});

					builder.setNegativeButton("cancel",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					AlertDialog alert = builder.create();
					alert.show();
					
					}catch(Exception e){}
				}
			});

			
			return convertView;
		}
		
	  }

	}
