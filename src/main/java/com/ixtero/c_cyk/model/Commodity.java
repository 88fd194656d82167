package com.ixtero.c_cyk.model;

import java.io.Serializable;

/**
 * Serializable bean with plain getters and setters; no field is checked or converted on set, so
 * values come back exactly as stored, null included.
 */
public class Commodity implements Serializable
{
	/**
	 * Field names keep their capital first letters while accessors use the usual bean casing, so
	 * code that reads fields by name sees "No" and "Shopname", not "no" and "shopname".
	 */
	private String No;
	private String Shopname;
	private String Simaimg;
	private String Shoptype;
	private String Snum;
	/**
	 * Shopnum is the only int field, so it reads 0 when never set, where every other field reads
	 * null. Snum, by contrast, is a String.
	 */
	private int Shopnum;
	private String Ahop;
	private String	mader;
	private String	marder_time;
	private String	made_dist;
	private String	updater;
	private String	update_time;
	/**
	 * @return the no
	 */
	public  String getNo() {
		return No;
	}
	/**
	 * @param no the no to set
	 */
	public  void setNo(String no) {
		No = no;
	}
	/**
	 * @return the shopname
	 */
	public  String getShopname() {
		return Shopname;
	}
	/**
	 * @param shopname the shopname to set
	 */
	public  void setShopname(String shopname) {
		Shopname = shopname;
	}
	/**
	 * @return the simaimg
	 */
	public  String getSimaimg() {
		return Simaimg;
	}
	/**
	 * @param simaimg the simaimg to set
	 */
	public  void setSimaimg(String simaimg) {
		Simaimg = simaimg;
	}
	
	/**
	 * @return the shoptype
	 */
	public  String getShoptype() {
		return Shoptype;
	}
	/**
	 * @param shoptype the shoptype to set
	 */
	public  void setShoptype(String shoptype) {
		Shoptype = shoptype;
	}
	/**
	 * @return the shopnum
	 */
	public  int getShopnum() {
		return Shopnum;
	}
	/**
	 * @param shopnum the shopnum to set
	 */
	public  void setShopnum(int shopnum) {
		Shopnum = shopnum;
	}
	/**
	 * @return the ahop
	 */
	public  String getAhop() {
		return Ahop;
	}
	/**
	 * @param ahop the ahop to set
	 */
	public  void setAhop(String ahop) {
		Ahop = ahop;
	}
	/**
	 * @return the snum
	 */
	public  String getSnum() {
		return Snum;
	}
	/**
	 * @param snum the snum to set
	 */
	public  void setSnum(String snum) {
		Snum = snum;
	}
	/**
	 * @return the mader
	 */
	public  String getMader() {
		return mader;
	}
	/**
	 * @param mader the mader to set
	 */
	public  void setMader(String mader) {
		this.mader = mader;
	}
	/**
	 * @return the marder_time
	 */
	public  String getMarder_time() {
		return marder_time;
	}
	/**
	 * @param marder_time the marder_time to set
	 */
	public  void setMarder_time(String marder_time) {
		this.marder_time = marder_time;
	}
	
	/**
	 * @return the made_dist
	 */
	public  String getMade_dist() {
		return made_dist;
	}
	/**
	 * @param made_dist the made_dist to set
	 */
	public  void setMade_dist(String made_dist) {
		this.made_dist = made_dist;
	}
	/**
	 * @return the updater
	 */
	public  String getUpdater() {
		return updater;
	}
	/**
	 * @param updater the updater to set
	 */
	public  void setUpdater(String updater) {
		this.updater = updater;
	}
	
	/**
	 * @return the update_time
	 */
	public  String getUpdate_time() {
		return update_time;
	}
	/**
	 * @param update_time the update_time to set
	 */
	public  void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	
}
