/*
 * Shows phone images in a three-column grid. It starts with the newest 100 from MediaStore, or
 * shows the files of a folder picked in PhotoAlbumActivity. In single mode a tap returns that one
 * path. In multi mode (the default when "is_duoxuan" is absent), taps toggle paths in selected up
 * to MAX_COUNT, and the confirm button returns them. returnPaths always finishes with result code
 * 4353, with code 100 and "paths", or with 101. Every change to list or selected is followed by
 * notifyDataSetChanged so the grid redraws its images and check marks.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtero.c_cyk.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 从手机图片中选图：is_duoxuan 为 false 时点一张即返回，否则多选（最多 4 张）后点确定；
 * 以结果码 4353 返回 "code"（100 选了图，101 没选）和 "paths"
 */
public class PhotoWallActivity extends Activity {
    /** 多选时最多可选张数（调用方最多收 4 张图） */
    private static final int MAX_COUNT = 4;
    /**
     * Request code for PhotoAlbumActivity; onActivityResult ignores any other code.
     */
    private static final int REQUEST_ALBUM = 4354;

    private boolean isDuoxuan;
    /**
     * Paths currently shown in the grid; the whole list is replaced when an album is picked.
     */
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Selected paths in tap order. The list is not cleared when the album changes, so a selection
     * can span folders.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    private TextView titleTV;
    private Button confirmBtn;
    private GridView mPhotoWall;
    private PhotoAdapter adapter;
    /**
     * Cell edge length, a third of the screen width; for example, 1080px gives 360px squares.
     */
    private int itemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_wall);
        isDuoxuan = getIntent().getBooleanExtra("is_duoxuan", true);

        titleTV = (TextView) findViewById(R.id.topbar_title_tv);
        titleTV.setText(R.string.latest_image);

        Button albumBtn = (Button) findViewById(R.id.topbar_left_btn);
        albumBtn.setText(R.string.photo_album);
        albumBtn.setVisibility(View.VISIBLE);
        albumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoWallActivity.this, PhotoAlbumActivity.class);
                // Queries the newest 100 images just to pass a count and a cover to the album's
                // first row, so that count is capped at 100.
                ArrayList<String> latest = getLatestImagePaths(100);
                if (latest.size() > 0) {
                    intent.putExtra("latest_count", latest.size());
                    intent.putExtra("latest_first_img", latest.get(0));
                }
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        });

        confirmBtn = (Button) findViewById(R.id.topbar_right_btn);
        // Single mode hides the confirm button, but updateConfirm still keeps its text current.
        confirmBtn.setVisibility(isDuoxuan ? View.VISIBLE : View.GONE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPaths(selected);
            }
        });
        updateConfirm();

        itemSize = getResources().getDisplayMetrics().widthPixels / 3;
        mPhotoWall = (GridView) findViewById(R.id.photo_wall_grid);
        mPhotoWall.setNumColumns(3);
        adapter = new PhotoAdapter();
        mPhotoWall.setAdapter(adapter);
        mPhotoWall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = list.get(position);
                if (!isDuoxuan) {
                    ArrayList<String> paths = new ArrayList<String>();
                    paths.add(path);
                    returnPaths(paths);
                    return;
                }
                // Tapping a selected path removes it even when the limit is reached, so images can
                // be swapped after MAX_COUNT.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= MAX_COUNT) {
                    Toast.makeText(PhotoWallActivity.this, "最多选择" + MAX_COUNT + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                updateConfirm();
                adapter.notifyDataSetChanged();
            }
        });

        list.addAll(getLatestImagePaths(100));
        adapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        confirmBtn.setText("确定(" + selected.size() + "/" + MAX_COUNT + ")");
    }

    /**
     * 返回选中的图片，没有选图时 code 为 101、不带 paths
     */
    private void returnPaths(ArrayList<String> paths) {
        Intent intent = new Intent();
        // Confirming with nothing selected still finishes, with code 101.
        if (paths.size() > 0) {
            intent.putExtra("code", 100);
            intent.putStringArrayListExtra("paths", new ArrayList<String>(paths));
        } else {
            intent.putExtra("code", 101);
        }
        setResult(4353, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the album page without a choice gives null data and leaves the grid
        // unchanged.
        if (requestCode != REQUEST_ALBUM || data == null) {
            return;
        }
        int code = data.getIntExtra("code", -1);
        if (code == 100) {
            // 选了某个文件夹
            String folderPath = data.getStringExtra("folderPath");
            titleTV.setText(new File(folderPath).getName());
            list.clear();
            list.addAll(getImagePathsByFolder(folderPath));
        } else if (code == 200) {
            // 最新图片
            titleTV.setText(R.string.latest_image);
            list.clear();
            list.addAll(getLatestImagePaths(100));
        } else {
            // Any code other than 100 or 200 returns without redrawing the grid.
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 按修改时间从新到旧取手机里的图片
     */
    private ArrayList<String> getLatestImagePaths(int maxCount) {
        ArrayList<String> paths = new ArrayList<String>();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            // Stops once maxCount paths are collected; skipped non-image rows do not count toward
            // the limit.
            while (cursor.moveToNext() && paths.size() < maxCount) {
                String path = cursor.getString(0);
                if (path != null && PhotoAndCameraActivity.isImage(path.toLowerCase())) {
                    paths.add(path);
                }
            }
            cursor.close();
        }
        return paths;
    }

    private ArrayList<String> getImagePathsByFolder(String folderPath) {
        ArrayList<String> paths = new ArrayList<String>();
        // File.list returns null for a missing or unreadable folder, which gives an empty list.
        String[] names = folderPath == null ? null : new File(folderPath).list();
        if (names != null) {
            // Walks the names from last to first, reversing whatever order File.list returns. A
            // folder listing is not capped at 100.
            for (int i = names.length - 1; i >= 0; i--) {
                if (PhotoAndCameraActivity.isImage(names[i].toLowerCase())) {
                    paths.add(folderPath + File.separator + names[i]);
                }
            }
        }
        return paths;
    }

    private class PhotoAdapter extends BaseAdapter {
        class ViewHolder {
            ImageView img;
            ImageView check;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.activity_photo_wall_item, parent, false);
                holder.img = (ImageView) convertView.findViewById(R.id.photo_wall_item_img);
                holder.check = (ImageView) convertView.findViewById(R.id.photo_wall_item_check);
                // 正方形格子
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = list.get(position);
            // Every bind reloads the cell from its current path, so a recycled cell shows its new
            // image, center-cropped to itemSize.
            Picasso.with(PhotoWallActivity.this).load(new File(path)).resize(itemSize, itemSize).centerCrop()
                    .placeholder(R.mipmap.defaultimage).into(holder.img);
            if (isDuoxuan) {
                holder.check.setVisibility(View.VISIBLE);
                // The check mark is read from selected on every bind, so recycled cells stay
                // correct after notifyDataSetChanged.
                holder.check.setImageResource(selected.contains(path) ? R.mipmap.checkbox_checked : R.mipmap.checkbox_normal);
            } else {
                holder.check.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
