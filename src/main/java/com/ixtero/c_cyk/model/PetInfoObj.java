/*
 * Caches one pet record and mirrors its eleven String fields in the private SharedPreferences file
 * "PersonalPetInfo". The constructor loads that file into a new PetInfo, using "" for any absent
 * key. setLoginUserInfo replaces the cache and writes it, or clears both the cache and the file
 * when given null. Storage is never read again after construction.
 */
package com.ixtero.c_cyk.model;

import android.content.Context;
import android.content.SharedPreferences;

public class PetInfoObj {
	private Context context;
	/**
	 * Null only after setLoginUserInfo(null), because loading always builds a new PetInfo.
	 */
	private PetInfo petinfo;

	public PetInfoObj(Context context) {
		this.context = context;
		loadPersonalUserInfo();
	}

	/**
	 * 用户信息持久化
	 *
	 */
	private void persistenceUserInfo(PetInfo petinfo) {
		// Each key here must match the one in loadPersonalUserInfo, or the saved value reads back
		// as "" the next time the object is built.
		SharedPreferences settings = context.getSharedPreferences("PersonalPetInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ID", petinfo.getID());
		editor.putString("b_no", petinfo.getB_no());
		editor.putString("watch_name", petinfo.getWatch_name());
		editor.putString("watch_type", petinfo.getWatch_type());
		editor.putString("watch_varieties", petinfo.getWatch_varieties());
		editor.putString("head_portrait", petinfo.getHead_portrait());
		editor.putString("date_birth", petinfo.getDate_birth());
		editor.putString("gender", petinfo.getGender());
		editor.putString("c_sterilization", petinfo.getC_sterilization());
		editor.putString("c_weight", petinfo.getC_weight());
		editor.putString("c_invitation_code", petinfo.getC_invitation_code());
		// apply writes to disk in the background and reports no failure.
		editor.apply();
	}

	/**
	 * 清除用户信息持久化
	 *
	 */
	private void clearUserInfo() {
		SharedPreferences settings = context.getSharedPreferences("PersonalPetInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Removes every key, so the next load fills all eleven fields with "".
		editor.clear().apply();
	}

	/**
	 * 加载持久化的用户信息
	 *
	 */
	private void loadPersonalUserInfo() {
		SharedPreferences settings = context.getSharedPreferences("PersonalPetInfo", Context.MODE_PRIVATE);
		petinfo = new PetInfo();
		petinfo.setID(settings.getString("ID", ""));
		petinfo.setB_no(settings.getString("b_no", ""));
		petinfo.setWatch_name(settings.getString("watch_name", ""));
		petinfo.setWatch_type(settings.getString("watch_type", ""));
		petinfo.setWatch_varieties(settings.getString("watch_varieties", ""));
		petinfo.setHead_portrait(settings.getString("head_portrait", ""));
		petinfo.setDate_birth(settings.getString("date_birth", ""));
		petinfo.setGender(settings.getString("gender", ""));
		petinfo.setC_sterilization(settings.getString("c_sterilization", ""));
		petinfo.setC_weight(settings.getString("c_weight", ""));
		petinfo.setC_invitation_code(settings.getString("c_invitation_code", ""));
	}

	/**
	 * Returns the cached reference itself, so edits made through it stay unsaved until the object
	 * is passed to setLoginUserInfo.
	 */
	public PetInfo getLoginUserInfo() {
		return petinfo;
	}

	public void setLoginUserInfo(PetInfo userInfo) {
		if (userInfo != null) {
			this.petinfo = userInfo;
			persistenceUserInfo(userInfo);
		} else {
			this.petinfo = null;
			clearUserInfo();
		}
	}
}
