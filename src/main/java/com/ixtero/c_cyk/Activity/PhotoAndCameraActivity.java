/*
 * Shows a grid of device images and returns the chosen paths to the caller, either as one tapped
 * image, several selected images, a new camera photo, or a square crop of one of these. The intent
 * extras maxSelectImageCount, cameraPhotoPattern and clipping pick the mode in onCreate; a
 * non-zero clipping forces single-pick mode. The list field is the adapter's data source and is
 * shared with it by reference, so it is changed in place. The tempfilename field carries the
 * camera or crop output path from the launching call to onActivityResult, and the back key opens
 * PhotoAlbumActivity, whose result swaps the grid between a folder and the latest images. Every
 * selection is both broadcast and, on most paths, returned with result code 4353.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtero.c_cyk.Adapter.PhotoAndCameraAdapter;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.config.Config;

import java.io.File;
import java.util.ArrayList;

public class PhotoAndCameraActivity extends Activity  {
    /**
     * Same object the adapter reads, so it is only cleared and refilled after construction.
     */
    private ArrayList<String> list;
    /**
     * currentFolder and isLatest record which source the grid shows, so onActivityResult can skip
     * reloading the source already on screen.
     */
    private String currentFolder = null;
    private PhotoAndCameraAdapter adapter;
    private GridView mPhotoWall;
    private boolean isLatest = true;
    private TextView titleTV;
    private static final int RESULT_IMAGE_CARAME = 0x1015;//调用照相返回
    private static final int RESULT_REQUEST_CODE = 0x1016;//剪切返回
    private static final int RESULT_PHOTO_CODE = 0x1017;//图片选择后裁剪返回
    private int maxSelectImageCount = 0;//可选照片数，0代表由外界处理逻辑
    private Button confirmBtn;
    private int cameraPhotoPattern=0;//0代表先打开相册，1代表先打开相机，2代表直接进入相机胶卷
    private int clipping =0;//0代表不剪切，1代表剪切
    private int duanxuan_dijige=0;//剪切图片后取得第几张url
    /**
     * Overwritten by OpenTheCamera and by each startPhotoZoom call; the result handlers report
     * whatever path was stored last.
     */
    private String tempfilename=null; //启动系统相机拍照临时文件路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_wall);
        maxSelectImageCount = getIntent().getIntExtra("maxSelectImageCount", 0);
        cameraPhotoPattern=getIntent().getIntExtra("cameraPhotoPattern", 0);
        clipping=getIntent().getIntExtra("clipping", 0);
        // A crop needs exactly one image, so clipping turns off multi-select and the confirm
        // button.
        if(clipping!=0){
            maxSelectImageCount=0;
        }
        titleTV = (TextView) findViewById(R.id.topbar_title_tv);
        titleTV.setText(R.string.latest_image);

        Button backBtn = (Button) findViewById(R.id.topbar_left_btn);
        backBtn.setText(R.string.photo_album);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAction();
            }
        });

        confirmBtn = (Button) findViewById(R.id.topbar_right_btn);
        // Shows the picked count over the maximum; zhanpiannum rewrites it as the selection
        // changes.
        confirmBtn.setText("发送（0/"+maxSelectImageCount+")");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectImagePaths returns null when nothing was ever selected, which makes the
                // code extra 101 instead of 100.
                ArrayList<String> paths = getSelectImagePaths();//选择的图片集合
                //发广播通知其他页面收到
                Intent intent2 = new Intent();
                intent2.setAction("com.huyi.mcy.activity.pictur.selector");
                intent2.putStringArrayListExtra("paths", paths);
                sendBroadcast(intent2);
                //发送成功之后跳到其他页面
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("code", paths==null?101:100);
                intent.putStringArrayListExtra("paths", paths);
                // 4353 is the result code used for every returned selection and for the
                // album-cancel path.
                PhotoAndCameraActivity.this.setResult(4353, intent);
                PhotoAndCameraActivity.this.finish();
            }
        });
        // The confirm button exists only in multi-select mode; in single-pick mode a tap returns
        // at once.
        if(maxSelectImageCount>0){
            confirmBtn.setVisibility(View.VISIBLE);
        }else{
            confirmBtn.setVisibility(View.GONE);
        }
        //是否打开系统相机或者系统相册
        if(cameraPhotoPattern==1){
            OpenTheCamera();
        }else if(cameraPhotoPattern == 2){

            // Pattern 2 lists images without the leading "xuanzexiangji" entry; the default
            // pattern adds it at position 0.
            list = getLatestImagePaths(100,false);
        }else{
            list = getLatestImagePaths(100,true);
        }
        // Pattern 1 and a gallery with no images start from an empty list; in pattern 1 the camera opens instead of the grid.
        if(list == null){
            list = new ArrayList<String>();
        }
        mPhotoWall = (GridView) findViewById(R.id.photo_wall_grid);
        adapter = new PhotoAndCameraAdapter(PhotoAndCameraActivity.this, list, maxSelectImageCount, mPhotoWall);
        mPhotoWall.setAdapter(adapter);
        mPhotoWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long headerId) {
                // With maxSelectImageCount above 0 this listener does nothing, and the tapped
                // image is returned only in single-pick mode.
                if(maxSelectImageCount ==0){
                    ArrayList<String> paths = new ArrayList<String>();//选择的图片集合
                    paths.add(list.get(i));
                    Log.i("folderPath", "paths = " + paths.get(0));
                    Log.i("folderPath", "id = " + headerId);
                    Log.i("folderPath", "position = " + i);
                    //发广播通知其他页面收到
                    Intent intent2 = new Intent();
                    intent2.setAction("com.huyi.mcy.activity.pictur.selector");
                    intent2.putStringArrayListExtra("paths", paths);
                    sendBroadcast(intent2);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("code", paths==null?101:100);
                    intent.putStringArrayListExtra("paths", paths);
                    PhotoAndCameraActivity.this.setResult(4353, intent);
                    PhotoAndCameraActivity.this.finish();
                }
            }
        });

    }

    /**
     * Hands the album screen the count and newest path of the latest images (at most 100, without
     * the marker entry) and waits for its choice under request code 4354; REORDER_TO_FRONT reuses
     * an album instance already on the stack.
     */
    private void backAction(){
        Intent intent = new Intent(PhotoAndCameraActivity.this, PhotoAlbumActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ArrayList<String> latest = getLatestImagePaths(100,false);
        if(latest != null){
            int size = latest.size();
            if(size > 0){
                intent.putExtra("latest_count", size);
                intent.putExtra("latest_first_img", latest.get(0));
            }
        }
        startActivityForResult(intent, 4354);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = true;
        // Back is always consumed here, so the key never finishes this screen directly; other keys
        // go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            backAction();
        }else {
            consume = super.onKeyDown(keyCode, event);
        }
        return consume;
    }

    /**
     * Code 100 loads the folder at folderPath and 200 loads the latest images; any other code
     * leaves the grid empty.
     */
    private void updateView(int code, String folderPath){
        list.clear();
        // The selection map is keyed by position, so it is cleared together with the list or old
        // picks would point at new images.
        adapter.clearSelectionMap();
        adapter.notifyDataSetChanged();
        //由于adapter的数据源使用传进去的list内存地址的，因此，不能重新list赋值，只能list.clear
        if(code == 100){
            //选择文件夹返回
            int index = folderPath.lastIndexOf(File.separator);
            // For example "/sdcard/DCIM/Camera" gives the title "Camera"; a path with no separator
            // gives index -1 and the whole path.
            String folderName = folderPath.substring(index+1);
            titleTV.setText(folderName);
            ArrayList<String> folderImages = getAllImagePathsByFolder(folderPath);
            if(folderImages != null){
                list.addAll(folderImages);
            }
        }else if(code == 200){
            //最新图片返回
            titleTV.setText(R.string.latest_image);
            list.addAll(getLatestImagePaths(100,false));
        }
        adapter.notifyDataSetChanged();
        // Scrolls back to the top only when there is something to show.
        if(list.size() > 0)
            mPhotoWall.smoothScrollToPosition(0);
    }

    /**
     * Lists only the direct entries of the folder and keeps names ending in .jpg, .jpeg or .png,
     * in the reverse of File.list order. Returns null when the folder cannot be listed or is
     * empty, and an empty list when it has files but no images.
     */
    private ArrayList<String> getAllImagePathsByFolder(String folderPath){
        ArrayList<String> imageFilePaths = null;
        File folder = new File(folderPath);
        String[] allFileNames = folder.list();
        if(allFileNames == null || allFileNames.length == 0){
            return null;
        }
        imageFilePaths = new ArrayList<String>();
        int length = allFileNames.length;
        for (int i=length-1; i >= 0; i--) {
            if (isImage(allFileNames[i])) {
                imageFilePaths.add(folderPath + File.separator + allFileNames[i]);
            }
        }

        return imageFilePaths;
    }

    /**
     * Queries MediaStore for jpg, jpeg and png file paths sorted ascending by DATE_MODIFIED, then
     * reads backwards from the last row so the newest come first. Returns null when the query
     * gives no cursor or no rows, in which case no marker entry is added even if type is true.
     */
    private ArrayList<String> getLatestImagePaths(int maxCount,boolean type) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;
        String key_DATA = MediaStore.Images.Media.DATA;
        ContentResolver mContentResolver = getContentResolver();

        // 查询的列
        String[] projection = { key_DATA };
        // 条件
        String selection = key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=?";
        // 条件值
        String[] selectionArgs = {"image/jpg","image/jpeg","image/png"};

        // 排序
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED;

        Cursor mCursor = mContentResolver.query(
                mImageUri,
                projection, //Which columns to return，返回的列
                selection,  //WHERE clause；which rows to return，查询条件
                selectionArgs, //WHERE clause selection arguments，具体的值
                sortOrder); //Order-by clause，排序方式
        ArrayList<String> latestImagePaths = null;
        if(mCursor != null) {
            //从最新的图片开始读取.
            //当cursor中没有数据时，cursor.moveToLast()将返回false
            if (mCursor.moveToLast()) {
                latestImagePaths = new ArrayList<String>();
                if(type){
                    latestImagePaths.add("xuanzexiangji");
                }
                while (true) {
                    String path = mCursor.getString(0);
                    latestImagePaths.add(path);
                    // The marker entry counts toward maxCount: with type true and maxCount 100 the
                    // list holds the marker and 99 paths.
                    if (latestImagePaths.size() >= maxCount) {
                        break;
                    }
                    if (!mCursor.moveToPrevious()) {
                        break;
                    }
                }
            }
            mCursor.close();
        }
        return latestImagePaths;
    }

    /**
     * Maps selected positions back to paths in list order. Returns null when the map is empty, but
     * an empty list when the map holds only false entries.
     */
    private ArrayList<String> getSelectImagePaths(){
        ArrayList<String> paths = null;
        SparseBooleanArray map = adapter.getSelectionMap();
        if(map.size() == 0)
            return paths;
        paths = new ArrayList<String>();
        for(int i=0; i<list.size(); i++){
            // SparseBooleanArray.get returns false for positions never stored.
            if(map.get(i)){
                paths.add(list.get(i));
            }
        }
        return paths;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //跳到其他页面收到
        switch (requestCode) {
            // Result of the album screen started by backAction.
            case 4354: {
                //返回相册
                if (data == null) {
                    // No data means the album was left without a choice, so this screen also
                    // closes and reports null.
                    setResult(4353, null);
                    finish();
                    return;
                }
                overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
                int code = data.getIntExtra("code", -1);
                switch (code) {
                    case 100: {
                        String folderPath = data.getStringExtra("folderPath");
                        // 如果当前文件夹只有相机拍摄的照片，就点这个文件夹的时候folderpath为null
                        // 如果是当前文件夹，要回退回来
                        if (folderPath == null || (!isLatest && folderPath.equals(currentFolder))) {
                            // Reloading is skipped when the user picks the folder already on
                            // screen.
                            return;
                        }
                        currentFolder = folderPath;
                        updateView(100, currentFolder);
                        isLatest = false;
                        break;
                    }

                    case 200: {
                        // Latest images are reloaded only when a folder is currently shown.
                        if (!isLatest) {
                            updateView(200, null);
                            isLatest = true;
                        }
                        break;
                    }

                    default:
                        break;
                }
                break;
            }
            case RESULT_REQUEST_CODE:{
                // -1 is Activity.RESULT_OK; any other result closes the screen without a result
                // intent.
                if (resultCode == -1) {
                    //打开系统相机拍照剪切
                    startPhotoZoom(Uri.fromFile(new File(tempfilename)),RESULT_IMAGE_CARAME);
                } else {
                    finish();
                }
                break;
            }
            // Reached straight from the camera without clipping, or after the crop started above.
            // Either way the temp file path is returned: the photo, or the cropped copy.
            case RESULT_IMAGE_CARAME: {
                //返回系统相机
                if (resultCode == -1) {
                    ArrayList<String> paths = new ArrayList<String>();//选择的图片集合
                    paths.add(tempfilename);
                    //发广播通知其他页面收到
                    Intent intent2 = new Intent();
                    intent2.setAction("com.huyi.mcy.activity.pictur.selector");
                    intent2.putStringArrayListExtra("paths", paths);
                    sendBroadcast(intent2);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("code", paths==null?101:100);
                    intent.putStringArrayListExtra("paths", paths);
                    PhotoAndCameraActivity.this.setResult(4353, intent);
                    PhotoAndCameraActivity.this.finish();

                } else if (resultCode == 0) { //取消
                    finish();
                }
                break;
            }
            // The reported path is the cropped file that startPhotoZoom named, and it is sent by
            // broadcast only. Cancelling the crop keeps this screen open, unlike a camera cancel.
            case RESULT_PHOTO_CODE: {
                //返回系统相册裁剪之后
                if (resultCode == -1) {
                    ArrayList<String> paths = new ArrayList<String>();//选择的图片集合
                    paths.add(tempfilename);
                    //发广播通知其他页面收到
                    Intent intent2 = new Intent();
                    intent2.setAction("com.huyi.mcy.activity.pictur.selector");
                    intent2.putStringArrayListExtra("paths", paths);
                    sendBroadcast(intent2);
                    finish();
                } else if (resultCode == 0) { //取消
                    // Return and break have the same effect here; the screen stays so another
                    // image can be chosen.
                    return;
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 打开系统相机拍摄并且剪切图片
     */
    public void OpenTheCamera() {
        //调用系统相机
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time in milliseconds under Config.CACHE_IMG_PATH, with no
        // extension.
        tempfilename = Config.CACHE_IMG_PATH + File.separator +System.currentTimeMillis();
        Uri uri = Uri.fromFile(new File(tempfilename));
        i.putExtra(MediaStore.Images.Media.ORIENTATION, 0);

        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With clipping the photo goes through RESULT_REQUEST_CODE to be cropped first; otherwise
        // it is returned directly.
        if(clipping!=0){
            startActivityForResult(i, RESULT_REQUEST_CODE);
        }else{
            startActivityForResult(i, RESULT_IMAGE_CARAME);
        }
    }

    /**
     * 点击单张图片，选择完图片并调用剪切
     * @param position
     */
    public void ClickPicture(int position){
        // The picked position is remembered; the RESULT_PHOTO_CODE handler reports the cropped copy.
        duanxuan_dijige=position;
        // Only single-pick mode crops the tapped image; in multi-select mode this call only
        // records the position.
        if(maxSelectImageCount == 0){
            ArrayList<String> paths = new ArrayList<String>();//选择的图片集合
            startPhotoZoom(Uri.fromFile(new File(list.get(position))),RESULT_PHOTO_CODE);
        }
    }

    /**
     * 更新已选照片数
     * @param paths
     */
    public void zhanpiannum(int paths){
        // The argument is the number of selected images, not a list of paths.
        confirmBtn.setText("发送（"+paths+"/"+maxSelectImageCount+")");
    }

    /**
     * 刷新适配器
     */
    public void shuaxin(){
        // Lets the adapter ask the activity to redraw the grid after it changes its own state.
        adapter.notifyDataSetChanged();
    }

    /**
     * 开始剪切图片
     */
    public void startPhotoZoom(Uri uri,int type) {
        // Square crop: aspect 1:1 and output SCREEN_WIDTH by SCREEN_WIDTH, scaled up if smaller.
        // return-data false keeps the bitmap out of the result intent; the crop is written to a new
        // file named by tempfilename, which the result handlers report.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        //outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", Config.SCREEN_WIDTH);
        intent.putExtra("outputY", Config.SCREEN_WIDTH);
        //是否保留比例
        intent.putExtra("scale", true);
        //是否把图片放大至宽高
        intent.putExtra("scaleUpIfNeeded", true);

        // 不返回bitmap
        intent.putExtra("return-data", false);
        // Each crop gets a new time-stamped file, so the source image is never the crop output.
        tempfilename = Config.CACHE_IMG_PATH + File.separator + System.currentTimeMillis();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempfilename)));
        startActivityForResult(intent, type);
    }

    /**
     * Suffix test is case-sensitive: "a.jpg" passes, "A.JPG" does not.
     */
    public static boolean isImage(String fileName) {
        return fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png");
    }

}
