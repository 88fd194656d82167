/*
 * Static factories that build fixed option lists for the UI: three ListViewItem menus that each
 * end with a cancel entry, and several selectBtnModel tab lists whose ids run 1, 2, 3 in display
 * order. Every call builds and returns a new ArrayList, so a caller may add, remove or reorder
 * entries without affecting later calls. The lists are typed List<Object>, so callers must cast
 * each element back to the ListViewItem or selectBtnModel type built here. Nothing here reads or
 * keeps state.
 */
package com.ixtero.c_cyk.model;

import java.util.ArrayList;
import java.util.List;

public class CommonModel {

    /**
     * Photo source menu: take photo, phone album, then cancel. The int given to ListViewItem
     * differs per row (2, 1, 2) and is passed through as is; its meaning belongs to ListViewItem.
     */
    public static List<Object> getPhotoSetBottom() {
        List<Object> listData = new ArrayList<>();
        ListViewItem item = new ListViewItem(2, "拍照");
        listData.add(item);
        ListViewItem item1 = new ListViewItem(1, "手机相册");
        listData.add(item1);
        // The cancel label carries an HTML font tag, so whatever shows it must render HTML or the
        // tag appears as plain text.
        ListViewItem item2 = new ListViewItem(2, "<font color=\"#999999\">取消</font>");
        listData.add(item2);
        return listData;
    }
    
    /**
     * Neutering status menu: not neutered, neutered, cancel. It has the same shape as the photo
     * menu, but its ListViewItem ints are 2, 0, 2.
     */
    public static List<Object> getisjueyuSetBottom() {
        List<Object> listData = new ArrayList<>();
        ListViewItem item = new ListViewItem(2, "未绝育");
        listData.add(item);

        ListViewItem item1 = new ListViewItem(0, "已绝育");
        listData.add(item1);
        ListViewItem item2 = new ListViewItem(2, "<font color=\"#999999\">取消</font>");
        listData.add(item2);
        return listData;
    }
    
    
    
    /**
     * Gender menu with the same 2, 0, 2 shape: male, female, cancel.
     */
    public static List<Object> getisxingbieBottom() {
        List<Object> listData = new ArrayList<>();
        ListViewItem item = new ListViewItem(2, "男");
        listData.add(item);

        ListViewItem item1 = new ListViewItem(0, "女");
        listData.add(item1);
        ListViewItem item2 = new ListViewItem(2, "<font color=\"#999999\">取消</font>");
        listData.add(item2);
        return listData;
    }
		

	/**
	 * Four tabs with ids 1 to 4: pet circle, welfare area, live, video. Code that switches on the
	 * id must match this order.
	 */
	public static List<Object> getreweimaList()
    {
    	List<Object> totalList = new ArrayList<>();
    	
    	selectBtnModel model0=new selectBtnModel();
    	model0.setId(1);
    	model0.setText("萌宠圈");
		totalList.add(model0);
		
		selectBtnModel model00=new selectBtnModel();
    	model00.setId(2);
    	model00.setText("福利区");
		totalList.add(model00);
		
		selectBtnModel model=new selectBtnModel();
    	model.setId(3);
    	model.setText("直播");
		totalList.add(model);
		
		selectBtnModel model1=new selectBtnModel();
    	model1.setId(4);
    	model1.setText("视频");
		totalList.add(model1);

        return totalList;
    }
	
	    
    	/**
    	 * Collection tabs: posts (1), pet circle (2), articles (3). Ids are local to each list, so
    	 * pet circle is 2 here but 1 in getreweimaList.
    	 */
    	public static List<Object> getMyCollectdata()
        {
            List<Object> listData = new ArrayList<>();
    		
    		selectBtnModel model=new selectBtnModel();
        	model.setId(1);
        	model.setText("帖子");
    		listData.add(model);
    		
    		selectBtnModel model0=new selectBtnModel();
        	model0.setId(2);
        	model0.setText("萌宠圈");
    		listData.add(model0);
    		
    		selectBtnModel model1=new selectBtnModel();
        	model1.setId(3);
        	model1.setText("文章 ");
    		listData.add(model1);
    		
            return listData;
        }
    	
