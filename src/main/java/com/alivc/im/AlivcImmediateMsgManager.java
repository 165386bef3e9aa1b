/*
 * Wraps a Paho MQTT client that connects to a broker, uploads an access token, subscribes to a set
 * of topic filters and publishes messages, reporting each stage to one registered listener.
 * Callers first pass topics and a listener to setIMListeners and then call startListener. The
 * connect callback publishes the token to a system topic, and a completed delivery of that publish
 * queues the subscription on the shared executor. This moves the status field through CONNECTED,
 * UPLOAD_TOKEN_SUC, SUBSCRIBE_ING and RUNNING, and sendMessage is refused until RUNNING is
 * reached. Messages on the two system notice topics become token callbacks chosen by the current
 * status, other messages go to the listener, and stopListener closes the client and shuts down the
 * executor.
 */
package com.alivc.im;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

public class AlivcImmediateMsgManager {
	
	/**
	 * Default for timeOutMs, which startListener passes to the client as its wait time for
	 * blocking calls.
	 */
	private static int DEFAULT_TIME_OUT_MS = 1000;
	private static String TAG = AlivcImmediateMsgManager.class.getSimpleName();;
	/**
	 * Shared by all instances and read only when startListener builds a client, so a
	 * setEnvironment call affects later connections, not the current one.
	 */
	private static String broker = "tcp://im-broker.example";
	/**
	 * The token is published here as JSON with the keys token and type ("RW") at QoS 1;
	 * deliveryComplete recognises this topic to advance the handshake.
	 */
	private static final String UPLOAD_TOKEN = "$SYS/uploadToken";
	/**
	 * Notice topics that handleMessageArrived turns into token callbacks instead of passing them
	 * on as ordinary messages.
	 */
	private static final String TOKEN_EXPIRE = "$SYS/tokenExpireNotice";
	private static final String TOKEN_INVALID = "$SYS/tokenInvalidNotice";	
	private static final String TOKEN = "token";
	private static final String TYPE = "type";	
	
	private String mClientId = null;
	private String mImGroupId = null;
	private String mImToken = null;
	/**
	 * Filled only by a non-empty set in setIMListeners; startListener refuses to run while this is
	 * null or empty.
	 */
	private String[] mImFilterTopics;
	
	private MqttClient mMQTTClient = null;
	/**
	 * Written from Paho callback threads and executor tasks, and read by sendMessage and
	 * handleMessageArrived to decide what is allowed.
	 */
	private IMConnectStatus mMQTTConnectionStatus = IMConnectStatus.IDLE;
	
	private MqttListener mImExternListener = null;
	private ScheduledExecutorService mExecutorService = null;
	
	/**
	 * Raised by each send, token upload and subscribe task, so IDs returned by sendMessage
	 * increase but skip values: after one connect, upload and subscribe the counter is 2, and the
	 * first send returns "3".
	 */
	private int msgIdBase = 0;
	private boolean autoReconnect = true;
	private int timeOutMs = DEFAULT_TIME_OUT_MS;
	
	/**
	 * Constants are numbered in handshake order so deliveryComplete can compare getStatus values
	 * and never move the status backwards.
	 */
	enum IMConnectStatus {
		IDLE(0),
		CONNECTION_LOST(1),		
		CONNECTING(2),
		CONNECTED(3),
		UPLOAD_TOKEN_SUC(4),
		SUBSCRIBE_ING(5),
		RUNNING(6);
		
		private int status;
		
		IMConnectStatus(int status) {
			this.status = status;

		}
		
		int getStatus() {
			return status;
		}
		
	}
	
	/**
	 *  消息回调监听
	 */
	public interface MqttListener {
		/**
		 * 非法Token回调
		 * @param token
		 */
		void onNotifyIllegalToken(String token);
		
		/**
		 * token过期回调
		 */
		void onNotifyTokenOutofDate();			
		
		/**
		 * 普通消息到达回调接口 		
		 * @param topic
		 * @param message
		 */
		void onNotifyMessageArrived(String topic, MqttMessage message);
		/**
		 *  上传Token成功回调
		 */
		void onNotifyUploadTokenSuc();
		
