/*
 * Builds option lists from bean lists and shows them as AlertDialog item lists, mapping a tap back
 * to its bean by index. A pick is reported in two ways: the TextView's text, and, for contract
 * types and enterprises, an event posted on the default EventBus. The contract type picker may
 * open a second dialog from inside the first dialog's click.
 */
package com.example.electronic.sealsignbao.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.electronic.xixincontract.bean.ContractTypeJsonData;
import com.example.electronic.xixincontract.bean.RefreshDicValEvent;
import com.example.electronic.xixincontract.bean.RefreshEntEvent;
import com.example.electronic.xixincontract.bean.SignPeopleData;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Option pickers shown as plain list dialogs. Each writes the picked name into the TextView; an
 * empty or missing list shows nothing.
 */
public class PickerDialogs {

    /**
     * Two-level contract type picker: types[i] has the second-level choices groups[i], in which a
     * blank entry (empty dicName) stands for types[i] itself. A type whose group holds only blanks
     * is picked at once; otherwise a second list offers its group, the blank shown under the
     * type's own name. The picked type's name goes into the TextView and its id, common flag and
     * process count are posted as a RefreshDicValEvent.
     */
    public static void showContractTypePicker(final Activity activity, final TextView textView, String title,
                                              final List<ContractTypeJsonData.ChildListBean> types,
                                              final List<List<ContractTypeJsonData.ChildListBean>> groups) {
        if (types == null || types.isEmpty()) {
            return;
        }
        // names[i] and types.get(i) share an index, so which in the click handler finds the bean
        // that was tapped.
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = types.get(i).getDicName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final ContractTypeJsonData.ChildListBean type = types.get(which);
                        // A missing groups list, or one shorter than types, makes that type a leaf
                        // with no second list.
                        final List<ContractTypeJsonData.ChildListBean> group =
                                groups != null && which < groups.size() ? groups.get(which) : null;
                        // Example: types [A, B] with groups [[blank], [blank, C]]. A is picked at
                        // once. B opens a list showing "B" and "C", where "B" picks B itself and
                        // "C" picks C.
                        if (!hasNamedEntry(group)) {
                            pickContractType(textView, type);
                            return;
                        }
                        String[] childNames = new String[group.size()];
                        for (int i = 0; i < childNames.length; i++) {
                            String name = group.get(i).getDicName();
                            childNames[i] = TextUtils.isEmpty(name) ? type.getDicName() : name;
                        }
                        new AlertDialog.Builder(activity)
                                .setTitle(type.getDicName())
                                .setItems(childNames, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Here which indexes group, in the same order that
                                        // childNames was built.
                                        ContractTypeJsonData.ChildListBean child = group.get(which);
                                        pickContractType(textView, TextUtils.isEmpty(child.getDicName()) ? type : child);
                                    }
                                })
                                .show();
                    }
                })
                .show();
    }

    /**
     * Returns true as soon as one entry has a non-empty name; a null group, an empty group or a
     * group of blanks only gives false.
     */
    private static boolean hasNamedEntry(List<ContractTypeJsonData.ChildListBean> group) {
        if (group != null) {
            for (ContractTypeJsonData.ChildListBean child : group) {
                if (!TextUtils.isEmpty(child.getDicName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void pickContractType(TextView textView, ContractTypeJsonData.ChildListBean type) {
        textView.setText(type.getDicName());
        // The event carries the picked bean's id, common flag and process count, while the text
        // shows its name.
        EventBus.getDefault().post(new RefreshDicValEvent(type.getId(), type.getIsCommon(), type.getProcessCount()));
    }

    /**
     * Picks an enterprise: its name goes into the TextView and a RefreshEntEvent is posted.
     */
    public static void showEntPicker(Activity activity, final List<SignPeopleData.EntListBean> ents,
                                     final TextView textView, String title) {
        if (ents == null || ents.isEmpty()) {
            return;
        }
        String[] names = new String[ents.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ents.get(i).getEntName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SignPeopleData.EntListBean ent = ents.get(which);
                        textView.setText(ent.getEntName());
                        // Concatenation turns entId into a String whatever its type; the event
                        // carries the name and that string.
                        EventBus.getDefault().post(new RefreshEntEvent(ent.getEntName(), ent.getEntId() + ""));
                    }
                })
                .show();
    }

    public static void showStringPicker(Activity activity, final List<String> items, final TextView textView, String title) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The items are copied into an array for the dialog, but the tap reads back from the list,
        // so both stay in step only while the list is not changed.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textView.setText(items.get(which));
                    }
                })
                .show();
    }
}
