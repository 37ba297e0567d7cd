/*
 * Confirms the identity-card fields passed in from the previous screen and starts real-name
 * verification. init reads the UserIdCardData extra "IDCARD" and pre-fills the form; without it
 * the screen closes. The submit button validates the form, then checkIdCard asks the server
 * whether the ID number is free. Only a "true" reply opens OfflineFaceLivenessActivity, carrying a
 * RealNameVerifiBean built from the current field text plus the card images from the extra. The
 * picker handlers write their choices straight into the form views, so submission always reads
 * what is on screen.
 */
package com.example.electronic.sealsignbao.realname;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.sealsignbao.bean.AddressData;
import com.example.electronic.sealsignbao.bean.AreaData;
import com.example.electronic.sealsignbao.bean.RequestBean;
import com.example.electronic.sealsignbao.bean.UserIdCardData;
import com.example.electronic.sealsignbao.bean.request.RealNameVerifiBean;
import com.example.electronic.sealsignbao.util.AssetReader;
import com.example.electronic.sealsignbao.util.PickerDialogs;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.uitl.DateTimePickerDialog;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.xixinelectronic.R;
import com.gj.base.lib.util.CollectionUtils;
import com.gj.base.lib.util.IdCardUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Description:实名身份证信息(点击事件设置为延时点击类型)
 */
public class IdentityCardInfoActivity extends BaseActivity {

    /**
     * Assigned by IdentityCardInfoActivity_ViewBinding from the layout and set back to null by its
     * unbind.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;

    /**
     * Holds the most recently initialised screen. init overwrites it on each creation, and
     * onDestroy clears it when it still holds that screen.
     */
    public static IdentityCardInfoActivity instance = null;

