/*
 * Static helpers that fill a Task_Login or a Task_Register with form values and start it,
 * reporting to the given callback under TaskId_Login or TaskId_Register. Regex checks for email
 * and mobile input are also provided.
 */
package com.quaralia.zwxj.action;

import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.zwxj.task.Task_Login;
import com.quaralia.zwxj.task.Task_Register;

import java.util.regex.Pattern;

/**
 * 用户Action类：登录、注册及输入校验
 */
public class ZWXJUserAction
{
	/**
	 * Ids 1 and 2 are handed to the tasks so that one callback can tell login results from
	 * register results.
	 */
	public static int TaskId_Login = 1;
	public static int TaskId_Register = 2;

	public static void userLogin(IEpointTaskCallback context, String userName, String password)
	{
		Task_Login task = new Task_Login(context, TaskId_Login);
		task.username = userName;
		task.password = password;
		task.startTask();
	}

	public static void userRegister(IEpointTaskCallback context, String userName, String password, String realName,
									String email, String mobile)
	{
		Task_Register task = new Task_Register(context, TaskId_Register);
		task.userName = userName;
		task.password = password;
		task.realName = realName;
		task.email = email;
		task.mobile = mobile;
		task.startTask();
	}

	/**
	 * 邮箱格式校验
	 */
	public static boolean isEmail(String email)
	{
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	/**
	 * 手机号码校验：1开头的11位数字
	 */
	public static boolean IsMobilePhone(String phone)
	{
		// The second digit must be 3 to 9 and the whole value exactly 11 digits after trimming:
		// "13812345678" passes, "12812345678" fails.
		return Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
	}
}
