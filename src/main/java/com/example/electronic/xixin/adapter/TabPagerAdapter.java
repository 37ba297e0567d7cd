/*
 * Feeds a ViewPager one fragment per position and builds each tab's custom view from the matching
 * title and icon. Counts come from titles, so fragments and iconResIds need at least as many
 * entries.
 */
package com.example.electronic.xixin.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xixinelectronic.R;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	private List<Fragment> fragments;
	private List<String> titles;
	private int[] iconResIds;
	public TabPagerAdapter(Context context, FragmentManager fm,
			List<Fragment> fragments, List<String> titles, int[] iconResIds) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
		this.titles = titles;
		this.iconResIds = iconResIds;
	}

	public View getTabView(int position) {
		// Inflated without a parent, and the icon is set as the ImageView's background.
		View v = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
		TextView text = v.findViewById(R.id.tv_tab_text);
		text.setText(titles.get(position));
		ImageView img = v.findViewById(R.id.ic_tab_img);
		img.setBackgroundResource(iconResIds[position]);
		return v;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count follows titles, not fragments.
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo leaves any position below titles.size() unchanged, e.g. position 2 of 3 stays
		// 2.
		return titles.get(position % titles.size());
	}

}