    	/**
    	 * Points history filter: all (1), income (2), expense (3).
    	 */
    	public static List<Object> getMyIntegraldata()
        {
            List<Object> listData = new ArrayList<>();
    		
    		selectBtnModel model=new selectBtnModel();
        	model.setId(1);
        	model.setText("全部");
    		listData.add(model);
    		
    		selectBtnModel model0=new selectBtnModel();
        	model0.setId(2);
        	model0.setText("收入");
    		listData.add(model0);
    		
    		selectBtnModel model1=new selectBtnModel();
        	model1.setId(3);
        	model1.setText("支出 ");
    		listData.add(model1);
    		
            return listData;
        } 
    	
    	/**
    	 * Two tabs: vaccination (1) and parasites (2).
    	 */
    	public static List<Object> getMyJiShengCheng()
        {
            List<Object> listData = new ArrayList<>();
    		
    		selectBtnModel model=new selectBtnModel();
        	model.setId(1);
        	model.setText("预防针");
    		listData.add(model);
    		
    		selectBtnModel model0=new selectBtnModel();
        	model0.setId(2);
        	model0.setText("寄生虫");
    		listData.add(model0);
    		
            return listData;
        } 
    
    	
    	
    	/**
    	 * Article kinds: knowledge (1) and Q&A (2).
    	 */
    	public static List<Object> getwenzhang()
        {
            List<Object> listData = new ArrayList<>();
    		
    		selectBtnModel model=new selectBtnModel();
        	model.setId(1);
        	model.setText("知识型文章");
    		listData.add(model);
    		
    		selectBtnModel model0=new selectBtnModel();
        	model0.setId(2);
        	model0.setText("问答型文章");
    		listData.add(model0);
    		
            return listData;
        } 	
    	
    	/**
    	 * Live room tabs: chat (1) and details (2).
    	 */
    	public static List<Object> getLiveList()
        {
            List<Object> listData = new ArrayList<>();
    		
    		selectBtnModel model=new selectBtnModel();
        	model.setId(1);
        	model.setText("聊天");
    		listData.add(model);
    		
    		selectBtnModel model0=new selectBtnModel();
        	model0.setId(2);
        	model0.setText("详情介绍");
    		listData.add(model0);
    		
            return listData;
        } 
    
    	
    	/**
    	 * Live schedule filter: today (1), not started (2), ended (3).
    	 */
    	public static List<Object> getMyzhibolist()
        {
            List<Object> listData = new ArrayList<>();
    		
    		selectBtnModel model=new selectBtnModel();
        	model.setId(1);
        	model.setText("今日直播");
    		listData.add(model);
    		
    		selectBtnModel model0=new selectBtnModel();
        	model0.setId(2);
        	model0.setText("未开始");
    		listData.add(model0);
    		
    		selectBtnModel model1=new selectBtnModel();
        	model1.setId(3);
        	model1.setText("已结束");
    		listData.add(model1);
    		
            return listData;
        } 
    	
    	/**
    	 * Video tabs: my videos (1) and expired videos (2).
    	 */
    	public static List<Object> getMyShipinlist()
        {
            List<Object> listData = new ArrayList<>();
    		
    		selectBtnModel model=new selectBtnModel();
        	model.setId(1);
        	model.setText("我的视频");
    		listData.add(model);
    		
    		selectBtnModel model0=new selectBtnModel();
        	model0.setId(2);
        	model0.setText("失效视频");
    		listData.add(model0);
    		
            return listData;
        } 	
    	/**
    	 * Player tabs: comments (1) and introduction (2).
    	 */
    	public static List<Object> getvideoplayer()
        {
            List<Object> listData = new ArrayList<>();
    		
    		selectBtnModel model=new selectBtnModel();
        	model.setId(1);
        	model.setText("评论");
    		listData.add(model);
    		
    		selectBtnModel model0=new selectBtnModel();
        	model0.setId(2);
        	model0.setText("简介");
    		listData.add(model0);
    		
            return listData;
        }

}
