/*
 * Describes one candidate access server, with its address, delay, queue counts and display mark,
 * and orders servers so that the shortest paid queue comes first, with ties broken by the lower
 * delay. The counts and delay arrive as strings, and compareTo parses them again on each call.
 */
package com.lornelia.cloud.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Raw Comparable, so compareTo takes Object and casts it; comparing with anything other than a
 * TestServerInfo throws ClassCastException.
 */
public class TestServerInfo implements Comparable{
    private String delay; //延迟
    private String expqueue_num;//优选排队人数
    private String feequeue_num;//付费排队人数
    private String id;
    private String ip; //该安全接入地址的ip 地址
    private boolean is_default; //该地址是否为该区域的默认安全接入地址
    private String mark; //如果该接入地址为活动节点，在标签UI上显示该 mark 的内容，目前有 热门，新节点
    /**
     * Kept as a double and not used when ordering servers.
     */
    private double netFluctuate; //网络波动
    private String port; // 端口
    private String queue_num; // 当前排队人数
    private String resid; //安全接入地址的资源id
    private String title; // 该安全接入地址的名称

    @Override
    public int compareTo(@NonNull Object o) {
        TestServerInfo info=(TestServerInfo)o;
        String freeQueueNum=info.getFeequeue_num();
        int feequeue_num;
        // An empty or null count becomes Integer.MAX_VALUE, so a server without a paid-queue count
        // sorts after any server that has one; a non-numeric string makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(freeQueueNum)) {
            feequeue_num= Integer.parseInt(freeQueueNum);
        }else{
            feequeue_num=Integer.MAX_VALUE;
        }
        int data;
        if (!TextUtils.isEmpty(getFeequeue_num())) {
            data = Integer.parseInt(getFeequeue_num());
        } else {
            data = Integer.MAX_VALUE;
        }
        // Delay is compared only when both paid-queue counts match, including when both are
        // missing, using the same rule that empty means largest.
        if(data==feequeue_num){
            String delayTime=info.getDelay();
            int delayData;
            if(!TextUtils.isEmpty(delayTime)){
                delayData=Integer.parseInt(delayTime);
            }else{
                delayData=Integer.MAX_VALUE;
            }
            int delay;
            if(!TextUtils.isEmpty(getDelay())){
                delay=Integer.parseInt(getDelay());
            }else{
                delay=Integer.MAX_VALUE;
            }
            // Example: delays "40" here and "25" there give 40 - 25 = 15, so this server sorts
            // after the other.
            return delay-delayData;
        }else{
            // Example: counts "3" here and "8" there give 3 - 8 = -5, so this server sorts first
            // whatever the delays are.
            return data-feequeue_num;
        }
    }

    public String getDelay() {
        return delay;
    }

    public String getExpqueue_num() {
        return expqueue_num;
    }

    public String getFeequeue_num() {
        return feequeue_num;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getMark() {
        return mark;
    }

    public double getNetFluctuate() {
        return netFluctuate;
    }

    public String getPort() {
        return port;
    }

    public String getQueue_num() {
        return queue_num;
    }

    public String getResid() {
        return resid;
    }

    public String getTitle() {
        return title;
    }

    public boolean is_default() {
        return is_default;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setExpqueue_num(String expqueue_num) {
        this.expqueue_num = expqueue_num;
    }

    public void setFeequeue_num(String feequeue_num) {
        this.feequeue_num = feequeue_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setNetFluctuate(double netFluctuate) {
        this.netFluctuate = netFluctuate;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setQueue_num(String queue_num) {
        this.queue_num = queue_num;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