		/**
		 *  订阅成功回调
		 */		
		void onNotifySubscribeSuc();
		/**
		 * 订阅失败错误回调
		 * @param errorToken 当前Token
		 * @param topics 订阅的Topics
		 */		
		void onSubscribeTopicError(String errorToken, String[] topics);
		
		/**
		 * 
		 * 长连接断开回调
		 * @param errorToken
		 * @param errorException
		 */	
		void onNotifyConnectionLost(String errorToken, String errorException);
		
		/**
		 * 长连接成功
		 */
		void onNotifyConnectSuc();
		/**
		 * 一般错误回调
		 * @param errorToken
		 * @param errorDescription
		 */
		void onNotifyCommonError(String errorToken, String errorDescription);
		
		/**
		 *  长连接消息发送失败回调
		 * @param sendMessageToken
		 * @param errorDescription
		 */
		void onNotifySendMessageFail(String sendMessageToken, String errorDescription);
		/**
		 *  长连接消息发送回调
		 * @param sendMessageToken
		 */
		void onNotifySendMessageSuc(String sendMessageToken);		
	}

	/**
	 * 创建新的对象需要三个参数：imToken 可以为空；groupId 为空时取 clientId 中 "@@@" 之前的部分；
	 * clientId 作为唯一标志
	 * 
	 * @param imToken        即时Token
	 * @param groupId        组ID
	 * @param clientId		        作为唯一标志
	 */

	public AlivcImmediateMsgManager(String imToken,  String groupId, String clientId) {
		// Ten threads run token publishes, message publishes, the subscribe step and listener
		// callbacks away from the caller and the Paho callback thread.
		mExecutorService = new ScheduledThreadPoolExecutor(10);
		
		if (imToken != null) {
			mImToken = imToken;
		}
		
		if (groupId != null) {
			mImGroupId = groupId;	
		}			
		mClientId = clientId;
	
		// Fallback group id: clientId "room1@@@user7" gives "room1", and a clientId without "@@@"
		// becomes the group id as a whole, so clientId must not be null when groupId is null.
		if (mImGroupId == null) {
			String[] tempSplitArray = clientId.split("@@@");
			mImGroupId = tempSplitArray[0];
		}
		AlivcIMLogUtil.d(TAG, "[construct], imToken:" + imToken + ", groupId:" + mImGroupId + ", clientId:" +clientId);
	}		
	
	/**
	 * Shuts the executor down if the object is collected without stopListener having been called.
	 */
	@Override
	protected void finalize() {

		if (mExecutorService != null) {
			mExecutorService.shutdown();
			mExecutorService = null;
		}
	}
	
	/**
	 *  更新Token，新Token会被异步上传。
	 * @param refreshToken
	 * @throws IllegalArgumentException   如果Token不合法或与原Token相同
	 * @throws IllegalStateException  如果startListener方法被没有被调用就调用本方法
	 * @throws MqttException mqtt层面的错误
	 */	
	public void refreshToken(String refreshToken) throws IllegalArgumentException, IllegalStateException, MqttException {
		
		// A null token skips the equality test and is rejected by the next check, as is the empty
		// string.
		if (refreshToken != null && refreshToken.equals(mImToken)) {
			throw (new IllegalArgumentException("new token equals to the old one"));
		}		
		if (refreshToken == null || "".equals(refreshToken)) {
			throw (new IllegalArgumentException("Illegal token " + refreshToken));
		}
		
		// Needs only a client created by startListener; it does not have to be connected at this
		// point.
		if (mMQTTClient == null) {
			throw (new IllegalStateException("You should StartListener first"));
		}
		AlivcIMLogUtil.d(TAG, "[refreshToken], token :" + refreshToken);
		final String token = refreshToken;
	
		// Publishing runs asynchronously, while mImToken is replaced right away below, so later
		// callbacks and the upload done on each reconnect use the new token even if this publish
		// fails.
		mExecutorService.execute(new Runnable() {
			public void run() {
				String payload = null;
				try {
					JSONObject json = new JSONObject();
					json.put(TOKEN, token);
					json.put(TYPE, "RW");
					payload = json.toString();
				} catch (Exception e) {
				
				}	
				MqttMessage message = new MqttMessage(payload.getBytes());
				message.setQos(1);
				try {		
					mMQTTClient.publish(UPLOAD_TOKEN, message);

				} catch (MqttException e) {
					if (mImExternListener != null) {
						mImExternListener.onNotifyCommonError(token, e.getMessage());
					}			
															
					AlivcIMLogUtil.e(TAG, "[refreshToken], publish " + token + ", exception :" + e.getMessage());
				}
			}
		});
		mImToken = refreshToken;
	}
	
