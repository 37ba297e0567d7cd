/*
 * Draws one sign tag. It inflates the tag layout, loads the sign image and keeps the values
 * ContractPictureTagLayout reads back: position, signIndex, image id, signet size and isQfz. The
 * qfz check box and the qfz button both flip isChecked and isQfz, setting isQfz to 1 when checked
 * and 0 otherwise. setStatus switches between Edit, which shows the led image, led layout and top
 * view, and Normal, which hides them and shows the qfz mark only when isQfz is 1.
 */
package com.example.electronic.xixincontract.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.electronic.sealsignbao.util.ImageLoader2;
import com.example.xixinelectronic.R;

public class ContractPictureTagView extends RelativeLayout {
    private TextView qfzButton;

    private Context context;

    private Direction direction = Direction.Left;

    private ImageView ledImage;

    private CheckBox qfzCheckBox;

    private LinearLayout ledLayout;

    private LinearLayout qfzTagLayout;

    private MapScrollContainerView topView;

    private ImageView signImage;

    public enum Direction {
        Left, Right
    }

    public enum Status {
        Normal, Edit
    }

    private InputMethodManager inputMethodManager;

    /**
     * With topY, this mirrors the margins ContractPictureTagLayout gives the tag when adding or
     * dragging it; onLayout never changes them.
     */
    private int leftX;

    private int topY;

    private String imgId = "";

    /**
     * The layout compares this value with BaseApplication.selectedIndex to pick the active tag; it
     * defaults to 0.
     */
    private int signIndex = 0;

    /**
     * Follows the check box state, so the button knows which way to flip.
     */
    private boolean isChecked = false;

    private int signetWidth;

    private int signetHeight;

    /**
     * Holds 1 while the check box is checked and 0 otherwise; it starts at 0.
     */
    private int isQfz;


    public int getIsQfz() {
        return isQfz;
    }

    public void setIsQfz(int isQfz) {
        this.isQfz = isQfz;
    }

    public int getSignetHeight() {
        return signetHeight;
    }

    public void setSignetHeight(int signetHeight) {
        this.signetHeight = signetHeight;
    }

    public int getSignetWidth() {
        return signetWidth;
    }

    public void setSignetWidth(int signetWidth) {
        this.signetWidth = signetWidth;
    }


    public int getLeftX() {
        return leftX;
    }

    public void setLeftX(int leftX) {
        this.leftX = leftX;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getSignIndex() {
        return signIndex;
    }

    public void setSignIndex(int signIndex) {
        this.signIndex = signIndex;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public ContractPictureTagView(Context context, Direction direction) {
        super(context);
        this.context = context;
        this.direction = direction;
        // The views must be found before initServices animates ledImage and setStatus changes
        // visibility, so every new tag starts in Edit.
        initViews();
        initServices();
        setStatus(Status.Edit);
    }

    protected void initViews() {

        LayoutInflater.from(context).inflate(R.layout.test_picturetagview, this, true);

        ledImage = findViewById(R.id.iv_led);
        signImage  = findViewById(R.id.iv_sign);

        ledLayout  = findViewById(R.id.ly_led);

        qfzCheckBox = findViewById(R.id.cb_select_qfz);
        topView = findViewById(R.id.rv_top_view);

        qfzTagLayout = findViewById(R.id.layout_tag_qfz);

        qfzButton = findViewById(R.id.btn_select_qfz);
        qfzCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Keeps isChecked and isQfz in step with the check box however its state changed.
                isChecked = checked;
                if (checked) {
                    setIsQfz(1);
                } else {
                    setIsQfz(0);
                }
            }
        });

        qfzButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setChecked also fires the check box listener when the state actually changes,
                // and that listener writes the same isChecked and isQfz values again.
                if(isChecked){
                    isChecked = false;
                    qfzCheckBox.setChecked(false);
                    setIsQfz(0);
                }else{
                    isChecked = true;
                    qfzCheckBox.setChecked(true);
                    setIsQfz(1);
                }
            }
        });


    }

    protected void initServices() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        updateDirection();

        startLedAnimation();

    }

    public void setStatus(Status status) {
        switch (status) {
            case Normal:
                ledImage.setVisibility(View.INVISIBLE);
                ledLayout.setVisibility(View.INVISIBLE);
                topView.setVisibility(View.GONE);
                // In Normal, the qfz mark follows the check box, so a checked tag shows the mark
                // once editing ends.
                if(getIsQfz() == 1){
                    qfzTagLayout.setVisibility(View.VISIBLE);
                }else{
                    qfzTagLayout.setVisibility(View.GONE);
                }
                break;
            case Edit:
                ledImage.setVisibility(View.VISIBLE);
                ledLayout.setVisibility(View.VISIBLE);
                topView.setVisibility(View.VISIBLE);
                // While in Edit the qfz mark is always hidden, even when isQfz is 1.
                qfzTagLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void setImageSrc(String imageurl, int imagewidth, int imageheight){
        ImageLoader2.loadImageScaled(context, imageurl, signImage, imagewidth, imageheight);
        // signetWidth and signetHeight keep the requested size passed in, not the measured size of
        // signImage.
        this.signetWidth = imagewidth;
        this.signetHeight = imageheight;
    }

    private void startLedAnimation() {
        Animation ledAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_button_anim);
        // With fillAfter false, the view returns to its normal state once the animation finishes.
        ledAnimation.setFillAfter(false);
        ledImage.startAnimation(ledAnimation);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r , b);
        // Compares this tag's centre with the middle of the parent's width. For example, a parent
        // 1080 px wide with l = 300 and width 200 gives a centre of 400, which is at most 540, so
        // direction becomes Left. A centre right of the middle leaves direction unchanged.
        int screenWidth = ((View)getParent()).getWidth();
        int thiswidth = getWidth();
        int centerX = (int) (l + thiswidth*0.5);
        if(centerX <= (int) (screenWidth*0.5)){
            direction = Direction.Left;
        }
        updateDirection();
    }

    private void updateDirection() {
        switch (direction) {
            case Left:

                break;
            case Right:

                break;
        }
    }
}
