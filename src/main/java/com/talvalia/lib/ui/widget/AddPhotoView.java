/*
 * Grid widget that holds photos in a multi-type adapter; in edit mode the photo items are followed
 * by one add tile. Tapping the tile opens the PhotoUtils picker with the free slot count and this
 * view's request code. Results with that code arriving in onActivityResult become IPhoto items
 * through addData. In edit mode, photos can be deleted or long-press dragged into a new order,
 * while the tile stays last. getData and getPathList return only the photos.
 */
package com.talvalia.lib.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talvalia.lib.ui.R;
import com.talvalia.lib.ui.adapter.JRMoreAdapter;
import com.talvalia.lib.ui.adapter.JViewHolder;
import com.talvalia.lib.ui.common.PhotoUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.SmartGlideImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述：选择图片，浏览图片，拖动图片排序，删除图片
 */
public class AddPhotoView extends JFrameLayout {
    private int mRequestCode = 1000;
    /**
     * Cap on the adapter item count after each add, with the add tile counted; it defaults to 9
     * and must be positive.
     */
    private int mMaxCount;
    private int mSpanCount;
    /**
     * Holds MODE_EDIT, which adds delete buttons, the add tile and dragging, or MODE_PREVIEW,
     * which shows photos only; the default is edit.
     */
    private int mMode;
    private String mHintText;
    private static final int MODE_EDIT = 1;
    private static final int MODE_PREVIEW = 2;
    private final JRecyclerView mRecyclerView;
    private final MyMoreAdapter mAdapter;
    /**
     * Class used to create picked photos; when it is null, plain Photo objects are used.
     */
    private Class<? extends IPhoto> mDataClass;
    private OnItemClickListener mOnItemClickListener;

