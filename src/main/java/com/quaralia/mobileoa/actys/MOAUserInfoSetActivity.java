/*
 * Edits one profile value or the password, chosen by the "type" extra, with an optional "value"
 * extra to prefill the field. onCreate sets the title, the hint and which inputs are visible. The
 * right navigation button validates the input and hands it to MOAUserSetAction. refresh receives
 * the task result and, for the save task ids, closes the screen with RESULT_OK.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.quaralia.frame.action.FrmTaskDealFlow;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseTask;
import com.quaralia.mobileoa.action.MOAUserSetAction;
import com.quaralia.zwxj.R;
import com.google.gson.JsonObject;

/**
 * 修改用户信息
 * 
 */
public class MOAUserInfoSetActivity extends MOABaseActivity implements BaseTask.BaseTaskCallBack
{
	MOAUserSetAction moaUserSetAction;
	@InjectView(R.id.et_setuserinfo)
	EditText etSetValue;// 单条信息
	@InjectView(R.id.lin_setpwd)
	LinearLayout linSetPwd;// 修改密码布局
	@InjectView(R.id.et_oldpwd)
	EditText oldpwd;
	@InjectView(R.id.et_newpwd1)
	EditText newpwd1;
	@InjectView(R.id.et_newpwd2)
	EditText newpwd2;

	String Type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_setuserinfo_layout);
		moaUserSetAction = new MOAUserSetAction(this);
		// Type drives every later branch. A value other than mobile, office, home, email or
		// password keeps the layout defaults and is still submitted as a single-value change.
		Type = getIntent().getStringExtra("type");
		String value = "";
		if (getIntent().hasExtra("value"))
		{
			value = getIntent().getStringExtra("value");
		}
		if (!value.equals(""))
		{
			etSetValue.setText(value);
		}

		if (Type.equals("mobile"))
		{
			getNbBar().setNBTitle("修改手机号码");
			etSetValue.setHint("请输入手机号码");

		}
		else if (Type.equals("office"))
		{
			getNbBar().setNBTitle("办公室号码修改");
			etSetValue.setHint("请输入办公室号码");

		}
		else if (Type.equals("home"))
		{
			getNbBar().setNBTitle("家庭号码修改");
			etSetValue.setHint("请输入家庭号码");

		}
		else if (Type.equals("email"))
		{
			getNbBar().setNBTitle("邮箱修改");
			etSetValue.setHint("请输入邮箱");
			// Only email switches to plain text input; the other single values keep the input type
			// set in the layout.
			etSetValue.setInputType(InputType.TYPE_CLASS_TEXT);//普通文本类型
		}
		else if (Type.equals("password"))
		{
			// The password case swaps the single field for the three-field password group, so
			// onNBRight must route this type to CommitPassword.
			linSetPwd.setVisibility(View.VISIBLE);
			etSetValue.setVisibility(View.GONE);
			getNbBar().setNBTitle("密码修改");
		}

		getNbBar().nbRightText.setText("保存");

	}

	@Override
	public void onNBRight()
	{
		super.onNBRight();
		if (Type.equals("password"))
		{
			CommitPassword();
		}
		else
		{
			// Only a mobile number is required; office, home and email may be saved empty.
			if (Type.equals("mobile") && etSetValue.getText().toString().equals(""))
			{
				EpointToast.showShort(getActivity(), "手机号码不能为空!");
			}
			else
			{
				CommitUserInfo();
			}

		}
	}

	/**
	 * 用户修改单条信息，并不验证
	 */
	public void CommitUserInfo()
	{
		moaUserSetAction.changeUserInfo(Type, etSetValue.getText().toString());

	}

	/**
	 * 提交密码更改
	 */
	public void CommitPassword()
	{
		// Checks run in this order and stop at the first failure: empty old, empty new, empty
		// confirmation, mismatch, then new equal to old. For example, old "a1", new "a1", confirm
		// "a1" passes the match check but is rejected as unchanged.
		if (oldpwd.getText().toString().equals(""))
		{
			EpointToast.showShort(getActivity(), "旧密码不能为空!");
		}
		else if (newpwd1.getText().toString().equals(""))
		{
			EpointToast.showShort(getActivity(), "新密码不能为空!");
		}
		else if (newpwd2.getText().toString().equals(""))
		{
			EpointToast.showShort(getActivity(), "确认新密码不能为空!");
		}
		else if (!newpwd1.getText().toString().equals(newpwd2.getText().toString()))
		{
			EpointToast.showShort(getActivity(), "两次密码不同!请重新输入!");
		}
		else if (newpwd1.getText().toString().equals(oldpwd.getText().toString()))
		{
			EpointToast.showShort(getActivity(), "新密码不能与旧密码相同");
		}
		else
		{
			// The new password is passed first and the old one second.
			moaUserSetAction.changPwd(newpwd1.getText().toString(), oldpwd.getText().toString());
		}

	}

	@Override
	public void refresh(int taskId, final Object obj)
	{
		// Task ids 2 and 3 are the two kinds of save. Both close the screen once FrmTaskDealFlow
		// reports success, with RESULT_OK so the profile screen reloads.
		if (taskId == 2 || taskId == 3)
		{
			// Any other task id is ignored and the screen stays open.
			FrmTaskDealFlow.BusinessOperation bop = new FrmTaskDealFlow.BusinessOperation()
			{
				@Override
				public void deal()
				{
					EpointToast.showShort(getActivity(), "修改完成");
					setResult(RESULT_OK);
					finish();
				}
			};

			new FrmTaskDealFlow(this, (JsonObject) obj, bop, null, null, null).dealFlow();

		}
	}
}
