/*
 * Collects a new contact's name, sex, phones and customer and submits them with
 * InsertCRMContact_Task. The customer comes either from the caller, through the cusname and cusid
 * extras, which lock the field, or from CMP_CustomerChoose_Activity, whose result fills the
 * field's text and stores the id as its tag. onNBRight checks the required fields and only then
 * calls addContact, which reads that tag as CustomerGuid.
 */
package com.quaralia.cmp.crm.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.quaralia.androidmobile.core.control.ControlsHelp;
import com.quaralia.cmp.crm.action.CMP_CRM_Action;
import com.quaralia.cmp.crm.model.CrmInfoModel;
import com.quaralia.cmp.crm.task.InsertCRMContact_Task;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

/**
 * 新增联系人
 */
public class CMP_CrmContactAdd_Activity extends MOABaseActivity implements View.OnFocusChangeListener,
        View.OnClickListener {

    EditText et_name, et_phone1, et_phone2, et_tel, et_cus;
    Spinner sp_sex;
    String cusname, cusid;
    ArrayAdapter<String> sexAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_crm_contact_addview_layout);
        initViews();
        initEvents();
        initData();
    }

    private void initViews() {

        getNbBar().setNBTitle("新增联系人");
        et_name = (EditText) findViewById(R.id.con_name);
        et_phone1 = (EditText) findViewById(R.id.con_phone1);
        et_phone2 = (EditText) findViewById(R.id.con_phone2);
        et_tel = (EditText) findViewById(R.id.con_tel);
        sp_sex = (Spinner) findViewById(R.id.con_sex);
        et_cus = (EditText) findViewById(R.id.con_cusguid);
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("提交");
    }

    private void initEvents() {
        et_cus.setOnClickListener(this);
        et_cus.setOnFocusChangeListener(this);
    }

    private void initData() {

        Intent intent = getIntent();
        cusname = intent.getStringExtra("cusname");
        cusid = intent.getStringExtra("cusid");
        // The field is prefilled and locked only when both extras are present. setClickable(false)
        // takes effect because initEvents ran first; a later setOnClickListener would make the
        // view clickable again.
        if (!TextUtils.isEmpty(cusname) && !TextUtils.isEmpty(cusid)) {
            et_cus.setText(cusname);
            et_cus.setTag(cusid);
            et_cus.setClickable(false);
            et_cus.setOnFocusChangeListener(null);
        }

        sexAdapter = ControlsHelp.getSPAdapter(CMP_CrmContactAdd_Activity.this);
        // The order of these entries matters: position 0 (男) becomes Sex 1 in addContact, and any
        // other position becomes 2.
        sexAdapter.add("男");
        sexAdapter.add("女");
        sp_sex.setAdapter(sexAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == et_cus) {
            selectCus();
        }
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // Requires a name, the first mobile number and a customer with an id tag. The second
        // mobile number and the landline may be empty.
        if (TextUtils.isEmpty(et_name.getText().toString()) || TextUtils.isEmpty(et_cus.getText().toString())
                || TextUtils.isEmpty(et_phone1.getText().toString()) || TextUtils.isEmpty(et_cus.getText().toString())
                || et_cus.getTag() == null) {
            EpointToast.showShort(getContext(), "请填写完整！");
        } else {
            addContact();
        }
    }

    private void addContact() {
        showLoading();
        InsertCRMContact_Task task = new InsertCRMContact_Task();
        CrmInfoModel model = new CrmInfoModel();
        model.Sex = (sp_sex.getSelectedItemPosition() == 0) ? 1 + "" : 2 + "";
        model.UserName = et_name.getText().toString();
        model.Tel = et_tel.getText().toString();
        model.Mobilephone1 = et_phone1.getText().toString();
        model.Mobilephone2 = et_phone2.getText().toString();
        // The tag is set by initData or the picker; onNBRight refuses a customer without one.
        task.CustomerGuid = et_cus.getTag().toString();
        task.model = model;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {

            @Override
            public void refresh(Object obj) {
                hideLoading();
                // A null response means the request failed. A response that fails validateXML only
                // hides loading and leaves the form open for another try.
                if (obj == null) {
                    showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());

                } else {
                    if (CMP_CRM_Action.validateXML(obj.toString())) {
                        EpointToast.showShort(getContext(), "新增成功！");
                        CMP_CrmContactAdd_Activity.this.finish();
                    }
                }
            }
        };
        task.start();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The customer picker opens on focus as well as on click.
        if (v == et_cus && hasFocus) {
            selectCus();

        }

    }

    private void selectCus() {
        Intent intent = new Intent(this, CMP_CustomerChoose_Activity.class);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is RESULT_OK. The request code is not checked, so any successful result carrying
        // ItemText and ItemValue fills the customer field.
        if (resultCode == -1) {
            String text = data.getStringExtra("ItemText");
            String value = data.getStringExtra("ItemValue");
            et_cus.setText(text);
            et_cus.setTag(value);
        }
    }

}
