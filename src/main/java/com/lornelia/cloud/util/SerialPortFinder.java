package com.lornelia.cloud.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the serial-port device files: the drivers that /proc/tty/drivers marks "serial" and the
 * files under /dev that start with each driver's device root.
 */
public class SerialPortFinder {

    public String[] getAllDevicesPath() {
        List<String> devices = new ArrayList<>();
        for (String root : serialDriverRoots()) {
            File[] files = new File("/dev").listFiles();
            if (files == null) {
                break;
            }
            for (File file : files) {
                if (file.getAbsolutePath().startsWith(root)) {
                    devices.add(file.getAbsolutePath());
                }
            }
        }
        return devices.toArray(new String[0]);
    }

    private List<String> serialDriverRoots() {
        List<String> roots = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] w = line.trim().split(" +");
                if (w.length >= 5 && "serial".equals(w[w.length - 1])) {
                    roots.add(w[w.length - 4]);
                }
            }
        } catch (IOException e) {
            // no driver list: no serial ports
        }
        return roots;
    }
}
