/*
 * Holds an update notice's link, description and numeric version, set by the constructor or
 * setters.
 */
package me.kitt3120.gither;

public class UpdateInfo {
	String link;
	double version;
	String desc;
	public UpdateInfo(){}
	public UpdateInfo(String l, String de, double vers){
		version = vers;
		link = l;
		desc = de;
	}
	public void setLink(String l){
		link = l;
	}
	public void setDesc(String d){
		desc = d;
	}
	public void setVersion(double v){
		version = v;
	}
}
