/*
 * Routes a parsed JSON task response to one of four caller-supplied handlers, falling back to
 * built-in messages when a handler is null. A null response means a network failure. Otherwise
 * dealFlow reads a nested ReturnInfo/BusinessInfo code layout and dealFlowXJ reads a flat ret/msg
 * layout. All state is set once in the constructor and only read afterwards.
 */
package com.quaralia.frame.action;

import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.controls.EpointToast;
import com.google.gson.JsonObject;

/**
 * @see 任务后续处理流程
 */
public class FrmTaskDealFlow {

	BaseActivity context;
	JsonObject jsonObj;
	BusinessOperation businessOperation;
	BusinessErrorOperation businessErrorOperation;
	ServerErrorOperation serverErrorOperation;
	NetErrorOperation netErrorOperation;

	/**
	 * The constructor takes the network handler before the server handler, the reverse of the
	 * field order, so arguments must follow this parameter order.
	 */
	public FrmTaskDealFlow(BaseActivity context, JsonObject jsonObj, BusinessOperation businessOperation, BusinessErrorOperation businessErrorOperation, NetErrorOperation netErrorOperation,
	        ServerErrorOperation serverErrorOperation) {
		this.context = context;
		this.jsonObj = jsonObj;
		this.businessOperation = businessOperation;
		this.businessErrorOperation = businessErrorOperation;
		this.netErrorOperation = netErrorOperation;
		this.serverErrorOperation = serverErrorOperation;
	}

	/**
	 * @see 处理 返回回来的异常
	 * @return void(返回类型)
	 */
	public void dealFlow() {
		// A null object stands for a failed request. Without a custom handler, the activity shows
		// the theme's network icon and text.
		if (jsonObj == null) {
			// 优先处理网络
			if (netErrorOperation == null) {
				context.showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
			} else {
				// 自定义网络处理
				netErrorOperation.deal();
			}
		}
		// 处理服务端返回回来的异常
		else {
			// ReturnInfo and its Code must be present. Gson returns null for a missing member, so
			// a response without them throws here.
			JsonObject returnInfo = jsonObj.get("ReturnInfo").getAsJsonObject();
			String returnCode = returnInfo.get("Code").getAsString();

			// 服务端认证异常
			if (returnCode.equals("0")) {
				// 如果没有自定义处理，则进行通用处理
				if (serverErrorOperation == null) {
					String returnDescription = returnInfo.get("Description").getAsString();
					context.showStatus(ThemeConfig.getServerStatusIcon(), returnDescription);
				} else {
					// 自定义服务端处理
					serverErrorOperation.deal();
				}
			}
			// 处理业务异常
			else if (returnCode.equals("1")) {
				// This is reached only for Code "1". Any other ReturnInfo code, and any
				// BusinessInfo code other than "1" or "0", ends with no handler and no message.
				JsonObject BusinessInfo = jsonObj.getAsJsonObject("BusinessInfo").getAsJsonObject();
				String BusinessCode = BusinessInfo.get("Code").getAsString();
				// On the success path with no businessOperation, nothing happens at all.
				if (BusinessCode.equals("1")) {
					if (businessOperation != null) {
						businessOperation.deal();
					}
				} else if (BusinessCode.equals("0")) {
					String BusinessDescription = BusinessInfo.get("Description").getAsString();
					if (businessErrorOperation == null) {
						toast(BusinessDescription);
					} else {
						businessErrorOperation.deal(BusinessDescription);
					}
				}
			}

		}
	}

	/**
	 * @see 按 ret/msg 格式处理返回结果
	 * @return void(返回类型)
	 */
	public void dealFlowXJ() {
		if (jsonObj == null) {// 网络异常
			// 优先处理网络
			if (netErrorOperation == null) {
				context.showStatus(ThemeConfig.getNetStatusIcon(), ThemeConfig.getNetStatusInfo());
			} else {
				// 自定义网络处理
				netErrorOperation.deal();
			}
		} else {
			// Here ret "1" is the failure and "0" is success. For example, {"ret":"1"} without msg
			// shows "接口异常" with the server icon.
			if (jsonObj.has("ret") && jsonObj.get("ret").getAsString().equals("1")) {
				// 服务端认证异常
				if (serverErrorOperation == null) {
					String returnDescription = "接口异常";
					if (jsonObj.has("msg")) {
						returnDescription = jsonObj.get("msg").getAsString();
					}
					context.showStatus(ThemeConfig.getServerStatusIcon(), returnDescription);
				} else {
					// 自定义服务端处理
					serverErrorOperation.deal();
				}
			} else if (jsonObj.has("ret") && jsonObj.get("ret").getAsString().equals("0")) {
				if (businessOperation != null) {
					businessOperation.deal();
				}
			} else {
				// A missing ret, or any other value such as "2", only toasts a generic message and
				// runs no handler.
				toast("接口数据异常");
			}
		}
	}

	/**
	 * @see 提示
	 * @param content
	 * @return void(返回类型)
	 */
	public void toast(String content) {
		// Shows a short toast on the activity given to the constructor.
		EpointToast.showShort(context, content);
	}

	/**
	 * 业务逻辑
	 */
	public interface BusinessOperation {
		public void deal();
	}

	/**
	 * 业务逻辑Code为0的错误
	 */
	public interface BusinessErrorOperation {
		public void deal(String message);
	}

	/**
	 * 任务Code为0的异常，包括用户认证，登录错误等
	 */
	public interface ServerErrorOperation {
		public void deal();
	}

	/**
	 * 网络异常
	 */
	public interface NetErrorOperation {
		public void deal();
	}

}
