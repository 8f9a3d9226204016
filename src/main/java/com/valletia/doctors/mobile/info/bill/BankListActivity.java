/*
 * Lets the user pick a bank from a list loaded from the server and returns the choice to the
 * caller. onCreate shows a loading state and calls getBankList. On success it stores the list,
 * then initView attaches an adapter that shows each bank's icon and name. Tapping a row puts the
 * selected bean under "bank_details" with RESULT_OK and finishes; callers read it back with
 * getBankDetails.
 */
package com.valletia.doctors.mobile.info.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.http.GlideClient;
import com.valletia.common.http.RespCallback;
import com.valletia.doctors.R;
import com.valletia.doctors.mobile.info.bean.BankListBean;
import com.valletia.doctors.mobile.info.bean.BankListDetailsBean;
import com.valletia.doctors.mobile.info.http.HttpInfo;

import java.util.ArrayList;

public class BankListActivity extends BaseActivity {

    /**
     * Reads the key that the item click writes; AddBankCardActivity uses it in onActivityResult.
     */
    public static BankListDetailsBean getBankDetails(Intent intent) {
        return (BankListDetailsBean) intent.getSerializableExtra("bank_details");
    }
    private ListView lv_bank_list;
    /**
     * Filled only by a successful response; the adapter and click handler read it directly, so
     * initView runs only after it is set.
     */
    private ArrayList<BankListDetailsBean> bankList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);
        setTitle("选择银行");
        showLoading();
        getBankList();
    }

    private void getBankList() {
        HttpInfo.getBankList(new RespCallback<BankListBean>(BankListBean.class) {
            @Override
            public void onProcessSuccess(BankListBean result) {
                if (result != null && result.getSuccess()) {
                    bankList = result.getBankList();
                    initView();
                    showContent();
                }
            }

            @Override
            public void onProcessFailure(BankListBean result) {
                super.onProcessFailure(result);
                // Without a response body, a generic error state is shown instead of the server
                // message; the toast is attempted either way.
                if (result != null) {
                    showError(result.getMsg());
                } else {
                    showError();
                }
                showToast(result);
            }
        });
    }

    private void initView() {
        lv_bank_list = (ListView) findViewById(R.id.lv_bank_list);
        MyAdapter myAdapter = new MyAdapter();
        lv_bank_list.setAdapter(myAdapter);
        lv_bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes bankList directly, because the adapter shows the list
                // in the same order.
                BankListDetailsBean bankListDetailsBean = bankList.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bank_details", bankListDetailsBean);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return bankList.size();
        }

        @Override
        public BankListDetailsBean getItem(int position) {
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
            // tag only when no old row is passed in, and reused rows fetch their holder from the
            // tag.
            if (convertView == null) {
                convertView = View.inflate(BankListActivity.this, R.layout.item_bank_list, null);
                mHolder = new ViewHolder();
                mHolder.iv_bank_icon = (ImageView) convertView.findViewById(R.id.iv_bank_icon);
                mHolder.tv_bank_name = (TextView) convertView.findViewById(R.id.tv_bank_name);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            BankListDetailsBean item = getItem(position);
            // Each bind sets both icon and name, so a recycled row never keeps the previous bank's
            // content.
            if (item != null) {
                GlideClient.load(item.getIcon(), mHolder.iv_bank_icon);
                mHolder.tv_bank_name.setText(item.getName());
            }
            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv_bank_icon;
        TextView tv_bank_name;
    }
}