	/**
	 * 重置连接：已连接时重新连接，否则关闭客户端并重新调用startListener。已经设置的pushtopics保持不变。
	 * @throws MqttException mqtt层面的错误
	 * @throws IllegalStateException 如果startListener和setIMListeners没有被调用
	 */
	public void reset() throws MqttException, IllegalStateException {
		// Requires a client from startListener and topics from setIMListeners.
		if (mMQTTClient == null || mImFilterTopics.length <= 0) {
			throw (new IllegalStateException("startListner and setIMListeners should be called first"));
		}
		// A connected client is disconnected and reconnected with its existing options;
		// connectComplete then uploads the token and the handshake runs again.
		if (mMQTTClient.isConnected()) {
			try {
				mMQTTClient.disconnect();
				mMQTTClient.reconnect();
			} catch (MqttException e) {
				AlivcIMLogUtil.e(TAG, "[reset], reconnect exception :" + e.getMessage());				
				throw (e);
			}
		} else {
			// Otherwise a fresh client is built by startListener, which picks up the current
			// broker, timeout and auto-reconnect setting; an IllegalArgumentException from it is
			// caught, so reset then returns normally.
			try {
				mMQTTClient.close();
				mMQTTClient = null;
				startListener();
			} catch (MqttException e) {
				AlivcIMLogUtil.e(TAG, "[reset], startListener exception :" + e.getMessage());					
				throw (e);
				
			} catch (IllegalArgumentException e) {}
		}				
	}
	
	/**
	 * 向某个topic异步发送消息
	 * @param topic
	 * @param  msgPriority    作为消息的QoS
	 * @param message    发送消息
	 * @return 消息唯一的消息ID
	 * @throws  IllegalArgumentException  Topic 的参数非法
	 * @throws  IllegalStateException  连接尚未处于运行状态
	 */	
	public String sendMessage(final String topic, AlivcIMPriority msgPriority, String message) throws IllegalArgumentException, IllegalStateException {

		// Only the RUNNING state, reached after a successful subscribe, accepts messages.
		if (mMQTTConnectionStatus != IMConnectStatus.RUNNING) {
			throw (new IllegalStateException("MQTT is not connected"));
		}
		AlivcIMLogUtil.d(TAG, "[sendBroadCastingMessage]");
		
		final MqttMessage messageFianl = new MqttMessage(message.getBytes());
		// The priority value is used directly as QoS, so it has to be 0, 1 or 2 for Paho.
		messageFianl.setQos(msgPriority.getPriority());
		msgIdBase++;
		// The ID is fixed before the task is queued, so the returned string matches the one later
		// passed to onNotifySendMessageSuc or onNotifySendMessageFail.
		final int msgId = msgIdBase;
		mExecutorService.execute(new Runnable() {
			public void run() {
				try {					
					AlivcIMLogUtil.d(TAG, "[sendBroadCastingMessage], publish topic:" + topic + ", message: " +messageFianl.toString());
					// The listener gets success only after this blocking publish returns without
					// an exception.
					mMQTTClient.publish(topic, messageFianl);					
					if (mImExternListener != null) {
						mImExternListener.onNotifySendMessageSuc(String.valueOf(msgId));
					}
				} catch ( MqttException e) {								
					if (mImExternListener != null) {
						mImExternListener.onNotifySendMessageFail(String.valueOf(msgId), e.getMessage());
					}			
					AlivcIMLogUtil.d(TAG, "[sendBroadCastingMessage], publish exception:" + e.getMessage());
				}			
			}
		});
		
		
		return String.valueOf(msgId);
	}

	
	/**
	 *  是否开启自动重连，默认为真。
	 * @param value  如果开启会自动连接，否则需要自己保证连接存在。
	 */
	public void setAutoReconnect(boolean value) {
		
		// Read by startListener, so a change applies to the next client it creates.
		autoReconnect = value;
	
	}
	
	
	/**
	 * 设置超时，默认1秒                  
	 *             
	 * @param timeQuantumOutMs 超时
	 */
	public void setConnectTimeOut(int timeQuantumOutMs) {
		
		// Applied as the client's wait time by the next startListener call.
		timeOutMs = timeQuantumOutMs;
	
	}
	
