/*
 * Factory methods that build string adapters for spinners, each overriding getView and
 * getDropDownView to restyle the row TextView the base adapter returns. createSpinAdapter and
 * creatSpinAdapterAutoPay produce the same styling from the app's own spinner item layout, with
 * centred black text and a white drop-down background. creatSpinAdapterXlarge uses the platform
 * item layout with coloured, left-padded closed text and a centred drop-down.
 */
package com.bralevik.calllocationtracker.calltracker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class Utilmethods {
	/**
	 * The item layout's root must be a TextView, because both overrides cast the returned view to
	 * TextView.
	 */
	public ArrayAdapter<String> createSpinAdapter(String[] vals, Context context) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.simple_spinner_item, vals) {
			@Override
			public View getView(int position,
					View convertView, ViewGroup parent) {
				// The base adapter has already set the item text; only gravity and colour are
				// changed here.
				View vi = super.getView(position, convertView,
						parent);

				((TextView) vi).setGravity(Gravity.CENTER);
				((TextView) vi).setTextColor(Color.BLACK);
				return vi;
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View vi = super.getDropDownView(position, convertView,
						parent);
				((TextView) vi).setGravity(Gravity.CENTER);
				((TextView) vi).setBackgroundColor(Color.WHITE);
				((TextView) vi).setTextColor(Color.BLACK);

				return vi;
			}

		};
		return adapter;
	}
	
	/**
	 * Builds an adapter with exactly the same layout and styling as createSpinAdapter.
	 */
	public ArrayAdapter<String> creatSpinAdapterAutoPay(String[] vals, Context context) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.simple_spinner_item, vals) {
			@Override
			public View getView(int position,
					View convertView, ViewGroup parent) {
				View vi = super.getView(position, convertView,
						parent);

				((TextView) vi).setGravity(Gravity.CENTER);
				((TextView) vi).setTextColor(Color.BLACK);
				return vi;
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View vi = super.getDropDownView(position, convertView,
						parent);
				((TextView) vi).setGravity(Gravity.CENTER);
				((TextView) vi).setBackgroundColor(Color.WHITE);
				((TextView) vi).setTextColor(Color.BLACK);

				return vi;
			}

		};
		return adapter;
	}
	/**
	 * Unlike the other two, the closed view is not centred; its text gets a 10-pixel left padding.
	 */
	public ArrayAdapter<String> creatSpinAdapterXlarge(String[] vals, Context context) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, vals) {
			@Override
			public View getView(int position,
					View convertView, ViewGroup parent) {
				View vi = super.getView(position, convertView,
						parent);

					((TextView) vi).setTextColor(Color.parseColor("#1A5884"));
					((TextView) vi).setPadding(10,0, 0, 0);
					return vi;
				
			}

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View vi = super.getDropDownView(position, convertView,
						parent);
				
					((TextView) vi).setGravity(Gravity.CENTER);
					((TextView) vi).setBackgroundColor(Color.WHITE);
					((TextView) vi).setTextColor(Color.parseColor("#1A5884"));
					return vi;
				
			}

		};
		return adapter;
	}
}
