/*
 * Runs the system ping command on a background AsyncTask and extracts average round-trip delay and
 * packet loss from its output. start creates and executes the task, and doInBackground calls ping.
 * ping writes its results into the avgDelay and packetLoss fields, and onPostExecute hands those
 * fields, not the task's return value, to the callback on the main thread. cancel interrupts a
 * running task.
 */
package com.lornelia.cloud.util.sample;

import android.os.AsyncTask;
import android.text.TextUtils;

import callback.PingCallback;

import com.lornelia.cloud.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingTester {
    private final String tag = "PingTask";
    private final String host;
    private final String count;
    /**
     * Written on the background thread by ping and read by onPostExecute; they start empty and
     * keep their earlier values between runs of the same tester.
     */
    String avgDelay = "";
    String packetLoss = "";
    private PingAsyncTask task;


    public PingTester(String host, String count) {
        this.host = host;
        this.count = count;
    }

    /**
     * 解析ping的包丢失率
     */
    private String parsePacketLoss(String content) {
        String packetLoss = "";
        // The last match wins and includes the percent sign, so "3 received, 0% packet loss" gives
        // "0%"; with no match the result is "".
        Pattern pattern = Pattern.compile("([0-9.]+)[ ]*%");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String group = matcher.group();
            packetLoss = group.toString().trim();
        }
        return packetLoss;
    }

    private String ping(String host, String count) {
        Process process = null;
        try {
            // Linux系统
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", count, "-w", "20", host});

            // The output is read only after the process has exited.
            int status = process.waitFor();  // 等待执行结束

            InputStream inputStream = process.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            // 包丢失率
            packetLoss = parsePacketLoss(stringBuffer.toString());
            // A non-zero exit status sets avgDelay to "", and packetLoss is parsed on both
            // paths.
            if (status == 0) {
                List<String> mDelays = parseDelays(stringBuffer.toString());

                // 计算ping值的平均值
                try {
                    int delay = 0;
                    for (int i = 0; i < mDelays.size(); i++) {
                        String delays = mDelays.get(i);
                        if (delays != null && !TextUtils.isEmpty(delays)) {
                            delays = delays.trim();
                            if (delays.contains(".")) {
                                delays = delays.substring(0, delays.indexOf("."));
                            }
                            // Fractions are truncated before summing, so 12.3 and 15.8 add up to
                            // 12 + 15 = 27, giving an integer average of 13 over two values.
                            delay += Integer.parseInt(delays);
                        }
                    }
                    // An empty list makes this division throw; the catch below logs it, and
                    // avgDelay keeps its earlier value.
                    int aver = (delay / mDelays.size());
                    DebugLog.logDebug(tag, "平均值：" + aver);
                    avgDelay = "" + aver;
                } catch (Exception e) {
                    DebugLog.logDebug(tag, e.getMessage());
                }

                return avgDelay;
            }
            avgDelay = "";
        } catch (IOException e) {
            e.printStackTrace();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return avgDelay;
    }

    /**
     * 解析ping的延时数据
     */
    private List<String> parseDelays(String content) {
        List<String> nums = new ArrayList<>();

        // Captures the number between = and ms, e.g. "12.3" from time=12.3 ms; the rtt summary
        // line does not match because its slashes fall outside the character class.
        Pattern pattern = Pattern.compile("(?<==)([\\.0-9\\s]+)(?=ms)");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String group = matcher.group();
            nums.add(group.toString().trim());
        }
        return nums;
    }

    public void cancel() {
        // Only a running task is cancelled; cancel(true) interrupts it, which can end waitFor with
        // an InterruptedException.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
    }


    /**
     * Each call replaces task, so cancel affects only the latest run.
     */
    public void start(PingCallback<String, String> callback) {
        task = new PingAsyncTask(callback);
        task.execute();
    }


    public class PingAsyncTask extends AsyncTask<String, String, String> {
        private final PingCallback<String, String> callback;

        public PingAsyncTask(PingCallback<String, String> callback) {
            this.callback = callback;
        }


        @Override
        protected String doInBackground(String... params) {
            if (isCancelled()) return null;
            String pingMsg = ping(host, count);
            DebugLog.logWarning(tag, pingMsg);
            return pingMsg;
        }

        @Override
        protected void onPostExecute(String result) {

            // Both branches report the same shared fields to the callback.
            if (isCancelled()) {
                if (callback != null) {
                    callback.onResult(avgDelay, packetLoss);
                }
                return;
            }
            super.onPostExecute(result);
            if (callback != null) {
                callback.onResult(avgDelay, packetLoss);
            }
        }
    }


}