	/** 
	 * 
	 * 设置监听主题和上层监听回调
	 *  @param imFilterTopics message 监听主题
	 *  @param  externListener 上层监听回调
	 */
	public void setIMListeners(Set<String> imFilterTopics,  MqttListener  externListener) {
		
		// A null or empty set keeps the previously set topics, but the listener is always
		// replaced, even by null.
		if (imFilterTopics != null && imFilterTopics.size() > 0) {
			mImFilterTopics = new String[imFilterTopics.size()];
			mImFilterTopics = imFilterTopics.toArray(mImFilterTopics);
		}
		
		mImExternListener = externListener;
		AlivcIMLogUtil.d(TAG, "[setIMListeners], imFilterTopics :" + Arrays.toString(mImFilterTopics));
	
	}
	
    public static void setEnvironment(String environment) {
		
    	// Null or empty input leaves the current broker unchanged.
    	if (environment  != null && !("".equals(environment))) {
    	     broker = environment;
    	}
    }
	
	/**
	 * 创建长连接与监听服务器的连接，
	 * @throws IllegalArgumentException 没有设置监听主题
	 * @throws MqttException mqtt层面的错误
	 */
	public void startListener() throws IllegalArgumentException, MqttException {
		if (mImFilterTopics == null || mImFilterTopics.length <= 0) {
			throw (new IllegalArgumentException("Should set Topic Filters"));
		}
		AlivcIMLogUtil.d(TAG, "[startListener]");
		// Recreates the executor after stopListener has shut it down and cleared it.
		if (mExecutorService == null) {
			mExecutorService = new ScheduledThreadPoolExecutor(10);
		}
		
		// Left at zeros, so every filter is subscribed at QoS 0.
		final int[] qos = new int[mImFilterTopics.length];
		
		MemoryPersistence persistence = new MemoryPersistence();
		try {
			// Each call makes a new client with in-memory persistence and, below, a clean session,
			// so the broker keeps no subscriptions between connections and they are made again
			// after each token upload.
			mMQTTClient = new MqttClient(broker, mClientId, persistence);
			mMQTTClient.setTimeToWait(timeOutMs);
			MqttConnectOptions connOpts = new MqttConnectOptions();
			connOpts.setServerURIs(new String[] { broker });
			
			connOpts.setCleanSession(true);
			connOpts.setKeepAliveInterval(90);
			if (autoReconnect) {
				connOpts.setAutomaticReconnect(true);
			} else {
				connOpts.setAutomaticReconnect(false);
			}
			mMQTTClient.setCallback(new MqttCallbackExtended() {

				@Override
				public void connectComplete(boolean reconnect, String serverURI) {
					// Runs on the first connect and on each automatic reconnect; setting CONNECTED
					// here restarts the token-then-subscribe sequence.
					mMQTTConnectionStatus = IMConnectStatus.CONNECTED;

					AlivcIMLogUtil.d(TAG, "[startListener], connectComplete");
					if (mImExternListener != null) {
						mImExternListener.onNotifyConnectSuc();
					}
					
					String uploadTokenMessagePayload = null;
					try {
						JSONObject jsonObj = new JSONObject();
						jsonObj.put(TOKEN, mImToken);
						jsonObj.put(TYPE, "RW");

						uploadTokenMessagePayload = jsonObj.toString();
					} catch (Exception e) {
	
					}	

					MqttMessage uploadTokenMessage = new MqttMessage(uploadTokenMessagePayload.getBytes());
					uploadTokenMessage.setQos(1);
					try {
						// Counts the token upload toward the shared ID counter, which shifts the
						// IDs later returned by sendMessage.
						msgIdBase++;
						AlivcIMLogUtil.d(TAG, "[startListener], upload Token");						
						mMQTTClient.publish(UPLOAD_TOKEN, uploadTokenMessage);						
					} catch (MqttException e) {			
						if (mImExternListener != null) {
							mImExternListener.onNotifyCommonError(mImToken, e.getMessage());		
						}			
																			
						AlivcIMLogUtil.e(TAG, "[startListener], upload Token exception :" + e.getMessage());
					}
					
				}

				@Override
				public void connectionLost(Throwable cause) {
					
					if (mImExternListener != null) {
						// Reports the token in use along with the cause message; with automatic
						// reconnect on, connectComplete later restarts the handshake.
						mImExternListener.onNotifyConnectionLost(mImToken, cause.getMessage());
					}
					
					AlivcIMLogUtil.e(TAG, "[connectionLost], exception :" + cause.getMessage());	
					mMQTTConnectionStatus = IMConnectStatus.CONNECTION_LOST;
				}

				@Override
				public void deliveryComplete(IMqttDeliveryToken token) {
					
					AlivcIMLogUtil.d(TAG, "[deliveryComplete], topic : " + Arrays.toString(token.getTopics()));

					// Deliveries with no topics are ignored.
					if (token.getTopics() == null || token.getTopics().length <= 0) {
						return;
					}
					// An incomplete delivery on the token topic is reported as an illegal token,
					// while a complete one advances the handshake and starts the subscribe step.
					if (!(token.isComplete()) && token.getTopics()[0].equals(UPLOAD_TOKEN)) {
						if (mImExternListener != null) {
							mImExternListener.onNotifyIllegalToken(mImToken);
						}						
					} else if ((token.isComplete()) && token.getTopics()[0].equals(UPLOAD_TOKEN)) {

							// Only raises the status, so a late delivery cannot pull SUBSCRIBE_ING
							// or RUNNING back down.
							if (mMQTTConnectionStatus.getStatus() < IMConnectStatus.UPLOAD_TOKEN_SUC.getStatus()) {
								mMQTTConnectionStatus = IMConnectStatus.UPLOAD_TOKEN_SUC;
							}

                            if (mImExternListener != null) {
                                mImExternListener.onNotifyUploadTokenSuc();
                            }


							mExecutorService.execute(new Runnable() {
			                    
								@Override
								public void run() {
									try {										
										msgIdBase++;
										AlivcIMLogUtil.d(TAG, "[startListener], subscribe: " + Arrays.toString(mImFilterTopics));
                                        // When already RUNNING the subscribe is skipped, but the
                                        // status still passes through SUBSCRIBE_ING back to
                                        // RUNNING.
                                        if (!mMQTTConnectionStatus.equals(IMConnectStatus.RUNNING)) {
                                            mMQTTClient.subscribe(mImFilterTopics, qos);

                                            if (mImExternListener != null) {
                                                mImExternListener.onNotifySubscribeSuc();
                                            }

                                        }
                                        mMQTTConnectionStatus = IMConnectStatus.SUBSCRIBE_ING;
									} catch (MqttException e) {	
										
										if (mImExternListener != null) {											
											mImExternListener.onSubscribeTopicError(mImToken, mImFilterTopics);			
										}			
										AlivcIMLogUtil.d(TAG, "[startListener], subscribe exception: " + e.getMessage());
										// Returning here leaves the status below RUNNING, so
										// sendMessage keeps rejecting calls until a later
										// handshake succeeds.
										return;
									}
									mMQTTConnectionStatus = IMConnectStatus.RUNNING;
								}
							});
					}	
				}

				@Override
				public void messageArrived(String topic, final MqttMessage message) throws Exception {
		
					handleMessageArrived(topic, message);
					AlivcIMLogUtil.d(TAG, "[messageArrived], topic :" + topic + ", message:" + new String(message.getPayload()));

				}

			});
			
			AlivcIMLogUtil.d(TAG, "[startListener], do connect");			
			
			// Set before the blocking connect so that connectComplete, which runs after it
			// succeeds, moves the state on from CONNECTING.
			mMQTTConnectionStatus = IMConnectStatus.CONNECTING;

			mMQTTClient.connect(connOpts);
			
		} catch (MqttException e) {
			
			throw (e);
		}
		
	}
	
