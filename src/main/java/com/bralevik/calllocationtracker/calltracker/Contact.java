/*
 * Holds one lookup row. The six-argument constructor fills every field. The two-argument one sets
 * only the state name and the int value that the city and country screens read back through
 * getIconVal as a code. Fields a constructor leaves unset keep Java defaults, 0 or null, until
 * their setters are called.
 */
package com.bralevik.calllocationtracker.calltracker;

public class Contact {

	 String _operatorname;
	 String _statename;
	  int _mobilenumber;
	  int _iconval;
	 String _lat;
	 String _lang;
	 
	public Contact()
	{
		
	}
	public Contact(int mobilenumber, String operatorname, String statename,int iconval, String lat, String lang)
	{
		this._mobilenumber = mobilenumber;
		this._operatorname = operatorname;
		this._statename = statename;
		this._iconval = iconval;
		this._lat = lat;
		this._lang = lang;
		
	}
	public Contact(String statename, int iconval)
	{
		this._statename = statename;
		this._iconval = iconval;
		
	}
	public int getMobilenumber()
	{
		return this._mobilenumber;
	}
	public void setMobilenumber(int mobilenumber)
	{
		this._mobilenumber = mobilenumber;
	}
	
	public String getOperatorname()
	{
		return this._operatorname;
	}
	public void setOperatorname(String operatorname)
	{
		this._operatorname = operatorname;
	}
	
	public String getStatename()
	{
		return this._statename;
	}
	public void setStatename(String statename)
	{
		this._statename = statename;
	}
	
	public int getIconVal()
	{
		return _iconval;
	}
	public void setIconVal(int iconval)
	{
		this._iconval = iconval;
	}
	
	public String getLat()
	{
		return this._lat;
	}
	public void setLat(String lat)
	{
		this._lat = lat;
	}
	
	public String getLang()
	{
		return this._lang;
	}
	public void setLang(String lang)
	{
		this._lang = lang;
	}
	
}
