/*
 * Serves two modes, chosen by whether the launching Intent carries a PHOTOS list. Without one, it
 * queries the device image store for file paths, newest first, and shows them in a grid. Taps
 * there toggle selection up to the MAX extra, and confirming returns the selected paths as
 * PhotoItems. With a list, it previews the photo at POSITION, and its toolbar action removes that
 * photo and returns the rest. Both modes return their result under PHOTOS, which getYourNeedImg
 * reads back.
 */
package com.valletia.doctors.mobile.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.ToastUtil;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.photo.bean.PhotoItem;

import java.util.ArrayList;

/**
 * 相册选图；带图片列表启动时为预览删除（见PhotoHelper）
 */
public class PhotoActivity extends BaseActivity {
    /**
     * These extra keys are shared with PhotoHelper, so renaming one breaks the launcher side.
     */
    public static final String MAX = "max";
    public static final String PHOTOS = "photos";
    public static final String POSITION = "position";

    /**
     * Filled once in initPicker, and grid positions index straight into it.
     */
    private ArrayList<String> paths = new ArrayList<>();// 相册里的图片
    /**
     * Kept in tap order, so the returned list follows the order in which images were selected.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();// 已选的图片
    /**
     * Taken from the MAX extra, defaulting to 1.
     */
    private int max;
    private PhotoAdapter adapter;
    private AsToolbarText rightText;

    /**
     * 取出选中（或删除后剩下）的图片
     */
    public static ArrayList<PhotoItem> getYourNeedImg(Intent data) {
        // Works for both modes, since each puts its result list under PHOTOS.
        return data.getParcelableArrayListExtra(PHOTOS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        rightText = new AsToolbarText(this);
        getToolbar().getToolbarRightLin().addView(rightText);
        ArrayList<PhotoItem> photos = getIntent().getParcelableArrayListExtra(PHOTOS);
        // The presence of the list decides the mode. An empty list still takes delete mode, which
        // then finishes.
        if (photos == null) {
            initPicker();
        } else {
            initDelete(photos);
        }
    }

    private void initPicker() {
        max = getIntent().getIntExtra(MAX, 1);
        setTitle("选择图片");
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        grid.setVisibility(View.VISIBLE);
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                // Tapping a selected image always deselects it, even at the limit. A new selection
                // is refused once the count reaches max, so with max 3 a fourth pick only shows a
                // toast.
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                } else if (selectedPaths.size() >= max) {
                    ToastUtil.show("最多选择" + max + "张图片");
                } else {
                    selectedPaths.add(path);
                }
                adapter.notifyDataSetChanged();
                // The counter updates on every tap, for example from "完成(1/3)" to "完成(2/3)".
                rightText.getTextView().setText("完成(" + selectedPaths.size() + "/" + max + ")");
            }
        });
        // Confirming returns whatever is selected, which may be an empty list.
        rightText.initializeViews("完成(0/" + max + ")", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PhotoItem> items = new ArrayList<>();
                for (String path : selectedPaths) {
                    items.add(new PhotoItem(path));
                }
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PHOTOS, items));
                finish();
            }
        });
    }

    private void initDelete(final ArrayList<PhotoItem> photos) {
        // Clamps the requested position to the last index, so position 5 with 3 photos shows the
        // third. An empty list makes it -1, and the activity finishes without setting a result.
        final int position = Math.min(getIntent().getIntExtra(POSITION, 0), photos.size() - 1);
        if (position < 0) {
            finish();
            return;
        }
        // The title shows a 1-based position, for example "2/4".
        setTitle((position + 1) + "/" + photos.size());
        ImageView preview = (ImageView) findViewById(R.id.photo_preview);
        preview.setVisibility(View.VISIBLE);
        GlideClient.load(this, photos.get(position).getImgPath(), preview);
        rightText.initializeViews("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the photo from the list read out of the Intent and returns that
                // shortened list under PHOTOS.
                photos.remove(position);
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PHOTOS, photos));
                finish();
            }
        });
    }

    /**
     * Reads paths and selectedPaths from the enclosing activity; notifyDataSetChanged after each
     * tap redraws the check marks.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_photo, parent, false);
            }
            GlideClient.load(PhotoActivity.this, paths.get(position), (ImageView) convertView.findViewById(R.id.photo_img));
            // The check mark is set on every bind so recycled cells do not keep a stale mark.
            convertView.findViewById(R.id.photo_check).setVisibility(selectedPaths.contains(paths.get(position)) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
