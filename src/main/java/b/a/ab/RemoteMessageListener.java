package b.a.ab;

import java.util.Map;

public interface RemoteMessageListener {
    //消息所属的from字段
    String getFrom();

    //消息ID
    String getMessageId();

    //消息类型
    String getMessageType();

    //获取消息发送到服务器的时间
    long getSentTime();

    //获取消息存在时间
    int getTtl();

    //获取消息数据
    Map<String, String> getData();

    //消息的优先级
    int getPriority();

    //获取消息collapse key
    String getCollapseKey();

    //获取消息的原始优先级。
    int getOriginalPriority();

    //获取消息的接收者
    String getTo();

    //消息分类通告
    Object getNotification();

    //原始消息对象
    Object getRemoteMessage();
}
