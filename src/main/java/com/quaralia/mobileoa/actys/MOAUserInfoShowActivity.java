/*
 * Shows the current user's profile and routes edits. It loads the data through MOAUserSetAction on
 * start and on pull-to-refresh, and refresh fills the text views and avatar from the returned
 * UserArea. Tapping a row opens MOAUserInfoSetActivity with request code 5, and a RESULT_OK return
 * reloads the data. Tapping the avatar offers camera or gallery; the chosen image goes through
 * startPicZoom, and the result of request 11 is passed to setPicToView.
 */
package com.quaralia.mobileoa.actys;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.frame.core.utils.PhotoSelector;
import com.quaralia.mobileoa.action.MOAAttachUploadAction;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAUserSetAction;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 手机端设置
 * 
 */
public class MOAUserInfoShowActivity extends MOABaseActivity implements android.view.View.OnClickListener,
		BaseTask.BaseTaskCallBack, ActionSheet.MenuItemClickListener
{
	MOAUserSetAction moaUserSetAction;

	@InjectView(R.id.userset_headImageView)
	RoundedImageView headimg;// 头像
	@InjectView(R.id.lin_userset_headimg)
	LinearLayout linheadimg;
	@InjectView(R.id.lin_userset_mobile)
	LinearLayout linMobile;
	@InjectView(R.id.lin_userset_office)
	LinearLayout linOffice;
	@InjectView(R.id.lin_userset_home)
	LinearLayout linHome;
	@InjectView(R.id.lin_userset_email)
	LinearLayout linEmail;
	@InjectView(R.id.lin_userset_password)
	LinearLayout linPassword;

	@InjectView(R.id.tv_userset_mobile)
	TextView tvMobile;
	@InjectView(R.id.tv_userset_office)
	TextView tvOffice;
	@InjectView(R.id.tv_userset_email)
	TextView tvEmail;
	@InjectView(R.id.tv_userset_home)
	TextView tvHome;

	@InjectView(R.id.mswipe)
	SwipeRefreshLayout mswiprefreshLayout;

	String HeadImgUrl = "";
	ImageLoader imageLoader;

	PhotoSelector photoSelector;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The theme is set before setLayout so the views inflated there pick it up.
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);

		imageLoader = ImageLoader.getInstance();
		setLayout(R.layout.moa_userset_layout);
		getNbBar().setNBTitle("个人设置");
		mswiprefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
		// The listener reads moaUserSetAction only when a refresh happens, so assigning the field
		// a few lines below is early enough.
		mswiprefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				moaUserSetAction.getUserInfo();
			}
		});
		moaUserSetAction = new MOAUserSetAction(this);
		photoSelector = new PhotoSelector();

		linEmail.setOnClickListener(this);
		linheadimg.setOnClickListener(this);
		linHome.setOnClickListener(this);
		linMobile.setOnClickListener(this);
		linOffice.setOnClickListener(this);
		linPassword.setOnClickListener(this);
		// The first load shows the progress dialog. refresh hides it and also stops the swipe
		// spinner, which covers both ways a load can start.
		showProgress();
		moaUserSetAction.getUserInfo();

	}

	@Override
	public void onClick(View v)
	{
		if (v == linEmail)
		{
			startSetActivity("email", tvEmail.getText().toString());
		}
		else if (v == linheadimg)
		{
			String[] operate =
			{ "拍照", "相片选取" };
			ActionSheet menuView = new ActionSheet(this);
			menuView.setCancelButtonTitle("取消");
			menuView.addItems(operate);
			menuView.setItemClickListener(this);
			menuView.setCancelableOnTouchMenuOutside(true);
			menuView.showMenu();
		}
		else if (v == linHome)
		{
			startSetActivity("home", tvHome.getText().toString());
		}
		else if (v == linMobile)
		{
			startSetActivity("mobile", tvMobile.getText().toString());
		}
		else if (v == linOffice)
		{
			startSetActivity("office", tvOffice.getText().toString());
		}
		else if (v == linPassword)
		{
			// Password has no current value to show, so an empty value is passed and the set
			// screen leaves its field blank.
			startSetActivity("password", "");
		}
	}

	/**
	 * 启动Activity，并将数据传入下一Activity
	 * 
	 * @param Type
	 *            类型：mobile,office,email,home,password
	 * @param value
	 *            类型的值
	 */
	private void startSetActivity(String Type, String value)
	{
		Intent mintent = new Intent(getActivity(), MOAUserInfoSetActivity.class);
		mintent.putExtra("type", Type);
		mintent.putExtra("value", value);
		// Request code 5 is matched in onActivityResult. The set screen calls setResult(RESULT_OK)
		// only after a successful save, and that triggers a reload here.
		startActivityForResult(mintent, 5);
	}

	@Override
	public void refresh(final int taskId, final Object obj)
	{
		hideProgress();
		mswiprefreshLayout.setRefreshing(false);
		FrmTaskDealFlow.BusinessOperation bop = new FrmTaskDealFlow.BusinessOperation()
		{
			@Override
			public void deal()
			{
				// Task 1 carries the profile in UserArea; task 4 reports the avatar change and
				// closes this screen.
				if (taskId == 1)
				{
					JsonObject area = ((JsonObject) obj).get("UserArea").getAsJsonObject();

					String mobile = area.get("Mobile").getAsString();
					String email = area.get("Email").getAsString();
					String TelephoneHome = area.get("TelephoneHome").getAsString();
					String TelephoneOffice = area.get("TelephoneOffice").getAsString();
					// HeadImgUrl only decides between loading a photo and showing the default head
					// image; displayPhoto itself reads the URL from MOACommonAction.
					HeadImgUrl = area.get("PhotoUrl").getAsString();// 头像
					tvEmail.setText(email);
					tvHome.setText(TelephoneHome);
					tvMobile.setText(mobile);
					tvOffice.setText(TelephoneOffice);
					if (!HeadImgUrl.equals(""))
					{
						displayPhoto();
					}
					else
					{
						headimg.setImageResource(R.drawable.img_man_head_bg);
					}

				}
				else if (taskId == 4)
				{
					EpointToast.showShort(getActivity(), "头像修改成功!");
					finish();
				}

			}
		};

		new FrmTaskDealFlow(this, (JsonObject) obj, bop, null, null, null).dealFlow();
	}

	/**
	 * 显示用户头像
	 */
	public void displayPhoto()
	{
		// A null or blank URL leaves the current image as it is, so the default head set in
		// refresh stays.
		String imgUrl = MOACommonAction.getCurrentUserPhotoUrl();
		Log.i("devuser", "imgUrl=" + imgUrl);
		if (imgUrl != null && !"".equals(imgUrl.trim()))
		{
			imageLoader.displayImage(imgUrl, headimg, MOAUserSetAction.getImageLoaderOptions());
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// This re-applies the photo each time the screen returns to the foreground.
		displayPhoto();
	}

	@Override
	public void onItemClick(int index)
	{
		// Index 0 is the camera item and index 1 the gallery item, following the order of the
		// operate array. The camera uses request code 0.
		if (index == 0)
		{
			photoSelector.requestSysCamera(getActivity(), 0);
		}
		else if (index == 1)
		{
			MOAAttachUploadAction.openPic(getActivity());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 系统照相
		if (requestCode == 0)
		{
			if (resultCode == RESULT_OK)
			{
				// The camera result is read back from photoSelector rather than from data, so only
				// resultCode is checked here.
				String filepaht = photoSelector.handleCamera();
				moaUserSetAction.startPicZoom(filepaht);
			}

		}
		else if (requestCode == 1)
		// 系统相片选取
		{
			if (resultCode == RESULT_OK)
			{
				// The gallery returns a content Uri, which is resolved to a file path through the
				// MediaStore DATA column before cropping.
				Uri uri = data.getData();
				String[] proj =
				{ MediaStore.Images.Media.DATA };
				// 查询所选图片的文件路径
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				if (cursor != null)
				{
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					if (cursor.getCount() > 0)
					{
						if (cursor.moveToFirst())
						{
							String path = cursor.getString(column_index);
							moaUserSetAction.startPicZoom(path);
						}
					}
				}
			}

		}

		else if (requestCode == 11)
		{
			// Request 11 is handled whatever the result code; only a null data is skipped.
			if (data != null)
			{
				moaUserSetAction.setPicToView(data);
			}
		}
		else if (requestCode == 5)
		{
			if (resultCode == RESULT_OK)
			{
				moaUserSetAction.getUserInfo();
			}

		}
	}
}