    /**
     * Form views for the card fields; init pre-fills them, and both request builders read their
     * text when called, so user edits made after init are what get sent.
     */
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.edit_idcard)
    EditText edit_idcard;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.edit_nation)
    EditText edit_nation;
    @BindView(R.id.tv_birthDate)
    TextView tv_birthDate;
    @BindView(R.id.edit_address)
    EditText edit_address;
    @BindView(R.id.edit_issuingAuthority)
    EditText edit_issuingAuthority;
    @BindView(R.id.tv_issuingDate)
    TextView tv_issuingDate;
    @BindView(R.id.tv_expiryDate)
    TextView tv_expiryDate;

    //性别选项列表
    List<String> listGender;

    /**
     * Three parallel lists filled by initJsonData: options2Items.get(i) lists the cities of
     * province i, and options3Items.get(i).get(c) lists the areas of city c in that province.
     */
    private ArrayList<AddressData> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AddressData>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaData>>> options3Items = new ArrayList<>();
    //上个界面传递过来的身份证信息相关
    UserIdCardData bean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_card_info;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Overwritten on each creation; onDestroy clears it only when it still points to this
        // screen.
        instance = this;
        // Gender options in the order the picker shows them.
        listGender = new ArrayList<>();
        listGender.clear();
        listGender.add("男");
        listGender.add("女");
        listGender.add("其他");

        tv_title.setText("身份证信息确认");
        tv_right.setText("提交");
        //拿到上个页面传过来的数据
        if (getIntent().getExtras() != null && getIntent().getExtras().get("IDCARD") != null) {
            bean = (UserIdCardData) getIntent().getExtras().getSerializable("IDCARD");
        }

        if (bean != null) {
            // Each field is set only when its value is non-empty, so a missing value leaves the
            // layout's own text in place.
            if (!TextUtils.isEmpty(bean.getName())) {
                edit_name.setText(bean.getName());
            }
            if (!TextUtils.isEmpty(bean.getIdCardNo())) {
                edit_idcard.setText(bean.getIdCardNo());
            }
            if (!TextUtils.isEmpty(bean.getGender())) {
                tv_gender.setText(bean.getGender());
            }
            if (!TextUtils.isEmpty(bean.getNation())) {
                edit_nation.setText(bean.getNation());
            }
            if (!TextUtils.isEmpty(bean.getBirthDate())) {
                tv_birthDate.setText(bean.getBirthDate());
            }
            if (!TextUtils.isEmpty(bean.getAddress())) {
                edit_address.setText(bean.getAddress());
            }
            if (!TextUtils.isEmpty(bean.getIssuingAuthority())) {
                edit_issuingAuthority.setText(bean.getIssuingAuthority());
            }
            if (!TextUtils.isEmpty(bean.getIssuingDate())) {
                tv_issuingDate.setText(bean.getIssuingDate());
            }
            if (!TextUtils.isEmpty(bean.getExpiryDate())) {
                tv_expiryDate.setText(bean.getExpiryDate());
            }
        } else {
            // 关闭当前Activity
            finish();
            // finish only schedules the close, so this toast is still shown.
            ToastManager.getInstance().show(mActivity, "数据上传错误");
        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An older screen destroyed after a newer one has started must not clear the newer
        // reference.
        if (instance == this) {
            instance = null;
        }
    }

    @OnClick({R.id.img_back, R.id.tv_right, R.id.ly_address, R.id.ly_gender, R.id.ly_issuingDate, R.id.ly_expiryDate, R.id.ly_birthDate})
    public void onClick(View view) {
        // Submit checks run in order, and the first failure shows its own toast and stops: empty
        // name, then an invalid ID number, then any of the seven remaining fields being empty.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                String name = edit_name.getText().toString();
                String idCard = edit_idcard.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastManager.getInstance().show(mActivity, "姓名不能为空");
                    return;
                }
                //验证身份证是否正确
                if (IdCardUtil.isInvalid(idCard)) {
                    ToastManager.getInstance().show(mActivity, "身份证号格式不正确");
                    return;
                }

                // The gender and date views are plain TextViews filled by pickers, so an empty one
                // means the value was never chosen and was not in the extra.
                if (TextUtils.isEmpty(tv_gender.getText().toString()) ||
                        TextUtils.isEmpty(edit_nation.getText().toString()) ||
                        TextUtils.isEmpty(tv_birthDate.getText().toString()) ||
                        TextUtils.isEmpty(edit_address.getText().toString()) ||
                        TextUtils.isEmpty(edit_issuingAuthority.getText().toString()) ||
                        TextUtils.isEmpty(tv_issuingDate.getText().toString()) ||
                        TextUtils.isEmpty(tv_expiryDate.getText().toString())) {
                    ToastManager.getInstance().show(mActivity, "您提交的内容不完整");
                } else {
                    checkIdCard(name, idCard);
                }
                break;
            case R.id.ly_gender:
                // 性别
                PickerDialogs.showStringPicker(mActivity, listGender, tv_gender, "选择性别");
                break;
            case R.id.ly_birthDate:
                // 出生日期
                DateTimePickerDialog.showDateTimePicker(mActivity, tv_birthDate, "请选择时间", "yyyy-MM-dd");
                break;
            case R.id.ly_issuingDate:
                // 签发日期
                DateTimePickerDialog.showDateTimePicker(mActivity, tv_issuingDate, "请选择时间", "yyyy-MM-dd");
                break;
            case R.id.ly_expiryDate:
                // 有效日期
                DateTimePickerDialog.showDateTimePicker(mActivity, tv_expiryDate, "请选择时间", "yyyy-MM-dd");
                break;
            default:
                break;
        }
    }

    /**
     * 实名认证信息提交/修改
     */
    public void updateTuserNew(final String name, final String id) {
        // Sends the whole form to the realName endpoint with the stored token; on success it opens
        // face liveness, passing the name, the ID number and the user id returned by the server as
        // plain extras, without the bean that checkIdCard passes.
        showDialogProgress("正在提交审核，请稍等");

        RealNameVerifiBean aBean = new RealNameVerifiBean("1.0.0");
        aBean.setUserName(name);
        aBean.setUserType("0");
        aBean.setIdCard(id);
        aBean.setGender(tv_gender.getText().toString());
        aBean.setNation(edit_nation.getText().toString());
        aBean.setBirthDate(tv_birthDate.getText().toString());
        aBean.setAddress(edit_address.getText().toString());
        aBean.setIssuingAuthority(edit_issuingAuthority.getText().toString());
        aBean.setIssuingDate(tv_issuingDate.getText().toString());
        aBean.setExpiryDate(tv_expiryDate.getText().toString());
        // The card images come from the extra read in init, not from the form.
        aBean.setIdCardFront(bean.getCardFront());
        aBean.setIdCardBack(bean.getCardReverse());

        new BaseTask<>(mActivity,
                HttpUtil.get_sealbao(mActivity).realName(aBean, UserPrefs.getInstance(mActivity).getToken())).handleResponse(new BaseTask.ResponseListener<RealNameVerifiBean>() {
            @Override
            public void onSuccess(RealNameVerifiBean aBean) {
                // The progress dialog is closed on both outcomes, before any navigation.
                dismissDialog();
                //提交成功，跳转到人脸识别页面
                Intent goIntent = new Intent(mActivity, OfflineFaceLivenessActivity.class);
                goIntent.putExtra("username", name);
                goIntent.putExtra("idnumber", id);
                goIntent.putExtra("certInfoId", aBean.getUserId());
                startActivity(goIntent);
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /**
     * 查询身份证号是否已实名
     */
    public void checkIdCard(final String name, final String id) {
        // Posts the encoded map with method checkUserByIdCard, the ID number and the token; the
        // reply string decides whether face verification may start.
        showDialogProgress("正在提交审核，请稍等");

        final RequestBean aBean = new RequestBean("1.0.8", false);
        aBean.map.put("method", "com.shuige.user.checkUserByIdCard");
        aBean.map.put("idCard", id);
        aBean.map.put("token", UserPrefs.getInstance(mActivity).getToken());

        new BaseTask<>(mActivity,
                HttpUtil.getmInstance(mActivity).sendRequest(RequestEncoder.encode(aBean.map))).handleResponse(new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String s) {
                dismissDialog();
                // Only the exact string "true" continues. Any other successful reply, including
                // "TRUE" or "false", shows the already-certified toast and stays on this screen.
                if ("true".equals(s)) {
                    // The bean is rebuilt from the current field text at reply time, so edits made
                    // while the check was running are included.
                    RealNameVerifiBean aBean = new RealNameVerifiBean("1.0.0");
                    aBean.setUserName(name);
                    aBean.setUserType("0");
                    aBean.setIdCard(id);
                    aBean.setGender(tv_gender.getText().toString());
                    aBean.setNation(edit_nation.getText().toString());
                    aBean.setBirthDate(tv_birthDate.getText().toString());
                    aBean.setAddress(edit_address.getText().toString());
                    aBean.setIssuingAuthority(edit_issuingAuthority.getText().toString());
                    aBean.setIssuingDate(tv_issuingDate.getText().toString());
                    aBean.setExpiryDate(tv_expiryDate.getText().toString());
                    aBean.setIdCardFront(bean.getCardFront());
                    aBean.setIdCardBack(bean.getCardReverse());

                    //身份证号可用，跳转到人脸识别页面
                    Intent goIntent = new Intent(mActivity, OfflineFaceLivenessActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("username", name);
                    bundle.putString("idnumber", id);
                    // The whole bean travels as a Serializable extra under "RealNameVerifiBean",
                    // next to the name and number as separate strings.
                    bundle.putSerializable("RealNameVerifiBean", aBean);
                    goIntent.putExtras(bundle);
                    startActivity(goIntent);
                } else {
                    ToastManager.getInstance().show(mActivity, "身份证号已被其他帐号实名认证");
                }
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /**
     * Reads address.json from assets and splits it into the three parallel option lists. For
     * example, a province with two cities, the first having three areas and the second none, adds
     * a two-entry city list to options2Items and [[a, b, c], [null]] to options3Items.
     */
    private void initJsonData() {//解析数据
        /**
         * 读取 assets 目录下的 address.json，循环解析：
         * 先解析省，然后解析市，最后解析区
         */
        AssetReader reader = new AssetReader();
        String jsonData = reader.readAssetText(mActivity, "address.json");
        ArrayList<AddressData> jsonBean = parseData(jsonData);//用Gson 转成实体

        // options1Items is replaced, while options2Items and options3Items are appended to, so
        // their indexes line up with options1Items only while they start out empty.
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {  //遍历省份
            ArrayList<AddressData> CityList = new ArrayList<>(); //该省的城市列表（第二级）
            ArrayList<ArrayList<AreaData>> Province_AreaList = new ArrayList<>();  //该省的所有地区列表（第三极）
            for (int c = 0; c < jsonBean.get(i).getSon().size(); c++) { //遍历该省份的所有城市
                // The city copy keeps only its name and code, not its own area list, which goes
                // into options3Items instead.
                AddressData CityName = new AddressData();
                CityName.setAreaName(jsonBean.get(i).getSon().get(c).getAreaName());
                CityName.setAreaCode(jsonBean.get(i).getSon().get(c).getAreaCode());

                CityList.add(CityName);//添加城市

                ArrayList<AreaData> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加 null 占位，防止三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getSon().get(c).getAreaName() == null ||
                        CollectionUtils.isEmpty(jsonBean.get(i).getSon().get(c).getSon())) {
                    City_AreaList.add(null);
                } else {
                    for (int d = 0; d < jsonBean.get(i).getSon().get(c).getSon().size(); d++) {  //该城市对应地区所有数据
                        AreaData aBean = new AreaData();

                        String areaName = jsonBean.get(i).getSon().get(c).getSon().get(d).getAreaName();
                        String areaCode = jsonBean.get(i).getSon().get(c).getSon().get(d).getAreaCode();

                        aBean.setAreaName(areaName);
                        // The area code is stored through setId on AreaData.
                        aBean.setId(areaCode);

                        City_AreaList.add(aBean);
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Parses a JSON array text and converts each element to AddressData with Gson. An empty array
     * gives an empty list.
     */
    public ArrayList<AddressData> parseData(String result) {//Gson 解析
        ArrayList<AddressData> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and the
                // resulting exception stops the loop, so only the entries before it are returned.
                AddressData entity = gson.fromJson(data.optJSONObject(i).toString(), AddressData.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

}