	/**
	 * Disconnect and close are tried separately, so a failing disconnect still lets close run; the
	 * client and executor are then dropped and the status returns to IDLE.
	 */
	public void stopListener() {
		AlivcIMLogUtil.d(TAG, "[stopListener]");
		if (mMQTTClient != null) {
			try {
				mMQTTClient.disconnect();
			} catch (MqttException e) {	
				AlivcIMLogUtil.e(TAG, "[stopListener], disconnect exception :" + e.getMessage());
			}
			try {
				mMQTTClient.close();
			} catch (MqttException e) {
				AlivcIMLogUtil.e(TAG, "[stopListener], close exception :" + e.getMessage());
			}
			mMQTTClient = null;
		}
		if (mExecutorService != null) {
			mExecutorService.shutdown();
			mExecutorService = null;
		}
		
		mMQTTConnectionStatus = IMConnectStatus.IDLE;
	}
	
	
	private void handleMessageArrived(String topic, final MqttMessage message) {
		
		// The meaning of an invalid-token notice depends on the stage: during upload or subscribe
		// it is a subscribe error, right after connect an illegal token, and while running an
		// expired token; in other states it is ignored.
		if (topic.equals(TOKEN_INVALID)) {
		
			if((IMConnectStatus.UPLOAD_TOKEN_SUC.equals(mMQTTConnectionStatus)) || (IMConnectStatus.SUBSCRIBE_ING.equals(mMQTTConnectionStatus))) {
				if (mImExternListener != null) {
					mImExternListener.onSubscribeTopicError(mImToken, mImFilterTopics);
				}				

			} else if ((IMConnectStatus.CONNECTED.equals(mMQTTConnectionStatus))) {
                if (mImExternListener != null) {
                    mImExternListener.onNotifyIllegalToken(mImToken);
                }

            } else if ((IMConnectStatus.RUNNING.equals(mMQTTConnectionStatus))) {
                if (mImExternListener != null) {
                    mImExternListener.onNotifyTokenOutofDate();
                }
            }
		} else if (topic.equals(TOKEN_EXPIRE)) {
			// expireTime is only parsed and logged as the current time minus it; the listener is
			// notified whether or not parsing succeeds.
			String tokenExpireContent = new String(message.getPayload());

			try {
				JSONObject tokenExpireInfo = new JSONObject(tokenExpireContent);
				long expireTime = tokenExpireInfo.getLong("expireTime");
				long gap  = System.currentTimeMillis() - expireTime;
				AlivcIMLogUtil.d(TAG, "Token expire remain :" + gap);

			} catch (Exception e) {
				
			}
			if (mExecutorService != null && mImExternListener != null) {
				mExecutorService.execute(new Runnable() {
                
					@Override
					public void run() {
						mImExternListener.onNotifyTokenOutofDate();
					}
				});
			}
		} else if (mExecutorService != null && mImExternListener != null) {
			mExecutorService.execute(new Runnable() {
                
				@Override
				public void run() {	
					mImExternListener.onNotifyMessageArrived(topic, message);
				}
			});
		}
	}

}
