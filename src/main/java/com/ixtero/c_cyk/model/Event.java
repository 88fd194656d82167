/*
 * Serializable data holder for an activity record. It carries identity, title, description, status
 * and type strings, the creator and creation time, five remark slots, four time strings, a sign-up
 * count and a points value. Each field has a plain getter and setter with no checks, so a null is
 * stored and returned as given.
 */
package com.ixtero.c_cyk.model;

import java.io.Serializable;

public class Event implements Serializable{

	/**
	 * ID and Activityno are both strings; nothing here links one to the other or makes either
	 * unique.
	 */
	private String ID;
	private String Activityno;
	
	/**
	 * Activitytime is a separate string from the start and end times below and is not derived from
	 * them.
	 */
	private String Activitytitle;
	private String Activitytime;
	private String Description;
	private String Astatu;
	private String Activitytype;
	
	private String	mader;
	private String	marder_time;
	/**
	 * The first remark slot is named Remark1 while the others use Remarks, and the accessors
	 * follow each field name, so callers use getRemark1 but getRemarks2.
	 */
	private String	Remark1;
	private String	Remarks2;
	private String	Remarks3;
	private String Remarks4;
	private String Remarks5;
	/**
	 * An unset int defaults to 0, which cannot be told apart from a real count of zero.
	 */
	private int applicantsnum;//报名人数
	/**
	 * All four time fields are raw strings with no parsing, so nothing here checks that a start
	 * comes before its end.
	 */
	private String startpreheat_time;
	private String end_time;
	private String start_time;
	private String endcountdown_time;
	/**
	 * Like applicantsnum, this is 0 when it has never been set.
	 */
	private int integral;//积分
    
	
	
	public String getRemarks3() {
		return Remarks3;
	}
	public void setRemarks3(String remarks3) {
		Remarks3 = remarks3;
	}
	public String getRemarks4() {
		return Remarks4;
	}
	public void setRemarks4(String remarks4) {
		Remarks4 = remarks4;
	}
	public String getRemarks5() {
		return Remarks5;
	}
	public void setRemarks5(String remarks5) {
		Remarks5 = remarks5;
	}
	public String getStartpreheat_time() {
		return startpreheat_time;
	}
	public void setStartpreheat_time(String startpreheat_time) {
		this.startpreheat_time = startpreheat_time;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEndcountdown_time() {
		return endcountdown_time;
	}
	public void setEndcountdown_time(String endcountdown_time) {
		this.endcountdown_time = endcountdown_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}	
	public int getApplicantsnum() {
		return applicantsnum;
	}
	public void setApplicantsnum(int applicantsnum) {
		this.applicantsnum = applicantsnum;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getActivityno() {
		return Activityno;
	}
	public void setActivityno(String activityno) {
		Activityno = activityno;
	}
	public String getActivitytitle() {
		return Activitytitle;
	}
	public void setActivitytitle(String activitytitle) {
		Activitytitle = activitytitle;
	}
	public String getActivitytime() {
		return Activitytime;
	}
	public void setActivitytime(String activitytime) {
		Activitytime = activitytime;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getAstatu() {
		return Astatu;
	}
	public void setAstatu(String astatu) {
		Astatu = astatu;
	}
	
	public String getActivitytype() {
		return Activitytype;
	}
	public void setActivitytype(String activitytype) {
		Activitytype = activitytype;
	}
	public String getMader() {
		return mader;
	}
	public void setMader(String mader) {
		this.mader = mader;
	}
	public String getMarder_time() {
		return marder_time;
	}
	public void setMarder_time(String marder_time) {
		this.marder_time = marder_time;
	}
	public String getRemark1() {
		return Remark1;
	}
	public void setRemark1(String remark1) {
		Remark1 = remark1;
	}
	public String getRemarks2() {
		return Remarks2;
	}
	public void setRemarks2(String remarks2) {
		Remarks2 = remarks2;
	}
	
}
