/*
 * Collects a new customer's name, contact, phone, type, region and address and submits them with
 * InsertCRMCustomer_Task. The type spinner is filled from the code items named by codename1: they
 * are read through Task_GetCodeItem.getCodeItemsList when that already yields some, and fetched
 * first by getCodeItems otherwise. The region is picked in CMP_RegionChoose_Activity, whose result
 * sets the area field's text and stores its code as the tag. onNBRight checks every field and only
 * then calls addContact, which maps the spinner position back to an ItemValue in actionTypeList.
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
import com.quaralia.cmp.crm.task.InsertCRMCustomer_Task;
import com.quaralia.cmp.crm.task.Task_GetCodeItem;
import com.quaralia.cmp.tripplan.actys.CMP_RegionChoose_Activity;
import com.quaralia.cmp.tripplan.model.CodeItemsModel;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.zwxj.R;

import java.util.List;
import java.util.Map;

/**
 * 添加客户
 */
public class CMP_CrmCustomerAdd_Activity extends MOABaseActivity implements View.OnFocusChangeListener,
        View.OnClickListener {

    EditText et_name, et_contact, et_tel, et_area, et_address;
    Spinner sp_type;
    // Data
    List<CodeItemsModel> actionTypeList;
    /**
     * Code name whose items fill the type spinner. The callback in getCodeItems reads the items
     * for this field, not for its codename argument.
     */
    String codename1 = "CRM客户类型";
    /**
     * Filled in the same order as actionTypeList, so a spinner position indexes that list
     * directly.
     */
    ArrayAdapter<String> customertypeDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cmp_crm_customer_addview_layout);
        initViews();
        initEvents();
        initData();
    }

    private void initViews() {

        getNbBar().setNBTitle("新增客户");
        et_name = (EditText) findViewById(R.id.cus_name);
        et_contact = (EditText) findViewById(R.id.cus_contact);
        et_tel = (EditText) findViewById(R.id.cus_tel);
        et_area = (EditText) findViewById(R.id.cus_area);
        et_address = (EditText) findViewById(R.id.cus_address);
        sp_type = (Spinner) findViewById(R.id.cus_type);
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("提交");
    }

    private void initEvents() {
        et_area.setOnClickListener(this);
        et_area.setOnFocusChangeListener(this);
    }

    private void initData() {
        customertypeDataAdapter = ControlsHelp.getSPAdapter(CMP_CrmCustomerAdd_Activity.this);
        actionTypeList = Task_GetCodeItem.getCodeItemsList(codename1);
        // A null list and an empty list both lead to a fetch. The spinner gets its adapter only
        // once items are known.
        if (actionTypeList != null && actionTypeList.size() > 0) {
            for (int i = 0; i < actionTypeList.size(); i++) {
                customertypeDataAdapter.add(actionTypeList.get(i).ItemText);
            }
            sp_type.setAdapter(customertypeDataAdapter);
        } else {
            getCodeItems(codename1);
        }

    }

    public void getCodeItems(String codename) {
        showLoading();
        Task_GetCodeItem task = new Task_GetCodeItem();
        task.CodeName = codename;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {

            @Override
            public void refresh(Object obj) {
                hideLoading();
                if (obj == null) {
                    showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
                } else {
                    // After the fetch the list is read again through getCodeItemsList. clear()
                    // keeps the adapter from holding entries twice if this callback runs more than
                    // once.
                    actionTypeList = Task_GetCodeItem.getCodeItemsList(codename1);
                    customertypeDataAdapter.clear();
                    for (int i = 0; i < actionTypeList.size(); i++) {
                        customertypeDataAdapter.add(actionTypeList.get(i).ItemText);
                    }
                    sp_type.setAdapter(customertypeDataAdapter);
                }
            }
        };
        task.start();
    }

    @Override
    public void onClick(View v) {
        if (v == et_area) {
            selectArea();
        }
    }

    @Override
    public void onNBRight() {
        super.onNBRight();
        // Every field is required. A null actionTypeList or a spinner position below zero, which
        // means no item is selected, blocks submission because addContact indexes actionTypeList
        // by that position.
        if (TextUtils.isEmpty(et_name.getText().toString())
                || TextUtils.isEmpty(et_contact.getText().toString())
                || TextUtils.isEmpty(et_tel.getText().toString())
                || TextUtils.isEmpty(et_area.getText().toString())
                || et_area.getTag() == null
                || actionTypeList == null || sp_type.getSelectedItemPosition() < 0
                || TextUtils.isEmpty(et_address.getText().toString())) {
            EpointToast.showShort(getContext(), "请填写完整！");
        } else {
            addContact();
        }
    }

    private void addContact() {
        showLoading();
        InsertCRMCustomer_Task task = new InsertCRMCustomer_Task();
        CrmInfoModel model = new CrmInfoModel();
        // Spinner position p selects entry p of actionTypeList. For example, choosing the second
        // type shown sends the second item's ItemValue.
        model.CusType = actionTypeList.get(sp_type.getSelectedItemPosition()).ItemValue;
        model.CusName = et_name.getText().toString();
        model.ContactName = et_contact.getText().toString();
        model.MobilePhone = et_tel.getText().toString();
        // The region code is read from the tag set in onActivityResult; onNBRight refuses an area
        // without one.
        model.LocusID = et_area.getTag().toString();
        model.Address = et_address.getText().toString();
        task.model = model;
        task.refreshHandler = new BaseRequestor.RefreshHandler() {

            @Override
            public void refresh(Object obj) {
                hideLoading();
                if (obj == null) {
                    showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());

                } else {
                    // A null response shows the network status view. A response that fails
                    // validateXML instead gets a failure toast and leaves the form open.
                    if (CMP_CRM_Action.validateXML(obj.toString())) {
                        EpointToast.showShort(getContext(), "新增成功!");
                        CMP_CrmCustomerAdd_Activity.this.finish();
                    } else {
                        EpointToast.showShort(getContext(), "新增失败!");
                    }

                }
            }
        };
        task.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. Any RESULT_OK result must carry RegionSelectedData, a
        // list of maps with ItemText and ItemValue.
        if (resultCode == RESULT_OK) {
            List<Map<String, String>> selectedList = (List<Map<String, String>>) data
                    .getSerializableExtra("RegionSelectedData");

            // Each entry overwrites the field, so with several selections the last one wins. An
            // empty list leaves the field unchanged.
            for (int i = 0; i < selectedList.size(); i++) {
                String code = selectedList.get(i).get("ItemValue");
                String text = selectedList.get(i).get("ItemText");
                et_area.setText(text);
                et_area.setTag(code);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The region picker opens on focus as well as on click.
        if (v == et_area && hasFocus) {
            selectArea();

        }

    }

    private void selectArea() {
        Intent intent = new Intent(this, CMP_RegionChoose_Activity.class);
        startActivityForResult(intent, 1001);
    }

}
