/*
 * Shows one contact's details in a full-screen layout and turns taps into calls, mail or chat.
 * onCreate reads the contact as a userMap extra, or looks it up through MOAContactAction by a
 * userguid extra. It then registers this activity as the click listener and calls initData to fill
 * the views from the map. onClick dispatches by comparing the clicked view to the injected fields.
 * The call buttons dial the text already shown in the number fields, while mail and chat read the
 * map again. Every map key used must hold a non-null value, since each is read with toString.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileim.actys.IMChattingActivity;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAContactAction;
import com.quaralia.mobileoa.model.MOAEmailDetailModel;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class MOAContactsDetailActivity extends MOABaseActivity implements
                                                               View.OnClickListener {

    @InjectView(R.id.moa_contact_detail_header_backbtn)
    ImageButton backBtn;
    @InjectView(R.id.moa_contact_detail_header_headImageView)
    RoundedImageView headIv;
    @InjectView(R.id.moa_contact_detail_header_name)
    TextView nameTv;
    @InjectView(R.id.moa_contact_detail_header_collection)
    LinearLayout collectionView;
    @InjectView(R.id.moa_contact_detail_header_micro_message)
    LinearLayout microMessageView;
    @InjectView(R.id.moa_contact_detail_header_oa_mail)
    LinearLayout oaMailView;

    @InjectView(R.id.moa_contact_detail_deptname)
    TextView deptTv;
    @InjectView(R.id.moa_contact_detail_title)
    TextView titleTv;
    @InjectView(R.id.moa_contact_detail_sex)
    TextView sexTv;
    @InjectView(R.id.moa_contact_detail_moible)
    TextView moibleTv;
    @InjectView(R.id.moa_contact_detail_office_shortNo)
    TextView officeShortNoTv;
    @InjectView(R.id.moa_contact_detail_home_phone)
    TextView homePhoneTv;
    @InjectView(R.id.moa_contact_detail_mail)
    TextView mailTv;

    @InjectView(R.id.moa_contact_detail_moible_call)
    RelativeLayout moibleCallBtn;
    @InjectView(R.id.moa_contact_detail_work_call)
    RelativeLayout officeCallBtn;
    @InjectView(R.id.moa_contact_detail_homephone_call)
    RelativeLayout homePhoneCallBtn;
    @InjectView(R.id.moa_contact_detail_mail_call)
    RelativeLayout mailBtn;

    HashMap<String,Object> userMap;

    MOAContactAction contactAction;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        imageLoader = ImageLoader.getInstance();

        // Title removal and fullscreen are applied before super.onCreate and setLayout, because
        // Android rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setLayout(R.layout.moa_contact_detail);
        getNbBar().hide();

        contactAction = new MOAContactAction(this);
        // The map must have been put in the intent as a serializable HashMap; any other type fails
        // the cast here.
        userMap = (HashMap<String,Object>)getIntent().getSerializableExtra("userMap");

        //无userMap，通过UserGuid获取userInfo
        if(userMap ==null) {
            String userGuid = getIntent().getStringExtra("userguid");
            // The map returned here must carry the same keys as the intent map, since initData
            // reads both in the same way.
            userMap = contactAction.getUserDetailByGuid(userGuid);
        }

        backBtn.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        microMessageView.setOnClickListener(this);
        oaMailView.setOnClickListener(this);
        moibleCallBtn.setOnClickListener(this);
        officeCallBtn.setOnClickListener(this);
        homePhoneCallBtn.setOnClickListener(this);
        mailBtn.setOnClickListener(this);
        // The collection entry is hidden even though its listener is set, so its toast branch in
        // onClick is not reached while it stays hidden.
        collectionView.setVisibility(View.GONE);
        initData();
    }


    /**
     * 设置界面控件数据
     */
    void initData(){
        // Department text is resolved from the OUGuid through the contact action. The three phone
        // values pass through StringHelp.getNumberOnly, and the call buttons later dial exactly
        // that displayed text.
        String url = MOACommonAction.getRealPhotoUrl(userMap.get("UserGuid").toString());
        imageLoader.displayImage(url, headIv, MOACommonAction.getImageLoaderOptions());
        nameTv.setText(userMap.get("DisplayName").toString());
        deptTv.setText(contactAction.getOuNameByOuGuid(userMap.get("OUGuid").toString()));
        titleTv.setText( userMap.get("Title").toString());
        sexTv.setText(userMap.get("Sex").toString());
        moibleTv.setText(StringHelp.getNumberOnly(userMap.get("Mobile").toString()));
        officeShortNoTv.setText(StringHelp.getNumberOnly(userMap.get("TelephoneOffice").toString()));
        homePhoneTv.setText(StringHelp.getNumberOnly(userMap.get("TelephoneHome").toString()));
        mailTv.setText(userMap.get("Email").toString());
    }


    @Override
    public void onClick(View view) {
        // Branches compare view identity, so each button must be the injected instance that was
        // registered in onCreate.
        if(view == backBtn){
            finish();
        }else if(view == collectionView){
            EpointToast.showShort(this,"收藏");
        }else if(view == oaMailView){
            // Opens the mail editor with this contact's display name and guid prefilled in the
            // From fields of the detail model.
            MOAEmailDetailModel detailInfo=new MOAEmailDetailModel();
            detailInfo.FROMDISPNAME=userMap.get("DisplayName").toString();
            detailInfo.FromUserGuid = userMap.get("UserGuid").toString();
            Intent intent = new Intent(getContext(),MOAMailEditActivity.class);
            intent.putExtra("viewtitle", "写邮件");
            intent.putExtra("detailInfo",detailInfo);
            startActivity(intent);
        }else if(view == moibleCallBtn){
            callPhoneNo(moibleTv.getText().toString()); //拨打电话
        }else if(view == officeCallBtn){
            callPhoneNo(officeShortNoTv.getText().toString()); //拨打电话
        }else if(view == homePhoneCallBtn){
            callPhoneNo(homePhoneTv.getText().toString()); //拨打电话
        }else if(view == mailBtn){
            sendSysEmail(userMap.get("Email").toString());
        }else if(view == microMessageView){
            //用户发送微信
            if(MOABaseInfo.needWXX()>=0){
                // The contact's sequence id is found from its guid, and an empty result stops
                // here. An id equal to the locally stored MOAConfigKeys_SequenceId value is
                // refused as chatting with oneself.
                String fromSequenceId =ImDBFrameUtil.getSequenceIdByGuid(userMap.get("UserGuid").toString());
                if(TextUtils.isEmpty(fromSequenceId)){
                    EpointToast.showShort(getActivity(),"数据异常!");
                    return;
                }else{
                    String sequenceID =FrmDBService.getSecurityValue("MOAConfigKeys_SequenceId");
                    if(fromSequenceId.equals(sequenceID)){
                        EpointToast.showShort(getActivity(),"您无法与自己聊天!");
                    }else{
                        // The extras carry the contact as the other party; type is sent as the
                        // string "0", not as a number.
                        Intent inetent = new Intent(getActivity(), IMChattingActivity.class);
                        inetent.putExtra("fromSequenceId",fromSequenceId);
                        inetent.putExtra("fromName",userMap.get("DisplayName").toString());
                        inetent.putExtra("type","0");
                        startActivity(inetent);
                    }
                }
            }else{
                EpointToast.showShort(getActivity(),"功能未开放!");
            }
        }
    }


    /**
     * 拨打电话
     * @param phoneNo
     */
    private void callPhoneNo(final String phoneNo){
        // Empty text, as shown when a number field is blank, leaves the tap with no effect.
        if(phoneNo!=null&&!"".equals(phoneNo)) {
            PhoneHelp.Call(this,phoneNo);
        }
    }


    /**
     *  发送系统邮件
     * @param mailAddress
     */
    private void sendSysEmail(String mailAddress){
        if(mailAddress!=null&&!"".equals(mailAddress)) {
            // The address is wrapped in a one-element array because EXTRA_EMAIL expects a String
            // array; the chooser lets the user pick a mail app each time.
            Intent intent =new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            String[] emailReciver = new String[]{mailAddress};
            intent.putExtra(Intent.EXTRA_EMAIL, emailReciver);
            startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
        }

    }
}
