/*
 * Lets the user pick one signer by mobile number, look that number up on the server and return the
 * result to the calling screen. A number can be typed, read from the phone's contacts or taken
 * from a list of contacts saved for the current user. Each 11-digit value starts
 * searchUserByPhone. Any edit clears signContact, so the confirm button only works on a fresh
 * lookup. On confirm, a company id of "-1" finishes at once, while any other id first calls
 * checkSignetAndAdd. Both paths reject duplicates found in BaseApplication.signContacts, save the
 * contact locally if its phone is new, and return it under "signcontacts". EventBus is registered
 * in init and unregistered in onDestroy.
 */
package com.example.electronic.xixincontract.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.sealsignbao.util.PickerDialogs;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.sealsignbao.view.ThemeDialogUtils;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.UrlConfig;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.uitl.ContactsDbUtils;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.bean.RefreshEntEvent;
import com.example.electronic.xixincontract.bean.SignPeopleData;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.util.AppSettingsUtils;
import com.gj.base.lib.util.CollectionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.itangqi.greendao.SignContacts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContractAddContactsActivity extends BaseActivity {

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_number)
    EditText tv_number;
    @BindView(R.id.img_phonelist)
    ImageView img_phonelist;
    @BindView(R.id.ic_sign)
    ImageView icSign;
    @BindView(R.id.ly_del)
    LinearLayout ly_del;
    @BindView(R.id.tv_company)
    TextView tv_company;

    /**
     * Last number read from a picked phone contact. When that contact has several numbers, the
     * last one read wins.
     */
    String phoneNumber;
    String contactName;
    ContactsAdapter adapter;
    /**
     * Result of the latest lookup. It stays null until a lookup finds a registered user bound to
     * at least one company, and it returns to null on every edit of the number.
     */
    SignContacts signContact;
    /**
     * Either "1" or "0", flipped by the ic_sign toggle. It is copied into signContact when a
     * lookup result is built and whenever the toggle changes afterwards.
     */
    private String signType = "1";
    /**
     * Replaced in init by the "typeCode" intent extra. The values "0" and "1" choose which
     * self-duplicate rule the confirm paths apply.
     */
    private String typeCode="1";
    /**
     * The same list object as BaseApplication.signContacts, not a copy. It is only read here, to
     * detect a signer already added by userId plus entId.
     */
    private List<SignContacts> existingContacts;   //已选的联系人
    /**
     * Every contact row in the local database, whichever user saved it.
     */
    private List<SignContacts> contacts;
    /**
     * Rows whose userIdSelf is the logged-in user's id; the adapter shows and changes this exact
     * list.
     */
    private List<SignContacts> ownContacts;
    /**
     * Companies returned by the latest lookup, offered by the company picker.
     */
    private List<SignPeopleData.EntListBean> entList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_add_contacts;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // EventBus refuses to register the same subscriber twice, hence the check before
        // registering.
        if (!EventBus.getDefault().isRegistered(mActivity))
            EventBus.getDefault().register(mActivity);
        tvHeadmiddle.setText("添加签署人");
        icHeadleft.setImageResource(R.mipmap.ic_back);
        text_right.setText("确定");
        // Overwrites the field default with whatever value the caller passed.
        typeCode = getIntent().getStringExtra("typeCode");
        ownContacts = new ArrayList<>();
        entList = new ArrayList<>();
        // The database helper is set up before the first query runs on it.
        ContactsDbUtils.init(this);
        contacts = ContactsDbUtils.queryAll();   //当前数据库存储的联系人
        existingContacts = BaseApplication.signContacts;
        // Keeps only rows saved by the current user. For example, with three rows of which one was
        // saved by another account, two reach ownContacts.
        for (SignContacts contact : contacts) {
            if (contact.getUserIdSelf().equals(UserPrefs.getInstance(mActivity).getUserId())) {
                ownContacts.add(contact);
            }
        }
        if (ownContacts != null) {
            adapter = new ContactsAdapter(mActivity, ownContacts);
            rvList.setLayoutManager(new LinearLayoutManager(mActivity));
            rvList.setAdapter(adapter);
            rvList.setNestedScrollingEnabled(false); //取消rv的惯性
        }
        //监听输入框情况
        tv_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the number clears the name and the contact left over from an earlier
                // lookup.
                if (tv_name.getText().toString().trim().length() > 0)
                    tv_name.setText("");
                signContact = null;

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup fires exactly when the text reaches 11 characters. This covers
                // typing, a picked phone contact and a tapped list row, because setText also runs
                // this watcher.
                if (s.length() == 11) {
                    searchUserByPhone();
                }
            }
        });
    }

    /**
     * Takes the company chosen through the event into the looked-up contact. Without a current
     * lookup (the number was edited since) there is no contact to take it.
     */
    @Subscribe
    public void onEventMainThread(RefreshEntEvent event) {
        if (event != null && signContact != null) {
            signContact.setEntName(event.getEntName());
            signContact.setEntId(event.getEntId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
    }

    /**
     * Rows for ownContacts. The list is shared with the activity, so changes there appear here
     * after notifyDataSetChanged.
     */
    class ContactsAdapter extends BaseRecyclerAdapter<SignContacts> {

        private ImageLoader imageLoader;

        @Override
        protected void convert(com.gj.base.lib.adapter.base.RecyclerViewHolder viewHolder, final SignContacts contact, final int position) {
            viewHolder.setText(R.id.tv_name, contact.getUserName());
            viewHolder.setText(R.id.tv_phone, contact.getUserPhone());
            viewHolder.setVisible(R.id.tv_status, View.GONE);
            viewHolder.setVisible(R.id.tv_company, View.GONE);
            viewHolder.setImageResource(R.id.iv_dele, R.mipmap.ic_sign_delete);
            ImageView ivHead = (ImageView) viewHolder.getView(R.id.iv_head);
            TextView tv = (TextView) viewHolder.getView(R.id.tv_imgname);

            // An avatar path loads from the file server with the session token appended. Otherwise
            // the default head image is shown; the text avatar is hidden in both cases.
            if (contact.getUserPic() != null) {
                tv.setVisibility(View.GONE);
                String imageUrl = UrlConfig.ehFileViewBase + contact.getUserPic() + "?token=" + UserPrefs.getInstance(mActivity).getToken();
                loadImage(ivHead, imageUrl);
            } else {
                tv.setVisibility(View.GONE);
                ivHead.setImageResource(R.mipmap.ic_head_default);
            }
            //删除当前联系人
            viewHolder.setOnClickListener(R.id.iv_dele, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the database row by id, then the list entry at the position captured
                    // when the row was bound. notifyDataSetChanged rebinds every row, so later
                    // taps capture the new positions.
                    ContactsDbUtils.delete(contact.getId().longValue());
                    ownContacts.remove(position);
                    notifyDataSetChanged();
                }
            });
            //显示联系人
            viewHolder.setOnClickListener(R.id.ly_parent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the number runs the watcher synchronously. It clears tv_name and
                    // signContact and, for an 11-digit phone, starts a lookup. The next line then
                    // puts the saved name back on screen.
                    tv_number.setText(contact.getUserPhone());
                    tv_name.setText(contact.getUserName());
                    // Only "1" and "0" move the toggle; any other stored value leaves signType
                    // unchanged.
                    if (contact.getSignType().equals("1")) {
                        signType = "1";
                        icSign.setImageResource(R.mipmap.ic_toogle_on);
                    } else if (contact.getSignType().equals("0")) {
                        signType = "0";
                        icSign.setImageResource(R.mipmap.ic_toogle_close);
                    }
                }
            });
        }

        public ContactsAdapter(Context context, List<SignContacts> listDatas) {
            super(context, R.layout.sign_contacts_item, listDatas);
        }

        public void loadImage(ImageView imageView, String imageUrl) {
            // The default head image is shown while loading, for an empty URI and on failure.
            // Images are cached in memory and on disk in RGB_565, which uses two bytes per pixel.
            DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_head_default).showImageForEmptyUri(R.mipmap.ic_head_default).showImageOnFail(R.mipmap.ic_head_default).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
            imageLoader.displayImage(imageUrl, imageView, imageOptions);
        }
    }


    /**
     * 根据手机号查询用户信息
     */
    public void searchUserByPhone() {
        // The progress dialog is dismissed in both callbacks below.
        showDialogProgress("");
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.setMethod("com.shuige.flow.searchUserInfo");
        request.params.put("method", request.getMethod());
        request.params.put("token", UserPrefs.getInstance(mActivity).getToken());
        // The number sent is the field's current text, which has 11 characters when the watcher
        // calls this.
        request.params.put("mobile", tv_number.getText().toString());
        // The parameters go through RequestEncoder before the searchUserInfo call, and BaseTask
        // delivers the parsed SignPeopleData to the listener.
        new BaseTask<SignPeopleData>(mActivity, HttpUtil.get_Contract(mActivity).searchUserInfo(RequestEncoder.encode(request.params)))
                .handleResponse(new BaseTask.ResponseListener<SignPeopleData>() {
            @Override
            public void onSuccess(SignPeopleData data) {
                handleUserInfo(data);
            }

            private void handleUserInfo(SignPeopleData data) {
                dismissDialog();
                if (data != null) {
                    // The contact is created before the name check. On the unregistered branch,
                    // clearing tv_number runs the watcher, which sets signContact back to null.
                    signContact = new SignContacts();
                    if (data.getUserInfoDto().getUserName()!=null) {
                        signContact.setUserName(data.getUserInfoDto().getUserName());
                        signContact.setUserPhone(data.getUserInfoDto().getLoginName());
                        signContact.setUserPic(data.getUserInfoDto().getUserPic());
                        signContact.setUserId(data.getUserInfoDto().getUserId());
                        signContact.setIsReal(data.getUserInfoDto().getIsReal());
                        // The toggle's current value becomes the contact's sign type.
                        signContact.setSignType(signType);
                        signContact.setUserIdSelf(UserPrefs.getInstance(mActivity).getUserId());
                        tv_name.setText(data.getUserInfoDto().getUserName());
                        entList = data.getEntList();
                        // The first company is preselected: its name goes into the contact and
                        // onto tv_company, and its id is turned into text with + "".
                        if (CollectionUtils.isNotEmpty(entList)) {
                            signContact.setEntName(entList.get(0).getEntName());
                            signContact.setEntId(entList.get(0).getEntId() + "");
                            tv_company.setText(entList.get(0).getEntName());
                        } else {
                            ToastManager.getInstance().show(mActivity, "该账号没有绑定企业");
                            // A user with no company gets no contact, so validateInput later shows
                            // "信息获取失败".
                            signContact = null;
                        }
                    }else {
                        ToastManager.getInstance().show(mActivity, "该账号未注册");
                        tv_number.setText("");
                        tv_name.setText("");
                        tv_company.setText("");
                    }
                } else {
                    ToastManager.getInstance().show(mActivity, "该账号未注册");
                    tv_number.setText("");
                    tv_name.setText("");
                    tv_company.setText("");
                }
            }

            @Override
            public void onFail() {
                // signContact keeps its null from the last edit, so confirming after a failed
                // lookup is blocked by validateInput.
                dismissDialog();
            }
        });
    }

    /**
     * 查询该企业是否有电子印章
     */
    public void checkSignetAndAdd() {
        showDialogProgress("");
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.setMethod("com.shuige.flow.checkElecSignet");
        request.params.put("method", request.getMethod());
        // Reads the company chosen by the lookup or later set by a RefreshEntEvent; callers reach
        // this only after validateInput, so signContact is not null.
        request.params.put("entId", signContact.getEntId());
        new BaseTask<String>(mActivity, HttpUtil.get_Contract(mActivity).checkElecSignet(RequestEncoder.encode(request.params)))
                .handleResponse(new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String status) {
                handleStatus(status);
            }

            private void handleStatus(String status) {
                dismissDialog();
                // Only status "0" continues toward adding; any other value shows the message that
                // the company has no electronic signet service.
                if ("0".equals(status)) {
                    // With typeCode "1", the current user at the current company is refused. For
                    // example, equal user ids and an entId equal to AuthUtils.getEntId() after
                    // trim go to the else branch. With any other typeCode this check is skipped.
                    if (!typeCode.equals("1") || !(signContact.getEntId().trim().equals(AuthUtils.getEntId().trim()) && signContact.getUserId().trim().equals(UserPrefs.getInstance(mActivity).getUserId()))) {
                        // A signer matching an existing entry on both userId and entId stops here,
                        // and the screen stays open.
                        for (SignContacts existing : existingContacts) {
                            if (existing.getUserId().equals(signContact.getUserId()) && existing.getEntId().equals(signContact.getEntId())) {
                                ToastManager.getInstance().show(mActivity, "签署对象已存在");
                                return;
                            }
                        }
                        // An isReal of "0" blocks the add; every other value, including null,
                        // counts as verified.
                        if ("0".equals(signContact.getIsReal())) {
                            ToastManager.getInstance().show(mActivity, "该签署人未实名");
                        } else {
                            ToastManager.getInstance().show(mActivity, "添加成功");
                            //将签署人联系人添加到本地数据库
                            if (ownContacts != null) {
                                // Saved contacts are matched by phone only, so a known phone is
                                // not inserted a second time even under another company.
                                boolean isAdd = true;
                                for (int i = 0; i < ownContacts.size(); i++) {
                                    if (ownContacts.get(i).getUserPhone().equals(signContact.getUserPhone())) {
                                        isAdd = false;
                                    }
                                }
                                if (isAdd)
                                    ContactsDbUtils.insert(signContact.getUserName(), signContact.getUserPhone(), signContact.getUserId(), signContact.getSignType(), signContact.getUserPic(), signContact.getUserIdSelf(), signContact.getEntName(), signContact.getEntId(), signContact.getIsReal());

                            }
                            // The launch intent is reused as the result. Result code 0 has the
                            // same value as RESULT_CANCELED, so the caller reads the contact from
                            // the "signcontacts" extra.
                            Intent intent = getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("signcontacts", signContact);
                            intent.putExtras(bundle);
                            setResult(0, intent);
                            finish();
                        }
                    } else {
                        ToastManager.getInstance().show(mActivity, "签署对象已存在");
                    }
                } else {
                    ToastManager.getInstance().show(mActivity, "该用户所选企业还未开通电子印章服务");
                }

            }

            @Override
            public void onFail() {
                // Failure shows a message, closes the dialog and leaves the screen open for
                // another try.
                ToastManager.getInstance().show(mActivity, "添加签署人失败");
                dismissDialog();
            }
        });
    }


    /**
     * 输入框的验证
     */
    public boolean validateInput() {
        // Returns true only when the number field is non-blank and a lookup result exists. For
        // example, ten typed digits give "信息获取失败" because no lookup ran.
        boolean valid = false;
        if (tv_number.getText().toString().trim().length() == 0) {
            ToastManager.getInstance().show(mActivity, "请添加联系人");
        } else {
            if (signContact == null) {
                ToastManager.getInstance().show(mActivity, "信息获取失败");
            } else {
                valid = true;
            }
        }
        return valid;
    }


    @Override
    public View getReplaceView() {
        // Returning null passes no replacement view to BaseActivity.
        return null;
    }

    @OnClick({R.id.layout_return, R.id.img_phonelist, R.id.text_right, R.id.ic_sign, R.id.tv_company, R.id.ly_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.img_phonelist:
                // READ_CONTACTS is asked for at runtime. If granted, the contacts picker opens
                // with request code 0; if refused, a dialog offers to open the app's settings
                // page.
                new com.tbruyelle.rxpermissions2.RxPermissions(mActivity)
                        .request(Manifest.permission.READ_CONTACTS)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                    startActivityForResult(intent, 0);
                                } else {
                                    ThemeDialogUtils.showDialog(mActivity, "提示", "读取手机联系人权限已被关闭，是否设置开启？", new ThemeDialogUtils.ButtonClickListener() {
                                        @Override
                                        public void negativeButton() {

                                        }

                                        @Override
                                        public void positiveButton() {
                                            AppSettingsUtils.openAppDetails(mActivity, 0);
                                        }
                                    });
                                }
                            }
                        });
                break;
            case R.id.text_right:
                if (validateInput()) {
                    // A company id of "-1" skips the server signet check and finishes here. Any
                    // other id goes to checkSignetAndAdd.
                    if(signContact.getEntId().equals("-1")){
                        // With typeCode "0", adding oneself is refused by user id alone. Both
                        // typeCodes then refuse a userId plus entId already in existingContacts;
                        // break and return both end the handler.
                        if (typeCode.equals("0")) {
                            if (signContact.getUserId().trim().equals(UserPrefs.getInstance(mActivity).getUserId())) {
                                ToastManager.getInstance().show(mActivity, "签署对象已存在");
                                break;
                            }else {
                                for (SignContacts existing : existingContacts) {
                                    if (existing.getUserId().equals(signContact.getUserId()) && existing.getEntId().equals(signContact.getEntId())) {
                                        ToastManager.getInstance().show(mActivity, "签署对象已存在");
                                        return;
                                    }
                                }
                            }
                        } else {
                            for (SignContacts existing : existingContacts) {
                                if (existing.getUserId().equals(signContact.getUserId()) && existing.getEntId().equals(signContact.getEntId())) {
                                    ToastManager.getInstance().show(mActivity, "签署对象已存在");
                                    return;
                                }
                            }
                        }
                        // The same tail as in checkSignetAndAdd: the isReal check, the save when
                        // the phone is new, and the result intent.
                        if ("0".equals(signContact.getIsReal())) {
                            ToastManager.getInstance().show(mActivity, "该签署人未实名");
                        } else {
                            ToastManager.getInstance().show(mActivity, "添加成功");
                            //将签署人联系人添加到本地数据库
                            if (ownContacts != null) {
                                boolean isAdd = true;
                                for (int i = 0; i < ownContacts.size(); i++) {
                                    if (ownContacts.get(i).getUserPhone().equals(signContact.getUserPhone())) {
                                        isAdd = false;
                                    }
                                }
                                if (isAdd)
                                    ContactsDbUtils.insert(signContact.getUserName(), signContact.getUserPhone(), signContact.getUserId(), signContact.getSignType(), signContact.getUserPic(), signContact.getUserIdSelf(), signContact.getEntName(), signContact.getEntId(), signContact.getIsReal());
                            }

                            Intent intent = getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("signcontacts", signContact);
                            intent.putExtras(bundle);
                            setResult(0, intent);
                            finish();
                        }
                    }else {
                        checkSignetAndAdd();
                    }
                }
                break;
            case R.id.ic_sign:
                // The toggle also updates an existing lookup result, so a change made after the
                // lookup is still returned.
                if (signType.equals("1")) {
                    signType = "0";
                    icSign.setImageResource(R.mipmap.ic_toogle_close);
                    if (signContact != null) {
                        signContact.setSignType(signType);
                    }
                } else if (signType.equals("0")) {
                    signType = "1";
                    icSign.setImageResource(R.mipmap.ic_toogle_on);
                    if (signContact != null) {
                        signContact.setSignType(signType);
                    }
                }
                break;
            case R.id.tv_company:
                // Shows the companies from the last lookup and writes the choice into tv_company.
                PickerDialogs.showEntPicker(mActivity, entList, tv_company, "选择企业");
                break;
            case R.id.ly_del:
                // Deletes only the current user's saved contacts and clears them from both in-memory
                // lists, so that the adapter, which holds ownContacts, shows an empty list.
                for (SignContacts contact : ownContacts) {
                    ContactsDbUtils.delete(contact.getId().longValue());
                }
                contacts.removeAll(ownContacts);
                ownContacts.clear();
                // The adapter holds ownContacts itself, so clearing it leaves the list empty on
                // screen.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * 重写Activity中的onActivityResult方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK is treated as a picked contact; the only activity started for a result
        // here uses request code 0.
        if (resultCode == RESULT_OK) {
            ContentResolver resolver = getContentResolver();

            Uri contactData = data.getData();

            @SuppressWarnings("deprecation")

            Cursor cursor = managedQuery(contactData, null, null, null, null);

            // The first row of the picked contact URI supplies the name and the id.
            cursor.moveToFirst();

            // 获得联系人姓名

            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));


            // 条件为联系人ID

            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

           /*
            * 查询电话类型的数据操作
            */

            Cursor phone = resolver.query(

                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

                    null,

                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID

                            + " = " + contactId, null, null);

            // Every number of the contact is written in turn, so the field ends with the last one.
            // Each number that cleans to 11 digits starts its own lookup.
            while (phone.moveToNext()) {

                // Spaces, dashes and a +86 country prefix are dropped: the lookup needs the 11 digits.
                phoneNumber = phone

                        .getString(phone

                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        .replaceAll("\\D", "").replaceFirst("^86(?=\\d{11}$)", "");
                // For example, "+86 139-0000-0000" becomes "8613900000000" and then "13900000000".
                // Setting it runs the watcher and starts a lookup.
                tv_number.setText(phoneNumber);
            }
            // Only the phone cursor is closed here.
            phone.close();

        }
    }
}
