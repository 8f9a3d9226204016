/*
 * Lets the user pick a hospital from a default list or by typing a name, and sends the choice back
 * to the caller. Typing is debounced through mSearchHandler and searchRunnable into getSearchList.
 * An empty query shows ChooseHospitalFragment and a non-empty one shows
 * ChooseHospitalSearshFragment; both are swapped in one frame by showFragment. Both fragments
 * fetch their pages through getHospitals, which sends the shared areaId. That id is set by
 * onActivityResult after the location picker returns, and cleared by resetCity. A tapped item
 * comes back through setResult(CityHospital), which closes the activity.
 */
package com.valletia.doctors.mobile.shared;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.RespCallback;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.NumberUtil;
import com.valletia.common.utils.PreferenceUtil;
import com.valletia.common.utils.ViewUtil;
import com.valletia.common.widget.actionbar.AsToolbar;
import com.valletia.common.widget.actionbar.AsToolbarImage;
import com.valletia.common.widget.actionbar.AsToolbarText;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.shared.bean.ChooseCity;
import com.valletia.doctors.mobile.shared.bean.CityHospital;
import com.valletia.doctors.mobile.shared.bean.RespCityHospital;
import com.valletia.doctors.mobile.shared.helper.CityListHelper;
import com.valletia.doctors.mobile.shared.http.HttpShared;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a hospital, either from the default list for the chosen region or by name
 * search, and returns it through setResult(CityHospital). The field areaId holds a region id for
 * the server, not a name, and an empty value means no region filter.
 */
