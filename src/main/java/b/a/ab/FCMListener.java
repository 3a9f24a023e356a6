/*
 * Callbacks for push messaging: the topic subscription outcome, received, sent, failed and deleted
 * messages, and token refresh.
 */
package b.a.ab;

public interface FCMListener {

    void subscribeToTopicResult(boolean isSuccessful);

    //接收到消息时调用
    void onMessageReceived(RemoteMessageListener remoteMessage);

    //发送成功
    void onMessageSent(String msgId);

    //发送失败
    void onSendError(String msgId, Exception e);

    //删除消息的时候调用
    void onDeletedMessages();

    //刷新Token
    void onNewToken(String token);
}