    public AddPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddPhotoView);
        mMaxCount = typedArray.getInt(R.styleable.AddPhotoView_JMaxCount, 9);
        mSpanCount = typedArray.getInt(R.styleable.AddPhotoView_JSpec, 4);
        mMode = typedArray.getInt(R.styleable.AddPhotoView_JMode, MODE_EDIT);
        if (mMaxCount <= 0) {
            throw new IllegalStateException("mMaxCount 不能小于或等于0");
        }
        mHintText = typedArray.getString(R.styleable.AddPhotoView_JHiText);
        if (TextUtils.isEmpty(mHintText)) {
            mHintText = "添加图片";
        }
        if (getId() != NO_ID) {
            // Keeps only the low 16 bits of the view id, e.g. 0x7F0A0123 gives 0x0123, so views
            // whose ids differ in those bits get different request codes.
            mRequestCode = getId() & 0x0000FFFF;
        }
        typedArray.recycle();
        inflate(context, R.layout.view_add_photo, this);
        mRecyclerView = findViewById(R.id.jRecyclerView);
        // The column count is not checked; GridLayoutManager rejects values below 1.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, mSpanCount));
        mAdapter = new MyMoreAdapter();
        // Runs before the adapter is attached and, in edit mode, makes the add tile the only item.
        checkFooterItem();
        /*设置条目拖动*/
        if (mMode == MODE_EDIT) {
            // The helper field's initializer runs before this constructor body, so the helper
            // already exists here; preview mode never attaches it, so dragging works only in edit
            // mode.
            helper.attachToRecyclerView(mRecyclerView);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Resets the list to just the add tile in edit mode before adding, so the new photos replace
     * the old ones and are still trimmed to mMaxCount.
     */
    public void setData(Collection<IPhoto> mList) {
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        checkFooterItem();
        addData(mList);
    }

    public void addData(Collection<IPhoto> mList) {
        for (IPhoto item : mList) {
            addData(item);
        }
    }

    public void clearData() {
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        checkFooterItem();
    }

    /**
     * Inserts before the add tile in edit mode, e.g. 2 photos plus the tile give size 3 and
     * insertion index 2; in preview mode the item is appended.
     */
    public void addData(IPhoto item) {
        // Only edit mode keeps a footer item at the end of the list
        int index = mMode == MODE_EDIT ? Math.max(mAdapter.getData().size() - 1, 0) : mAdapter.getData().size();
        mAdapter.addData(index, new ItemEntity(item));
        // Trims back to mMaxCount by removing the item at that index: with a cap of 9 and 8 photos
        // plus the tile, a ninth photo makes 10 items and the tile at index 9 is removed, so a
        // full grid has no add tile.
        if (mAdapter.getData().size() > mMaxCount) {
            mAdapter.removeAt(mMaxCount);
        }
    }

    /**
     * @param dataClass 数据类型
     */
    public <T extends IPhoto> void setDataClass(Class<T> dataClass) {
        mDataClass = dataClass;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, as are cancelled results and results
        // without an intent.
        if (requestCode == mRequestCode) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                // PhotoUtils extracts the chosen paths from the result intent; each path becomes a
                // new photo added through addData, so the cap still applies.
                List<String> mSelectPathList = PhotoUtils.INSTANCE.obtainSimpleResult(data);
                for (String item : mSelectPathList) {
                    IPhoto photo;
                    if (mDataClass == null) {
                        photo = new Photo();
                    } else {
                        // View.onActivityResult declares no checked exception, so reflection
                        // failures reach the caller unchecked.
                        try {
                            photo = mDataClass.newInstance();
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                    photo.setPath(item);
                    addData(photo);
                }
            }
        }
    }

    /**
     * Walks the adapter list and keeps only photo items, so the add tile never appears; the order
     * follows the current drag order.
     */
    public List<String> getPathList() {
        List<String> list = new ArrayList<>();
        for (ItemEntity item : mAdapter.getData()) {
            if (item.itemType == ItemEntity.BODY) {
                list.add(item.photo.getPath());
            }
        }
        return list;
    }

    public List<IPhoto> getData() {
        List<IPhoto> list = new ArrayList<>();
        for (ItemEntity item : mAdapter.getData()) {
            if (item.itemType == ItemEntity.BODY) {
                list.add(item.photo);
            }
        }
        return list;
    }

    /**
     * Maps BODY items to the photo layout and the ADD item to the footer layout, and sets the
     * click handlers each time a row is bound.
     */
    private class MyMoreAdapter extends JRMoreAdapter<ItemEntity> {
        public MyMoreAdapter() {
            addItemType(ItemEntity.BODY, R.layout.adapter_add_photo);
            addItemType(ItemEntity.ADD, R.layout.view_add_photo_footer);
        }

        @Override
        protected void convert(JViewHolder helper, ItemEntity item) {
            switch (item.getItemType()) {
                case ItemEntity.BODY: {
                    helper.loadImage(R.id.img, item.photo.getPath());
                    helper.setVisible(R.id.delete, mMode == MODE_EDIT);
                    helper.getView(R.id.delete).setOnClickListener(view -> {
                        // Removes the row at its current layout position, then restores the add
                        // tile if a full grid had dropped it, e.g. 9 photos at cap 9 drop to 8 and
                        // the tile returns at the end.
                        removeAt(helper.getLayoutPosition());
                        checkFooterItem();
                    });
                    helper.itemView.setOnClickListener(view -> {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(item.photo.getPath(), view.findViewById(R.id.img), helper.getLayoutPosition());
                        } else {
                            // With no listener set, taps open a full-screen XPopup image viewer
                            // started from the tapped thumbnail and loading the path through
                            // Glide.
                            new XPopup.Builder(getContext()).asImageViewer((ImageView) view.findViewById(R.id.img), item.photo.getPath(), new SmartGlideImageLoader()).show();
                        }
                    });
                    break;
                }
                case ItemEntity.ADD: {
                    helper.setText(R.id.text, mHintText);
                    // Asks the picker for the free slots; getItemCount includes the add tile,
                    // hence the +1, e.g. cap 9 with 3 photos and the tile gives 9 - 4 + 1 = 6. The
                    // context must be an Activity.
                    helper.itemView.setOnClickListener(view -> PhotoUtils.INSTANCE.openPhoto((Activity) getContext(), mMaxCount - getItemCount() + 1, mRequestCode, true, false, false));
                    break;
                }
            }
        }
    }

    /**
     * Minimal contract for a stored photo: the path is the only value this view reads or writes.
     */
    public interface IPhoto {

        void setPath(String path);

        String getPath();
    }

    public static class Photo implements IPhoto {
        private String path;

        @Override
        public void setPath(String path) {
            this.path = path;
        }

        @Override
        public String getPath() {
            return this.path;
        }
    }

    /**
     * Adapter row: a BODY row wraps an IPhoto, while the ADD row has a null photo and shows only
     * the hint text.
     */
    static class ItemEntity implements MultiItemEntity {
        IPhoto photo;
        private static final int BODY = 1;
        private static final int ADD = 2;
        private int itemType;

        public ItemEntity(IPhoto photo) {
            this.photo = photo;
            this.itemType = ItemEntity.BODY;
        }

        public ItemEntity(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * Appends the add tile at the end, only in edit mode and only when none is present, so
     * repeated calls never add a second one.
     */
    private void checkFooterItem() {
        boolean hasAddItem = false;
        for (ItemEntity itemEntity : mAdapter.getData()) {
            if (itemEntity.itemType == ItemEntity.ADD) {
                hasAddItem = true;
                break;
            }
        }
        if (!hasAddItem && mMode == MODE_EDIT) {
            mAdapter.addData(new ItemEntity(ItemEntity.ADD));
        }
    }

    /**
     * Drag-only touch helper that reorders the adapter list in place and keeps the add tile fixed
     * at the end.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            ItemEntity mDocument = mAdapter.getData().get(viewHolder.getLayoutPosition());
            final int dragFlags;
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                dragFlags = 0;
            }
            // The add tile gets no drag flags and the swipe flags are always zero, so only photos
            // move and nothing can be swiped away.
            return makeMovementFlags(mDocument.itemType == ItemEntity.ADD ? 0 : dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
            int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
            // Refusing a drop onto the add tile keeps it last, which addData relies on when it
            // inserts before the tile.
            if (mAdapter.getData().get(toPosition).itemType == ItemEntity.ADD) {
                return false;
            }
            // Adjacent swaps shift every item in between by one, e.g. moving A from 0 to 2 in [A,
            // B, C] swaps 0 and 1, then 1 and 2, giving [B, C, A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mAdapter.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mAdapter.getData(), i, i - 1);
                }
            }
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        /**
         * 重写拖拽可用
         */
        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        /**
         * 长按选中Item的时候开始调用
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // When an item is picked up it grows to 110% over 100 ms and the device vibrates for
            // 70 ms; clearView shrinks it back.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                ObjectAnimator oa = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1f, 1.1f).setDuration(100);
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1f, 1.1f).setDuration(100);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(oa, oa2);
                set.start();
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * 手指松开的时候还原
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            ObjectAnimator oa = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 1.1f, 1f).setDuration(100);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 1.1f, 1f).setDuration(100);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(oa, oa2);
            set.start();
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }
    });

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * @param path     图片地址
         * @param dView    点击的View
         * @param position 位置
         */
        void onItemClick(String path, View dView, int position);
    }
}
