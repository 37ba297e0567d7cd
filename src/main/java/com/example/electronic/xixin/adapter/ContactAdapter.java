/*
 * Backs the person picker list in SelectPersonActivity: each QueryEmpListBean.DataBean shows with
 * a letter header, name, mobile and avatar, and the list narrows as the user types. On its first
 * run ContactFilter copies the full list into allContacts. After that it swaps dataList for the
 * matching subset and records the typed text in filterText, which getView uses to underline the
 * match. Tapping a row either hands the user id to the activity or posts an
 * ApplyCommentRefreshEvent and closes the activity, depending on mode. The phone icon opens a
 * bottom dialog with call, text message and save-to-contacts actions, all handled by the same
 * ContactActionListener.
 */
package com.example.electronic.xixin.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.example.electronic.xixin.activity.ImageShower;
import com.example.electronic.xixin.api.UrlConfig;
import com.example.electronic.xixin.baen.QueryEmpListBean;
import com.example.electronic.xixin.uitl.AvatarColorUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.view.PinyinUtils;
import com.example.electronic.xixincontract.activity.SelectPersonActivity;
import com.example.electronic.xixincontract.bean.ApplyCommentRefreshEvent;
import com.example.xixinelectronic.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements Filterable, SectionIndexer {
    /**
     * The list the adapter shows: it starts as the caller's list and is replaced by each filter
     * result. Every position passed to getView and the listeners refers to this list, not to
     * allContacts.
     */
    private List<QueryEmpListBean.DataBean> dataList = null;//显示的数据
    private SelectPersonActivity activity;
    protected ImageLoader imageLoader ;
    /**
     * Guards copying into and out of allContacts, because performFiltering runs on the filter's
     * worker thread.
     */
    private final Object filterLock = new Object();
    /**
     * A copy of dataList taken on the first filter call and never refreshed, so later changes to
     * the caller's list are not seen by filtering.
     */
    private ArrayList<QueryEmpListBean.DataBean> allContacts;//所有的数据
    private ContactFilter filter;
    /**
     * The lower-cased search text. Empty means no filter is active, and names are then drawn
     * without a highlight.
     */
    private String filterText = "";
    /**
     * Chooses what a row tap does: 1, 3, 4 and 5 call confirmTransfer, and any other value posts
     * an event.
     */
    private int mode;
    private String sourceTag;

    public ContactAdapter(SelectPersonActivity activity, List<QueryEmpListBean.DataBean> data,String sourceTag,int mode){
        this.activity = activity;
        dataList = data;
        this.sourceTag = sourceTag;
        this.mode = mode;
    }

    public int getCount() {
        // Returns 0 when dataList is null, so the list shows empty instead of failing before data
        // arrives.
        return (dataList == null) ? 0 : dataList.size();
    }

    public Object getItem(int position) {
        return (dataList == null) ? null : dataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // getView is only asked for positions below getCount, so dataList is non-null here.
        final QueryEmpListBean.DataBean contact = dataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =  LayoutInflater.from(activity).inflate(R.layout.item_contact,null);
            holder.nameText = convertView.findViewById(R.id.tv_city_name);
            holder.category = convertView.findViewById(R.id.tv_catagory);
            holder.mobileText = convertView.findViewById(R.id.tv_mobile);
            holder.avatarImage = convertView.findViewById(R.id.addresslist_headpic);
            holder.avatarText = convertView.findViewById(R.id.tv_touxiang);
            holder.mateLayout = convertView.findViewById(R.id.ly_mate);
            holder.mobileIcon = convertView.findViewById(R.id.address_mobile);

            // The holder is stored on the row so that recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 获取首字母的assii值
        int selection = getSectionForPosition(position);
        // 通过首字母的assii值来判断是否显示字母
        String name = dataList.get(position).getUserName();
        // Example with filterText "三" and name "张三丰": startPosition is 1, endPosition 2, before
        // "张" and after "丰". The name becomes 张<u><font color=#67B89D>三</font></u>丰, so only the
        // first match is underlined in green.
        if (!filterText.equals("")) {
            if(name!=null && name.contains(filterText)){
                int startPosition = name.indexOf(filterText);
                int endPosition = startPosition + filterText.length();
                String before = name.substring(0, startPosition);
                String after = name.substring(endPosition, name.length());
                name = before + "<u><font color=#67B89D>" + name.substring(startPosition, endPosition) + "</font></u>" + after;
                Spanned highlightedName = Html.fromHtml(name);
                // A name of exactly "@" shows as blank text in both branches.
                if ("@".equals(dataList.get(position).getUserName())) {
                    holder.nameText.setText("");
                } else {
                    holder.nameText.setText(highlightedName);
                }
            } else {
                // Matched by pinyin only ("zl" for 赵六): the name shows without a highlight.
                holder.nameText.setText(name);
            }
        }else{
            SpannableString spanName = new SpannableString(name);

            spanName.setSpan(new ForegroundColorSpan(Color.rgb(0,0,0)), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if ("@".equals(dataList.get(position).getUserName())) {
                holder.nameText.setText("");
            } else {
                holder.nameText.setText(dataList.get(position).getUserName());
            }
        }
        // The letter header shows only on the first row of its group. Example: firstLetter values
        // "A", "A", "B" give sections 65, 65, 66. Row 1 asks getPositionForSection(65) and gets 0,
        // not 1, so its header is hidden, while rows 0 and 2 show "A" and "B".
        if(position == getPositionForSection(selection)){
            holder.category.setVisibility(View.VISIBLE);
            holder.category.setText(contact.getFirstLetter());
        }else{
            holder.category.setVisibility(View.GONE);
        }

        holder.mobileText.setText(dataList.get(position).getMobile());

        // Only a null picture path gives the text avatar; an empty string still goes to
        // loadAvatar.
        if(dataList.get(position).getUserPic()==null){
            holder.avatarImage.setVisibility(View.GONE);
            holder.avatarText.setVisibility(View.VISIBLE);
            // Shows the last two characters of the name, e.g. "王小明" gives "小明"; a one-character
            // name is shown whole.
            if(contact.getUserName().length()>=2){
                holder.avatarText.setText(contact.getUserName().substring(contact.getUserName().length()-2,contact.getUserName().length()));
            }else{
                holder.avatarText.setText(contact.getUserName());
            }
            holder.avatarText.setBackgroundResource(AvatarColorUtil.getBackgroundRes(position));
        }else{
            holder.avatarImage.setVisibility(View.VISIBLE);
            holder.avatarText.setVisibility(View.GONE);
            loadAvatar(holder.avatarImage,dataList.get(position).getUserPic());
        }

        // New listeners are made on every bind, so a recycled row always acts on its current
        // position.
        holder.mateLayout.setOnClickListener(new ContactActionListener(position));
        holder.mobileIcon.setOnClickListener(new ContactActionListener(position));
        holder.avatarImage.setOnClickListener(new AvatarClickListener(position));

        return convertView;
    }

    static final class ViewHolder {
        TextView nameText;
        TextView category;
        TextView mobileText;
        CircleImageView avatarImage;
        TextView avatarText;
        LinearLayout mateLayout;
        ImageView mobileIcon;
    }
    @Override
    public Filter getFilter() {
        // Created once and reused, so repeated filter calls share one ContactFilter and therefore
        // one allContacts copy.
        if (filter == null) {
            filter = new ContactFilter();
        }
        return filter;
    }
    class ContactFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // The first call copies dataList as it stands, so dataList has to hold the complete
            // list at that moment.
            if (allContacts == null) {
                synchronized (filterLock) {
                    allContacts = new ArrayList<>(dataList);
                }
            }

            // Null or empty text restores a fresh copy of every contact and clears filterText,
            // which turns the underline off.
            if (constraint == null || constraint.length() == 0) {
                synchronized (filterLock) {
                    ArrayList<QueryEmpListBean.DataBean> list = new ArrayList<>(allContacts);
                    result.values = list;
                    result.count = list.size();
                    filterText = "";
                }
            } else {
                // Only the search text is lower-cased; stored names are compared as they are.
                String prefixString = constraint.toString().toLowerCase();
                ArrayList<QueryEmpListBean.DataBean> values = allContacts;
                final int count = values.size();
                final ArrayList<QueryEmpListBean.DataBean> newValues = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    QueryEmpListBean.DataBean value = values.get(i);
                    Log.i("coder","PinyinUtils.getAlpha(value.getUsername())"+ PinyinUtils.getAlpha(value.getUserName()));
                    // A contact matches when the search text is a substring of
                    // PinyinUtils.getAlpha of the name, or of the name itself. Matches keep their
                    // order from allContacts.
                    if (PinyinUtils.getAlpha(value.getUserName()).contains(prefixString) || value.getUserName().contains(prefixString) || value.getUserName().contains(prefixString)) {
                        newValues.add(value);
                        filterText = prefixString;
                    }
                }
                result.values = newValues;
                result.count = newValues.size();
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because values is always one of the ArrayLists built in
            // performFiltering.
            dataList = (List<QueryEmpListBean.DataBean>) results.values;
            // An empty result invalidates the data set instead of reporting a change, so the
            // ListView treats the old rows as no longer valid.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();//通知数据发生了改变
            }
        }
    }
    public void loadAvatar(final CircleImageView avatarImage,String url) {


        // One placeholder image covers loading, an empty URI and failure. RGB_565 uses 2 bytes per
        // pixel instead of 4, halving bitmap memory. Both memory and disk caching are on, so
        // scrolling back does not download the image again.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_loginhead)
                .showImageForEmptyUri(R.mipmap.ic_loginhead)
                .showImageOnFail(R.mipmap.ic_loginhead)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        // The URL is UrlConfig.ehFileViewBase plus the stored path plus a token query from
        // UserPrefs, the same form AvatarClickListener hands to ImageShower.
        imageLoader.displayImage(UrlConfig.ehFileViewBase+url+"?token="+ UserPrefs.getInstance(activity).getToken(), avatarImage,options);


    }
    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first char of firstLetter, e.g. "B" gives 66. It
        // throws if firstLetter is null or empty.
        return dataList.get(position).getFirstLetter().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan that returns the first index whose upper-cased first letter equals
        // section, or -1 if no row has it.
        for (int i = 0; i < getCount(); i++) {
            if (dataList.get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; getView is the only caller of the two section lookups
        // above.
        return null;
    }

    class AvatarClickListener implements View.OnClickListener {

        public int position;

        public AvatarClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Opens ImageShower only for a non-empty picture path and passes the full token URL as
            // the "url" extra; otherwise a toast says no avatar is set.
            Intent intent = new Intent();
            intent.setClass(activity, ImageShower.class);
            if(dataList.get(position).getUserPic()!=null && !"".equals(dataList.get(position).getUserPic())){
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlConfig.ehFileViewBase+dataList.get(position).getUserPic()+"?token="+ UserPrefs.getInstance(activity).getToken());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }else{
                Toast.makeText(activity,"暂无设置头像",Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * 每个ListView的点击事件。
     */
    public class ContactActionListener implements View.OnClickListener {

        int position;

        /**
         * Set by showMobileDialog. The call, message, save and cancel cases use it, and those
         * cases can only fire from that dialog, whose buttons are given this same listener.
         */
        Dialog dialog;
        public ContactActionListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ly_mate:
                    if(mode ==1 || mode ==3|| mode ==4 || mode ==5) {
                        activity.confirmTransfer(dataList.get(position).getUserId());
                    }else{
                        // Sends the chosen person's id, name and mobile to EventBus subscribers,
                        // then closes the picker.
                        EventBus.getDefault().post(new ApplyCommentRefreshEvent(dataList.get(position).getUserId(),dataList.get(position).getUserName(),dataList.get(position).getMobile()));
                        activity.finish();
                    }

                    break;
                case R.id.address_mobile:
                    showMobileDialog();
                    break;
                case R.id.call_layout:
                    dialog.cancel();
                    dialPhone();
                    break;
                case R.id.sendmsg_layout:
                    dialog.cancel();
                    sendSms();
                    break;
                case R.id.save_layout:
                    dialog.cancel();
                    saveToContacts();
                    break;
                case R.id.cancel_layout:
                    dialog.cancel();
                    break;
            }
        }

        public void showMobileDialog() {
            View customDialogView = activity.getLayoutInflater().inflate( R.layout.empmobile_dialog, null);
            TextView empName = customDialogView.findViewById(R.id.emp_name);
            TextView empMobile1 = customDialogView.findViewById(R.id.emp_mobile1);
            TextView empMobile2 = customDialogView.findViewById(R.id.emp_mobile2);
            LinearLayout callLayout = customDialogView.findViewById(R.id.call_layout);
            LinearLayout sendmsgLayout = customDialogView.findViewById(R.id.sendmsg_layout);
            LinearLayout saveLayout = customDialogView.findViewById(R.id.save_layout);
            LinearLayout cancelLayout = customDialogView.findViewById(R.id.cancel_layout);


            callLayout.setOnClickListener(this);
            sendmsgLayout.setOnClickListener(this);
            saveLayout.setOnClickListener(this);
            cancelLayout.setOnClickListener(this);
            empName.setText(dataList.get(position).getUserName());
            empMobile1.setText(dataList.get(position).getMobile());
            empMobile2.setText(dataList.get(position).getMobile());

            // A full-width dialog that animates with main_menu_animstyle and closes when the user
            // taps outside it.
            dialog = new Dialog(activity,R.style.transparentFrameWindowStyle);
            dialog.setContentView(customDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();

            wl.x = 0;
            // Setting y to the display height pushes the window to the bottom edge of the screen.
            wl.y = activity.getWindowManager().getDefaultDisplay().getHeight();

            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            dialog.onWindowAttributesChanged(wl);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        public void dialPhone(){
            Intent intent = new Intent();
            // ACTION_DIAL only opens the dialer with the number filled in. The user still has to
            // press call, so no call permission is needed.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + dataList.get(position).getMobile() ));
            activity.startActivity(intent);
        }
        public void sendSms() {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SENDTO);
            // The smsto: URI opens a messaging app addressed to the contact's mobile number.
            intent.setData(Uri.parse("smsto:" + dataList.get(position).getMobile()));
            activity.startActivity(intent);
        }
        public void saveToContacts() {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType("vnd.android.cursor.dir/person");
            intent.setType("vnd.android.cursor.dir/contact");
            intent.setType("vnd.android.cursor.dir/raw_contact");
            // The extras pre-fill the name and the mobile number, typed as mobile, in the
            // contact-insert screen, where the user confirms the save.
            intent.putExtra(ContactsContract.Intents.Insert.NAME,dataList.get(position).getUserName());
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, Phone.TYPE_MOBILE);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, dataList.get(position).getMobile());
            activity.startActivity(intent);
        }
    }
}
