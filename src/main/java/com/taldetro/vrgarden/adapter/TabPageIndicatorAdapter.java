/*
 * Makes one ItemFragment page per TagModel. The tag is handed to the page as the serializable
 * argument "arg", and the tag's full name is the page title. A null list is replaced by an empty
 * one, so the count is zero.
 */
package com.taldetro.vrgarden.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taldetro.vrgarden.fragment.ItemFragment;
import com.taldetro.vrgarden.model.TagModel;

import java.util.ArrayList;
import java.util.List;

public class TabPageIndicatorAdapter extends FragmentPagerAdapter {

    List<TagModel> list;

    public TabPageIndicatorAdapter(FragmentManager fm,
                                   List<TagModel> list) {
        super(fm);
        // Replacing null here lets getCount, getItem and getPageTitle use the list without null
        // checks.
        this.list = list == null ? new ArrayList<TagModel>() : list;

    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new ItemFragment();
        // If the list is empty, the fragment is returned without arguments rather than failing on
        // a missing element.
        if (list.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("arg", list.get(position));
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getFullname();
    }

    @Override
    public int getCount() {
        return list.size();
    }

}
