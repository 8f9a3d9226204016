/*
 * Search screen that hosts SearshFragment from its layout and drives it from a text field with its
 * own title bar instead of the toolbar. Pressing the keyboard's search key with non-empty text
 * stores the text in the fragment and reloads it. A clear icon is shown only while the field holds
 * text, and the cancel button closes the screen.
 */
package com.valletia.doctors.mobile.shared;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.doctors.R;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout activitySearshTitleRl;
    private TextView activitySharedSearchCancel;
    private EditText activitySharedSearchEdit;
    private ImageView viewClear;
    /**
     * Looked up from the layout by id; findFragmentById returns null when no such fragment is
     * attached, which the search handler checks for.
     */
    private SearshFragment searshFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_searsh);
        initView();
    }

    @Override
    protected void initToolbar() {
        hideToolBar();
    }

    private void initView() {
        activitySearshTitleRl = (RelativeLayout) findViewById(R.id.activity_searsh_titleRl);
        viewClear=(ImageView)findViewById(R.id.view_clear);
        activitySharedSearchCancel = (TextView) findViewById(R.id.activity_shared_search_cancel);
        searshFragment= (SearshFragment) getSupportFragmentManager().findFragmentById(R.id.searsh_fragment);
        activitySharedSearchCancel.setOnClickListener(this);
        activitySharedSearchEdit = (EditText) findViewById(R.id.activity_shared_search_edit);
        viewClear.setOnClickListener(this);
        AsToolbar.paddingStatusBar(activitySearshTitleRl);
        // Plain text input with the search IME action makes the keyboard offer the search key that
        // the listener below looks for.
        activitySharedSearchEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        activitySharedSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        activitySharedSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions or empty text leaves the key event to the
                // default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        if(searshFragment!=null){
                            // refreshData only stores the keyword that getData reads, so it has to
                            // come before the reload.
                            searshFragment.refreshData(content);
                            searshFragment.onReload();
                        }
                        handled = true;
                    }
                }
                return handled;
            }
        });
        activitySharedSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            // Also runs when the clear icon empties the field, which hides the icon again.
            String  content = s.toString();
            if( TextUtils.isEmpty(content)){
                viewClear.setVisibility(View.GONE);
            }else{
                viewClear.setVisibility(View.VISIBLE);
            }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.activity_shared_search_cancel) {
            // Closes the activity with its exit transition where the platform supports one.
            ActivityCompat.finishAfterTransition(this);
        } else if (i == R.id.view_clear) {
            // Empties only the field; the keyword stored in the fragment and the rows already
            // shown are left unchanged.
            activitySharedSearchEdit.setText("");
        }
    }

}
