/*
 * Starts, stops and queries the app's MQTT connection from a started service. onStartCommand picks
 * topics depending on whether IM is enabled, then connects asynchronously through the controller
 * that getEpointMqttController builds from the server address and a client id. With no logged-in
 * user the id is empty and no controller is made. Stopping also clears the stored login state,
 * disconnects, and, with IM enabled, updates send and file states in the IM store.
 */
package com.quaralia.frame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.frame.action.FrmMqttMessageCallback;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.mobileim.action.IM_CONSTANT;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.mqtt.EpointMqttConnectModel;
import com.quaralia.mqtt.EpointMqttController;

import java.util.UUID;

import org.eclipse.paho.client.mqttv3.MqttException;

public class FrmMqttService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EpointMqttConnectModel connectModel;
        try {
            // TOPICS and QOS are parallel arrays and must stay the same length; every subscription
            // here uses QoS 1.
            String[] TOPICS = new String[]{
                    "EpointAllClientTopic",
                    IM_CONSTANT.RECEIVE_TOPIC};
            int[] QOS = new int[]{1, 1};

            //未启用IM时只订阅全体客户端主题
            int index_wxx = MOABaseInfo.needWXX();
            if (index_wxx < 0) {
                TOPICS = new String[]{
                        "EpointAllClientTopic"};
                QOS = new int[]{1};
            }

            connectModel = new EpointMqttConnectModel(TOPICS, QOS, 20, 30, false);
            EpointMqttController epointMqttController = getEpointMqttController();
            // A null controller means the client id was empty because no user is logged in; the
            // start request then ends without connecting.
            if (epointMqttController == null) {
                System.out.println("mqtt连接失败");
            } else {
                epointMqttController.connectAsyManual(connectModel);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }

        // START_STICKY has the system recreate the service after it is killed, which runs this
        // method again and reconnects.
        return START_STICKY;
    }

    /**
     * 启动Mqtt服务
     */
    public static void startMqttService(Context con) {
        Intent intent = new Intent(con, FrmMqttService.class);

        con.startService(intent);
    }

    /**
     * 停止Mqtt服务
     */
    public static void stopMqttService(Context con) {
        Intent intent = new Intent(con, FrmMqttService.class);
        con.stopService(intent);
        // The login state is cleared before the disconnect is tried, so it is reset even if that
        // step throws.
        FrmDBService.setSecurityValue(IM_CONSTANT.LOGIN_STATE, "");
        try {
            // Obtains the controller for the current user and disconnects it; with no user there
            // is nothing to disconnect.
            EpointMqttController epointMqttController = getEpointMqttController();
            if (epointMqttController != null) {
                epointMqttController.disconnectAsy();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }

        int index_wxx = MOABaseInfo.needWXX();
        if (index_wxx >= 0) {
            //将在后台未发送的消息设为发送失败
            ImDBFrameUtil.updateSendState("0", null);
            ImDBFrameUtil.updateFileState("", "0");
        }

    }

    public static boolean isConncet() {
        boolean isConnected = false;
        try {
            EpointMqttController mc = getEpointMqttController();
            // With no logged-in user mc is null and the resulting exception is caught, so any
            // failure reports false.
            isConnected = mc.isConnected();
            System.out.println("mqtt连接状态:" + isConnected);
        } catch (Exception e) {
            isConnected = false;
        }
        return isConnected;
    }

    public static EpointMqttController getEpointMqttController()
            throws MqttException {
        String clientId = getMqttClientId();
        EpointMqttController epointMqttController = null;

        String HOSTURI = MOABaseInfo.getMQTTserverIP();

        // An empty client id returns null without requesting a controller.
        if (!"".equals(clientId)) {
            epointMqttController = EpointMqttController.getInstance(HOSTURI,
                    clientId);
            if (epointMqttController != null) {
                Log.i("MQTT", "URI:" + epointMqttController.getServerURI());
                Log.i("MQTT", "CLIENDID:" + epointMqttController.getClientId());

                try {
                    // A new callback object is installed on each call, including the calls from
                    // isConncet and stopMqttService.
                    epointMqttController
                            .setEpointMessageCallback(new FrmMqttMessageCallback());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return epointMqttController;
    }

    /**
     * 获取mqtt登录的客户端标识(当前账号的唯一标识),与连接方绑定
     */
    public static String getMqttClientId() {
        String userloginid = MOABaseInfo.getUserLoginId();
        // Lowercasing maps logins that differ only in case to the same client id.
        userloginid = userloginid.toLowerCase();

        if (userloginid.equals("")) {
            return "";
        }
        String sSequenceId = FrmDBService.getConfigValue("MOAConfigKeys_SequenceId");
        String sDeviceId = "";
        try {
            sDeviceId = PhoneHelp.getDeviceId(AppUtil.getApplicationContext());
            // A null device id is replaced by a random UUID, which differs on every call.
            if (sDeviceId == null) {
                sDeviceId = UUID.randomUUID().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (sDeviceId == null) {
                sDeviceId = UUID.randomUUID().toString();
            }
        }
        // Keeps only the first five characters of MDUtil.authPassword's output plus the fixed
        // suffix V6, so that output must be at least five characters long.
        sDeviceId = MDUtil.authPassword(sDeviceId).substring(0, 5) + "V6";
        StringBuilder sb = new StringBuilder();
        sb.append(userloginid);
        // The sequence segment is added only when the value is non-blank after trimming.
        if (sSequenceId.trim().length() > 0) {
            sb.append("/").append(sSequenceId);
        }
        // The result has the form login/sequence/device or login/device, for example
        // "alice/12/abcdeV6" or "alice/abcdeV6".
        sb.append("/").append(sDeviceId);
        return sb.toString();
    }

}
