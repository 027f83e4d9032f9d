/*
 * Keeps one shared MQTT connection. getInstance returns the cached controller, or replaces it when
 * the server or client id differs. connectAsyManual stores the model, starts one asynchronous
 * connect and subscribes on success. A failed connect or a lost connection reports connectLost and
 * schedules connectAsyManual again on a shared daemon timer. The stopped flag, set by
 * disconnectAsy and setNull, ends that retry loop, and connecting prevents overlapping attempts.
 */
package com.quaralia.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

/**
 * MQTT客户端(Paho异步客户端的封装)，一个服务器地址加客户端标识一个实例。
 * 连接成功后订阅连接参数中的主题；连接失败或丢失后隔几秒自动重连，直到主动断开。
 * 消息、发布结果与连接状态交给EpointMessageCallback。
 */
public class EpointMqttController implements MqttCallback {

	/** 断线后重连的间隔(毫秒) */
	private static final long RECONNECT_DELAY = 3000;

	/**
	 * Used both to encode published text and to decode arriving payloads.
	 */
	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * A single daemon timer thread shared by all instances; it does not keep the process alive,
	 * and it runs the queued reconnects one after another.
	 */
	private static final Timer reconnectTimer = new Timer("mqtt-reconnect", true);

	private static EpointMqttController instance;

	private final MqttAsyncClient client;

	/**
	 * Read on Paho and timer threads, so volatile makes a newly set callback visible to them.
	 */
	private volatile EpointMessageCallback callback;

	private EpointMqttConnectModel connectModel;

	/** 主动断开后不再重连 */
	private volatile boolean stopped;

	/**
	 * True from the connect call until its success or failure listener runs; a second connect in
	 * that window returns early.
	 */
	private volatile boolean connecting;

	private EpointMqttController(String serverURI, String clientId) throws MqttException {
		client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
		client.setCallback(this);
	}

	public static synchronized EpointMqttController getInstance(String serverURI, String clientId)
			throws MqttException {
		// A different server or client id discards the old controller, which disconnects it and
		// stops its retries, before the new one is built.
		if (instance == null || !instance.getServerURI().equals(serverURI)
				|| !instance.getClientId().equals(clientId)) {
			setNull();
			instance = new EpointMqttController(serverURI, clientId);
		}
		return instance;
	}

	/**
	 * 丢弃当前实例：断开连接且不再重连，下次getInstance重新创建
	 */
	public static synchronized void setNull() {
		if (instance != null) {
			// Set first so a reconnect already queued on the timer finds it and does nothing.
			instance.stopped = true;
			try {
				// Only a connected client is disconnected; an exception is printed, and the
				// instance is dropped either way.
				if (instance.client.isConnected()) {
					instance.client.disconnect();
				}
			} catch (MqttException e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

	public String getServerURI() {
		return client.getServerURI();
	}

	public String getClientId() {
		return client.getClientId();
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public void setEpointMessageCallback(EpointMessageCallback callback) {
		this.callback = callback;
	}

	/**
	 * 异步连接，连接成功后订阅主题；失败或之后断线都按间隔重连
	 */
	public synchronized void connectAsyManual(final EpointMqttConnectModel model) throws MqttException {
		// Stored for reconnectLater, which always reuses the latest model.
		connectModel = model;
		// Calling connect clears an earlier stop, which turns automatic retries back on.
		stopped = false;
		// When already connected or mid-connect, only the model and the stopped flag change, so a
		// new model takes effect on the next reconnect.
		if (client.isConnected() || connecting) {
			return;
		}
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(model.cleanSession);
		options.setKeepAliveInterval(model.keepAliveInterval);
		options.setConnectionTimeout(model.connectionTimeout);
		connecting = true;
		try {
			client.connect(options, null, new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken token) {
					connecting = false;
					try {
						// Subscribes again on every successful connect, so topics are restored
						// after a reconnect; a subscribe error is only printed.
						client.subscribe(model.topics, model.qos);
					} catch (MqttException e) {
						e.printStackTrace();
					}
					if (callback != null) {
						callback.connectSuccess();
					}
				}

				@Override
				public void onFailure(IMqttToken token, Throwable exception) {
					connecting = false;
					if (callback != null) {
						// A failed connect is also reported through connectLost, then retried
						// after RECONNECT_DELAY.
						callback.connectLost(exception);
					}
					reconnectLater();
				}
			});
		} catch (MqttException e) {
			// Reset before rethrowing so a stale flag does not block later connect calls.
			connecting = false;
			throw e;
		}
	}

	/**
	 * 主动断开，不再重连
	 */
	public void disconnectAsy() throws MqttException {
		// Unlike setNull, this keeps the instance cached, and a later connectAsyManual resumes it.
		stopped = true;
		if (client.isConnected()) {
			client.disconnect();
		}
	}

	/**
	 * 异步发布，送达(QoS 1收到确认)或失败时回调，回调带原主题与内容
	 */
	public void publicMessageAsy(final EpointPublichMessageModel model) {
		// The payload is the message's UTF-8 bytes, and the QoS comes from the model, which is 1
		// unless changed.
		MqttMessage message = new MqttMessage(model.message.getBytes(UTF8));
		message.setQos(model.qos);
		try {
			client.publish(model.topic, message, null, new IMqttActionListener() {
				@Override
				public void onSuccess(IMqttToken token) {
					if (callback != null) {
						callback.messagePublicSuccess(model.topic, model.message);
					}
				}

				@Override
				public void onFailure(IMqttToken token, Throwable exception) {
					if (callback != null) {
						callback.messagePublicFailure(model.topic, model.message);
					}
				}
			});
		} catch (MqttException e) {
			// An error thrown at call time reaches the callback as a publish failure, the same as
			// an asynchronous failure.
			e.printStackTrace();
			if (callback != null) {
				callback.messagePublicFailure(model.topic, model.message);
			}
		}
	}

	private void reconnectLater() {
		// No retry after disconnectAsy or setNull.
		if (stopped) {
			return;
		}
		// Each failure schedules one retry 3 seconds later. A retry that fails asynchronously
		// schedules the next one through onFailure; a retry that throws does so through the catch
		// below.
		reconnectTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// Checked again when the task runs, which covers a stop requested during the
					// delay.
					if (!stopped) {
						connectAsyManual(connectModel);
					}
				} catch (MqttException e) {
					reconnectLater();
				}
			}
		}, RECONNECT_DELAY);
	}

	@Override
	public void connectionLost(Throwable cause) {
		if (callback != null) {
			callback.connectLost(cause);
		}
		// A lost connection retries with the stored model, and connectAsyManual resubscribes once
		// the retry succeeds.
		reconnectLater();
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) {
		// An exception thrown back to Paho would close the connection, so it stops here.
		try {
			if (callback != null) {
				callback.messageArrived(topic, new String(message.getPayload(), UTF8));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
