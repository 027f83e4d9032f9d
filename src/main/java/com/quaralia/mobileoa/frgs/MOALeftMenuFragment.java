/*
 * Fills a side menu from the current user's name, photo and the app version, and routes each tap
 * to a screen or a share sheet after closing the menu through the host activity. Views are bound
 * once in onActivityCreated. The theme background and the photo are applied again on every
 * onResume, so changes made on other screens show when the user returns.
 */
package com.quaralia.mobileoa.frgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.quaralia.frame.action.FRMUpdateAction;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.res.ResManager;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOAAboutActivity;
import com.quaralia.mobileoa.actys.MOABaseFragment;
import com.quaralia.mobileoa.actys.MOAMainActivity;
import com.quaralia.mobileoa.actys.MOASettingActivity;
import com.quaralia.mobileoa.actys.MOAUserInfoShowActivity;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.zwxj.R;
import com.quaralia.zwxj.main.ZWXJArticleStoreActivity;
import com.quaralia.zwxj.main.ZWXJMainNewActivity;
import com.quaralia.zwxj.main.ZWXJSettingActivity;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Side menu for profile, settings, saved articles, about and share, hosted by ZWXJMainNewActivity
 * or MOAMainActivity (whose settings item opens the OA settings).
 */
public class MOALeftMenuFragment extends MOABaseFragment implements View.OnClickListener {

	// UI
	RoundedImageView headImageView;
	TextView tvName;
	TextView tvInfo;
	LinearLayout setItem;// 设置
	LinearLayout collectionItem;// 文章收藏
	LinearLayout aboutItem;// 关于
	LinearLayout shareItem;// 分享
	ImageLoader imageLoader;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {// 启动的入口
		super.onActivityCreated(savedInstanceState);
		getNbBar().hide();// 隐藏导航条
		setLayout(R.layout.moa_leftmenu_fragment);
		headImageView = (RoundedImageView) findViewById(R.id.headImageView);
		headImageView.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tvName);
		tvName.setText(MOABaseInfo.getUserDisplayName());// 显示用户名
		tvInfo = (TextView) findViewById(R.id.tvInfo);
		// Shows the app name followed directly by "V" and the version, with no space between them.
		tvInfo.setText(getString(R.string.app_name) + "V" + FRMUpdateAction.getAppVersion());
		// displayPhoto uses this loader and headImageView, so it can only run after
		// onActivityCreated has bound them.
		imageLoader = ImageLoader.getInstance();// 图片加载
		setItem = (LinearLayout) findViewById(R.id.setItem);
		collectionItem = (LinearLayout) findViewById(R.id.collectionItem);
		aboutItem = (LinearLayout) findViewById(R.id.aboutItem);
		shareItem = (LinearLayout) findViewById(R.id.shareItem);
		collectionItem.setOnClickListener(this);
		setItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The background comes from the current theme's leftMenuImage, resolved to a drawable id
		// by ResManager. Setting it on each resume makes a theme change take effect on return.
		findViewById(R.id.leftContent).setBackgroundResource(
				ResManager.getDrawableInt(ThemeConfig.getCurrentSelectedTheme().leftMenuImage));
		displayPhoto();
	}

	public void displayPhoto() {
		imageLoader.displayImage(MOACommonAction.getCurrentUserPhotoUrl(), headImageView,
				MOACommonAction.getImageLoaderOptions());
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Any host that is not MOAMainActivity is cast to ZWXJMainNewActivity, so the fragment
		// only works inside one of these two activities.
		if (getActivity() instanceof MOAMainActivity) {
			((MOAMainActivity) getActivity()).hideLeftMenu();
		} else {
			((ZWXJMainNewActivity) getActivity()).hideLeftMenu();
		}
		if (v == setItem) {
			// The settings screen depends on the host: the OA settings under MOAMainActivity, and
			// ZWXJSettingActivity otherwise.
			Intent intent = new Intent(getContext(), getActivity() instanceof MOAMainActivity ? MOASettingActivity.class : ZWXJSettingActivity.class);
			startActivity(intent);
		} else if (v == collectionItem) {
			Intent intent = new Intent(getContext(), ZWXJArticleStoreActivity.class);
			startActivity(intent);
		} else if (v == headImageView) {
			startActivity(new Intent(getActivity(), MOAUserInfoShowActivity.class));
		} else if (v == shareItem) {
			showShare();
		} else if (v == aboutItem) {
			Intent intent = new Intent(getContext(), MOAAboutActivity.class);
			startActivity(intent);
		}
	}

	private void showShare() {
		// The update APK URL is the one link shared, used as the title link, the text, the url and
		// the site url.
		String url = FRMUpdateAction.getUpdateAPKURL();
		// The SDK is initialised with the activity before the share sheet is built and shown.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// title标题
		oks.setTitle("分享");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(getString(R.string.app_name) + "  " + url);
		// url链接
		oks.setUrl(url);
		// comment是对这条分享的评论
		oks.setComment("分享");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(getActivity());
	}

}