public class ChooseHospitalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These two values are the modes for showFragment, and they also form the fragment tags as
     * mode + 1. So the default list is tagged "322" and the search list "323", the same strings
     * onCreate looks up after recreation.
     */
    public static final int searchDefault = 321;
    public static final int searchHospital = 322;
    private FrameLayout chooseHospitalContentFl;
    private LinearLayout chooseHospitalSearsh;
    private ImageView chooseHospitalClear;
    private EditText chooseHospitalEdit;
    /**
     * Holds the latest text from the search box, so searchRunnable searches whatever was typed
     * last when it finally runs.
     */
    private String searshText;
    private AsToolbar activity_choose_hospital_toolbar;
    private TextView activity_choose_hospital_toolbar_title;
    private RelativeLayout add_hospital_cover;
    /**
     * Request code for the location picker; onActivityResult acts only on results carrying it.
     */
    private final int sendCity = 716;
    /**
     * Region names joined by onActivityResult and sent as "hospitalAddress" to the add-hospital
     * screen.
     */
    String addressAll = "";
    private int pageNumber = 0;

    /**
     * Reads the hospital under the same "cityHopsital" key that setResult(CityHospital) writes.
     */
    public static CityHospital getIntentResult(Intent intent) {
        return intent.getParcelableExtra("cityHopsital");
    }

    public static String getIntentResultCityId(Intent intent) {
        return intent.getStringExtra("cityId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_hospital);
        // After a recreation the fragment manager has restored the fragments; they are reused
        // rather than added a second time.
        if (getSupportFragmentManager().findFragmentByTag("" + (searchDefault + 1)) != null) {
            hospitalFragment = (ChooseHospitalFragment) getSupportFragmentManager().findFragmentByTag("" + (searchDefault + 1));
        }
        if (getSupportFragmentManager().findFragmentByTag("" + (searchHospital + 1)) != null) {
            hospitalSearshFragment = (ChooseHospitalSearshFragment) getSupportFragmentManager().findFragmentByTag("" + (searchHospital + 1));
        }
        initDefaultCity();
        chooseHospitalContentFl = (FrameLayout) findViewById(R.id.choose_hospital_contentFl);
        chooseHospitalSearsh = (LinearLayout) findViewById(R.id.choose_hospital_searsh);
        chooseHospitalContentFl.setLayoutTransition(ViewUtil.getLayoutTransition());
        chooseHospitalClear = (ImageView) findViewById(R.id.choose_hospital_clear);
        chooseHospitalEdit = (EditText) findViewById(R.id.choose_hospital_edit);
        activity_choose_hospital_toolbar = (AsToolbar) findViewById(R.id.activity_choose_hospital_toolbar);
        activity_choose_hospital_toolbar_title = (TextView) findViewById(R.id.activity_choose_hospital_toolbar_title);
        add_hospital_cover = (RelativeLayout) findViewById(R.id.add_hospital_cover);
        // This must be read before initTitleClick, because that method builds the right-hand
        // toolbar button with this text as its label.
        toolbarRightText = getIntent().getStringExtra("getToolbarRightLinText");
        initTitleClick();

        // Every edit shows or hides the clear icon and then goes through searchText's debounce, so
        // no request is sent while the user is still typing.
        chooseHospitalEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    chooseHospitalClear.setVisibility(View.GONE);
                } else {
                    chooseHospitalClear.setVisibility(View.VISIBLE);
                }
                searchText(text);
            }
        });
        chooseHospitalClear.setOnClickListener(this);
        // Shows the default list at once, without waiting for any input.
        getSearchList("");
        // The one-time cover is considered only when the caller supplied a right-button label. The
        // field is cleared afterwards because the button has already been built.
        if (TextUtils.isEmpty(toolbarRightText)) {
        } else {
            initView();
            toolbarRightText = "";
        }
    }

    /**
     * Shows the cover at most once: the preference "firstAddHospital" defaults to true and is
     * saved as false as soon as the cover appears. On KitKat and later, the top padding is raised
     * by the status-bar height so the cover starts below the status bar. A tap hides it.
     */
    private void initView() {
        boolean firstEnter = (boolean) PreferenceUtil.getData(ChooseHospitalActivity.this, "firstAddHospital", true);
        if (firstEnter == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                add_hospital_cover.setPadding(add_hospital_cover.getPaddingLeft(), DeviceUtil.getStatusBarHeight(), add_hospital_cover.getPaddingRight(), add_hospital_cover.getPaddingBottom());
            }
            add_hospital_cover.setVisibility(View.VISIBLE);
            PreferenceUtil.saveData(getContext(), "firstAddHospital", false);
            add_hospital_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    add_hospital_cover.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Hides the base toolbar and builds this screen's own toolbar: the title opens the location
     * picker, the left image closes the screen, and the right text opens the add-hospital screen.
     */
    private void initTitleClick() {
        getToolbar().setVisibility(View.GONE);
        activity_choose_hospital_toolbar.paddingStatusBar();
        activity_choose_hospital_toolbar_title.setPadding(activity_choose_hospital_toolbar.getPaddingLeft(), DeviceUtil.getStatusBarHeight(),
                activity_choose_hospital_toolbar.getPaddingRight(), activity_choose_hospital_toolbar.getPaddingBottom());
        activity_choose_hospital_toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current areaId so the picker can start from it; the answer comes back
                // to onActivityResult under sendCity.
                startActivityForResult(ChooseLocationActivity.getChooseLocationIntent(getContext(), areaId), sendCity);
            }
        });
        AsToolbarImage asToolbarImage = new AsToolbarImage(getBaseContext());
        asToolbarImage.initializeViews(R.drawable.icon_back_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity_choose_hospital_toolbar.getToolbarLeftLin().addView(asToolbarImage);

        AsToolbarText asToolbarText = new AsToolbarText(getContext());
        asToolbarText.initializeViews(toolbarRightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addressAll and areaId are read when the button is tapped, so they reflect the
                // last region picked.
                startActivity(new Intent(getContext(), DoctorAddHospitalActivity.class).putExtra("hospitalAddress", addressAll).putExtra("cityId", areaId));
            }
        });
        activity_choose_hospital_toolbar.getToolbarRightLin().addView(asToolbarText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_hospital_clear:
                // setText("") already fires afterTextChanged, which calls searchText. The explicit
                // call posts again, but searchText removes the pending runnable first, so only one
                // search with "" runs 500 ms later, and it shows the default list.
                chooseHospitalEdit.setText("");
                searchText(chooseHospitalEdit.getText().toString().trim());
                break;
        }
    }

    /**
     * The fragment currently shown. It is null until the first showFragment; showFragment hides it
     * and refreshView uses it to choose what to reload.
     */
    private Fragment lastFragment;
    /**
     * Created along with the activity; onCreate replaces them with the restored instances when the
     * fragment manager already holds them.
     */
    private ChooseHospitalFragment hospitalFragment = ChooseHospitalFragment.newInstance();
    private ChooseHospitalSearshFragment hospitalSearshFragment = ChooseHospitalSearshFragment.newInstance();
    /**
     * mAllChooseCity is filled by initDefaultCity. mCheckChooseCity stays null until the picker
     * returns a region other than the fixed nationwide name.
     */
    private CityHospital mAllChooseCity;
    private CityHospital mCheckChooseCity;

    /**
     * Reloads only the visible fragment after the region changes. The search list gets "" so it
     * runs its previous query again with the new areaId.
     */
    private void refreshView() {
        if (lastFragment instanceof ChooseHospitalFragment) {
            hospitalFragment.mRefreshData();
            hospitalFragment.refreshHead(mAllChooseCity, mCheckChooseCity);
        } else if (lastFragment instanceof ChooseHospitalSearshFragment) {
            hospitalSearshFragment.refreshData("");
        }
    }

    /**
     * Debounces searches: each call cancels the pending run and schedules a new one 500 ms later.
     * For example, typing "a" and then "ab" within 500 ms searches only "ab". It also moves the
     * cursor to the end of the given text.
     */
    public void searchText(String text) {
        searshText = text;
        chooseHospitalEdit.setSelection(text.length());
        mSearchHandler.removeCallbacks(searchRunnable);
        mSearchHandler.postDelayed(searchRunnable, 500);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so searchRunnable can touch views and fragments.
     */
    private Handler mSearchHandler = new Handler();
    private String areaId = "";

    /**
     * Uses the city stored by CityListHelper when it has one; otherwise it falls back to the fixed
     * nationwide label with id 0.
     */
    private void initDefaultCity() {
        mAllChooseCity = new CityHospital();
        if (CityListHelper.getLocationChooseCity() != null) {
            mAllChooseCity.setName(CityListHelper.getLocationCityName());
            mAllChooseCity.setId(CityListHelper.getLocationChooseCity().getId());
        } else {
            mAllChooseCity.setName("全国医院");
            mAllChooseCity.setId(0L);
        }
    }

    /**
     * Returns the hospital under "cityHopsital" and the current areaId under "cityId", the keys
     * read by getIntentResult and getIntentResultCityId, then finishes after any shared-element
     * transition.
     */
    public void setResult(CityHospital result) {
        Intent intent = new Intent();
        intent.putExtra("cityHopsital", result);
        intent.putExtra("cityId", areaId);
        setResult(Activity.RESULT_OK, intent);
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * An empty text refreshes the default list and its header with the current region entries. Any
     * other text goes to the search list as its new query.
     */
    private void getSearchList(String text) {
        if (TextUtils.isEmpty(text)) {
            showFragment(searchDefault);
            hospitalFragment.mRefreshData();
            hospitalFragment.refreshHead(mAllChooseCity, mCheckChooseCity);
        } else {
            showFragment(searchHospital);
            hospitalSearshFragment.refreshData(text);
        }
    }

    // Runs the search once typing has paused
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            getSearchList(searshText);
        }
    };

    /**
     * Clears the region id, so the next getHospitals call sends an empty areaId.
     */
    public void resetCity() {
        areaId = "";
    }

    /**
     * Fetches one page of hospitals matching name, sending pageNumber as a string together with
     * the current areaId. On success, a null content list is handed on as an empty list.
     */
    public void getHospitals(String name, String pageNumber, final ResultCallback<List<CityHospital>> resultCallback) {
        HttpShared.getHispitals(name, pageNumber, areaId, new RespCallback<RespCityHospital>(RespCityHospital.class) {
            @Override
            public void onProcessSuccess(RespCityHospital result) {
                if (result != null && result.getSuccess()) {
                    ArrayList<CityHospital> arrayList = result.getHospitalDtoList().getContent();
                    if (arrayList != null) {
                        resultCallback.onResult(arrayList);
                    } else {
                        resultCallback.onResult(new ArrayList<CityHospital>());
                    }

                }
            }

            // On failure, shows the message and still hands over an empty list, so the waiting
            // fragment can show its empty state.
            @Override
            public void onProcessFailure(RespCityHospital result) {
                super.onProcessFailure(result);
                showToast(result);
                resultCallback.onResult(new ArrayList<CityHospital>());
            }
        });
    }

    private String toolbarRightText = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the region and title unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == sendCity) {
            ChooseCity mProvince = ChooseLocationActivity.getIntentResultProvince(data);
            ChooseCity mCity = ChooseLocationActivity.getIntentResultCity(data);
            ChooseCity mArea = ChooseLocationActivity.getIntentResultArea(data);
            String title = "";
            String cityId = "";
            // This local holds a region name. The id sent to the server is
            // kept in cityId and stored in areaId further down.
            String cityStr = "";
            // Each later level overwrites title and cityId, so the most specific level returned
            // wins. For example, province "A", city "B" and area "C" give title "C", the area's
            // id, and addressAll "ABC".
            if (mProvince != null) {
                title = mProvince.getName();
                cityId = mProvince.getIdString();
                cityStr = mProvince.getName();
                LogUtil.d("address--1", title);
                addressAll = mProvince.getName();
                LogUtil.d("addressAll--1", addressAll);
            }
            if (mCity != null) {
                title = mCity.getName();
                cityId = mCity.getIdString();
                cityStr = mCity.getName();
                LogUtil.d("address--2", title);
                addressAll = addressAll + cityStr;
                LogUtil.d("addressAll--2", addressAll);
            }
            if (mArea != null) {
                title = mArea.getName();
                cityId = mArea.getIdString();
                // An area whose name matches the city's is not appended again: "A", "B", "B" gives
                // "AB", not "ABB".
                if (!cityStr.equals(mArea.getName())) {
                    addressAll = addressAll + title;
                }
                cityStr = mArea.getName();
                LogUtil.d("address--3", title);
                LogUtil.d("addressAll--3", addressAll);
            }
            // areaId becomes the id of the deepest level returned, or "" when the picker returned
            // none.
            areaId = cityId;
            // When the picked name is the fixed nationwide name, mCheckChooseCity keeps its
            // previous value.
            if (!"全国".equals(cityStr)) {
                if (mCheckChooseCity == null) {
                    mCheckChooseCity = new CityHospital();
                }
                mCheckChooseCity.setName(cityStr);
                // The string id is turned into a long, with 0 passed as the fallback.
                mCheckChooseCity.setId(NumberUtil.parse(cityId, 0l));
            }
            activity_choose_hospital_toolbar_title.setText(title);
            refreshView();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending search so that getSearchList does not run against the fragments of a
        // destroyed activity.
        mSearchHandler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }

    /**
     * Shows the fragment for mode and hides the one shown before. The tag mode + 1 is what
     * onCreate uses to find restored fragments.
     */
    private void showFragment(int mode) {
        Fragment currentFragment = null;
        switch (mode) {
            case searchDefault:
                currentFragment = hospitalFragment;
                break;
            case searchHospital:
                currentFragment = hospitalSearshFragment;
                break;
        }
        // Each fragment is added only once and is then just hidden or shown, so its list and page
        // position survive switching between modes.
        if (!currentFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.choose_hospital_contentFl, currentFragment, "" + (mode + 1));
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // which can happen when the debounced search fires late.
            transaction.commitAllowingStateLoss();
        }
        // When the same fragment is picked again, the hide is followed by a show in a later
        // transaction, so it stays visible.
        if (lastFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(lastFragment).commitAllowingStateLoss();
        }
        getSupportFragmentManager().beginTransaction().show(currentFragment).commitAllowingStateLoss();
        lastFragment = currentFragment;
    }
}
