/*
 * Backs the photo-wall GridView in PhotoAndCameraActivity. Each entry is a file path, except the
 * camera marker, which shows a grey "拍照" cell that opens the camera. When maxSelectImageCount is
 * above zero, tapping a photo toggles a checkbox, and the picks live in selectionMap keyed by list
 * position. After each toggle the new count is reported to activity.zhanpiannum. With no
 * multi-select, the "clipping" extra decides whether a tap goes to ClickPicture or to the
 * GridView's own item listener. Cells are built in code and resized into squares as wide as a
 * column.
 */
package com.ixtero.c_cyk.Adapter;

import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtero.c_cyk.Activity.PhotoAndCameraActivity;
import com.ixtero.c_cyk.R;
import com.ixtero.c_cyk.config.Config;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册照片墙适配器。列表里的 "xuanzexiangji" 是拍照格子；可选张数大于 0 时每格可勾选，
 * 勾选结果放在 selectionMap（键是在列表中的位置）
 */
public class PhotoAndCameraAdapter extends BaseAdapter {

    /** 列表中代表"拍照"格子的条目 */
    private static final String CAMERA_ITEM = "xuanzexiangji";

    /**
     * The owning activity; it serves as the context, as the target of the camera, selection and
     * crop calls, and as the source of the "clipping" extra.
     */
    private PhotoAndCameraActivity activity;
    private ArrayList<String> list;
    /**
     * Zero or less turns off multi-select; a positive value is the cap on checked photos.
     */
    private int maxSelectImageCount;
    /**
     * Keys are list positions, not paths, so a checked key refers to whatever path sits at that
     * position.
     */
    private SparseBooleanArray selectionMap = new SparseBooleanArray();

    /**
     * The gridView argument is not stored; each cell's size is read from the parent passed to
     * getView.
     */
    public PhotoAndCameraAdapter(PhotoAndCameraActivity activity, ArrayList<String> list, int maxSelectImageCount, GridView gridView) {
        this.activity = activity;
        this.list = list;
        this.maxSelectImageCount = maxSelectImageCount;
        // gridView：调用方构造时还没取到（为 null），格子大小改从 getView 的 parent 取
    }

    public SparseBooleanArray getSelectionMap() {
        return selectionMap;
    }

    public void clearSelectionMap() {
        selectionMap.clear();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell stacks three views in a FrameLayout: the photo, the camera label over it, and
        // the checkbox in the top-right corner. All three exist in every cell, so a recycled cell
        // can switch between camera and photo roles.
        if (convertView == null) {
            holder = new ViewHolder();
            FrameLayout cell = new FrameLayout(activity);
            holder.img = new ImageView(activity);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.img, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.cameraText = new TextView(activity);
            holder.cameraText.setText("拍照");
            holder.cameraText.setTextColor(Color.WHITE);
            holder.cameraText.setGravity(Gravity.CENTER);
            holder.cameraText.setBackgroundColor(Color.parseColor("#666666"));
            cell.addView(holder.cameraText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.check = new ImageView(activity);
            // The checkbox is 24 dp square; at density 2 that is 48 px with a 12 px margin from
            // the top and right.
            int checkSize = (int) (24 * Config.DENSITY);
            FrameLayout.LayoutParams checkLp = new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.RIGHT);
            checkLp.setMargins(0, checkSize / 4, checkSize / 4, 0);
            cell.addView(holder.check, checkLp);
            convertView = cell;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 正方形格子，边长取列宽
        int size = ((GridView) parent).getColumnWidth();
        // Before the grid is measured the column width can be 0, so a third of the screen is used;
        // a 1080 px screen gives 360 px cells.
        if (size <= 0) {
            size = Config.SCREEN_WIDTH / 3;
        }
        // The height is set to the column width, so with a MATCH_PARENT width each cell comes out
        // square.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));

        String path = list.get(position);
        // The camera cell hides the checkbox and clears the image so that a recycled photo cell
        // does not show through. It returns early with its own click listener.
        if (CAMERA_ITEM.equals(path)) {
            holder.cameraText.setVisibility(View.VISIBLE);
            holder.check.setVisibility(View.GONE);
            holder.img.setImageDrawable(null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.OpenTheCamera();
                }
            });
            return convertView;
        }
        // Every branch below resets visibility and the click listener, because a recycled view
        // still carries the settings of its last position.
        holder.cameraText.setVisibility(View.GONE);
        Picasso.with(activity).load(new File(path)).resize(size, size).centerCrop()
                .placeholder(R.mipmap.defaultimage).into(holder.img);

        // In multi-select, each tap either removes the position from the map or adds it if the cap
        // allows.
        if (maxSelectImageCount > 0) {
            // 多选：点格子勾选或取消
            holder.check.setVisibility(View.VISIBLE);
            // Reads selectionMap on every bind, so a checked state survives scrolling even though
            // cell views are reused.
            holder.check.setImageResource(selectionMap.get(position) ? R.mipmap.checkbox_checked : R.mipmap.checkbox_normal);
            final ImageView check = holder.check;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking uses delete rather than storing false, so every value left in the
                    // map is true.
                    if (selectionMap.get(position)) {
                        selectionMap.delete(position);
                    } else {
                        // With a cap of 3 and three already checked, tapping a fourth photo only
                        // shows the toast and returns, and nothing changes.
                        if (getSelectedCount() >= maxSelectImageCount) {
                            Toast.makeText(activity, "最多只能选择" + maxSelectImageCount + "张", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selectionMap.put(position, true);
                    }
                    check.setImageResource(selectionMap.get(position) ? R.mipmap.checkbox_checked : R.mipmap.checkbox_normal);
                    // The activity is told the new total after every successful toggle.
                    activity.zhanpiannum(getSelectedCount());
                }
            });
        } else {
            holder.check.setVisibility(View.GONE);
            // The "clipping" extra is read from the activity's intent on each bind; any non-zero
            // value sends a tap to ClickPicture with the cell's position.
            if (activity.getIntent().getIntExtra("clipping", 0) != 0) {
                // 单选并剪切：点格子进入剪切
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.ClickPicture(position);
                    }
                });
            } else {
                // 单选不剪切：交给 GridView 的 OnItemClickListener
                convertView.setOnClickListener(null);
                // A clickable cell would consume the tap, so it is made non-clickable to let the
                // GridView's item click fire.
                convertView.setClickable(false);
            }
        }
        return convertView;
    }

    /**
     * Counts only true entries; because unchecking deletes keys, this equals the map size.
     */
    private int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < selectionMap.size(); i++) {
            if (selectionMap.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    class ViewHolder {
        ImageView img;
        TextView cameraText;
        ImageView check;
    }
}
