/*
 * Lists albums for the image picker. The first row, for the latest images, is built from the count
 * and cover passed in the intent; the other rows come from a MediaStore image query sorted newest
 * first and grouped by parent folder. Each row is a four-string array shared by the list, the
 * adapter and the click handler. Tapping a row ends the activity with RESULT_OK: code 200 for the
 * first row, or code 100 plus that row's folderPath for any other.
 */
package com.ixtero.c_cyk.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtero.c_cyk.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：第一行是最新图片（返回 code 200），其余每行一个图片文件夹（返回 code 100 和 folderPath）
 */
public class PhotoAlbumActivity extends Activity {

    /** 每行：名称、文件夹路径（最新图片为 null）、张数、第一张图 */
    private List<String[]> albums = new ArrayList<String[]>();
    /**
     * Thumbnail edge in pixels, 60dp; for example, density 3.0 gives 180.
     */
    private int thumbSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        thumbSize = (int) (60 * getResources().getDisplayMetrics().density);

        findViewById(R.id.photo_album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        int latestCount = getIntent().getIntExtra("latest_count", 0);
        String latestFirstImg = getIntent().getStringExtra("latest_first_img");
        // The latest row's count and cover come from the caller; without those extras it shows 0
        // and the default image.
        albums.add(new String[]{getString(R.string.latest_image), null, "" + latestCount, latestFirstImg});
        albums.addAll(getImageFolders());

        ListView listView = (ListView) findViewById(R.id.photo_album_list);
        listView.setAdapter(new AlbumAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (position == 0) {
                    intent.putExtra("code", 200);
                } else {
                    intent.putExtra("code", 100);
                    // position indexes albums directly, so row 0 is the latest row and every later
                    // row carries a folder path.
                    intent.putExtra("folderPath", albums.get(position)[1]);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 按图片所在文件夹分组，文件夹按最新图片排序
     */
    private List<String[]> getImageFolders() {
        // LinkedHashMap keeps insertion order. Because rows arrive newest first, each folder is
        // placed by its newest image.
        Map<String, String[]> folders = new LinkedHashMap<String, String[]>();
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose lower-cased path fails
                // PhotoAndCameraActivity.isImage, are skipped and not counted.
                if (path == null || !PhotoAndCameraActivity.isImage(path.toLowerCase())) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                if (parent == null) {
                    continue;
                }
                String folderPath = parent.getAbsolutePath();
                String[] album = folders.get(folderPath);
                if (album == null) {
                    // The first image seen becomes the folder's cover; under the DESC sort it is
                    // the newest one.
                    folders.put(folderPath, new String[]{parent.getName(), folderPath, "1", path});
                } else {
                    // The count is stored as a string to fit the String[] row, so each further
                    // image parses and rewrites it; for example, "3" becomes "4".
                    album[2] = "" + (Integer.parseInt(album[2]) + 1);
                }
            }
            cursor.close();
        }
        // A null cursor gives an empty list, leaving only the latest row.
        return new ArrayList<String[]>(folders.values());
    }

    private class AlbumAdapter extends BaseAdapter {
        class ViewHolder {
            ImageView img;
            TextView name;
            TextView count;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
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
                convertView = getLayoutInflater().inflate(R.layout.activity_photo_album_item, parent, false);
                holder.img = (ImageView) convertView.findViewById(R.id.photo_album_item_img);
                holder.name = (TextView) convertView.findViewById(R.id.photo_album_item_name);
                holder.count = (TextView) convertView.findViewById(R.id.photo_album_item_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String[] album = albums.get(position);
            holder.name.setText(album[0]);
            holder.count.setText(album[2] + "张");
            // A row with no cover, such as a latest row with no images, shows the default image.
            if (album[3] != null) {
                Picasso.with(PhotoAlbumActivity.this).load(new File(album[3])).resize(thumbSize, thumbSize).centerCrop()
                        .placeholder(R.mipmap.defaultimage).into(holder.img);
            } else {
                holder.img.setImageResource(R.mipmap.defaultimage);
            }
            return convertView;
        }
    }
}
