/*
 * Overlays draggable sign tags on a page image. addImage adds the image as child 0, and
 * addPictureTagView adds each tag after it and also records it in pictureTagViews. On a press, the
 * layout hit-tests the tags, writes the pressed tag's signIndex to BaseApplication.selectedIndex,
 * sets every tag to Normal and the pressed one to Edit, then drags it within bounds while the
 * finger moves. On release it reports a click, a double click or a new selection to the listener.
 * Callers read or change the active tag through getMoveViewByIndexID, setTouchViewImage and
 * setMoveView.
 */
package com.example.electronic.xixincontract.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.electronic.sealsignbao.util.ImageLoader2;
import com.example.electronic.xixin.BaseApplication;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ContractPictureTagLayout extends RelativeLayout {
    /** 触摸时的X */
    int downX = 0; // 触摸时X的相对于容器的坐标

    /** 触摸时的Y */
    int downY = 0; // 触摸时Y的相对于容器的坐标

    /**
     * With startTop, this holds the pressed tag's position at ACTION_DOWN; moveSelectedView adds
     * the finger's offset from downX/downY to it.
     */
    int startLeft = 0; // 触摸时选中视图的左边位置的坐标

    int startTop = 0; // 触摸时选中视图的顶部位置的坐标

    /** 是否单击 */
    boolean isTapped = false; // 单击标志
    /** 是否双击 */
    boolean isDoubleTapped = false; // 双击标志

    /**
     * It is called without null checks in onTouchEvent, so it must be set through
     * setMoveLayoutResult before any tag can be pressed.
     */
    ContractPictureTagListener tagListener; // TagView监听器

    /** 当前选定的视图 */
    private ContractPictureTagView selectedView;

    /** 上一次点击的tagView */
    private ContractPictureTagView lastTappedView;

    /**
     * This is -1 after every ACTION_DOWN until a tag is hit; after a hit it is that child's index
     * minus 1, because child 0 is the image.
     */
    private int selectedIndex = 0; // 选定视图的索引
    /**
     * With currentTop, this holds the last position given to a tag, either by addPictureTagView or
     * by a drag.
     */
    int currentLeft = 0; // 当前视图的左边位置的坐标
    int currentTop = 0; // 当前视图的顶部位置的坐标

    Context context;
    /**
     * Tags stay in insertion order here. bringToFront reorders the children but not this list, so
     * child indices and list indices can differ once a tag has been pressed.
     */
    List<ContractPictureTagView> pictureTagViews = new ArrayList<ContractPictureTagView>();

    private String imageId;

    private String imageTag;

    public ContractPictureTagLayout(Context context) {
        super(context, null);
        this.context = context;
    }

    public ContractPictureTagLayout(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        this.context = context;
    }

    public ContractPictureTagLayout(Context context, String imageTag) {
        super(context, null);
        this.context = context;
        this.imageTag = imageTag;
    }

    public void setMoveLayoutResult(ContractPictureTagListener pictureTagListener) {
        this.tagListener = pictureTagListener;
    }

    /**
     * This must be called before any addPictureTagView. Every loop over the children starts at
     * index 1 and casts the rest to ContractPictureTagView, so the image has to be child 0 and the
     * only child that is not a tag.
     */
    public void addImage(String path) {
        ImageView imageView = new ImageView(context);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        ImageLoader2.loadImageWithErrorCallback(context, path, imageView, new ImageLoader2.LoadCallback() {
            @Override
            public void onError() {
            }
        });
        addView(imageView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears the previous gesture's selection, so a press on empty space leaves
                // nothing for UP and MOVE to act on.
                selectedIndex = -1;
                selectedView = null;
                if (lastTappedView != null) {
                    lastTappedView = null;
                }
                downX = (int) event.getX();
                downY = (int) event.getY();
                if (selectViewAt(downX, downY)) {
                    // keeps the page's pager from taking the drag of a seal as a page turn
                    getParent().requestDisallowInterceptTouchEvent(true);
                    startLeft = selectedView.getLeft();
                    startTop = selectedView.getTop();

                }
                // selectViewAt has just copied this tag's signIndex into
                // BaseApplication.selectedIndex, so on any hit the check holds and the tag is put
                // in Edit after resetStatus has set every tag to Normal.
                if (selectedView != null) {
                    resetStatus();
                    if (selectedView.getSignIndex() == BaseApplication.selectedIndex){
                        tagListener.onSelected(selectedView);
                        selectedView.setStatus(ContractPictureTagView.Status.Edit);
                    };
                }
                break;
            case MotionEvent.ACTION_UP:  //判定为单击
                // A release within 4 px of the press on both axes counts as a tap; a release any
                // farther away was a drag.
                int finx = (int) event.getX();
                int finy = (int) event.getY();
                // This reset runs on every release, so both flags are false when the tap check
                // below starts.
                if (isTapped) {
                    isTapped = false;
                    isDoubleTapped = false;
                }
                if (selectedView != null && Math.abs(finx - downX) < 5
                        && Math.abs(finy - downY) < 5) {
                    //每一次单击都可重新监听双击事件
                    if (!isTapped) {
                        // isClickGesture requires the press to last at least 300 ms. For example,
                        // a press at (100,100) released at (102,101) after 120 ms gives onClicked,
                        // while the same release after 400 ms gives onDoubleClicked.
                        isTapped = isClickGesture(downX, downY, event.getX(), event.getY(), event.getDownTime(), event.getEventTime(), 300);
                    }
                    if (isTapped && !isDoubleTapped) {
                        isDoubleTapped = true;
                    }
                    if (isDoubleTapped) {
                        tagListener.onDoubleClicked(selectedView);
                    } else {
                        tagListener.onClicked(selectedView);
                    }
                    lastTappedView = selectedView;
                } else if (selectedView != null && selectedView.getSignIndex() == BaseApplication.selectedIndex) {
                    tagListener.onSelected(selectedView);
                }

                // The press is dropped on release, so a later MOVE without a new DOWN moves
                // nothing.
                selectedView = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedView != null && selectedView.getSignIndex() == BaseApplication.selectedIndex) {
                    moveSelectedView((int) event.getX(), (int) event.getY());
                }
                break;

        }
        // Every event is consumed, including a DOWN on empty space, so this layout receives the
        // rest of each gesture.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A DOWN is passed on to the children, such as a tag's check box, and any later event of
        // the gesture is taken over by this layout.
        return ev.getAction() != MotionEvent.ACTION_DOWN;
    }

    public void setTouchViewImage(String imageUrl, int width, int height, String imgId) {
        // The guard skips the call when there are no tags, because the fallback in
        // getMoveViewByIndexID would read from an empty list.
        if (pictureTagViews.size() > 0) {
            ContractPictureTagView pictureTagView = getMoveViewByIndexID();
            pictureTagView.setImageSrc(imageUrl, width, height);
            pictureTagView.setImgId(imgId);
        }
    }

    public ContractPictureTagView getPictureTagView() {
        // Returns the most recently added tag; ArrayList.get throws IndexOutOfBoundsException when
        // no tag has been added.
        return pictureTagViews.get(pictureTagViews.size() - 1);
    }

    public List<ContractPictureTagView> getAllPictureTagView() {
        return pictureTagViews;
    }

    /**
     * Removes the tag from both the view tree and the list, so the two stay in step.
     */
    public void removePictureTagView(ContractPictureTagView pictureTagView) {
        removeView(pictureTagView);
        pictureTagViews.remove(pictureTagView);
    }

    /**
     * index becomes the tag's signIndex, the key compared with BaseApplication.selectedIndex. left
     * and top are margins in this layout and are also copied into the tag's leftX/topY. The tag
     * keeps the Edit state its constructor sets.
     */
    public void addPictureTagView(int left, int top, String imgId, int index) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        ContractPictureTagView tagView = new ContractPictureTagView(
                getContext(), ContractPictureTagView.Direction.Left);
        params.topMargin = top;
        tagView.setImgId(imgId);
        tagView.setSignIndex(index);
        currentLeft = left;
        currentTop = top;
        tagView.setLeftX(left);
        tagView.setTopY(top);
        addView(tagView, params);
        imageId = imgId;
        pictureTagViews.add(tagView);

    }

    /**
     * Each axis is checked on its own. If the new left edge would be below 0, or the right edge
     * past this layout's width, the tag keeps its current left and can still slide vertically. For
     * example, startLeft 50, downX 120 and x 180 give 110; in a 300 px wide layout a 200 px tag
     * fails the check (310 > 300) and stays put.
     */
    private void moveSelectedView(int x, int y) {
        if (selectedView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            currentLeft = x - downX + startLeft;
            currentTop = y - downY + startTop;
            layoutParams.leftMargin = currentLeft;
            layoutParams.topMargin = currentTop;
            if (layoutParams.leftMargin < 0 ||
                    layoutParams.leftMargin + selectedView.getWidth() > getWidth()) {
                layoutParams.leftMargin = selectedView.getLeft();
                currentLeft = selectedView.getLeft();
            }
            if (layoutParams.topMargin < 0
                    || layoutParams.topMargin + selectedView.getHeight() > getHeight()) {
                layoutParams.topMargin = selectedView.getTop();
                currentTop = selectedView.getTop();
            }
            selectedView.setLeftX(currentLeft);
            selectedView.setTopY(currentTop);
            selectedView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Sets every child from index 1 onward to Normal, which relies on all of those children being
     * tags.
     */
    public void resetStatus() {
        int count = getChildCount();
        for (int i = 1; i < count; i++) {
            ContractPictureTagView tagView = (ContractPictureTagView) getChildAt(i);
            tagView.setStatus(ContractPictureTagView.Status.Normal);
        }
    }

    /**
     * Prefers the tag whose signIndex matches BaseApplication.selectedIndex, and the last match in
     * child order wins. The fallback adds 1 to skip the image at child 0; with no tag pressed it
     * is the most recently added tag.
     */
    public ContractPictureTagView getMoveViewByIndexID() {
        int count = getChildCount();
        ContractPictureTagView moveViewByIndex = null;
        if (BaseApplication.selectedIndex >= 0) {
            for (int i = 1; i < count; i++) {
                ContractPictureTagView tagView = (ContractPictureTagView) getChildAt(i);
                if (tagView.getSignIndex() == BaseApplication.selectedIndex) {
                    moveViewByIndex = tagView;
                }
            }
        }
        if (moveViewByIndex == null) {
            moveViewByIndex = selectedIndex >= 0 ? (ContractPictureTagView) getChildAt(selectedIndex + 1) : getPictureTagView();
        }
        return moveViewByIndex;
    }

    public void setMoveView() {
        ContractPictureTagView moveViewByIndexID = getMoveViewByIndexID();
        // When no tag matches and none was pressed, the fallback reads the last list element, so
        // at least one tag must exist.
        moveViewByIndexID.setStatus(ContractPictureTagView.Status.Edit);
    }

    /**
     * Hit-tests each tag's rectangle from getX/getY to getRight/getBottom in current child order
     * and takes the first match. A hit raises the tag to the front and publishes its signIndex
     * globally.
     */
    private boolean selectViewAt(int x, int y) {
        for (int i = 1; i < getChildCount(); i++) {
            ContractPictureTagView tagView = (ContractPictureTagView) getChildAt(i);
            int left = (int) tagView.getX();
            int top = (int) tagView.getY();
            int right = tagView.getRight();
            int bottom = tagView.getBottom();
            Rect rect = new Rect(left, top, right, bottom);
            if (rect.contains(x, y)) { // 点在视图内
                selectedIndex = i - 1;
                selectedView = tagView;
                selectedView.bringToFront();
                BaseApplication.selectedIndex = selectedView.getSignIndex();
                return true;
            }
        }
        selectedView = null;
        return false;
    }

    /**
     * True only when both axes moved at most 10 px and the time between the two timestamps is at
     * least minMillis.
     */
    private boolean isClickGesture(float firstDownX, float firstDownY, float secondDownX,
                                   float secondDownY, long firstTapped, long secondTapped, long minMillis) {
        //        最大的误差
        float maxDistance = 10;
        float xMoved = Math.abs(secondDownX - firstDownX);
        float yMoved = Math.abs(secondDownY - firstDownY);
        return xMoved <= maxDistance && yMoved <= maxDistance && (secondTapped - firstTapped) >= minMillis;
    }


    /**
     * onSelected fires when a tag is pressed and again after it is dragged; onClicked or
     * onDoubleClicked fires on a release within the tap distance.
     */
    public interface ContractPictureTagListener {
        void onSelected(ContractPictureTagView tagView);

        void onClicked(ContractPictureTagView tagView);

        void onDoubleClicked(ContractPictureTagView tagView);
    }
}
