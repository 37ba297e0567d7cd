/*
 * Sets the title from the intent and makes the back icon close the screen. It places one list
 * fragment in fl_contract_list, passing the listType extra unchanged to
 * ContractHomeFragment.newInstance.
 */
package com.example.electronic.xixincontract.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.xixincontract.fragment.ContractHomeFragment;
import com.example.xixinelectronic.R;

/**
 * Hosts one ContractHomeFragment: extras "listType" (its list type) and "title".
 */
public class ContractListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_contract_list, ContractHomeFragment.newInstance(getIntent().getStringExtra("listType")))
                    .commit();
        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }
}
