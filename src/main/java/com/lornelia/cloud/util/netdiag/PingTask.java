/*
 * Runs the system ping command off the main thread and reports the average delay and the
 * packet-loss text to a PingCallback. start creates and executes a PingAsyncTask, whose background
 * step calls pingHost; pingHost runs ping, reads its output and fills the shared fields avgPing
 * and packetLoss through parseLossRate and parseDelays. onPostExecute then passes those two fields
 * to the listener on the main thread, and stop cancels a task that is still running.
 */
package com.lornelia.cloud.util.netdiag;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lornelia.cloud.core.PingCallback;

import app.date.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingTask {
    private String host;
    private String count;
    private PingAsyncTask pingAsyncTask;
    private String logTag = "PingTask";

    public PingTask(String host, String count) {
        this.host = host;
        this.count = count;
    }

    /**
     * Inner class so it can call pingHost and read the outer avgPing and packetLoss fields; the
     * AsyncTask parameter and progress values go unused.
     */
    public class PingAsyncTask extends AsyncTask<String, String, String> {
        private PingCallback<String, String> listener;
        public PingAsyncTask(PingCallback<String, String> listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... strings) {
            // A task cancelled before its background step starts returns null here without running
            // ping.
            if (isCancelled()) {
                return null;
            }
            String ping = pingHost(host, count);
            AppLog.info(logTag, ping);
            return ping;
        }

        @Override
        protected void onPostExecute(String s) {
            if (isCancelled()) {
                return;
            }
            super.onPostExecute(s);

            if (this.listener != null){
                // Reports the fields set in doInBackground, not s. When ping exits non-zero,
                // packetLoss is taken from that run's output.
                this.listener.onResult(avgPing, packetLoss);
            }
        }
    }


    // 解析出 ping 时延结果, 是数组，因为总共发送了多个 icmp 包
    private List<String> parseDelays(String pingStr) {
        List<String> list = new ArrayList<String>();
        // 从 ping 命令结果中匹配 "=" 和 "ms" 之间的内容，即 ping 时延
        Pattern pattern=Pattern.compile("(?<==)([\\.0-9\\s]+)(?=ms)");
        Matcher matcher = pattern.matcher(pingStr);
        // 把每个 ping 时延结果加入到 list 中
        while (matcher.find()) {
            list.add(matcher.group().toString().trim());
        }

        return list;

    }
    /**
     * Written by pingHost on the background thread and read in onPostExecute; neither is reset at
     * start, and avgPing is cleared only on a non-zero exit, so a run that throws before then
     * leaves the previous values in place.
     */
    String avgPing = "";
    String packetLoss = "";
    public void start(PingCallback<String, String> listener){
        // Each call makes a new PingAsyncTask, and stop reaches only the most recent one.
        pingAsyncTask = new PingAsyncTask(listener);
        pingAsyncTask.execute();
    }

    public void stop() {
        // Only a RUNNING task is cancelled; cancel(true) interrupts the background thread, so a
        // pending waitFor throws InterruptedException, which pingHost catches before destroying
        // the process.
        if (pingAsyncTask != null && pingAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            pingAsyncTask.cancel(true);
        }
    }

    /**
     * 使用ping，指定个数
     * @param ipAddress ip地址
     * @param count 发包个数
     * @return 平均延迟
     */
    private String pingHost(String ipAddress, String count) {

        Process process = null;
        InputStream input = null;
        BufferedReader br = null;
        try {
            // 参数逐个传入，避免地址中的空格被拆成额外的命令参数
            process = Runtime
                    .getRuntime()
                    .exec(new String[]{"ping", "-c", count, "-w", "20", ipAddress});
            // Output is read only after ping has exited, and its lines are joined without
            // separators before parsing.
            int exitValue = process.waitFor();
            input = process.getInputStream();
            br = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            // 丢包率
            packetLoss = parseLossRate(buffer.toString());
            // A non-zero exit gives no average, though packetLoss above was already taken from
            // whatever ping printed.
            if (exitValue != 0) {
                avgPing = "";
            }else {
                List<String> list = parseDelays(buffer.toString());
                try {
                    int avg = 0;
                    // 计算平均值
                    for (int i = 0; i < list.size(); i++) {
                        String s = list.get(i);
                        if (s != null && !TextUtils.isEmpty(s)) {
                            s = s.trim();
                            // Fractions are cut off before summing: 23.4, 30.9 and 18.0 become
                            // 23+30+18=71, and 71/3 gives 23 by integer division.
                            if (s.contains(".")){
                                s = s.substring(0, s.indexOf("."));
                            }
                            avg += Integer.parseInt(s);
                        }
                    }
                    // If no delays were parsed this divides by zero, and the catch below then
                    // leaves avgPing as it was.
                    avg = avg / list.size();
                    AppLog.debug(logTag, "平均值：" + avg);

                    avgPing = avg + "";
                } catch (Exception e) {
                    AppLog.debug(logTag, e.getMessage());
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the stream beneath it, so input is closed
                // directly only when the reader was never created.
                if (br != null) {
                    br.close();
                } else if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return avgPing;
    }

    // 解析出丢包率，取最后一个匹配到的百分比
    private String parseLossRate(String pingStr) {
        String list = "";
        // Spaces between the number and "%" are allowed, and the sign stays in the result, so "3
        // received, 0% packet loss" yields "0%".
        Pattern pattern=Pattern.compile("([0-9.]+)[ ]*%");
        Matcher matcher = pattern.matcher(pingStr);
        while (matcher.find()) {
            list = matcher.group().toString().trim();
        }
        return list;
    }
}
