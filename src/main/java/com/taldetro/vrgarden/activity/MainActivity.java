/*
 * Hosts a left drawer holding LeftFragment and a content area that switches by index between six
 * fragments; the first five pair one-to-one with the bottom RadioGroup tabs and the sixth has no
 * tab. A fragment is added the first time it is shown and afterwards only shown or hidden, so each
 * keeps its views and state across switches. On resume the drawer is told whether a user id is
 * stored, and download callbacks install apk downloads that reach status 5. The static main field
 * refers to the instance from onCreate until onDestroy.
 */
package com.taldetro.vrgarden.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taldetro.vrgarden.R;
import com.taldetro.vrgarden.base.BaseActivity;
import com.taldetro.vrgarden.fragment.AppFragment;
import com.taldetro.vrgarden.fragment.GameFragment;
import com.taldetro.vrgarden.fragment.GiftsFragment;
import com.taldetro.vrgarden.fragment.HotFragment;
import com.taldetro.vrgarden.fragment.LeftFragment;
import com.taldetro.vrgarden.fragment.ProductFragment;
import com.taldetro.vrgarden.fragment.VideoFragment;
import com.taldetro.vrgarden.interfaces.IDownloadUpdate;
import com.taldetro.vrgarden.utils.ApkUtil;
import com.taldetro.vrgarden.utils.UserUtils;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.util.FileUtil;

/**
 * 主界面: 左侧抽屉 LeftFragment, 底部五个标签, 内容 Fragment 只添加一次, 之后用 show/hide 切换
 */
public class MainActivity extends BaseActivity implements IDownloadUpdate {
    public static MainActivity main;

    DrawerLayout drawer_layout;
    TextView tvHeadTitle;
    RadioGroup main_rg;
    LeftFragment leftFragment;
    // 0 首页, 1 视频, 2 游戏, 3 应用, 4 热点, 5 商品(没有标签)
    Fragment[] fragments = {new GiftsFragment(), new VideoFragment(), new GameFragment(),
            new AppFragment(), new HotFragment(), new ProductFragment()};
    /**
     * Index i here pairs with fragments[i]; having one entry fewer is what leaves the product
     * fragment at index 5 without a tab.
     */
    int[] tabIds = {R.id.main_rb_gifts, R.id.main_rb_video, R.id.main_rb_game,
            R.id.main_rb_app, R.id.main_rb_hot};
    /**
     * Starts at -1 so the first changeFragment(0) is not taken for a repeat and skipped.
     */
    int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main = this;
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tvHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        findViewById(R.id.main_tv_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(GravityCompat.START);
            }
        });
        leftFragment = new LeftFragment();
        // commitNow attaches the drawer fragment at once, so JudgeSign in onResume reaches an
        // added fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_left, leftFragment).commitNow();
        main_rg = (RadioGroup) findViewById(R.id.main_rg);
        main_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup also reports the tab that is being unchecked: only the checked one counts
                for (int i = 0; i < tabIds.length; i++) {
                    // A tap ends in main_rg.check inside changeFragment, which fires this listener
                    // again. current is already updated by then, so the index == current guard
                    // returns at once and there is no loop.
                    if (tabIds[i] == checkedId && ((RadioButton) group.findViewById(checkedId)).isChecked()) {
                        changeFragment(i);
                    }
                }
            }
        });
        changeFragment(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        xApplication.changeModel("MainActivity");
        // isEmpty treats both a null and an empty id as signed out.
        leftFragment.JudgeSign(!TextUtils.isEmpty(UserUtils.getInstance().getId()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        main = null;
    }

    public void SetTitle(String title) {
        tvHeadTitle.setText(title);
    }

    public void CloseDrawer() {
        drawer_layout.closeDrawer(GravityCompat.START);
    }

    /**
     * 显示第 index 个 Fragment, 隐藏其余的, 并选中对应的标签
     */
    public void changeFragment(int index) {
        if (index == current) {
            return;
        }
        current = index;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i].isAdded()) {
                    ft.show(fragments[i]);
                } else {
                    ft.add(R.id.layout_content, fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        // Applied at once so isAdded is accurate on the next switch and a fragment is not added
        // twice.
        ft.commitNow();
        // Indexes past the tabs, such as 5 for products, clear the checked tab; clearCheck reports
        // -1 to the listener, which matches no tab id.
        if (index < tabIds.length) {
            main_rg.check(tabIds[index]);
        } else {
            main_rg.clearCheck();
        }
    }

    @Override
    public void downloadUpdate(DownloadFileInfo downloadFileInfo) {
        // 安装包下载完成后直接安装
        if (downloadFileInfo.getStatus() == 5
                && "apk".equalsIgnoreCase(FileUtil.getFileSuffix(downloadFileInfo.getFileName()))) {
            ApkUtil.installApk(this, downloadFileInfo.getFilePath());
        }
    }
}
