package com.taldetro.vrgarden.base;

import android.view.View;
import android.widget.TextView;

import com.taldetro.vrgarden.R;

/**
 * An activity with the title bar (layout/title_bar): iv_back closes the screen and SetTitle sets
 * textHeadTitle.
 */
public class BaseBackActivity extends BaseActivity {
    private TextView textHeadTitle;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void SetTitle(String title) {
        textHeadTitle.setText(title);
    }
}
