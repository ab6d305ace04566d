/*
 * Background thread that downloads one voice entry's audio from the URL held in its label into a
 * temporary .amr file, retrying on failure, then stores the local path and duration on the entry
 * and notifies the handler.
 */
package com.talretor.hb.bakapp.util;

import android.os.Handler;

import com.talretor.hb.bakapp.bean.CardItem;

import java.io.File;

/**
 * 专门下载语音文件内容的线程
 *
 */
public final class VoiceDownloadThread extends Thread {

    private Handler handler;//handler对象

    private CardItem voice;//语音条目

    private int retryCount;//url获取次数

    /**
     * constructor
     *
     * @param voice   要播放语音的条目
     */
    public VoiceDownloadThread(Handler handler, CardItem voice) {
        this.handler = handler;
        this.voice = voice;
    }

    @Override
    public void run() {
        LogUtil.log(voice.getContent() + "需要下载语音信息地址====>"
                + voice.getLabel());
        String vioceurl = voice.getLabel();
        LogUtil.log(voice.getContent() + "下载语音信息====>"
                + vioceurl);
        //下载语音文件，录音文件为.amr格式
        String resource = HttpUtil.downloadFile(vioceurl,
                "record_", ".amr", "sdcard/handbb/Recorder");
        //尝试次数 不超过3次的情况下 尝试重新获取
        while (resource == null && retryCount < 3) {
            resource = HttpUtil.downloadFile(vioceurl,
                    "record_", ".amr", "sdcard/handbb/Recorder");
            retryCount++;
        }
        if (resource != null) {
            voice.setNumber(resource);
            int length = AudioDurationUtils.getDuration(new File(voice.getNumber()));
            voice.setCount(length);
            // Message code 12 carries the updated entry; when every attempt fails no message is
            // sent.
            handler.obtainMessage(12,voice).sendToTarget();
        }
    }
}
